/*
 * Update listener that sets the view's translationY to each animated Float for types 0 and 1, and
 * hands the view and animator to j_2.a otherwise.
 */
package formsheet

import android.animation.ValueAnimator
import android.view.View
import com.onesignal.inAppMessages.internal.display.impl.j_2

class TranslationListener(val type: Int, val view: View) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (type) {
      0 -> {
        view.translationY = animation.animatedValue as Float
      }
      1 -> {
        view.translationY = animation.animatedValue as Float
      }
      else -> {
        j_2.a(view, animation)
      }
    }
  }
}
