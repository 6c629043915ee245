/*
 * Receives the billing result of the acknowledgement request that
 * SubscriptionManager.handlePurchase sends for one purchase. On response code 0 it logs the
 * purchase fields and purchase time together with the user's total block percentage. It then asks
 * RevenueCat's shared Purchases instance to sync.
 */
package com.melnerio.billing;

import W6.k_2;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.Purchases;
import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.logging.AppLogger;

class AcknowledgeListener implements W6.b_2
{
    final SubscriptionManager manager;
    final Purchase purchase;

    public AcknowledgeListener(SubscriptionManager manager, Purchase purchase)
    {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public final void a(k_2 billingResult)
    {
        DatabaseManager d = DatabaseManager.getInstance(manager.activity);
        int blockes = d.getTotalBlockPercentage();
        String msg = purchase.b()+" "+purchase.c.optLong("purchaseTime")+" "+purchase.d()+" "+purchase.e();

        // Any non-zero code falls through with no logging and no retry.
        if(billingResult.a == 0)
        {
            AppLogger.getInstance().logBillingAcknowledge(billingResult.a, null, msg, "none", blockes);
            try
            {
                Purchases.getSharedInstance().syncPurchases();
            }
            catch (Exception e)
            {
                // A sync failure is printed and swallowed, so the callback always returns
                // normally.
                e.printStackTrace();
            }
        }
    }
}
