/*
 * Carries one deferred action, chosen by kind, with an owner and three untyped arguments that run
 * casts back to the types its branch needs. Kind 0 updates the screen name and screen event held
 * by the owner's measurement core. Kind 1 passes a timestamped event to the measurement service.
 * Any other kind strips screen keys from a bundle and sends a screen view. An argument of the
 * wrong type makes run throw ClassCastException.
 */
package app.analytics2;

import android.os.Bundle;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object owner;
    public final long timestamp;

    public ActionRunnable(Object owner, Object a1, Object a2, Object a3, long ts, int kind) {
        this.kind = kind;
        this.arg1 = a1;
        this.arg2 = a2;
        this.arg3 = a3;
        this.timestamp = ts;
        this.owner = owner;
    }

    public void run() {
        switch (kind) {
            case 0:
                ConsentTask c = (ConsentTask) owner;
                String newName = (String) arg2;
                MeasurementCore m = c.measurement;
                String name = (String) arg1;
                // With a null name, the stored screen event is cleared and newName is stored only
                // when no name is stored yet or the stored one already equals newName; otherwise
                // nothing changes.
                if (name == null) {
                    m.getServiceHelper().checkNotMainThread();
                    String current = m.currentScreenName;
                    if (current == null || current.equals(newName)) {
                        m.currentScreenName = newName;
                        m.currentScreen = null;
                        return;
                    }
                    return;
                }

                // With a name, the event built from arg3, that name and the timestamp always
                // replaces the current screen, and newName becomes the stored name.
                ScreenEvent se = new ScreenEvent((String) arg3, name, timestamp);
                m.getServiceHelper().checkNotMainThread();
                String current2 = m.currentScreenName;
                if (current2 != null) {
                    current2.equals(newName);
                }
                m.currentScreenName = newName;
                m.currentScreen = se;
                return;
            case 1:
                MeasurementService svc = (MeasurementService) owner;
                String a = (String) arg1;
                String b = (String) arg2;
                Object o3 = arg3;
                svc.processEvent(timestamp, o3, a, b);
                return;
            default:
                ScreenViewTracker t = (ScreenViewTracker) owner;
                Bundle bundle = (Bundle) arg1;
                ScreenEvent first = (ScreenEvent) arg2;
                ScreenEvent second = (ScreenEvent) arg3;
                // Both screen keys are dropped before the screen_view bundle is built, and the
                // screens travel separately as first and second.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                Bundle filtered = t.getUtils().createEventBundle("screen_view", bundle, null, false);
                t.sendScreenView(first, second, timestamp, true, filtered);
        }
    }
}
