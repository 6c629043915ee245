/*
 * A FrameLayout that hosts one child view added through setView and schedules follow-up work on
 * its own message queue. Adding a view posts layoutRunnable after 250 ms, and every requestLayout
 * posts a new TaggedRunnable. Detaching cancels the pending layoutRunnable, drops the children and
 * clears viewSet and viewSize, so the view must be set again after reattaching.
 */
package action

import android.annotation.SuppressLint
import android.content.Context
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import app.dispatch.TaggedRunnable
import app.dispatch3.DispatchRunnable

class LayoutAwareFrameLayout(context: Context) : FrameLayout(context) {

    private val density: Float = resources.displayMetrics.density
    private var viewSize: Size? = null
    var layoutListener: LayoutListener? = null

    var viewSet = false
    /**
     * Kept as a single instance because removeCallbacks only cancels a posted Runnable that is the
     * same object.
     */
    private val layoutRunnable = DispatchRunnable(5, this)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(layoutRunnable)
        removeAllViews()
        viewSet = false
        viewSize = null
    }

    override fun requestLayout() {
        super.requestLayout()
        // A fresh TaggedRunnable is created on each call, so detaching does not cancel these.
        post(TaggedRunnable(8, this))
    }

    @SuppressLint("RestrictedApi")
    fun setView(view: View) {
        viewSet = true
        addView(view)
        // Runs 250 ms after the view is added, unless the layout detaches first.
        postDelayed(layoutRunnable, 250)
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
