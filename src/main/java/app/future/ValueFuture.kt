/*
 * Holds a single result that is settled once, by set or cancel, and calls back listeners when that
 * happens. All state sits behind the lock object. The done flag blocks a second completion, and
 * listeners queues callbacks that were added before completion. The shared constants are futures
 * already settled with null, true, false or cancellation.
 */
package app.future

import app.bridge3.ModelJsonConverter
import completion.CallbackTarget
import failures.FailureResult
import java.util.concurrent.Executor

class ValueFuture {

    companion object {
        @JvmField
        val NULL_RESULT = ValueFuture(null)

        @JvmField
        val TRUE_RESULT = ValueFuture(true)

        @JvmField
        val FALSE_RESULT = ValueFuture(false)

        /**
         * Uses the Int constructor, which ignores its argument and cancels, so this future is
         * cancelled rather than holding 0.
         */
        @JvmField
        val CANCELLED = ValueFuture(0)
    }

    @JvmField
    val lock = java.lang.Object()
    @JvmField
    var done = false
    @JvmField
    var cancelled = false

    @JvmField
    var value: Any? = null
    @JvmField
    var failure: Exception? = null

    @JvmField
    val listeners = ArrayList<Any>()

    constructor()

    constructor(initial: Boolean?) {
        set(initial)
    }

    constructor(kind: Int) {
        cancel()
    }

    /**
     * Returns the future of a new CallbackTarget. If this future is not done yet, the callback is
     * queued for notifyListeners. Otherwise it goes to the executor at once, and if the executor
     * throws, the target fails with that exception.
     */
    fun addListener(callback: Callback2, executor: Executor): ValueFuture {
        val target = CallbackTarget(10)
        var isDone = false
        synchronized(lock) {
            synchronized(lock) {
                isDone = done
            }
            if (!isDone) {
                listeners.add(ListenerEntry(target, callback, executor, 1))
            }
        }
        if (isDone) {
            try {
                executor.execute(CallbackRunnable(callback, this, target, 1))
            } catch (e: Exception) {
                target.fail(FailureResult(e))
            }
        }
        return target.future
    }

    fun addListenerDirect(callback: Callback2, executor: Executor): ValueFuture {
        val target = CallbackTarget(10)
        var isDone = false
        synchronized(lock) {
            synchronized(lock) {
                isDone = done
            }
            if (!isDone) {
                listeners.add(ListenerEntry(target, callback, executor, 0))
            }
        }
        if (isDone) {
            // The already-done case is handed to ModelJsonConverter.runOnExecutor rather than
            // scheduled here.
            ModelJsonConverter.runOnExecutor(target, callback, this, executor)
        }
        return target.future
    }

    fun getFailure(): Exception? {
        synchronized(lock) {
            return failure
        }
    }

    fun getValue(): Any? {
        synchronized(lock) {
            return value
        }
    }

    fun isCancelled(): Boolean {
        synchronized(lock) {
            return cancelled
        }
    }

    fun isFailed(): Boolean {
        synchronized(lock) {
            return getFailure() != null
        }
    }

    fun transform(callback: Callback2, executor: Executor): ValueFuture {
        // Wraps callback in a FunctionAdapter and registers it through addListenerDirect, so it
        // gets the same done or not-done handling.
        return addListenerDirect(FunctionAdapter(0, callback), executor)
    }

    // Runs every registered callback with this future, then forgets them.
    fun notifyListeners() {
        synchronized(lock) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                // A throwing callback ends the loop, so later entries do not run and clear is not
                // reached; checked exceptions are rethrown wrapped in RuntimeException.
                try {
                    val callback = iterator.next() as Callback2
                    callback.call(this)
                } catch (e: RuntimeException) {
                    throw e
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
            listeners.clear()
        }
    }

    /**
     * Returns false if the future is already done; listeners run on the calling thread with the
     * lock still held.
     */
    fun cancel(): Boolean {
        synchronized(lock) {
            if (!done) {
                done = true
                cancelled = true
                lock.notifyAll()
                notifyListeners()
                return true
            }
            return false
        }
    }

    /**
     * Only the first completion wins, e.g. after set(true), a later set(false) or cancel returns
     * false and value stays true.
     */
    fun set(newValue: Any?): Boolean {
        synchronized(lock) {
            if (!done) {
                done = true
                this.value = newValue
                lock.notifyAll()
                notifyListeners()
                return true
            }
            return false
        }
    }

}
