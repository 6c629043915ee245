/*
 * Error codes sent to the JavaScript side as their constant names.
 */
package com.brivoria.modules;

public enum BillingError {
    NONE("NONE"), BILLING_ERROR("BILLING_ERROR"), BILLING_UNAVAILABLE("BILLING_UNAVAILABLE");
    private String state;

    private BillingError(String state) {
        this.state = state;
    }
}
