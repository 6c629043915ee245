// Stand-ins for Adyen Checkout's exceptions (renamed into errors): the runtime base error and an API call failure.
package errors

import com.adyen.checkout.core.internal.data.model.ErrorResponseBody

open class ErrorResult(message: String?, cause: Throwable?) : RuntimeException(message, cause)

class ApiCallException(@JvmField val code: Int, message: String?, @JvmField val errorBody: ErrorResponseBody?) : Exception(message)
