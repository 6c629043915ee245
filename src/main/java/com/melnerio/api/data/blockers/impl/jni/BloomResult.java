/*
 * Plain mutable result of one native lookup: blocked flag, matching list name, debug text,
 * loggable flag and whether the native check reported a failed assertion.
 */
package com.melnerio.api.data.blockers.impl.jni;

public class BloomResult {

    public BloomResult(boolean isBlocked, String blockList, String debug, boolean loggable, boolean assert_failed)
    {
        this.isBlocked = isBlocked;
        this.blockList = blockList;
        this.debug = debug;
        this.loggable = loggable;
        this.assert_failed = assert_failed;
    }

    public boolean isBlocked;
    public boolean loggable;
    public String blockList;
    public String debug;
    public boolean assert_failed;
}
