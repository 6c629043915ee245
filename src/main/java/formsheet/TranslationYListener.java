/*
 * Sets a stored vertical offset on a view at the moment an animation starts. End, cancel and
 * repeat events are ignored.
 */
package formsheet;

import android.animation.Animator;
import android.view.View;

public final class TranslationYListener implements Animator.AnimatorListener {
  public final View view;
  public final float translationY;

  public TranslationYListener(View view, float translationY) {
    this.view = view;
    this.translationY = translationY;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    view.setTranslationY(translationY);
  }

  @Override
  public void onAnimationEnd(Animator animation) {}

  @Override
  public void onAnimationCancel(Animator animation) {}

  @Override
  public void onAnimationRepeat(Animator animation) {}
}
