/*
 * Holds a view binding for a RecyclerView row. The binding's root must be a FrameLayout, or the
 * constructor's cast throws.
 */
package app.view;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ViewBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final ViewBinding binding;

    public BindingViewHolder(ViewBinding binding) {
        super((FrameLayout) binding.root);
        this.binding = binding;
    }
}
