/*
 * Custom view that wraps a single pay button inflated from a layout. Construction throws a
 * NullPointerException naming the missing ID if the layout lacks the button. Click listeners and
 * the enabled state go to the inner button, while bind and setText do nothing.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.u_2
import app.cash.paykit.core.ui.CashAppPayButton
import paybinding.PayButtonBinding
import app.localized.ActionViewHandler
import viewlookup.ViewLookup
import widgets.BaseCustomView

class PayButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCustomView(context, attrs, defStyle) {

    val binding: PayButtonBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.adyen_checkout_widget_pay_button, this)

        val view = ViewLookup.findChildView(R.id.payButton, this) as CashAppPayButton?
        if (view == null) {
            val missingId = resources.getResourceName(R.id.payButton)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // binding holds this view and the button found above; the casts below rely on child being
        // that button.
        binding = PayButtonBinding(this, view, 2)
    }

    override fun bind(buttonComponentView: ActionViewHandler, lifecycleOwner: u_2) {
        /* no-op */
    }

    /**
     * The listener goes only to the inner button; the container itself gets none.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        (binding.child as CashAppPayButton).setOnClickListener(listener)
    }

    /**
     * super is not called, so only the inner button's enabled state changes, not the container's.
     */
    override fun setEnabled(enabled: Boolean) {
        (binding.child as CashAppPayButton).isEnabled = enabled
    }

    override fun setText(text: String) {
        /* no-op */
    }
}
