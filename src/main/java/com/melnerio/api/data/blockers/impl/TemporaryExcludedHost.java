/*
 * Pairs a host with a long unblock date; both are set in the constructor and only read afterward.
 */
package com.melnerio.api.data.blockers.impl;

class TemporaryExcludedHost
{
    long unblockDate;
    String host;

    public TemporaryExcludedHost(long unblockDate, String host)
    {
        this.unblockDate=unblockDate;
        this.host=host;
    }

    public long getUnblockDate()
    {
        return unblockDate;
    }

    public String getHost()
    {
        return host;
    }
}
