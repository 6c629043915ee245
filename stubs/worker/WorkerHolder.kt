// Stand-in for a renamed WorkManager worker wrapper (worker.WorkerHolder): its future and worker.
package worker

import settable.ListenableFutureSettable

class WorkerHolder {
    @JvmField val future = ListenableFutureSettable()
    @JvmField val worker = Worker()

    class Worker {
        fun getForegroundInfoAsync(): Any? = null
    }
}
