// Stand-in for a renamed Bolts task completion source (completion.CallbackTarget): its future and failure.
package completion

import app.future.ValueFuture
import failures.FailureResult

class CallbackTarget(kind: Int) : installments.CallbackTarget(kind) {
    @JvmField val future = ValueFuture()

    fun fail(failure: FailureResult) {}
}
