/*
 * Holds one subscription's guid, day count, start date, three payment-state flags and a token, all
 * set in the constructor. There are no setters, but the package-private fields can be changed by
 * code in the same package.
 */
package com.melnerio.stmutils.data.domain;

import java.time.LocalDate;

public class Subscription {
    String guid;
    int days;
    LocalDate startDate;
    boolean paidFor;
    boolean paymentTaken;
    boolean payRequested;
    String token;

    /**
     * Stores every argument as passed with no checks, so a negative days value or a null startDate
     * is kept.
     */
    public Subscription(String guid, int days, LocalDate startDate, boolean paidFor, boolean paymentTaken, boolean payRequested, String token) {
        this.guid = guid;
        this.days = days;
        this.startDate = startDate;
        this.paidFor = paidFor;
        this.paymentTaken = paymentTaken;
        this.payRequested = payRequested;
        this.token = token;
    }

    public int getDays() {
        return days;
    }

    public String getGuid() {
        return guid;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public String getToken() {
        return token;
    }

    public boolean isPaidFor() {
        return paidFor;
    }

    public boolean isPayRequested() {
        return payRequested;
    }

    public boolean isPaymentTaken() {
        return paymentTaken;
    }
}
