/*
 * Adjusts a SheetDialog to span the screen in two phases. onCreate changes a window flag, the
 * window animation and the layout height of one frame. onAttachedToWindow then turns off
 * system-window fitting on the window and two Material views. Each step checks for null and skips
 * anything that is absent.
 */
package formsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import config.ConfigMap;

import sheet.SheetDialog;

public final class FullScreenDialog extends SheetDialog {

  public FullScreenDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.clearFlags(2);
    }
    Window window2 = getWindow();
    if (window2 != null) {
      window2.setWindowAnimations(0);
    }
    FrameLayout frameLayout = (FrameLayout) findViewById(2131230959);
    ViewGroup.LayoutParams layoutParams = frameLayout != null ? frameLayout.getLayoutParams() : null;
    if (layoutParams != null) {
      // A height of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the frame fills its parent
      // vertically.
      layoutParams.height = -1;
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Window window = getWindow();
    if (window != null) {
      ConfigMap.setDecorFitsSystemWindows(window, false);
      // Both Material sheet views get fitsSystemWindows false, so they do not pad themselves for
      // the system bars.
      View viewFindViewById = findViewById(com.google.android.material.R.id.container);
      if (viewFindViewById != null) {
        viewFindViewById.setFitsSystemWindows(false);
      }
      View viewFindViewById2 = findViewById(com.google.android.material.R.id.coordinator);
      if (viewFindViewById2 != null) {
        viewFindViewById2.setFitsSystemWindows(false);
      }
    }
  }
}
