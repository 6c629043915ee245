// Stand-in for a renamed Bolts task completion source (installments.CallbackTarget): its task and failure.
package installments

import results.FailureResult

open class CallbackTarget(val kind: Int) {
    @JvmField var result: Any? = null

    fun fail(failure: FailureResult) {}
}
