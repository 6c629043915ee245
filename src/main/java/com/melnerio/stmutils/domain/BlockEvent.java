/*
 * Holds one block row: when it happened, where it went (IP, hostname, TLD), which block and app
 * caused it, an event count, country and two flags. Only the event count can change after
 * construction, through addEvents, so rows can be merged by summing counts.
 */
package com.melnerio.stmutils.domain;

import java.util.Date;

/**
 * Domain object for one block row.
 */
public class BlockEvent {
    private Date date;
    private String ipAddress;
    private String hostname;
    private String tld;
    private String blockName;
    private String appName;
    private String web;
    private int events;
    private String country;
    private boolean premium;
    private boolean loggable;

    public BlockEvent(Date date, String ipAddress, String hostname, String tld, String blockName, String appName, String web, int events, String country, boolean premium, boolean loggable) {
        this.date = date;
        this.ipAddress = ipAddress;
        this.hostname = hostname;
        this.tld = tld;
        this.blockName = blockName;
        this.appName = appName;
        this.web = web;
        this.events = events;
        this.country = country;
        this.premium = premium;
        this.loggable = loggable;
    }

    /**
     * Adds the other row's count into this one and leaves the other row unchanged. Nothing checks
     * that the two rows describe the same host or app; the caller decides which rows to merge.
     */
    public final void addEvents(BlockEvent blockEvent) {
        this.events += blockEvent.getEvents();
    }

    public String getAppName() {
        return appName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getCountry() {
        return country;
    }

    public Date getDate() {
        return date;
    }

    public int getEvents() {
        return events;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getTld() {
        return tld;
    }

    public String getWeb() {
        return web;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public boolean isPremium() {
        return premium;
    }

    @Override public final String toString() {
        return hostname.length() == 0 ? ipAddress + appName + web + country + premium + loggable :
                hostname + appName + web + country + premium + loggable;
    }
}
