/*
 * An event carrying a view tag and a boolean, in one of two modes fixed by the constructor used.
 * Kind 0 builds its own target/value map in dispatch and uses coalescing key 0. Kind 1 leaves
 * dispatch and coalescing to the superclass and supplies the same map through getEventData. Both
 * kinds report the name topChange.
 */
package checkbox;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import events.PendingEvent;

public final class ToggleEvent extends PendingEvent {
  public final int kind;

  public ToggleEvent(final int viewTag, final boolean value) {
    super(viewTag);

    kind = 0;

    this.value = value;
  }

  /**
   * Also passes uiType to the superclass constructor, and selects kind 1.
   */
  public ToggleEvent(final int viewTag, final int uiType, final boolean newValue) {
    super(viewTag, uiType);

    kind = 1;

    value = newValue;
  }

  @Override
  public void dispatch(final RCTEventEmitter rctEventEmitter) {
    switch (kind) {
      case 1:
        super.dispatch(rctEventEmitter);
        break;

      // Kind 0 path; for this kind, getEventData falls back to the superclass.
      default:
       final WritableMap eventData = Arguments.createMap();
       eventData.putInt("target", getViewTag());
       eventData.putBoolean("value", value);
       rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }
  }

  @Override
  public short getCoalescingKey() {
    switch (kind) {
      case 0:
        return 0;

      default:
        return super.getCoalescingKey();
    }
  }

  @Override
  public WritableMap getEventData() {
    final WritableMap data;

    switch (kind) {
      case 1:
        data = Arguments.createMap();
        data.putInt("target", getViewTag());
        data.putBoolean("value", value);
        return data;

      default:
        return super.getEventData();
    }
  }

  @Override
  public final String getEventName() {
    switch (kind) {
      case 0:
        return "topChange";

      default:
        return "topChange";
    }
  }

  public final boolean value;
}
