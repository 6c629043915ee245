/*
 * Connection step of the subscription check. When the client is reported connected, it logs the
 * setup result. It then either resolves the promise as BILLING_UNAVAILABLE for code 3 or queries
 * "subs" purchases through SubscriptionQueryListener. The promise comes from
 * BillingHandler.querySubscriptions, which passes the same promise for both constructor
 * parameters.
 */
package com.brivoria.modules.data;

import params.QueryParamsBuilder;

import app.billing.BillingClient;
import app.billing.BillingResult;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.brivoria.modules.BillingManager;
import com.brivoria.modules.BillingState;
import com.melnerio.vpn.logging.AppLogger;

class SubscriptionSetupListener extends BillingManager {
    final BillingHandler this$0;
    final Promise val$promise;

    public SubscriptionSetupListener(BillingHandler billingHandler, Context context, Promise setupPromise, Promise promise) {
        super(context, setupPromise);
        this.this$0 = billingHandler;
        this.val$promise = promise;
    }

    @Override
    public final void onBillingConnected(W6.d_2 billingClient, W6.k_2 result) {
        AppLogger.logWithTag(
                "Get Sub Details",
            "Billing Connected. setup responseCode=" + result.responseCode + " debug=[" + result.debugMessage + "]"
        );
        // Code 3 ends the flow here with a BILLING_UNAVAILABLE result map, so no query is made and
        // SubscriptionQueryListener never runs for this connection.
        if (result.responseCode == 3) {
            AppLogger.logWithTag("Get Sub Details", "BILLING_UNAVAILABLE - Google Play billing is not available for the Play account/device (e.g. no Play services, or Play not signed in). Subscriptions cannot be read here, so the app will treat the user as NOT subscribed.");
            this.val$promise.resolve(BillingManager.createResultMap(BillingState.BILLING_UNAVAILABLE, null));
            return;
        }
        // 1 goes to QueryParamsBuilder as it stands; only productType is set before build.
        QueryParamsBuilder params = new QueryParamsBuilder(1);
        params.productType = "subs";
        billingClient.queryPurchasesAsync(params.build(), new SubscriptionQueryListener(this, billingClient));
    }
}
