// Stand-in for Adyen drop-in's payment handler interface (renamed into payment).
package payment

import androidx.fragment.app.FragmentManager
import callback.PaymentResultCallback
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import state.PaymentState

interface PaymentHandler {
    fun handleAction(manager: FragmentManager, action: Action)
    fun submitPayment(manager: FragmentManager, request: PaymentState, method: PaymentMethod, callback: PaymentResultCallback)
    fun dismissPayment(manager: FragmentManager)
}
