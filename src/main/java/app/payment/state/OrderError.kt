/*
 * OrderState failure wrapping a Throwable; toString labels it Error rather than OrderError.
 */
package app.payment.state

data class OrderError(val throwable: Throwable) : OrderState() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
