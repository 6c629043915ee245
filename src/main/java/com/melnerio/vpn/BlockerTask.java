package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlockerInterface;

/**
 * A unit of work run against a host blocker supplied by the caller.
 */
interface BlockerTask {
    void executeTask(HostBlockerInterface blocker);
}
