package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Reloads the block lists. */
class RefreshBlocklistTask implements BlockerTask {
    final LocalVPNService service;

    RefreshBlocklistTask(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.loadBlockLists();
    }
}
