/*
 * Wraps the exception behind a connectivity failure in a checkout exception with
 * ErrorCode.CONNECTIVITY. Equality and hashing go by the wrapped exception alone.
 */
package cashapp.network

import payments.errors.CheckoutException

/** Network exception caused by a connectivity failure.  */
class CashAppPayConnectivityNetworkException(e: Exception) :
    CheckoutException(ErrorCode.CONNECTIVITY) {
    /**
     * The failure that caused this exception, kept as given.
     */
    val exception: Exception

    init {
        exception = e
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashAppPayConnectivityNetworkException) return false

        val that: CashAppPayConnectivityNetworkException = other
        // Throwable does not override `equals`, so this is true only when both wrap the same
        // exception object, unless that exception's class overrides `equals`.
        if (this.exception != that.exception) return false

        return true
    }

    override fun hashCode(): Int {
        // Same hash as the wrapped exception, which keeps it consistent with `equals`.
        var result = exception.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints the wrapped exception under the label `e`.
        return "CashAppPayConnectivityNetworkException(" +
                "e=" + exception +
                ")"
    }
}
