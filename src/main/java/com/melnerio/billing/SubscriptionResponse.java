package com.melnerio.billing;

public interface SubscriptionResponse {
    public void setSubscribed(boolean subbed);
}
