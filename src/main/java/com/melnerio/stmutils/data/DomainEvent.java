/*
 * Immutable record of an event count against a domain, carrying a domain and a full domain string,
 * a Date and a block name, all fixed at construction.
 */
package com.melnerio.stmutils.data;

import java.util.Date;

public class DomainEvent {

    private String domain;
    private String fullDomain;

    private int events;
    private Date eventDate;
    private String blockName;

    public DomainEvent(String domain, String fullDomain, int events, Date eventDate, String blockName) {
        this.domain = domain;
        this.fullDomain = fullDomain;
        this.events = events;
        // The Date reference is stored as passed rather than copied, so any later change the
        // caller makes to that Date shows through getEventDate().
        this.eventDate = eventDate;
        this.blockName = blockName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getDomain() {
        return domain;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public int getEvents() {
        return events;
    }

    public String getFullDomain() {
        return fullDomain;
    }
}
