/*
 * Holds one purchase record: an id, a day count with a start date, three payment flags and a
 * token. Values are set only through the constructor and there are no setters, though code in the
 * same package can still write the package-private fields.
 */
package com.melnerio.stmutils.data.domain;

import java.time.LocalDate;

public class Product {

    String guid;
    int days;
    LocalDate startDate;
    boolean paidFor;
    boolean paymentTaken;

    boolean payRequested;

    String token;

    public Product(String guid, int days, LocalDate startDate, boolean paidFor, boolean paymentTaken, boolean payRequested, String token) {
        this.guid = guid;
        this.days = days;
        this.startDate = startDate;
        this.paidFor = paidFor;
        this.paymentTaken = paymentTaken;
        this.payRequested = payRequested;
        this.token = token;
    }

    public boolean isPayRequested() {
        return payRequested;
    }

    public String getToken() {
        return token;
    }

    public boolean isPaidFor() {
        return paidFor;
    }

    public boolean isPaymentTaken() {
        return paymentTaken;
    }

    public String getGuid() {
        return guid;
    }

    public int getDays() {
        return days;
    }

    public LocalDate getStartDate() {
        return startDate;
    }
}
