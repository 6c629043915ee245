/*
 * Relays each VPN state change to JavaScript through VpnData.pushPayload as an event named after
 * its callback. onVpnStopped60 and onVpnPaused pass their reason string as the payload, and the
 * other four send null.
 */
package com.brivoria.modules;

import vpnstate.StateChangeListener;

class VpnEventListener implements StateChangeListener {

  @Override
  public void onVpnStarted() {
    VpnData.pushPayload("VpnStarted", null);
  }

  @Override
  public void onVpnStopped60(String reason) {
    VpnData.pushPayload("VpnStopped60", reason);
  }

  @Override
  public void onVpnStarting() {
    VpnData.pushPayload("VpnStarting", null);
  }

  @Override
  public void onVpnStopped() {
    VpnData.pushPayload("VpnStopped", null);
  }

  @Override
  public void onVpnPaused(String reason) {
    VpnData.pushPayload("VpnPaused", reason);
  }

  @Override
  public void onVpnUnPaused() {
    VpnData.pushPayload("VpnUnPaused", null);
  }
}
