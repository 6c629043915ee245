/*
 * Receives an event's origin, name and parameter bundle.
 */
package app.analytics2;

import android.os.Bundle;

public interface EventCallback {
    void onEvent(String origin, String name, Bundle params);
}
