/*
 * Looks up owned Play purchases for the React Native layer and finishes them. The two query
 * methods each open a fresh BillingConnection, query one product type, pass relevant purchases to
 * handlePurchase, end the connection and resolve the promise with the first matching product and
 * token. handlePurchase acknowledges unacknowledged subscriptions and logs the completion, or
 * consumes one-time purchases and records the outcome in TrafficDatabase, reporting to an optional
 * IAPResponder. Logging data is built from a ReadableMap of options.
 */
package com.brivoria.modules.data;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.brivoria.modules.BillingConnection;
import com.brivoria.modules.BillingError;
import com.brivoria.modules.IAPResponder;
import com.melnerio.data.TrafficDatabase;
import com.melnerio.vpn.logging.AILogger;
import com.melnerio.vpn.logging.data.BillingEventData;

import java.util.List;
import java.util.stream.Collectors;

public class IAPSupport {
    /**
     * Used for database access, the package name and building billing connections.
     */
    private Context context;

    public IAPSupport(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of letting any exception from the read escape, so a missing or mistyped
     * key is treated as absent.
     */
    private String getString(ReadableMap options, String key) {
        try {
            return options.getString(key);
        } catch (Exception e) {
            System.out.println();
            return null;
        }
    }

    /**
     * Boxed Integer so that a failed read can be returned as null rather than a default number.
     */
    private Integer getInt(ReadableMap options, String key) {
        try {
            return options.getInt(key);
        } catch (Exception e) {
            System.out.println();
            return null;
        }
    }

    /**
     * "location" is read without the guard, so it must be present; "app" and "blocksPercentage"
     * may be missing and become null.
     */
    private BillingEventData getEventData(ReadableMap options) {
        String location = options.getString("location");
        String app = getString(options, "app");
        Integer blocksSavingsPercent = getInt(options, "blocksPercentage");
        return new BillingEventData(location, app, "", blocksSavingsPercent);
    }

    /**
     * Subscriptions are acknowledged only when PURCHASED and not yet acknowledged, and that path
     * never calls the responder. Anything else is consumed whatever its state, so callers filter
     * by state first. The responder may be null.
     */
    public void handlePurchase(String sku, BillingClient client, ReadableMap options, Purchase purchase, boolean isSubscription, IAPResponder responder) {
        AILogger.logLocal("Billing Purchase Handle", "");
        if (isSubscription) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Already acknowledged purchases are skipped, so repeated queries do not
                // acknowledge them again.
                if (!purchase.isAcknowledged()) {
                    AILogger.logLocal("Billing Acknowledge Requested",
                            purchase.getOrderId() + "");
                    client.acknowledgePurchase(
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new AcknowledgePurchaseResponseListener() {

                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    // Built inside the callback, so the options map is read only
                                    // after the acknowledge result arrives.
                                    BillingEventData eventData = getEventData(options);
                                    TrafficDatabase db = TrafficDatabase.getInstance(context);
                                    // The store app name is looked up from the package only when
                                    // an app was given; otherwise it is an empty string.
                                    eventData.setStoreappname(
                                            eventData.getApp() != null
                                                    ? db.getAppNameFromPackage(eventData.getApp())
                                                    : "");
                                    int total = db.getTotalBlockPercentage();
                                    String product = sku;
                                    // The query paths pass a null sku, so the product falls back
                                    // to the purchase's first product id; if that lookup throws,
                                    // product stays null.
                                    if (sku == null) {
                                        try {
                                            product = purchase.getProducts().get(0);
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Space-joined order id, purchase time, state and token, for
                                    // example "GPA.1 1000 1 abc"; a null order id prints as
                                    // "null".
                                    String receipt = purchase.getOrderId() + " "
                                            + purchase.getPurchaseTime() + " " + purchase.getPurchaseState() + " "
                                            + purchase.getPurchaseToken();
                                    // Only an OK acknowledge is logged as a completed purchase;
                                    // other results leave no entry here.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        AILogger.getInstance().puchaseComplete(billingResult.getResponseCode(), eventData, receipt,
                                                product, total);
                                    }
                                }

                            });
                }
            }
        } else {
            // Consuming lets a one-time product be bought again; the callback receives the
            // consumed token.
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (billingResult, outToken) -> {
                TrafficDatabase db = TrafficDatabase.getInstance(context);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    AILogger.logLocal("Get InApp Details", "Consumed token: " + outToken);
                    // The string returned by paymentSuccess is passed to the responder in the
                    // subscription slot, alongside the token.
                    String ret = db.paymentSuccess(outToken);
                    if (responder != null)
                        responder.taskFinished(ret, outToken);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    AILogger.logLocal("Get InApp Details", "Developer Error so do nothing");
                } else {
                    // Any other failure marks the payment failed and calls the no-argument
                    // taskFinished.
                    db.paymentFailed();
                    AILogger.logLocal("Get InApp Details", "Failed to consume: " + billingResult.getDebugMessage());
                    if (responder != null)
                        responder.taskFinished();
                }
            });
        }
    }

    /**
     * Connection failures are resolved by the BillingConnection constructor; the success path is
     * resolved in the query callback below.
     */
    public void getCurrentSubscriptionDetails(Promise promise) {
        new BillingConnection(context, promise) {
            @Override
            public void onBillingConnected(BillingClient billingClient, BillingResult billingResult) {
                AILogger.logLocal("Get Sub Details", "Billing Connected");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    promise.resolve(getErrorReturn(BillingError.BILLING_UNAVAILABLE, null));
                }
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                AILogger.logLocal("Get Sub Details", "Query Response");
                                AILogger.logLocal("Get Sub Details", "Initial List " + list.size());
                                // The filter does two jobs. It sends every unacknowledged purchase
                                // to handlePurchase, which acts only on PURCHASED ones. It keeps
                                // only purchases that are PURCHASED and auto-renewing.
                                // Acknowledgement runs asynchronously, so the result does not wait
                                // for it.
                                List<Purchase> filteredList = list.stream().filter(p -> {
                                    if (!p.isAcknowledged()) {
                                        String app = context.getPackageName();
                                        // Options are synthesized because no UI context exists
                                        // here: location "N/A", this app's package, and
                                        // blocksPercentage 1.
                                        WritableNativeMap data = new WritableNativeMap();
                                        data.putString("location", "N/A");
                                        data.putString("app", app);
                                        data.putInt("blocksPercentage", 1);
                                        handlePurchase(null, billingClient, data, p, true, null);
                                    }
                                    return p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && p.isAutoRenewing();
                                }).collect(Collectors.toList());
                                AILogger.logLocal("Get Sub Details", "After Filter " + filteredList.size());
                                String product = null;
                                String purchaseToken = null;
                                // Only the first kept purchase is reported. A subscription that is
                                // purchased but no longer auto-renewing is dropped, so if it is
                                // the only one, product and token stay null.
                                if (filteredList != null && filteredList.size() > 0) {
                                    product = filteredList.get(0).getProducts().get(0);
                                    purchaseToken = filteredList.get(0).getPurchaseToken();
                                    AILogger.logLocal("Get Sub Details", "Set Subscription " + filteredList.get(0).getProducts().get(0));
                                }
                                billingClient.endConnection();
                                if (promise != null) {
                                    // Resolves with NONE even when nothing was found; a null
                                    // product and token mean no active subscription.
                                    promise.resolve(getPurchaseState(BillingError.NONE, null, product, purchaseToken));
                                }
                            }
                        });

            }
        };
    }

    /**
     * Same flow for one-time products, except purchases are consumed and their outcome goes to the
     * responder.
     */
    public void getCurrentInAppDetails(IAPResponder responder, Promise promise) {
        new BillingConnection(context, promise) {
            @Override
            public void onBillingConnected(BillingClient billingClient, BillingResult billingResult) {
                AILogger.logLocal("Get Sub Details", "Billing Connected");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    promise.resolve(getErrorReturn(BillingError.BILLING_UNAVAILABLE, null));
                }
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                AILogger.logLocal("Get InApp Details", "Query Response");
                                AILogger.logLocal("Get InApp Details", "Initial List " + list.size());
                                String product = null;
                                String purchaseToken = null;
                                // Each PURCHASED item is consumed; pending ones are skipped and
                                // neither consumed nor reported.
                                for (Purchase p : list) {
                                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        WritableNativeMap data = new WritableNativeMap();
                                        data.putString("location", "N/A");
                                        data.putString("app", context.getPackageName());
                                        data.putInt("blocksPercentage", 1);
                                        handlePurchase(null, billingClient, data, p, false, responder);
                                        // With purchased items A then B, both are consumed, and
                                        // the responder may be called twice, but only A's token
                                        // and first product id are returned.
                                        if (purchaseToken == null) {
                                            purchaseToken = p.getPurchaseToken();
                                            product = p.getProducts().get(0);
                                        }
                                    }
                                }
                                // The consume callbacks arrive after this point, so their outcome
                                // reaches the caller only through the responder, never through the
                                // promise.
                                billingClient.endConnection();
                                if (promise != null) {
                                    promise.resolve(getPurchaseState(BillingError.NONE, null, product, purchaseToken));
                                }
                            }
                        });
            }

        };
    }

}
