/*
 * ActionState failure carrying a Throwable, printed under the shorter label Error.
 */
package app.payment.state

data class ActionError(val throwable: Throwable) : ActionState() {
    override fun toString(): String = "Error(throwable=$throwable)"
}
