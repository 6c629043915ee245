/*
 * Listens to animations for two kinds of target, chosen by mode: refresh views in modes 0 and 1,
 * and screen stack items in every other mode. For refresh views only the end event acts: a
 * progress animation either starts the spinner and notifies the listener or resets the view, and a
 * reset animation may start a scale-down. For screen items, start passes false and end passes true
 * to the fragment's setTransitioning, and end also completes deferred transition finalization and
 * flushes a pending bottom sheet dispatch. The target is cast unchecked, so a mode that does not
 * match the target's type throws.
 */
package transition

import android.view.ViewGroup
import android.view.animation.Animation
import com.facebook.react.uimanager.W_2
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager
import refresh.RefreshEventListener
import screens.BottomSheet
import screens.ScreenCoordinatorLayout
import screenstack.ScreenStackItem
import swipe.RefreshLayoutView

class TransitionAnimationListener(
    val target: ViewGroup,
    val mode: Int,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        when (mode) {
            SWIPE_REFRESH_VIEW_PROGRESS,
            SWIPE_REFRESH_VIEW_RESET,
            -> Unit

            else -> (target as ScreenStackItem).fragment.setTransitioning(false)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            SWIPE_REFRESH_VIEW_RESET -> {
                target as RefreshView
                // Only a view whose scale is false starts the scale-down animation; one with scale
                // true is left as it is.
                if (!target.scale) {
                    target.startScaleDownAnimation(null)
                }
            }

            SWIPE_REFRESH_VIEW_PROGRESS -> {
                target as RefreshView
                if (target.refreshing) {
                    // Sets full alpha before the spinner starts.
                    target.progress.alpha = STORE_ORIGINAL_PROGRESS
                    target.progress.start()
                    // The listener is reached only when notify is set and a listener exists; its
                    // reactContext and view are cast and passed to SwipeRefreshLayoutManager.a.
                    if (target.notify) {
                        val listener = target.listener
                        if (listener != null) {
                            listener as RefreshEventListener
                            SwipeRefreshLayoutManager.a(
                                listener.reactContext as W_2,
                                listener.view as RefreshLayoutView,
                            )
                        }
                    }
                    // Runs after the optional notification, so currentTargetOffsetTop is updated
                    // even when no listener is told.
                    target.currentTargetOffsetTop = target.circleView.top
                } else {
                    // A view that is no longer refreshing when the animation ends is reset instead
                    // of started.
                    target.reset()
                }
            }

            else -> {
                val item = target as ScreenStackItem
                // A blocked finalization becomes a pending one by clearing the block and setting
                // needsTransitionFinalization on item.
                if (item.blockFrameworkTransitionFinalization) {
                    item.blockFrameworkTransitionFinalization = false
                    item.needsTransitionFinalization = true
                }
                val fragment = item.fragment
                fragment.setTransitioning(true)
                val parent = fragment.view?.parent
                if (parent is ScreenCoordinatorLayout) {
                    val coordinatorLayout = fragment.coordinatorLayout
                    // dispatchTransitionFinished is called only when the parent reports
                    // transitionStarted as false.
                    if (!parent.transitionStarted) {
                        parent.dispatchTransitionFinished()
                    }
                    // Finalizing a coordinatorLayout that still blocks finalization throws, so
                    // endViewTransition runs only once the block is off.
                    if (coordinatorLayout.needsTransitionFinalization) {
                        if (coordinatorLayout.blockFrameworkTransitionFinalization) {
                            throw IllegalStateException("[RNScreens] Attempt to finalize transition on view that blocks the action!")
                        }
                        parent.endViewTransition(coordinatorLayout)
                    }
                }
                // Reached for every screen item end, whether or not the parent is a
                // ScreenCoordinatorLayout.
                val bottomSheet = fragment.requireBottomSheet()
                // dispatchPending is cleared before the dispatch, so each time the flag is set at
                // most one dispatch follows.
                if (bottomSheet.dispatchPending) {
                    bottomSheet.dispatchPending = false
                    BottomSheet.dispatch(bottomSheet)
                }
                // Runs last, so an item whose block was turned into a pending finalization above
                // still ends with needsTransitionFinalization false.
                item.needsTransitionFinalization = false
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
        when (mode) {
            SWIPE_REFRESH_VIEW_PROGRESS,
            SWIPE_REFRESH_VIEW_RESET,
            -> Unit

            else -> Unit
        }
    }

    private fun handleStart(
        animation: Animation,
    ) {
    }

    private fun handleEnd(
        animation: Animation,
    ) {
    }

    private fun handleRepeat(
        animation: Animation,
    ) {
    }

    private fun handleUpdate(
        animation: Animation,
    ) {
    }

    companion object {
        private const val SWIPE_REFRESH_VIEW_PROGRESS = 0
        private const val SWIPE_REFRESH_VIEW_RESET = 1
        /**
         * Full alpha for a drawable, whose alpha range is 0 to 255.
         */
        private const val STORE_ORIGINAL_PROGRESS = 255
    }
}
