package app.componentdata

import com.adyen.checkout.components.core.PaymentMethod
import core.ComponentCallback
import session.ActionDelegate

/**
 * Holds the payment method of a component together with its callbacks.
 *
 * @param paymentMethod The payment method of the component.
 * @param sessionCallback The session callback, if any.
 * @param callback The component callback, if any.
 */
class ComponentData(
    val paymentMethod: PaymentMethod,
    val sessionCallback: ActionDelegate?,
    val callback: ComponentCallback?
) {

    /**
     * Nullable callbacks are compared with ==, so two instances that both lack a callback are
     * still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentData) return false

        if (paymentMethod != other.paymentMethod) return false
        if (sessionCallback != other.sessionCallback) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paymentMethod.hashCode()
        // A missing callback contributes 0, which keeps the hash consistent with equals when both
        // sides are null.
        result = 31 * result + (sessionCallback?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComponentData(" +
            "paymentMethod=$paymentMethod, " +
            "sessionCallback=$sessionCallback, " +
            "callback=$callback" +
            ")"
    }
}
