/*
 * PaymentOutcome carrying an Adyen Action; its printed form uses the label Action.
 */
package app.payment.state

import com.adyen.checkout.components.core.action.Action

data class PaymentAction(val action: Action) : PaymentOutcome() {
    override fun toString(): String = "Action(action=$action)"
}
