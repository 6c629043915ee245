package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Stops blocking for the given minutes; the service is told when it ends. */
class StopForTimeTask implements BlockerTask {
    final LocalVPNService service;
    final int minutes;

    StopForTimeTask(LocalVPNService service, int minutes) {
        this.service = service;
        this.minutes = minutes;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.removeBlockListener(minutes, service);
    }
}
