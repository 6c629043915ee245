package com.melnerio.api.data.blockers;

/**
 * Listener interface registered with the host blocker
 */

public interface BlockListener {
}
