package com.melnerio.billing;

// Receives the result of the subscription check
public interface SubscriptionListener
{
    void setSubscribed(boolean subscribe);
}
