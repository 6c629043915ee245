package app.componentdata

/**
 * Base class for checkout exceptions.
 *
 * @property errorCode optional error code to help identify the exception.
 */
abstract class CheckoutException(
    val errorCode: String?,
    errorMessage: String,
    e: Throwable?
) : RuntimeException(errorMessage, e)
