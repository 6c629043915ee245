/*
 * Records block events for one host or IP address, carrying labels such as app, site, country,
 * premium and loggable flags. Only the event count changes after construction, through add, so
 * several entries can be merged into one total.
 */
package com.melnerio.stmutils.domain;

import java.util.Date;

public class BlockEntry {

    private java.util.Date date;
    private String ipAddress;
    private String hostname;
    private String tld; //qq.com
    private String blockName;
    private String appName;
    private String web;//apps.facebook.com
    /**
     * The only field that changes after construction, through add.
     */
    private int events;
    private String country;
    private boolean premium;
    private boolean loggable;

    public java.util.Date getDate() {
        return date;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getHostname() {
        return hostname;
    }

    public String getTld() {
        return tld;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getAppName() {
        return appName;
    }

    public String getWeb() {
        return web;
    }

    public int getEvents() {
        return events;
    }

    public String getCountry() {
        return country;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public BlockEntry(java.util.Date date, String ipAddress, String hostname, String tld, String blockName, String appName, String web, int events, String country, boolean premium, boolean loggable) {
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
     * Adds only the other entry's event count; every other field of this entry is kept. Merging 3
     * events with 2 gives 5. A null argument throws NullPointerException.
     */
    public void add(BlockEntry other) {
        this.events += other.getEvents();
    }

    @Override
    public String toString() {
        // Falls back to the IP address when no hostname is known
        if (this.hostname.length() == 0) {
            // Fields are joined with no separator, and null fields print as "null". A null
            // hostname throws at length() before this fallback is reached.
            return ipAddress + appName + web + country + premium + loggable;
        } else {
            return hostname + appName + web + country + premium + loggable;
        }
    }
}
