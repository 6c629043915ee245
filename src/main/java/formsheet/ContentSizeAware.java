/*
 * Declares one setter through which an implementer receives a ContentSizeChangeDelegate.
 */
package formsheet;

public interface ContentSizeAware {
  void setContentSizeChangeDelegate(ContentSizeChangeDelegate delegate);
}
