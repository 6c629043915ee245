/*
 * One no-argument callback, handed to BlockerAccumulator by AppLogger.logAppStarted.
 */
package com.melnerio.vpn.logging;

public interface StartCallback {
    void onReady();
}
