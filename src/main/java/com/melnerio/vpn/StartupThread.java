package com.melnerio.vpn;

import com.melnerio.data.DatabaseManager;

/** Creates the blocker and builds the tunnel off the service's main thread, then marks and logs the start. */
class StartupThread extends Thread {
    final LocalVPNService service;

    StartupThread(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.initFactory();
        service.setupVpn();
        LocalVPNService.setRunning();
        DatabaseManager.getInstance(service).logStartStop(true);
    }
}
