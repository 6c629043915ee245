/*
 * Routes the end, start, cancel and repeat callbacks of an animator to one of several targets,
 * picked by the integer type given at construction. Each callback switches on that type, casts
 * target to the class its branch expects, and then resets fields, notifies listeners or updates
 * state on it. A type that no branch of a callback handles falls through to the adapter's empty
 * default. Type and target must be paired correctly, because a mismatched target makes the cast
 * throw when the callback fires, not when the adapter is built.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import animatorset.AnimatorSetHost
import animcallbacks.RepeatingAnimator
import animlisteners.AnimationListenerHost
import animstate.AnimationStateHolder
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import app.work.ErrorView
import translation.TranslationHost

/**
 * type selects the branch in every callback: 8 is handled only on repeat, 1, 5 and 13 on both
 * start and end, and 5, 10 and 13 also on cancel.
 */
class AnimatorCallbackAdapter(
    val type: Int,
    val target: Any?,
) : AnimatorListenerAdapter() {

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                (target as AnimatorOwner).onAnimatorEnd()
                // Detaching after notifying makes a type 0 adapter fire once; left attached, it
                // would run again on every later end of the same animator.
                animation.removeListener(this)
            }

            1 -> {
                val set = target as AnimatorSetHost
                // The callbacks are copied before the loop, so a callback that changes
                // set.callbacks while being notified doesn't disturb the iteration.
                set.callbacks.toMutableList().forEach { it.onAnimationEnded(set) }
            }

            // Cases 2, 3 and 12 only set a field on the target back to null when the animation
            // ends.
            2 -> (target as HideBottomViewOnScrollBehavior<*>).l = null
            3 -> (target as HideViewOnScrollBehavior<*>).k = null
            4 -> {
                val bottomSheet = target as BottomSheetBehavior<*>
                bottomSheet.P(BottomSheetBehavior.STATE_HIDDEN)
                // The layout pass is requested only when W and the object it returns are both
                // non-null; otherwise this step is skipped.
                bottomSheet.W?.get()?.requestLayout()
            }

            5 -> (target as AnimationListenerHost).onEnd()
            6 -> {
                val transformation = target as TranslationHost
                transformation.view.setTranslationY(0f)
                // Translation and the stored offset are both set to zero, so the view and its host
                // agree afterwards.
                transformation.updateOffset(0f)
            }

            // A null target passes the nullable cast, and the safe call then skips it.
            7 -> {
                (target as View?)?.visibility = View.VISIBLE
            }
            9 -> {
                // 5 is the hidden sheet state
                (target as SideSheetBehavior<*>).x(5)
                (target as SideSheetBehavior<*>).p?.get()?.requestLayout()
            }

            // The same reset runs on cancel, so w ends up null and j false whether the animation
            // finishes or is cancelled.
            10 -> {
                val view = target as ActionBarOverlayLayout
                view.w = null
                view.j = false
            }

            11 -> {
                val view = target as ErrorView
                view.reset()
                // reset runs before start, so the new run of view.animator begins from the reset
                // state.
                view.animator.start()
            }

            12 -> (target as ExpandableTransformationBehavior<*>).b = null
            13 -> {
                val view = target as AnimationStateHolder
                // running is cleared before the listener is called, so onFinished already sees the
                // stopped state.
                view.running = false
                view.listener().onFinished()
            }

            else -> super.onAnimationEnd(animation)
        }
    }

    @Suppress("CyclomaticComplexMethod")
    override fun onAnimationStart(animation: Animator) {
        when (type) {
            1 -> {
                val set = target as AnimatorSetHost
                set.callbacks.toMutableList().forEach { it.onAnimationStarted(set) }
            }

            5 -> (target as AnimationListenerHost).onStart(animation)
            13 -> {
                val view = target as AnimationStateHolder
                // running is set before onStarted, so anything it triggers sees the animation as
                // running.
                view.running = true
                view.onStarted()
            }

            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            5 -> (target as AnimationListenerHost).onCancel()
            10 -> {
                val view = target as ActionBarOverlayLayout
                view.w = null
                view.j = false
            }

            // Platform animators call onAnimationEnd after onAnimationCancel, so for type 13 the
            // finished listener still runs from the end branch.
            13 -> (target as AnimationStateHolder).running = false
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (type) {
            8 -> repeat(animation)
            else -> super.onAnimationRepeat(animation)
        }
    }

    private fun repeat(animation: Animator) {
        // Calls the adapter's empty default first.
        super.onAnimationRepeat(animation)
        val animator = target as RepeatingAnimator
        // The index wraps around the values: with 3 values, index 2 becomes (2 + 1) % 3 = 0. An
        // empty values list makes the modulo divide by zero and throw.
        animator.currentIndex = (animator.currentIndex + 1) % animator.spec.values.size
        // Nothing here clears this flag.
        animator.indexChanged = true
    }
}
