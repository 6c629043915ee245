/*
 * A list row holder whose item view is the binding's primary view, cast to LinearLayout, kept
 * alongside the context.
 */
package app.localized

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.bridge.TaggedHolder

class LocalizedViewHolder(val context: Context, val binding: TaggedHolder) : RecyclerView.ViewHolder(binding.primary as LinearLayout) {
}
