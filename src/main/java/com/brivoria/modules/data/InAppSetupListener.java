/*
 * Connection step of the in-app purchase check. Once the client is reported connected, it queries
 * purchases of type "inapp" and hands the list to InAppQueryListener. It keeps the handler, the
 * promise to resolve and the IapCallback that consume results are reported to.
 */
package com.brivoria.modules.data;

import params.QueryParamsBuilder;

import app.billing.BillingClient;
import app.billing.BillingResult;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.brivoria.modules.BillingManager;
import com.brivoria.modules.BillingState;
import com.brivoria.modules.IapCallback;
import com.melnerio.vpn.logging.AppLogger;

class InAppSetupListener extends BillingManager {
    final BillingHandler this$0;
    final Promise val$promise;
    final IapCallback val$responder;

    public InAppSetupListener(BillingHandler billingHandler, Context context, Promise setupPromise, Promise promise, IapCallback responder) {
        super(context, setupPromise);
        this.this$0 = billingHandler;
        this.val$promise = promise;
        this.val$responder = responder;
    }

    @Override
    public final void onBillingConnected(W6.d_2 billingClient, W6.k_2 result) {
        AppLogger.logWithTag("Get Sub Details", "Billing Connected");
        // Code 3 resolves the promise with a BILLING_UNAVAILABLE result map, and execution then
        // continues to the query.
        if (result.responseCode == 3) {
            this.val$promise.resolve(BillingManager.createResultMap(BillingState.BILLING_UNAVAILABLE, null));
        }
        QueryParamsBuilder params = new QueryParamsBuilder(1);
        params.productType = "inapp";
        billingClient.queryPurchasesAsync(params.build(), new InAppQueryListener(this, billingClient));
    }
}
