/*
 * ProcessState failure wrapping a Throwable; toString shows it as Error, hiding the class name.
 */
package app.payment.state

data class ProcessError(val throwable: Throwable) : ProcessState() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
