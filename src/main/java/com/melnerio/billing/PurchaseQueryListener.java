/*
 * Handles the subscription purchase query that SubscriptionManager starts. It filters the returned
 * purchases through PurchaseFilter, which also triggers acknowledgement, and reports subscribed
 * when at least one purchase survives. It calls c() on the manager's billing client before it
 * passes the answer to the manager's SubscriptionListener.
 */
package com.melnerio.billing;

import W6.k_2;
import W6.v_2;

import com.android.billingclient.api.Purchase;
import com.melnerio.vpn.logging.AppLogger;

import java.util.List;
import java.util.stream.Collectors;

// Reports the subscription state from the result of the purchase query
class PurchaseQueryListener implements v_2 {

    final SubscriptionManager manager;
    public PurchaseQueryListener(SubscriptionManager manager)
    {
        super();
        this.manager = manager;
    }

    /**
     * The billing result code is not read here; the decision rests only on the purchase list.
     */
    @Override
    public final void b(k_2 billingResult, List purchases)
    {
        AppLogger.logWithTag("Get Sub Details 2","Query Response");
        AppLogger.logWithTag("Get Sub Details 2","Initial List "+purchases.size());

        // Keep only the purchases in the purchased state
        List<Purchase> paid_purchases = (List<Purchase>) purchases.stream().filter(new PurchaseFilter(this)).collect(Collectors.toList());

        AppLogger.logWithTag("Get Sub Details 2","After Filter "+paid_purchases.size());

        boolean subscribe = false;
        // Example: three purchases with one passing the filter give subscribed true; an empty list
        // leaves it false.
        if(paid_purchases.size() > 0)
        {
            subscribe = true;
            AppLogger.logWithTag("Subscriptions Class", "Subscribed set to true");
        }

        SubscriptionManager.getBillingClient(manager).c();
        AppLogger.logWithTag("Subscriptions Class", "Return Response ["+subscribe+"]");

        SubscriptionListener response = SubscriptionManager.getResponse(manager);
        response.setSubscribed(subscribe);
    }
}
