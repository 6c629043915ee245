/*
 * Describes one piece of network traffic: its endpoints, owning app, protocol and direction flags
 * and hostname, together with byte and connection counts that add() can gather in from other
 * entries. Most fields can be changed through setters, but loggable is set only in the
 * constructor.
 */
package com.melnerio.data.domain;

public class TrafficEntry {

    private String dest;
    private String src;
    private String appName;
    private boolean tcp;
    private int dataSize;
    private boolean received;
    private int connection;
    private boolean web;
    private String hostname;
    private boolean loggable;

    public TrafficEntry(String dest, String src, String appName, boolean tcp, int dataSize, boolean received, int connection, boolean web, String hostname, boolean loggable) {
        this.dest = dest;
        this.src = src;
        this.appName = appName;
        this.tcp = tcp;
        this.dataSize = dataSize;
        this.received = received;
        this.connection = connection;
        this.web = web;
        this.hostname = hostname;
        this.loggable = loggable;
    }

    /**
     * Merges another entry into this one by summing only dataSize and connection, while the
     * addresses, names and flags keep this entry's values. For example, 100 bytes over 1
     * connection plus 250 bytes over 2 gives 350 and 3. Both sums are int additions, so a total
     * past Integer.MAX_VALUE wraps to a negative number.
     */
    public final void add(TrafficEntry trafficEntry) {
        this.dataSize += trafficEntry.getDataSize();
        this.connection += trafficEntry.getConnection();
    }

    public String getAppName() {
        return appName;
    }

    public int getConnection() {
        return connection;
    }

    public int getDataSize() {
        return dataSize;
    }

    public String getDest() {
        return dest;
    }

    public String getHostname() {
        return hostname;
    }

    public String getSrc() {
        return src;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public boolean isReceived() {
        return received;
    }

    public boolean isTcp() {
        return tcp;
    }

    public boolean isWeb() {
        return web;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setConnection(int connection) {
        this.connection = connection;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTcp(boolean tcp) {
        this.tcp = tcp;
    }

    public void setWeb(boolean web) {
        this.web = web;
    }

    /**
     * Leaves out dataSize, connection and hostname, so two entries that differ only in those
     * fields print the same text.
     */
    @Override
    public final String toString() {
        return "TrafficEntry(dest=" + getDest() + ", src=" + getSrc() + ", appName=" + getAppName() + ", tcp=" + isTcp()
                + ", received=" + isReceived() + ", web=" + isWeb() + ", loggable=" + isLoggable() + ")";
    }

}
