// Stand-ins for renamed library callbacks: a task-completion target and Adyen drop-in's payment result callback.
package callback

open class CallbackTarget {
    open fun onCancelled() {}
    open fun onFailure(e: Exception) {}
}

interface PaymentResultCallback
