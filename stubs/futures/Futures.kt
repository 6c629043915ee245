// Stand-ins for androidx.concurrent's CallbackToFutureAdapter (renamed into futures): completer, future and result holder.
package futures

class ResultHolder

class FutureCompleter<T> {
    @JvmField var resultHolder: ResultHolder? = null
    @JvmField var future: CompleterFuture<T>? = null
    @JvmField var tag: Any? = null
}

class CompleterFuture<T>(val completer: FutureCompleter<T>) {
    @JvmField val delegate = Delegate()

    class Delegate {
        fun fail(error: Throwable) = false
    }
}

interface ListenableWork {
    fun cancel(mayInterrupt: Boolean): Boolean
}
