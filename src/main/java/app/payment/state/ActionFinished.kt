/*
 * ActionState end holding a PaymentResult, printed as Finished instead of ActionFinished.
 */
package app.payment.state

import result.PaymentResult

data class ActionFinished(val result: PaymentResult) : ActionState() {
    override fun toString(): String = "Finished(result=$result)"
}
