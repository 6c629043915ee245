package com.melnerio.vpn;

import com.melnerio.vpn.logging.AppLogger;

/** Records how the service ended: by request, or killed while it should be running. */
class ShutdownWatcherThread extends Thread {
    final LocalVPNService service;

    ShutdownWatcherThread(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (LocalVPNService.isShutdownRequested()) {
            AppLogger.logMessage("VPN service destroyed after a shutdown request");
        } else {
            AppLogger.getInstance().logStatus("Service Killed", "VPN service destroyed without a shutdown request");
        }
    }
}
