/*
 * Starts in-app and subscription purchase queries and decides, per purchase, whether to
 * acknowledge it or consume it. queryInAppPurchases and querySubscriptions only construct setup
 * listeners that carry this handler; their query listeners later call back into handlePurchase.
 * Subscriptions go through acknowledgePurchase with an AcknowledgePurchaseCallback, and other
 * purchases go through consumeAsync, whose result reaches handleConsumeResult. The stored Context
 * is the shared state: the other classes read it through getContext to reach DatabaseManager and
 * the package name.
 */
package com.brivoria.modules.data;

import app.billing.BillingClient;
import app.billing.BillingResult;
import billing.ConsumeRequest;
import app.wrapper.DelegatingHolder;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.brivoria.modules.IapCallback;
import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.logging.AppLogger;

public class BillingHandler {
    private Context context;

    public BillingHandler(Context context) {
        this.context = context;
    }

    /**
     * There are three outcomes by code. 0 completes the payment for the token and reports its
     * state to the callback. 5 returns with nothing changed, so payment requests are not reset.
     * Any other code resets payment requests and asks the callback to refresh. The callback may be
     * null in every branch.
     */
    public static void handleConsumeResult(BillingHandler handler, IapCallback callback, BillingResult result, String token) {
        DatabaseManager db = DatabaseManager.getInstance(BillingHandler.getContext(handler));
        int response = result.responseCode;
        if (response == 0) {
            AppLogger.logWithTag("Get InApp Details", "Consumed token: " + String.valueOf(token));
            String state = DatabaseManager.completePayment(token);
            if (callback != null) {
                callback.onPurchaseComplete(state, token);
                return;
            }
            return;
        }
        if (response == 5) {
            AppLogger.logWithTag("Get InApp Details", "Developer Error so do nothing");
            return;
        }
        DatabaseManager.resetPaymentRequests();
        AppLogger.logWithTag("Get InApp Details", "Failed to consume: " + result.debugMessage);
        IapCallback iapCallback = callback;
        if (iapCallback != null) {
            iapCallback.onIapUpdated();
        }
    }

    /**
     * Static accessor the listener classes use to reach the private context.
     */
    public static Context getContext(BillingHandler billingHandler) {
        return billingHandler.context;
    }

    /**
     * The same promise is passed twice: as the setup promise for BillingManager and as the promise
     * resolved with the query result. The new listener is not kept in a field.
     */
    public final void queryInAppPurchases(IapCallback callback, Promise promise) {
        new InAppSetupListener(this, this.context, promise, promise, callback);
    }

    public final void querySubscriptions(Promise promise) {
        new SubscriptionSetupListener(this, this.context, promise, promise);
    }

    /**
     * An unset purchaseToken throws IllegalArgumentException to the caller before any request is
     * sent.
     */
    public final void handlePurchase(String id, BillingClient billingClient, ReadableMap responseData, Purchase purchase, boolean isSubscription, IapCallback iapCallback) {
        AppLogger.logWithTag("Billing Purchase Handle", "");
        // A subscription is acknowledged only when d() is 1 and f() is false; every other
        // subscription returns without a request. For example, d() equal to 2 sends nothing.
        if (isSubscription) {
            if (purchase.d() == 1 && !purchase.f()) {
                AppLogger.logWithTag("Billing Acknowledge Requested", "" + String.valueOf(purchase.b()));
                String purchaseToken = purchase.e();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                // 11 and false go to the constructor as they stand, and the token is set as the
                // holder's target.
                DelegatingHolder acknowledgeParams = new DelegatingHolder(11, false);
                acknowledgeParams.setTarget(purchaseToken);
                billingClient.acknowledgePurchase(acknowledgeParams, new AcknowledgePurchaseCallback(this, responseData, id, purchase));
            }
            return;
        }

        String purchaseToken = purchase.e();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        // Non-subscription purchases are consumed whatever d() returns; in this code the only
        // caller of this path, InAppQueryListener, passes only those whose d() is 1.
        ConsumeRequest consumeRequest = new ConsumeRequest();
        consumeRequest.purchaseToken = purchaseToken;
        billingClient.consumeAsync(consumeRequest, (result, consumedToken) -> handleConsumeResult(
                this,
            iapCallback,
            result,
                consumedToken
        ));
    }
}
