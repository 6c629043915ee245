/*
 * Pairs a blocked host with its timestamp, kept as a string, both fixed at construction and read
 * through getters.
 */
package com.melnerio.api.data.blockers;

public class LastBlockedData
{
    String host;
    String timestamp;

    public LastBlockedData(String host, String timestamp)
    {
        this.host=host;
        this.timestamp=timestamp;
    }

    public String getHost()
    {
        return host;
    }

    public String getTimestamp()
    {
        return timestamp;
    }
}
