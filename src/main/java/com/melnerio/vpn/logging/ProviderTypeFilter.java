/*
 * Picks out providers of one concrete class, Firebase or Countly, from a collection of LogProvider
 * objects. The cast runs before instanceof, so a non-LogProvider element throws, while a null
 * element passes the cast and tests false.
 */
package com.melnerio.vpn.logging;

import logproviders.LogProvider;

import com.melnerio.vpn.logging.providers.countly.CountlyProvider;
import com.melnerio.vpn.logging.providers.firebase.FirebaseAnalyticsLogger;

import java.util.function.Predicate;

/**
 * Elements must be LogProvider. Kind 1 keeps CountlyProvider instances; kind 0 and every
 * other value keep FirebaseAnalyticsLogger instances.
 */
public final class ProviderTypeFilter implements Predicate<Object> {
    public final int kind;

    public ProviderTypeFilter(int k) {
        super();
        this.kind = k;
    }

    @Override
    public final boolean test(Object o) {
        LogProvider provider;
        switch (kind) {
            case 0:
                provider = (LogProvider) o;
                return (provider instanceof FirebaseAnalyticsLogger);
            case 1:
                provider = (LogProvider) o;
                return (provider instanceof CountlyProvider);
            // A kind of 2 or -1 lands here and matches Firebase, so only a kind of exactly 1
            // selects CountlyProvider.
            default:
                provider = (LogProvider) o;
                return (provider instanceof FirebaseAnalyticsLogger);
        }
    }
}
