package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Pauses ad blocking for the given minutes, scam blocking stays; the service is told when it ends. */
class PauseTask implements BlockerTask {
    final LocalVPNService service;
    final int minutes;

    PauseTask(LocalVPNService service, int minutes) {
        this.service = service;
        this.minutes = minutes;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.addBlockListener(minutes, service);
    }
}
