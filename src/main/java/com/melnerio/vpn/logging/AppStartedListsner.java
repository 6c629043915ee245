/*
 * Callback handed through appStarted to each provider's appOpened call.
 */
package com.melnerio.vpn.logging;

public interface AppStartedListsner {
    void startFinished();
}
