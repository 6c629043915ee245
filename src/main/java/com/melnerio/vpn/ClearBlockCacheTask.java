package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Reloads the user's host rules. */
class ClearBlockCacheTask implements BlockerTask {
    final LocalVPNService service;

    ClearBlockCacheTask(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.loadUserRules();
    }
}
