package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Reloads the host lists. */
class UpdateBlockerTask implements BlockerTask {
    final LocalVPNService service;

    UpdateBlockerTask(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.loadHostLists();
    }
}
