package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Adds a blocked country. */
class UpdateBlockConfigTask implements BlockerTask {
    final LocalVPNService service;
    final String country;

    UpdateBlockConfigTask(LocalVPNService service, String country) {
        this.service = service;
        this.country = country;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.allowHost(country);
    }
}
