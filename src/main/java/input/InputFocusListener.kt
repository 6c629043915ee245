/*
 * Reacts to focus changes on one of three text inputs, chosen by mode, by reading the current
 * validation result for the matching field from the delegate's output data. Gaining focus passes
 * that input's layout to b_2.w. Losing focus with an InvalidValidation result hands the localized
 * context, the reason and the layout to MessageFormatter.showLocalizedError. Losing focus while
 * the result is valid does nothing. The views holder supplies the layouts, and inputState supplies
 * both the delegate and the localized context.
 */
package input

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import layouts.CloseableResourceHolder
import messages.MessageFormatter
import results.InvalidValidation

class InputFocusListener(
    val inputState: InputState,
    val views: CloseableResourceHolder,
    val mode: Int,
) : View.OnFocusChangeListener {
    /**
     * Called when the focus state of [view] has changed.
     *
     * @param view The view whose state has changed.
     * @param hasFocus The new focus state of [view].
     */
    override fun onFocusChange(
        view: View?,
        hasFocus: Boolean,
    ) {
        val holder = views
        val helper = this.inputState
        // Mode 0 pairs firstInputLayout with firstField, mode 1 pairs the second layout and field,
        // and any other value pairs the third ones.
        when (mode) {
            0 -> {
                val binding = holder.firstInputLayout as TextInputLayout
                // outputData() is read on every focus change, so the validation reflects the
                // delegate's latest state and not a snapshot taken at construction.
                val formState = helper.delegate.outputData().firstField
                val validation = formState.validation
                // Focus gain is tested first, so the error call is never reached while the field
                // holds focus, even if its result is invalid.
                if (hasFocus) {
                    com.facebook.imagepipeline.nativecode.b_2.w(binding)
                } else if (validation is InvalidValidation) {
                    MessageFormatter.showLocalizedError(helper.localizedContext, validation.reason, "getString(...)", binding)
                }
            }

            1 -> {
                val binding = holder.secondInputLayout as TextInputLayout
                val formState = helper.delegate.outputData().secondField
                val validation = formState.validation
                if (hasFocus) {
                    com.facebook.imagepipeline.nativecode.b_2.w(binding)
                } else if (validation is InvalidValidation) {
                    MessageFormatter.showLocalizedError(helper.localizedContext, validation.reason, "getString(...)", binding)
                }
            }

            else -> {
                val binding = holder.thirdInputLayout as TextInputLayout
                val formState = helper.delegate.outputData().thirdField
                val validation = formState.validation
                if (hasFocus) {
                    com.facebook.imagepipeline.nativecode.b_2.w(binding)
                } else if (validation is InvalidValidation) {
                    MessageFormatter.showLocalizedError(helper.localizedContext, validation.reason, "getString(...)", binding)
                }
            }
        }
    }
}
