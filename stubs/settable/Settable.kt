// Stand-ins for WorkManager's SettableFuture and its cancelled state (renamed into settable).
package settable

class FutureCancelledState

class ListenableFutureSettable {
    @JvmField var value: Any? = null

    fun set(result: Any?) = false
    fun setFuture(future: Any?) = false
    fun cancel(mayInterrupt: Boolean) = false
}
