/*
 * Exception that carries an integer errorCode. Each constructor fixes the code, either from its
 * argument or from a default: 3 with no arguments, 1 with a cause, and 8 from an ErrorType.
 */
package payments.errors

import network.ErrorType

/**
 * Base exception class carrying an error code.
 */
open class CheckoutException : Exception {
    val errorCode: Int

    /**
     * A code of 9 makes the stack trace non-writable, and every other code keeps it writable.
     */
    constructor(message: String, code: Int) : super(message, null, true, code != 9) {
        this.errorCode = code
    }

    constructor() : super() {
        this.errorCode = 3;
    }

    override fun fillInStackTrace(): Throwable {
        // Code 9 skips capturing the stack trace
        return if (errorCode == 9) {
            synchronized(this) {}
            this
        } else {
            super.fillInStackTrace()
        }
    }

    constructor(code: Int, message: String?, cause: Throwable?) : super(message, cause, true, code != 9) {
        this.errorCode = code;
    }

    constructor(cause: Throwable) : super(cause) {
        this.errorCode = 1
    }

    constructor(errorType: ErrorType) : super() {
        this.errorCode = 8
    }
}
