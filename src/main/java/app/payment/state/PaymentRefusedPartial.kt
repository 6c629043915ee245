/*
 * PaymentOutcome holding a PaymentResult, printed as RefusedPartialPayment(result=…) instead of
 * the class name.
 */
package app.payment.state

import result.PaymentResult

data class PaymentRefusedPartial(val result: PaymentResult) : PaymentOutcome() {
    override fun toString(): String = "RefusedPartialPayment(result=$result)"
}
