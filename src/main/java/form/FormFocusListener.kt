/*
 * Shows the validation message of one of four boleto input fields when that field loses focus.
 * Each listener is bound to its owner and a field index. On every focus change it reads that
 * field's validation from the handler's current state. Gaining focus passes the field's layout to
 * b_2.w. Losing focus with a LocalizedText validation shows its message resource on the layout
 * through MessageFormatter.
 */
package form

import android.content.Context
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import app.dropin.service.BoletoDelegate
import app.dropin.service.BoletoHandler
import app.text.MessageFormatter
import app.validation.LocalizedText

/**
 * Reacts to focus changes of a field of [BoletoFormFields].
 * When an invalid field loses focus, its validation message is shown on the field's layout.
 */
class FormFocusListener(
  @JvmField val owner: BoletoFormFields,
  @JvmField val index: Int,
) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, hasFocus: Boolean) {
    val d = BoletoFormFields.FLAGS
    val boletoDelegate: BoletoDelegate = owner.boletoDelegate
    // Indexes 0, 1 and 2 select the first three fields; any other value, including a negative one,
    // is treated as the fourth field.
    when (index) {
      0 -> {
        // The delegate is cast to BoletoHandler, so any other BoletoDelegate implementation makes
        // this throw ClassCastException on the first focus change.
        val data = (boletoDelegate as BoletoHandler).currentState().firstFieldState.validation
        if (hasFocus) {
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.firstInputLayout as TextInputLayout)
        } else if (data is LocalizedText) {
          val layout = owner.binding.firstInputLayout as TextInputLayout
          val context: Context = owner.localizedContext
          MessageFormatter.showLocalizedError(context, data.messageRes, "getString(...)", layout)
        }
      }
      1 -> {
        val data = (boletoDelegate as BoletoHandler).currentState().secondFieldState.validation
        if (hasFocus) {
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.secondInputLayout as TextInputLayout)
          // Returning here keeps a field that has just gained focus from having its message shown
          // again.
          return
        }
        if (data is LocalizedText) {
          val layout = owner.binding.secondInputLayout as TextInputLayout
          val context: Context = owner.localizedContext
          MessageFormatter.showLocalizedError(context, data.messageRes, "getString(...)", layout)
        }
      }
      2 -> {
        val data = (boletoDelegate as BoletoHandler).currentState().thirdFieldState.validation
        if (hasFocus) {
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.thirdInputLayout as TextInputLayout)
          return
        }
        if (data is LocalizedText) {
          val layout = owner.binding.thirdInputLayout as TextInputLayout
          val context: Context = owner.localizedContext
          MessageFormatter.showLocalizedError(context, data.messageRes, "getString(...)", layout)
        }
      }
      else -> {
        val data = (boletoDelegate as BoletoHandler).currentState().fourthFieldState.validation
        if (hasFocus) {
          com.facebook.imagepipeline.nativecode.b_2.w(owner.binding.fourthInputLayout as TextInputLayout)
        } else {
          if (data is LocalizedText) {
            val layout = owner.binding.fourthInputLayout as TextInputLayout
            val context: Context = owner.localizedContext
            MessageFormatter.showLocalizedError(context, data.messageRes, "getString(...)", layout)
          }
        }
      }
    }
  }
}
