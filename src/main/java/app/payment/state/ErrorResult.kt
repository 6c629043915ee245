/*
 * A failed session result wrapping a throwable; equality and hash code depend only on that
 * throwable, and toString labels it Error.
 */
package app.payment.state

class ErrorResult(
    val throwable: Throwable,
) : SessionResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false

        if (throwable != other.throwable) return false

        return true
    }

    override fun hashCode(): Int = throwable.hashCode()

    override fun toString(): String {
        return "Error(throwable=$throwable)"
    }
}
