// Stand-ins for kotlinx.coroutines' Deferred and completion-handler adapter (renamed into jobs).
package jobs

class CompletionHandlerAdapter(val kind: Int, val handler: Any?)

interface DeferredResult {
    fun onCompletion(onCancelling: Boolean, handler: CompletionHandlerAdapter): Any?
}
