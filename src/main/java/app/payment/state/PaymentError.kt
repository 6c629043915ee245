/*
 * PaymentOutcome failure wrapping a Throwable; data-class equality compares the wrapped Throwable.
 */
package app.payment.state

data class PaymentError(val throwable: Throwable) : PaymentOutcome() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
