/*
 * Forwards each checked-state change, with the button and its new state, to ReactSwitchManager.a.
 */
package app.switchview;

import android.widget.CompoundButton;

import com.facebook.react.views.switchview.ReactSwitchManager;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ReactSwitchManager.a(button, isChecked);
    }
}
