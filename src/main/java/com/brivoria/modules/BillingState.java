/*
 * Error states written, by constant name, under the "error" key of billing result maps.
 */
package com.brivoria.modules;

public enum BillingState {
    NONE("NONE"),
    BILLING_ERROR("BILLING_ERROR"),
    BILLING_UNAVAILABLE("BILLING_UNAVAILABLE") ;
    private String state;

    BillingState(String state) {
        this.state = state;
    }
}
