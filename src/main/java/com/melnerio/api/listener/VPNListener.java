package com.melnerio.api.listener;

public interface VPNListener {
    void vpnStarting();
    void vpnStarted();
    void vpnPaused(String message);
    void vpnUnPaused();
    void vpnStop60(String message);
    void vpnStopped();
}
