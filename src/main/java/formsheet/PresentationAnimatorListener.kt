/*
 * End listener for a sheet's present (type 0) or dismiss (any other type) animator set: it clears
 * the presenter's current set only if it is still this one, then moves PRESENTING to PRESENTED or,
 * after dismissing the dialog, DISMISSING to DISMISSED, notifying on each change.
 */
package formsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

class PresentationAnimatorListener(val sheet: SheetPresenter, val animatorSet: AnimatorSet, val type: Int) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator) {
    when (type) {
      0 -> {
        if (sheet.animatorSet == animatorSet) sheet.animatorSet = null
        if (sheet.state === PresentationState.PRESENTING) {
          sheet.state = PresentationState.PRESENTED
          sheet.notifyStateChanged()
        }
      }
      else -> {
        if (sheet.animatorSet == animatorSet) sheet.animatorSet = null
        sheet.dialog.dismiss()
        if (sheet.state === PresentationState.DISMISSING) {
          sheet.state = PresentationState.DISMISSED
          sheet.notifyStateChanged()
        }
      }
    }
  }
}
