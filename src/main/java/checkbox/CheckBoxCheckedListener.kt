/*
 * Turns each checked-state change into a ToggleEvent carrying the button's id and new value. It
 * dispatches the event through the dispatcher that e0_2.g returns for the button's ReactContext.
 * NullPointerException and IllegalStateException from the dispatch are logged rather than
 * rethrown.
 */
package checkbox

import android.util.Log
import android.widget.CompoundButton
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.e0_2

class CheckBoxCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This line sits outside the try, so a null buttonView or a context that is not a
        // ReactContext throws to the caller.
        val reactContext: ReactContext = buttonView!!.context as ReactContext
        try {
            e0_2.g(reactContext, 2, true)
                .eventDispatcher
                .dispatchEvent(ToggleEvent(buttonView.id, isChecked))
        } catch (e: NullPointerException) {
            Log.e("ReactCheckBoxManager", "Error dispatching checkbox event", e)
        } catch (e: IllegalStateException) {
            Log.e("ReactCheckBoxManager", "Error dispatching checkbox event", e)
        }
    }
}
