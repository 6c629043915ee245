/*
 * Read-only block event count for one host, keeping a host value alongside a full host string; all
 * three values are fixed at construction.
 */
package com.melnerio.api.data;

public class BlockedHostSummary {
    private String host;
    private String fullhost;
    private int blockEvents;

    public BlockedHostSummary(String host, String fullhost, int blockEvents) {
        this.host = host;
        this.fullhost = fullhost;
        this.blockEvents = blockEvents;
    }

    public int getBlockEvents() {
        return blockEvents;
    }

    public String getFullhost() {
        return fullhost;
    }

    public String getHost() {
        return host;
    }


}
