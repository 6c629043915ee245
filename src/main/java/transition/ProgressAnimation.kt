/*
 * Runs several animations through one Animation subclass: mode picks what applyTransformation does
 * with the interpolated time t, normally 0 to 1. The HostFragment constructor always uses the
 * screen transition mode, while the RefreshView constructor takes the mode directly. Scale modes
 * set the refresh view's animation progress, the position modes move its circle view or apply an
 * offset, and the screen mode reports progress to the fragment.
 */
package transition

import android.view.animation.Animation
import android.view.animation.Transformation
import screens.HostFragment
import kotlin.math.abs

class ProgressAnimation : Animation {
    val mode: Int
    val host: Any

    constructor(mFragment: HostFragment) {
        mode = SCREEN_TRANSITION
        host = mFragment
    }
    /**
     * toPosition must be 0 to 4; any other value reaches the else branch, whose HostFragment cast
     * fails for a RefreshView host.
     */
    constructor(layout: RefreshView, toPosition: Int) {
        mode = toPosition
        host = layout
    }

    override fun applyTransformation(
        t: Float,
        transformation: Transformation
    ) {
        when (mode) {
            SCALE_DOWN -> (host as RefreshView).setAnimationProgress(FULLY_EXTENDED - t)
            SCALE_UP -> (host as RefreshView).setAnimationProgress(t)
            ANIMATE_TO_CORRECT_POSITION -> {
                val layout = host as RefreshView
                // Without a custom start the target is shortened by the size of originalOffsetTop:
                // spinnerOffsetEnd 64 and originalOffsetTop -40 give 24.
                val targetTop = if (!layout.usingCustomStart) {
                    layout.spinnerOffsetEnd - abs(layout.originalOffsetTop)
                } else {
                    layout.spinnerOffsetEnd
                }
                // Linear interpolation from from to targetTop: from 100, targetTop 300 and t 0.25
                // give 100 + (200 * 0.25).toInt() = 150.
                val mTargetTop = layout.from + ((targetTop - layout.from) * t).toInt()
                // Subtracting the circle's current top turns the absolute mTargetTop into a
                // relative shift.
                val offset = mTargetTop - layout.circleView.top
                layout.setTargetOffsetTopAndBottom(offset)
                val progress = FULLY_EXTENDED - t
                val ring = layout.progress.ring
                // The scale is written only when it changes, but the drawable is invalidated on
                // every frame regardless.
                if (progress != ring.progressScale) {
                    ring.progressScale = progress
                }
                layout.progress.invalidateSelf()
            }
            MOVE_TO_START -> (host as RefreshView).applyOffset(t)

            SCALE_DOWN_TO_START -> {
                val view = host as RefreshView
                // Falls linearly from startingScale at t 0 to 0 at t 1; startingScale 0.8 and t
                // 0.5 give 0.4.
                view.setAnimationProgress(-view.startingScale * t + view.startingScale)
                view.applyOffset(t)
            }
            else -> {
                super.applyTransformation(t, transformation)
                val fragment = host as HostFragment
                // The second argument is true while the fragment is not resumed.
                fragment.onSwipeProgress(t, !fragment.isResumed)
            }
        }
    }

    companion object {
        private const val SCALE_UP = 0
        private const val SCALE_DOWN = 1
        private const val ANIMATE_TO_CORRECT_POSITION = 2
        private const val MOVE_TO_START = 3
        private const val SCALE_DOWN_TO_START = 4
        private const val SCREEN_TRANSITION = 5
        private const val FULLY_EXTENDED = 1f
    }
}
