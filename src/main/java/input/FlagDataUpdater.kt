/*
 * Writes the stored boolean into a checked field of the record it is applied to, with mode
 * choosing both the expected record type and which field is set. The record is cast without a
 * check, so a record that does not match the mode throws instead of being skipped.
 */
package input

import fields.FieldData
import flags.FlagData
import forms.InputData
import items.ItemData
import states.StateData
import values.ValueData

class FlagDataUpdater(
    val mode: Int,
    val flag: Boolean,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (mode) {
            0 -> {
                data as InputData
                data.checked = this.flag
            }

            1 -> {
                data as FlagData
                data.checked = this.flag
            }

            2 -> {
                data as ValueData
                data.checked = this.flag
            }

            3 -> {
                data as FieldData
                // Modes 3 and 4 share FieldData and differ only in which of its two flags they
                // write.
                data.firstChecked = this.flag
            }

            4 -> {
                data as FieldData
                data.secondChecked = this.flag
            }

            5 -> {
                data as ItemData
                data.checked = this.flag
            }

            else -> {
                // Any mode outside 0 to 5, negative ones included, lands here and expects
                // StateData.
                data as StateData
                data.checked = this.flag
            }
        }
    }
}
