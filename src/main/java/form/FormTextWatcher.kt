/*
 * Forwards each text change of one of four boleto fields to the handler and then passes that
 * field's layout to b_2.w. The handler update always runs before the layout call, so the layout is
 * handled after the state has changed. Each field wraps the Editable in an EditableAction with its
 * own fixed number.
 */
package form

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout
import app.watchers.EditableWatcher
import app.dropin.service.BoletoDelegate
import app.dropin.service.BoletoHandler
import app.editing.EditableAction

/**
 * Passes entered text to [BoletoFormFields.boletoDelegate] and then updates the field's layout.
 */
class FormTextWatcher(
  @JvmField val owner: BoletoFormFields,
  @JvmField val index: Int,
) : EditableWatcher {
  override fun afterTextChanged(editable: Editable?) {
    val d = BoletoFormFields.FLAGS
    val boletoDelegate: BoletoDelegate = owner.boletoDelegate
    // Indexes 0 to 2 select the first three fields; any other index goes to the fourth field with
    // number 14.
    when (index) {
      0 ->
        {
          (boletoDelegate as BoletoHandler).update(EditableAction(editable, 16))
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.firstInputLayout as TextInputLayout)
        }
      1 ->
        {
          (boletoDelegate as BoletoHandler).update(EditableAction(editable, 17))
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.secondInputLayout as TextInputLayout)
        }
      2 ->
        {
          (boletoDelegate as BoletoHandler).update(EditableAction(editable, 15))
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.thirdInputLayout as TextInputLayout)
        }
      else -> {
        (boletoDelegate as BoletoHandler).update(EditableAction(editable, 14))
        com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.fourthInputLayout as TextInputLayout)
      }
    }
  }
}
