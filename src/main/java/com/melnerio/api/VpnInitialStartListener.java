/*
 * Callback interface with one no-argument method that signals the VPN has finished starting.
 */
package com.melnerio.api;

public interface VpnInitialStartListener {
    void vpnStartComplete();
}
