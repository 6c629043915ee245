/*
 * Turns each VPNListener callback into a VpnData.pushPayload call with a fixed event name. The
 * payload is passed through where the callback has one and is null otherwise. vpnStop60 is sent
 * under the name "VpnStopped60".
 */
package com.brivoria.modules;

import com.melnerio.api.listener.VPNListener;

class VPNStateListener implements VPNListener {
    @Override
    public void vpnStarted() {
        VpnData.pushPayload("VpnStarted", null);
    }

    @Override
    public void vpnStopped() {
        VpnData.pushPayload("VpnStopped", null);
    }

    @Override
    public void vpnPaused(String payload) {
        VpnData.pushPayload("VpnPaused", payload);
    }

    @Override
    public void vpnUnPaused() {
        VpnData.pushPayload("VpnUnPaused", null);
    }

    @Override
    public void vpnStarting() {
        VpnData.pushPayload("VpnStarting", null);
    }

    @Override
    public void vpnStop60(String payload) {
        VpnData.pushPayload("VpnStopped60", payload);
    }
}
