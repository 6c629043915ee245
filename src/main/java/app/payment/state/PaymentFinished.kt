/*
 * PaymentOutcome end state with a PaymentResult, printed under the label Finished.
 */
package app.payment.state

import result.PaymentResult

data class PaymentFinished(val result: PaymentResult) : PaymentOutcome() {
    override fun toString(): String = "Finished(result=$result)"
}
