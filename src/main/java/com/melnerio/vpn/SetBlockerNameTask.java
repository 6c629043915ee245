package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Lets a blocked host through for a while. */
class SetBlockerNameTask implements BlockerTask {
    final LocalVPNService service;
    final String host;

    SetBlockerNameTask(LocalVPNService service, String host) {
        this.service = service;
        this.host = host;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.blockHost(host);
    }
}
