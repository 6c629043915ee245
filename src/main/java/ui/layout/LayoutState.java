/*
 * Tracks a scroll view's frame size and content offset, converted from pixels by PixelScale with
 * the given ratio. The stored values are pushed to the React Native state wrapper only when one of
 * them moves by at least 0.1. The mask lets a caller leave any of the four values unchanged.
 */
package ui.layout;

import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.StateWrapper;

import units.PixelScale;

public final class LayoutState {
  /**
   * When false, updates carry only the content offsets, not the frame size.
   */
  public final boolean sendFrame;

  /**
   * May stay null; updates are then stored locally but not sent.
   */
  public StateWrapper shadowNode;

  public float width, height, contentOffsetX, contentOffsetY;

  public LayoutState(boolean z) {
    this.sendFrame = z;
  }

  // Bits 2, 4, 8 and 16 of mask drop the matching value, which then keeps its current state.
  public static void updateLayout(LayoutState layoutState, float pixelRatio, Integer frameWidthPx, Integer frameHeightPx, Integer offsetXPx, Integer offsetYPx, int mask) {
    boolean changed;
    if ((mask & 2) != 0) {
      frameWidthPx = null;
    }
    if ((mask & 4) != 0) {
      frameHeightPx = null;
    }
    if ((mask & 8) != 0) {
      offsetXPx = null;
    }
    if ((mask & 16) != 0) {
      offsetYPx = null;
    }
    // A null argument, whether passed in or dropped by the mask, keeps the stored value. For
    // example, mask 6 (bits 2 and 4) keeps width and height and updates only the offsets.
    float width = frameWidthPx != null ? PixelScale.convert(frameWidthPx.intValue(), pixelRatio) : layoutState.width;
    float height = frameHeightPx != null ? PixelScale.convert(frameHeightPx.intValue(), pixelRatio) : layoutState.height;
    float contentOffsetX = offsetXPx != null ? PixelScale.convert(offsetXPx.intValue(), pixelRatio) : layoutState.contentOffsetX;
    float contentOffsetY = offsetYPx != null ? PixelScale.convert(offsetYPx.intValue(), pixelRatio) : layoutState.contentOffsetY;
    // All four values must lie within 0.1 of the stored ones to count as unchanged. A width going
    // from 100.0 to 100.05 alone sends nothing and leaves the stored 100.0 in place.
    if ((Math.abs(layoutState.width - width) < 0.1f) && (Math.abs(layoutState.height - height) < 0.1f) && (Math.abs(layoutState.contentOffsetX - contentOffsetX) < 0.1f) && (Math.abs(layoutState.contentOffsetY - contentOffsetY) < 0.1f)) {
      changed = false;
    } else {
      changed = true;
    }
    if (changed) {
      // All four values are written together, so values kept by the mask are rewritten unchanged.
      layoutState.width = width;
      layoutState.height = height;
      layoutState.contentOffsetX = contentOffsetX;
      layoutState.contentOffsetY = contentOffsetY;
      WritableNativeMap createMap = new WritableNativeMap();
      if (layoutState.sendFrame) {
        createMap.putDouble("frameWidth", (double) width);
        createMap.putDouble("frameHeight", (double) height);
      }
      createMap.putDouble("contentOffsetX", (double) contentOffsetX);
      createMap.putDouble("contentOffsetY", (double) contentOffsetY);
      StateWrapper node = layoutState.shadowNode;
      if (node != null) {
        node.updateState(createMap);
      }
    }
  }
}
