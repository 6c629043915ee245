/*
 * Runs producer-context callbacks, and taskType, fixed at construction, decides what payload and
 * owner are cast to. In a(), type 0 runs a ScheduledTask, type 1 cancels a Future, type 2 removes
 * a pair from the owner's collection under the owner's lock, and type 3 clears and releases a held
 * EncodedImage. Any other value acts on a J_2 request and removes it from a queue. Only types 2
 * and 3 do anything in b(), c() or d().
 */
package app.imagepipeline

import android.os.Looper
import android.util.Pair
import com.facebook.imagepipeline.producers.J_2
import com.facebook.imagepipeline.producers.N
import com.facebook.imagepipeline.producers.O_2
import com.facebook.imagepipeline.producers.U_2
import com.facebook.imagepipeline.producers.Y_2
import com.facebook.imagepipeline.producers.c_2
import com.facebook.imagepipeline.producers.d_2
import com.facebook.imagepipeline.producers.e_2
import image.EncodedImage
import pool.PoolRunnable
import scheduling.ScheduledTask
import java.util.ArrayDeque
import java.util.concurrent.Future

/** Producer context callbacks; [taskType] selects what [payload] and [owner] are and how they are handled. */
class PipelineRunnable : e_2 {
    private val taskType: Int
    private val payload: Any?
    private val owner: Any?

    constructor(taskType: Int, payload: Any?, owner: Any?) : super() {
        this.taskType = taskType
        this.payload = payload
        this.owner = owner
    }

    /**
     * This builds the same state as the primary constructor, but takes owner first; marker is not
     * stored and only sets this signature apart.
     */
    constructor(owner: Any?, payload: Any?, taskType: Int, marker: Boolean) : super() {
        this.taskType = taskType
        this.owner = owner
        this.payload = payload
    }

    override fun a() {
        when (taskType) {
            0 -> {
                val task: ScheduledTask<Void?> = payload as ScheduledTask<Void?>
                // When the caller is not on the main looper, the task runs inline on the calling
                // thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    task.perform()
                } else {
                    // On the main thread the work is handed to the executor
                    (owner as ExecutorHolder).executor.execute(PoolRunnable(2, task))
                }
            }
            // cancel(false) does not interrupt a task that is already running, and the owner's a()
            // runs only when the cancellation took effect.
            1 -> if ((payload as Future<*>).cancel(false)) {
                (owner as O_2).a()
            }
            2 -> {
                var isRemoved = false
                var closeablesToRemove: ArrayList<*>? = null
                var closeablesToIntermediates: ArrayList<*>? = null
                var closeablesToFinal: ArrayList<*>? = null
                var intermediateClosabeRunnable: d_2? = null
                val mux: N = owner as N
                // Only the removal and the gathering of the lists happen while holding the mux
                // lock, and the d_2 calls below run after the lock is released.
                synchronized(mux) {
                    isRemoved = mux.b.remove(payload as Pair<*, *>)
                    if (isRemoved) {
                        // If other entries remain, three lists are gathered; if the last entry was
                        // removed, only mux.f is taken, so its e() runs instead.
                        if (!mux.b.isEmpty()) {
                            closeablesToRemove = mux.k()
                            closeablesToIntermediates = mux.l()
                            closeablesToFinal = mux.j()
                        } else {
                            intermediateClosabeRunnable = mux.f
                        }
                    }
                }
                // Each of these receives null when nothing was removed or when the collection
                // became empty.
                d_2.c(closeablesToRemove)
                d_2.d(closeablesToIntermediates)
                d_2.b(closeablesToFinal)
                intermediateClosabeRunnable?.e()
                // Only a call that actually removed the pair reaches c() on its first element, so
                // a second call with the same pair skips it.
                if (isRemoved) {
                    ((payload as Pair<*, *>).first as c_2).c()
                }
            }
            3 -> {
                val r = owner as U_2
                var toClose: EncodedImage? = null
                val ds = r.g
                // The image is detached and ds.f_2 is zeroed under the ds lock, and the release
                // below happens outside that lock.
                synchronized(ds) {
                    toClose = ds.e
                    ds.e = null
                    ds.f_2 = 0
                }
                EncodedImage.release(toClose)
                r.f = true
                (payload as c_2).c()
            }
            else -> {
                (payload as J_2).a()
                // a() on the request runs first, and then the request is removed from callback.b
                // while holding the callback's lock.
                val callback: O_2 = (owner as Y_2).c as O_2
                val request = payload as J_2
                synchronized(callback) { (callback.b as ArrayDeque<J_2>).remove(request) }
            }
        }
    }

    override fun c() {
        when (taskType) {
            2 -> d_2.c((owner as N).k())
        }
    }

    override fun d() {
        when (taskType) {
            2 -> d_2.d((owner as N).l())
        }
    }

    override fun b() {
        when (taskType) {
            3 -> {
                val r = owner as U_2
                // For type 3, r.g.c() runs only when f() on r.e returns true.
                if ((r.e as d_2).f()) {
                    r.g.c()
                }
            }
            2 -> d_2.b((owner as N).j())
        }
    }
}
