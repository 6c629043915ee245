package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Reloads the filter lists and the whitelist. */
class ClearDataTask implements BlockerTask {
    final LocalVPNService service;

    ClearDataTask(LocalVPNService service) {
        this.service = service;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.loadWhitelist();
    }
}
