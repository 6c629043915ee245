/*
 * Stream predicate for PurchaseQueryListener: a purchase whose f() is false is first passed to
 * SubscriptionManager.handlePurchase, and only purchases whose d() equals 1 are kept.
 */
package com.melnerio.billing;

import com.android.billingclient.api.Purchase;

import java.util.function.Predicate;

public final class PurchaseFilter implements Predicate {

    public final PurchaseQueryListener owner;
    public PurchaseFilter(PurchaseQueryListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean test(Object purchase1) {
        // The raw Predicate type forces this cast; a non-Purchase element would throw
        // ClassCastException.
        Purchase purchase = (Purchase) purchase1;

        if(!purchase.f())
        {
            owner.manager.handlePurchase(purchase);
        }


        if(purchase.d() == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
