/*
 * Provides a ReactDialog subclass that only forwards a React context and a theme resource id to
 * its superclass.
 */
package formsheet;

import com.facebook.react.bridge.ReactContext;

import dialog.ReactDialog;

public final class ReactFullScreenDialog extends ReactDialog {
  public ReactFullScreenDialog(ReactContext context, int themeResId) {
    super(context, themeResId);
  }
}
