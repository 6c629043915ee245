package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Adds a user rule that blocks a host for one app. */
class SetBlockerPairTask implements BlockerTask {
    final LocalVPNService service;
    final String host;
    final String app;

    SetBlockerPairTask(LocalVPNService service, String host, String app) {
        this.service = service;
        this.host = host;
        this.app = app;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.addAppHostRule(host, app);
    }
}
