package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

/** Removes a blocked country. */
class SetBlockConfigTask implements BlockerTask {
    final LocalVPNService service;
    final String country;

    SetBlockConfigTask(LocalVPNService service, String country) {
        this.service = service;
        this.country = country;
    }

    @Override
    public void execute(HostBlocker blocker) {
        blocker.removeHostRule(country);
    }
}
