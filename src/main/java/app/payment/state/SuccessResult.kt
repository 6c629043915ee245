/*
 * A successful session result holding the payment methods response and an optional order; equality
 * compares both, and toString labels it Successful.
 */
package app.payment.state

import com.adyen.checkout.components.core.OrderResponse
import com.adyen.checkout.components.core.PaymentMethodsApiResponse

class SuccessResult(
    val paymentMethods: PaymentMethodsApiResponse,
    val order: OrderResponse?,
) : SessionResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false

        if (paymentMethods != other.paymentMethods) return false
        if (order != other.order) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paymentMethods.hashCode()
        // A null order contributes 0, so two results with null orders and equal payment methods
        // hash alike.
        result = 31 * result + (order?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Successful(paymentMethods=$paymentMethods, order=$order)"
    }
}
