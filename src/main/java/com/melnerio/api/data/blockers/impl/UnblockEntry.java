/*
 * Pairs a host with a long unblock date; both are set in the constructor and read through getters.
 */
package com.melnerio.api.data.blockers.impl;

class UnblockEntry
{
    long unblockDate;    String host;


    public UnblockEntry(long unblockDate,  String host)
    {
        this.unblockDate = unblockDate;
        this.host = host;
    }

    public  String getHost()
    {
        return host;
    }

    public long getUnblockDate()
    {
        return unblockDate;
    }
}
