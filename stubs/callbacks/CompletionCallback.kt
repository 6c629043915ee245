// Stand-in for a renamed kotlinx.coroutines-guava completion callback (callbacks.CompletionCallback): the type only.
package callbacks

class CompletionCallback(val kind: Int, val completer: Any?, val deferred: Any?)
