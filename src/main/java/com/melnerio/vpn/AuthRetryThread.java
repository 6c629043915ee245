package com.melnerio.vpn;

import com.melnerio.vpn.logging.AppLogger;

/** Waits, then connects the OpenVPN session again after an authentication failure. */
class AuthRetryThread extends Thread {
    final LocalVPNService service;
    final long delayMs;

    AuthRetryThread(LocalVPNService service, long delayMs) {
        this.service = service;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            return;
        }
        AppLogger.logMessage("AFDB Retrying OpenVPN connect");
        service.setupVpn();
    }
}
