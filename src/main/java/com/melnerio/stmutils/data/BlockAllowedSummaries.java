/*
 * Carries one read-only summary row: a domain and its full form, an event count, a date and a
 * block name, all fixed by the constructor.
 */
package com.melnerio.stmutils.data;

import java.util.Date;

public class BlockAllowedSummaries {
    private String domain;
    private String fullDomain;
    private int events;
    /**
     * Stored as given, so getEventDate returns the caller's own Date instance.
     */
    private Date eventDate;
    private String blockName;

    public BlockAllowedSummaries(String domain, String fullDomain, int events, Date eventDate, String blockName) {
        this.domain = domain;
        this.fullDomain = fullDomain;
        this.events = events;
        this.eventDate = eventDate;
        this.blockName = blockName;
    }

    public String getDomain() {
        return domain;

    }

    public String getFullDomain() {
        return fullDomain;
    }

    public int getEvents() {
        return events;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public String getBlockName() {
        return blockName;
    }
}
