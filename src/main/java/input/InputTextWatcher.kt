/*
 * On each text change in one of three inputs, pushes that input's raw text into the delegate's
 * input data and then passes the input's layout to b_2.w. Its mode numbers differ from
 * InputDataUpdater's: watcher mode 0 builds updater mode 2 (firstValue), mode 1 builds mode 0
 * (secondValue), and any other value builds mode 1 (thirdValue).
 */
package input

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout
import edit.EditableWatcher
import layouts.CloseableResourceHolder

class InputTextWatcher(
    val inputState: InputState,
    val views: CloseableResourceHolder,
    val mode: Int,
) : EditableWatcher {
    override fun onChanged(editable: Editable?) {
        val holder = views
        val helper = inputState
        when (mode) {
            0 -> {
                // The update runs before the layout call, so the stored value already matches the
                // edit text by the time the layout is passed on.
                helper.delegate.updateInputData(InputDataUpdater(holder, 2))
                com.facebook.imagepipeline.nativecode.b_2.w(holder.firstInputLayout as TextInputLayout)
            }

            1 -> {
                helper.delegate.updateInputData(InputDataUpdater(holder, 0))
                com.facebook.imagepipeline.nativecode.b_2.w(holder.secondInputLayout as TextInputLayout)
            }

            else -> {
                helper.delegate.updateInputData(InputDataUpdater(holder, 1))
                com.facebook.imagepipeline.nativecode.b_2.w(holder.thirdInputLayout as TextInputLayout)
            }
        }
    }
}
