/*
 * Immutable pairing of a host and full host with a block-event count, fixed at construction and
 * only read through getters.
 */
package com.melnerio.api.data;

public class AppBlockHosts {
    private String host;
    private String fullhost;
    private int blockEvents;

    public AppBlockHosts(String host, String fullhost, int blockEvents) {
        this.host = host;
        this.fullhost = fullhost;
        this.blockEvents = blockEvents;
    }

    public String getHost() {
        return host;
    }

    public String getFullhost() {
        return fullhost;
    }

    public int getBlockEvents() {
        return blockEvents;
    }

}
