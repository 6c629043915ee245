package com.melnerio.billing;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melnerio.data.TrafficDatabase;
import com.melnerio.vpn.logging.AILogger;

import java.util.List;
import java.util.stream.Collectors;

public class Subscriptions {

    protected Context activity;
    private SubscriptionResponse response;
    private BillingClient billingClient;

    public Subscriptions(Context activity, SubscriptionResponse response) {
        this.activity = activity;
        this.response = response;
        AILogger.logLocal("Subscriptions Class", "Created");
    }

    public void getCurrentSubscriptionDetails() {

        AILogger.logLocal("Subscriptions Class","Request Subs");
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                purchaseupdated(billingResult, purchases);
            }
        };

        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build();


        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                AILogger.logLocal("Billing Conn","" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    AILogger.logLocal("Get Sub Details", "Billing Connected");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        AILogger.logLocal("Subscriptions Class", "Billing Unavailable");
                        response.setSubscribed(true);
                    }
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    AILogger.logLocal("Get Sub Details 2", "Query Response");
                                    AILogger.logLocal("Get Sub Details 2", "Initial List " + list.size());
                                    List<Purchase> subs = list.stream().filter(e -> {
                                        if (!e.isAcknowledged())
                                            handlePurchase(e);
                                        if (e.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                            return true;
                                        return false;
                                    }).collect(Collectors.toList());
                                    AILogger.logLocal("Get Sub Details 2", "After Filter " + subs.size());
                                    boolean setSubs = false;
                                    if (subs!= null && subs.size() > 0) {
                                        setSubs = true;
                                        AILogger.logLocal("Subscriptions Class", "Subscribed set to true");
                                    }
                                    billingClient.endConnection();
                                    AILogger.logLocal("Subscriptions Class", "Return Response [" + setSubs + "]");
                                    response.setSubscribed(setSubs);
                                }
                            }
                    );
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    response.setSubscribed(true);
                } else
                    response.setSubscribed(false);
            }

            @Override
            public void onBillingServiceDisconnected() {
                AILogger.logLocal("Billing Service Disconnected", "");
            }
        });
    }

    public void handlePurchase(Purchase purchase) {
        AILogger.logLocal("Billing Purchase Handle","");
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AILogger.logLocal("Billing Acknowledge Requested", "" + purchase.getOrderId());
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int currentBlock = TrafficDatabase.getInstance(activity).getTotalBlockPercentage();
                        String extra = purchase.getOrderId() + " " + purchase.getPurchaseTime() + " " + purchase.getPurchaseState() + " " + purchase.getPurchaseToken();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            AILogger.getInstance().puchaseComplete(billingResult.getResponseCode(), null, extra, "none", currentBlock);
                        }
                    }
                });
            }
        }
    }

    protected void purchaseupdated(BillingResult responseCode, List<Purchase> purchases) {
        // placeholder method - override
    }

}
