/*
 * Animator update listener that copies each animated Float onto the alpha of the AlphaView held as
 * the secondary of the DataHolder's TaggedHolder value; both type branches do the same.
 */
package formsheet

import android.animation.ValueAnimator
import app.analytics.DataHolder
import app.bridge.TaggedHolder
import overlay.AlphaView

class AlphaListener(val holder: DataHolder, val type: Int) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (type) {
      0 -> {
        val v = holder.value as TaggedHolder
        (v.secondary as AlphaView).alpha = animation.animatedValue as Float
      }
      else -> {
        val v = holder.value as TaggedHolder
        (v.secondary as AlphaView).alpha = animation.animatedValue as Float
      }
    }
  }
}
