/*
 * Wraps a Play Billing client for one request whose outcome is sent to a React Native promise. The
 * constructor builds the client, routes purchase updates to the overridable purchaseupdated, and
 * starts connecting at once. On an OK setup it hands the client to the subclass's
 * onBillingConnected, which runs its own queries and resolves the promise; any other setup result
 * resolves the promise here with an error map. The helper builders all start from getErrorReturn,
 * so every map they return carries "error" and "errorMessage" before any other keys are added.
 */
package com.brivoria.modules;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.vpn.logging.AILogger;

import java.util.List;

public abstract class BillingConnection {
    /**
     * Context used to build the billing client; subclasses can read it through this protected
     * field.
     */
    protected Context activity;
    private BillingClient billingClient;

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Kept for subclasses, though the setup callback below resolves the constructor parameter
     * directly.
     */
    private Promise promise;

    public BillingConnection(Context activity, Promise promise) {
        this.activity = activity;
        this.promise = promise;
        // Forwards every purchase update to purchaseupdated, which does nothing unless a subclass
        // overrides it.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult,
                    List<Purchase> purchases) {
                purchaseupdated(billingResult, purchases);
            }
        };
        // The billing library expects enablePendingPurchases before build, so it stays in the
        // builder chain.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build();

        // startConnection is asynchronous, so the constructor returns before any result; the
        // outcome arrives in onBillingSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AILogger.logLocal("Billing Conn", billingResult.getResponseCode() + "");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BillingConnection.this.onBillingConnected(billingClient, billingResult);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    // Billing being unavailable gets its own error code with an empty message, so
                    // callers can tell it apart from other setup failures.
                    promise.resolve(getErrorReturn(BillingError.BILLING_UNAVAILABLE, ""));
                } else {
                    // For a response code of 2 with debug text "timeout", errorMessage becomes
                    // "Billing Connect Failed Error=2 timeout".
                    promise.resolve(getErrorReturn(BillingError.BILLING_ERROR, "Billing Connect Failed Error="
                            + billingResult.getResponseCode() + " " + billingResult.getDebugMessage()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AILogger.logLocal("Billing Service Disconnected", "");
            }
        });
    }

    /**
     * Called only when setup returned OK; the implementation must resolve the promise itself.
     */
    public abstract void onBillingConnected(BillingClient billingClient, BillingResult billingResult);

    protected void purchaseupdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    /**
     * Same as getErrorReturn plus a "userCancelled" flag.
     */
    protected WritableNativeMap getPurchaseReturn(BillingError error, String errorMessage,
            boolean userCancelled) {
        WritableNativeMap map = getErrorReturn(error, errorMessage);
        map.putBoolean("userCancelled", userCancelled);
        return map;
    }

    protected WritableNativeMap getPurchaseState(BillingError error, String errorMessage,
            String subscription) {
        return getPurchaseState(error, errorMessage, subscription, null);
    }

    /**
     * "subscription" is always put, even as null, while "token" is left out entirely when null.
     */
    protected WritableNativeMap getPurchaseState(BillingError error, String errorMessage,
            String subscription, String token) {
        WritableNativeMap map = getErrorReturn(error, errorMessage);
        map.putString("subscription", subscription);
        if (token != null) {
            map.putString("token", token);
        }
        return map;
    }

    /**
     * The error string is the enum constant's name, because BillingError does not override
     * toString; NONE becomes "NONE".
     */
    protected WritableNativeMap getErrorReturn(BillingError error, String errorMessage) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("error", error.toString());
        map.putString("errorMessage", errorMessage);
        return map;
    }

    /**
     * A null product list still yields an empty "products" array, so the key is always present.
     */
    protected WritableNativeMap getReturnProducts(BillingError error, String errorMessage,
            List<ProductDetails> products) {
        WritableNativeMap map = getErrorReturn(error, errorMessage);
        WritableNativeArray array = new WritableNativeArray();
        if (products != null) {
            products.forEach(p -> {
                WritableNativeMap pMap = new WritableNativeMap();
                pMap.putString("name", p.getName());
                pMap.putString("description", p.getDescription());
                pMap.putString("price", getNotFreePrice(p.getSubscriptionOfferDetails()));
                pMap.putString("id", p.getProductId());
                array.pushMap(pMap);
            });
        }
        map.putArray("products", array);
        return map;
    }

    // Prefers the base plan (no offer id) price, otherwise the first offer's price
    private String getNotFreePrice(List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails) {
        // Given offers [intro offer with id, base plan with null id], the loop returns the base
        // plan's first phase price. If every entry has an offer id, the first entry's first phase
        // is used. The list must hold at least one entry with at least one phase.
        for (ProductDetails.SubscriptionOfferDetails details : subscriptionOfferDetails) {
            if (details.getOfferId() == null) {
                return details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
        }
        return subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList().get(0)
                .getFormattedPrice();
    }
}
