/*
 * Handles the in-app purchase list returned for a query started by InAppSetupListener. Each
 * purchase whose d() is 1 goes to BillingHandler.handlePurchase as a non-subscription, so it is
 * consumed, with fixed options naming the app package. The first such purchase supplies the
 * product id and token reported back. The connection is then ended and the waiting promise, if
 * any, is resolved.
 */
package com.brivoria.modules.data;

import app.billing.BillingClient;
import app.billing.BillingResult;
import app.billing.PurchasesResponseListener;

import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;
import com.brivoria.modules.BillingManager;
import com.brivoria.modules.BillingState;
import com.melnerio.vpn.logging.AppLogger;

import java.util.Iterator;
import java.util.List;

class InAppQueryListener implements PurchasesResponseListener {
    final InAppSetupListener this$0;
    final BillingClient val$billingClient;

    public InAppQueryListener(InAppSetupListener inAppSetupListener, BillingClient billingClient) {
        this.this$0 = inAppSetupListener;
        this.val$billingClient = billingClient;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchasesList) {
        AppLogger.logWithTag("Get InApp Details", "Query Response");
        AppLogger.logWithTag("Get InApp Details", "Initial List " + purchasesList.size());
        String productId = null;
        String token = null;
        Iterator iterator = purchasesList.iterator();
        while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();
            // Purchases with any other d() value are neither consumed nor reported.
            if (purchase.d() == 1) {
                WritableNativeMap responseData = new WritableNativeMap();
                responseData.putString("location", "N/A");
                BillingHandler billingHandler = this.this$0.this$0;
                String packageName = BillingHandler.getContext(billingHandler).getPackageName();
                responseData.putString("app", packageName);
                responseData.putInt("blocksPercentage", 1);
                InAppSetupListener inAppListener = this.this$0;
                // handlePurchase runs before the token is recorded, so a purchase whose e() is
                // null throws here and the promise below is not resolved.
                inAppListener.this$0.handlePurchase(null, this.val$billingClient, responseData, purchase, false, inAppListener.val$responder);
                // Only the first consumed purchase is reported. For example, with purchases A then
                // B both at d() 1, both are consumed but subscription is A.
                if (token == null) {
                    token = purchase.e();
                    productId = (String) purchase.c().get(0);
                }
            }
        }
        // The connection is ended right after the consume requests are issued, without waiting for
        // their results.
        this.this$0.getBillingClient().endConnection();
        Promise promise = this.this$0.val$promise;
        if (promise != null) {
            WritableNativeMap resultMap = BillingManager.createResultMap(BillingState.NONE, null);
            // subscription is put even when it is null; token is added only when one was found.
            resultMap.putString("subscription", productId);
            if (token != null) {
                resultMap.putString("token", token);
            }
            promise.resolve(resultMap);
        }
    }
}
