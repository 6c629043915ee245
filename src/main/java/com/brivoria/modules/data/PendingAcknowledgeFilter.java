/*
 * Serves as the stream filter in SubscriptionQueryListener, so its test has a side effect on the
 * purchases it sees. Each purchase with f() false goes to BillingHandler.handlePurchase as a
 * subscription, with fixed options and a null id. The boolean it returns depends only on d() being
 * 1, not on whether a request was sent.
 */
package com.brivoria.modules.data;

import app.billing.BillingClient;

import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.vpn.logging.AppLogger;

import java.util.function.Predicate;

// Acknowledges unacknowledged purchases on the way and keeps only purchased ones.
public final class PendingAcknowledgeFilter implements Predicate {
    public final SubscriptionQueryListener listener;
    public final BillingClient billingClient;

    public PendingAcknowledgeFilter(SubscriptionQueryListener listener, BillingClient billingClient) {
        this.listener = listener;
        this.billingClient = billingClient;
    }

    @Override
    public final boolean test(Object obj) {
        Purchase purchase = (Purchase) obj;
        // handlePurchase sends the acknowledge only when d() is also 1. For example, d() equal to
        // 2 with f() false is logged here but nothing is sent. The null id makes
        // AcknowledgePurchaseCallback fall back to c().
        if (!purchase.f()) {
            AppLogger.logWithTag("Get Sub Details", "Purchase not acknowledged, acknowledging now: products=" + purchase.c());
            SubscriptionQueryListener subListener = this.listener;
            BillingHandler billingHandler = subListener.this$0.this$0;
            String packageName = BillingHandler.getContext(billingHandler).getPackageName();
            WritableNativeMap responseData = new WritableNativeMap();
            responseData.putString("location", "N/A");
            responseData.putString("app", packageName);
            responseData.putInt("blocksPercentage", 1);
            // If the purchaseToken read in handlePurchase is null, handlePurchase throws, and the
            // exception leaves test and the stream's collect.
            subListener.this$0.this$0.handlePurchase(null, this.billingClient, responseData, purchase, true, null);
        }
        return purchase.d() == 1;
    }
}
