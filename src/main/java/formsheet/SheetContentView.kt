/*
 * Content view that tracks its own laid-out height and, whenever it changes, pushes the new height
 * into its size delegate and asks it to reapply the content size.
 */
package formsheet

import android.content.Context
import views.ReactScreenState

class SheetContentView(context: Context) : ReactScreenState(context), ContentSizeAware {
  @JvmField var contentSizeChangeDelegate: ContentSizeChangeDelegate? = null
  /**
   * -1 marks a height not yet seen, so the first real layout always counts as a change.
   */
  @JvmField var contentHeight = -1

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    val height = bottom - top
    if (height != contentHeight) {
      contentHeight = height
      val delegate = contentSizeChangeDelegate
      if (delegate != null) {
        val sizeDelegate = delegate as SheetContentSizeDelegate
        if (sizeDelegate.contentHeight != height) {
          sizeDelegate.contentHeight = height
          sizeDelegate.applyContentSize()
        }
      }
    }
  }

  override fun setContentSizeChangeDelegate(delegate: ContentSizeChangeDelegate?) {
    contentSizeChangeDelegate = delegate
  }
}
