/*
 * StatusOutcome failure holding a Throwable, printed with the short label Error.
 */
package app.payment.state

data class StatusError(val throwable: Throwable) : StatusOutcome() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
