/*
 * Stacks a grabber above a content view in a vertical LinearLayout. The grabber starts hidden and
 * can be shown later, while the content fills the remaining height.
 */
package formsheet;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import sheet.GrabberView;

public final class SheetContainerLayout extends LinearLayout {
  public final ExecutorWorker contentView;
  public final GrabberView grabber;

  public SheetContainerLayout(ContextThemeWrapper context, ExecutorWorker contentView) {
    super(context);
    this.contentView = contentView;
    grabber = new GrabberView(context);
    grabber.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    grabber.setVisibility(GONE);
    setOrientation(VERTICAL);
    // Zero height with weight 1 makes the content take all the vertical space left after the
    // grabber, whose height wraps its content.
    contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
    addView(grabber);
    addView(contentView);
  }

  /**
   * GONE rather than INVISIBLE, so a hidden grabber takes no space and the content grows into it.
   */
  public void setGrabberVisible$react_native_screens_release(boolean visible) {
    grabber.setVisibility(visible ? VISIBLE : GONE);
  }

  public View getContentView$react_native_screens_release() {
    return contentView;
  }
}
