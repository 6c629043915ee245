/*
 * PaymentOutcome holding a PaymentResult whose string label is NotFullyPaidOrder, not the class
 * name.
 */
package app.payment.state

import result.PaymentResult

data class PaymentNotFullyPaid(val result: PaymentResult) : PaymentOutcome() {
    override fun toString(): String = "NotFullyPaidOrder(result=$result)"
}
