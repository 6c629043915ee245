package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Reloads the blocking settings. */
class ReloadRulesTask implements BlockerTask {
    final LocalVPNService service;

    ReloadRulesTask(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.loadSettings(false);
    }
}
