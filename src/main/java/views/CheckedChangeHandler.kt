/*
 * Forwards a compound button's checked change to a view chosen by kind at construction, and casts
 * that view per branch, so a mismatched pairing throws. Kinds 0 and 1 push the new flag into their
 * view's delegate as input data. Kind 2 updates a chip's group helper and then forwards the event
 * to the chip's own listener. Every other kind shows or hides a form input, moves focus, and
 * reports the flag to the form's delegate.
 */
package views

import android.view.View
import android.widget.CompoundButton
import boleto.BoletoHandler
import app.chips.CheckableGroupHelper
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText
import com.facebook.imagepipeline.nativecode.b_2
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import com.evnerio.android.sdk.e_2
import form.BoletoFormFields
import app.analytics.DataHolder
import radio.RadioGroupView
import input.FlagDataUpdater

class CheckedChangeHandler(val kind: Int, val view: View) : CompoundButton.OnCheckedChangeListener {

    @Suppress("NestedBlockDepth")
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val view = view as SwitchRowView
                val mode = SwitchRowView.DEFAULT_MODE
                view.delegate.updateInputData(FlagDataUpdater(1, isChecked))
            }

            1 -> {
                val view = view as RadioGroupView
                val mode = RadioGroupView.DEFAULT_MODE
                view.delegate.updateInputData(FlagDataUpdater(2, isChecked))
            }

            2 -> {
                val view = view as Chip

                // If j is null the group step is skipped, but the event is still forwarded through
                // i below.
                view.j?.let {
                    val helper = (it as DataHolder).value as CheckableGroupHelper

                    // checkItem and uncheckItem each return whether listeners should hear of the
                    // change; uncheckItem also gets the helper's own selectionRequired.
                    val updated = if (isChecked) {
                        helper.checkItem(view)
                    } else {
                        helper.uncheckItem(view, helper.selectionRequired)
                    }

                    // On a false result the group's listeners are not notified.
                    if (updated) {
                        helper.notifyCheckedChanged()
                    }
                }

                // This runs whether or not the group helper handled the change.
                view.i?.onCheckedChanged(buttonView, isChecked)
            }

            else -> {
                val view = view as BoletoFormFields

                val activeMode = BoletoFormFields.DEFAULT_MODE

                view.binding.run {
                    val layout = inputLayout as TextInputLayout
                    val text = inputField as AdyenTextInputEditText

                    // Checked shows the input (VISIBLE), and unchecked removes it from layout
                    // (GONE).
                    val visibilityState = if (isChecked) View.VISIBLE else View.GONE

                    layout.visibility = visibilityState
                    val editText = layout.editText
                    // e_2.s is called only when the layout has an edit text.
                    if (editText != null) {
                        e_2.s(editText, visibilityState, isChecked, isChecked)
                    }

                    // Focus follows visibility: a shown input is focused, and a hidden one is
                    // cleared before b_2.x runs on the form view.
                    if (visibilityState == View.VISIBLE) {
                        text.requestFocus()
                        b_2.S(text)
                    } else {
                        text.clearFocus()
                        b_2.x(view)
                    }
                }

                (view.boletoDelegate as BoletoHandler).updateInputData(FlagDataUpdater(5, isChecked))
            }
        }
    }
}
