package com.melnerio.api.data.blockers;

/**
 * Enum if the incoming host name request is to be blocked
 */

public enum BlockingResult {
    /**
     * The constant names are what the BlockDecision debug log prints.
     */
    BLOCK, NONE, COUNTRY
}
