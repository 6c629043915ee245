// Stand-ins for kotlinx.coroutines' Job and CoroutineScope (renamed into app.coroutines).
package app.coroutines

interface CancellableJob {
    fun cancel(cause: Any?)
}

interface JobScope
