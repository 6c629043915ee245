/*
 * Carries the result of native filter setup: a success flag plus debug text for logging.
 */
package com.melnerio.api.data.blockers.impl.jni;

public class BloomDebug {

    public BloomDebug(boolean success, String debug)
    {
        this.success = success;
        this.debug = debug;
    }

    public boolean success;
    public String debug;
}
