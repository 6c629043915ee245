// Stand-ins for Bolts task continuations (renamed into app.future): callbacks, their entries and the runnable that completes them.
package app.future

import java.util.concurrent.Executor

interface Callback2 {
    fun call(future: ValueFuture): Any?
}

class CallbackRunnable(val callback: Callback2, val future: ValueFuture, val target: Any, val mode: Int) : Runnable {
    override fun run() {}
}

class ListenerEntry(val target: Any, val callback: Callback2, val executor: Executor, val mode: Int) : Callback2 {
    override fun call(future: ValueFuture): Any? = null
}

class FunctionAdapter(val kind: Int, val callback: Callback2) : Callback2 {
    override fun call(future: ValueFuture): Any? = null
}

class ResultCallback(val target: callback.CallbackTarget, val kind: Int) : Callback2 {
    fun onResult(future: ValueFuture) {}

    override fun call(future: ValueFuture): Any? = null
}
