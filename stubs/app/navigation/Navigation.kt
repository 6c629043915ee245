// Stand-ins for Adyen drop-in's navigation interfaces (renamed into app.navigation).
package app.navigation

import androidx.fragment.app.FragmentManager
import app.payment.callback.ComponentCallback
import checkout.flow.CheckoutParams
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action

interface ActionNavigator {
    fun showAction(manager: FragmentManager, action: Action)
}

interface DismissNavigator {
    fun dismiss(parent: FragmentManager)
}

interface PaymentMethodNavigator {
    fun showPaymentMethod(manager: FragmentManager, r: CheckoutParams, method: PaymentMethod, a: ComponentCallback)
}
