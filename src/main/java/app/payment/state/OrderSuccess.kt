/*
 * OrderState success holding an OrderResponse, printed as Successful(order=…) rather than
 * OrderSuccess.
 */
package app.payment.state

import com.adyen.checkout.components.core.OrderResponse

data class OrderSuccess(val order: OrderResponse) : OrderState() {
    override fun toString(): String = "Successful(order=$order)"
}
