/*
 * Callback interface that applies one action to a given host blocker.
 */
package com.melnerio.vpn;

import com.melnerio.api.data.blockers.HostBlocker;

interface BlockerTask {
    void execute(HostBlocker blocker);
}
