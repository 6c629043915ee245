package app.util

import android.os.Looper
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import concurrency.DeferredTask
import concurrency.HandlerFactory

/**
 * On resume either runs the given function, or posts a delayed task on the main looper
 * and then calls `c(this)` on the given [Lifecycle].
 */
class ResumeObserver private constructor(private val kind: Int, private val target: Any) : DefaultLifecycleObserver {

    constructor(function: () -> Unit) : this(0, function)

    constructor(initializer: EmojiCompatInitializer, lifecycle: Lifecycle) : this(1, lifecycle)

    /**
     * Kind 0 runs the function on every resume; any other kind takes the delayed-task path.
     */
    override fun onResume(owner: LifecycleOwner) {
        when (kind) {
            0 -> (target as Function0<*>).invoke()
            else -> {
                // The task always goes to the main looper after 500 ms, whatever thread delivers
                // the resume.
                HandlerFactory.createHandler(Looper.getMainLooper()).postDelayed(DeferredTask(0), 500L)
                (target as Lifecycle).c(this)
            }
        }
    }
}
