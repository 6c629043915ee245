/*
 * ActionState carrying an Adyen Action; its string form starts with Action, not ActionRequired.
 */
package app.payment.state

import com.adyen.checkout.components.core.action.Action

data class ActionRequired(val action: Action) : ActionState() {
    override fun toString(): String = "Action(action=$action)"
}
