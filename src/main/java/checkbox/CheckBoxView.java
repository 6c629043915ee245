/*
 * A checkbox view that separates notifying from changing state: setChecked only passes the
 * requested value to the stored listener, while setCheckedSilently changes the state through the
 * superclass setter and returns early when the state already matches.
 */
package checkbox;

import android.content.Context;

import n.n_2;

public class CheckBoxView extends n_2 {

    public OnCheckedChangeListener checkedChangeListener = null;

    public CheckBoxView(final Context context) {
        super(context);
    }

    public final void setCheckedSilently(final boolean isChecked) {
        if (isChecked() == isChecked) {
            return;
        }

        super.setChecked(isChecked);
    }


    @Override
    public void setChecked(final boolean isChecked) {
        // Only notifies the listener; the checked state itself is set through setCheckedSilently
        final OnCheckedChangeListener changeListener = checkedChangeListener;
        if (changeListener != null) {
            changeListener.onCheckedChanged(this, isChecked);
         }
    }

    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        // Kept here as well, because setChecked reads this field.
        checkedChangeListener = listener;
    }
}
