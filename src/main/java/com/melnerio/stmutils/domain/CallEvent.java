/*
 * Mutable record of a single call: when it occurred, the country, the number and whether it was
 * blocked. Every field has a setter and is package-private.
 */
package com.melnerio.stmutils.domain;

import java.util.Date;

public class CallEvent {
    Date  eventTime;
    String country;
    String number;
    boolean blocked;

    /**
     * Stores the arguments as given, with no null or format checks on country or number.
     */
    public CallEvent(Date eventTime, String country, String number, boolean blocked) {
        this.eventTime = eventTime;
        this.country = country;
        this.number = number;
        this.blocked = blocked;
    }

    public String getCountry() {
        return country;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public String getNumber() {
        return number;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
