// Stand-in for WorkManager's ConstraintTrackingWorker (obfuscated fields: b lock, c retry flag, d its future).
package androidx.work.impl.workers

class ConstraintTrackingWorker {
    @JvmField val b = Any()
    @JvmField var c = false
    @JvmField val d = settable.ListenableFutureSettable()
}
