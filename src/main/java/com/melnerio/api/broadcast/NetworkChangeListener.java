/*
 * Callback that NetworkStateReceiver runs when a connected network switches to or away from Wi-Fi.
 */
package com.melnerio.api.broadcast;

public interface NetworkChangeListener {
    void onNetworkChanged();
}
