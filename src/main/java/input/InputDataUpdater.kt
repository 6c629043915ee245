/*
 * Copies the raw text of one of three edit fields in the holder into the matching value slot of an
 * InputData, for use as an update callback.
 */
package input

import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText
import forms.InputData
import layouts.CloseableResourceHolder

class InputDataUpdater(
    val views: CloseableResourceHolder,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        val holder = this.views
        when (mode) {
            // Mode 0 fills secondValue, mode 1 fills thirdValue and any other mode fills
            // firstValue.
            0 -> {
                data as InputData
                // getRawValue is called inside invoke, so the text is read when the update runs,
                // not when the updater is built.
                data.secondValue = (holder.secondEditText as AdyenTextInputEditText).getRawValue()
            }

            1 -> {
                data as InputData
                data.thirdValue = (holder.thirdEditText as AdyenTextInputEditText).getRawValue()
            }

            else -> {
                data as InputData
                data.firstValue = (holder.firstEditText as AdyenTextInputEditText).getRawValue()
            }
        }
    }
}
