/*
 * Handles the subscription list returned for a query started by SubscriptionSetupListener and
 * settles whether the account counts as subscribed. It logs the response, the list size and each
 * purchase. It then streams the list through PendingAcknowledgeFilter, which acknowledges as it
 * filters and keeps purchases whose d() is 1. The first kept purchase gives the product id and
 * token; the connection is ended and the promise, if set, is resolved with those values.
 */
package com.brivoria.modules.data;

import billing.AccountIdentifiers;
import app.billing.BillingClient;
import app.billing.BillingResult;
import app.billing.PurchasesResponseListener;

import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;
import com.brivoria.modules.BillingManager;
import com.brivoria.modules.BillingState;
import com.melnerio.vpn.logging.AppLogger;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;

class SubscriptionQueryListener implements PurchasesResponseListener {
    final SubscriptionSetupListener this$0;
    final BillingClient val$billingClient;

    public SubscriptionQueryListener(SubscriptionSetupListener subscriptionSetupListener, BillingClient billingClient) {
        this.this$0 = subscriptionSetupListener;
        this.val$billingClient = billingClient;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchasesList) {
        AppLogger.logWithTag("Get Sub Details", "Query Response responseCode=" + result.responseCode + " debug=[" + result.debugMessage + "]");
        BillingHandler billingHandler = this.this$0.this$0;
        String packageName = BillingHandler.getContext(billingHandler).getPackageName();
        AppLogger.logWithTag("Get Sub Details", "App package=" + packageName + " SUBS purchases returned for signed-in Play account: " + purchasesList.size());
        if (purchasesList.isEmpty()) {
            AppLogger.logWithTag("Get Sub Details", "NO subscriptions visible to the Google account signed in to the Play Store on this device. If the user is subscribed on the server, the most likely causes are: (1) a DIFFERENT Google account is signed in to Play than the one that bought the subscription, (2) it was purchased on another platform (iOS/web/Adyen), or (3) the subscription is no longer active on Google Play (expired/refunded/cancelled).");
        }
        for (Purchase purchase : (List<Purchase>) purchasesList) {
            // Each purchase is logged inside its own try, so a failure in one entry is logged and
            // the loop moves on.
            try {
                int state = purchase.d();
                JSONObject json = purchase.c;
                // Maps 1 to PURCHASED, 2 to PENDING and any other n to UNSPECIFIED(n); for
                // example, 4 gives UNSPECIFIED(4).
                String stateName = state == 1 ? "PURCHASED" : state == 2 ? "PENDING" : "UNSPECIFIED(" + state + ")";
                AccountIdentifiers account = purchase.a();
                String obfuscatedAccountId = "none";
                String obfuscatedProfileId = "none";
                // Both account fields default to "none" when a() is null or when the field itself
                // is null.
                if (account != null) {
                    obfuscatedAccountId = purchase.a().obfuscatedAccountId != null ? purchase.a().obfuscatedAccountId : "none";
                    if (purchase.a().obfuscatedProfileId != null) {
                        obfuscatedProfileId = purchase.a().obfuscatedProfileId;
                    }
                }
                String tokenTail = purchase.e();
                // Longer values are cut to their last six characters: a ten-character abcdefghij
                // becomes ...efghij. Values of six or fewer characters, and null, are logged as
                // they stand.
                if (tokenTail != null && tokenTail.length() > 6) {
                    tokenTail = "..." + tokenTail.substring(tokenTail.length() - 6);
                }
                // The JSON reads use org.json defaults, so a missing quantity shows 1, a missing
                // purchaseTime 0 and a missing autoRenewing false.
                AppLogger.logWithTag(
                        "Get Sub Details",
                        "Purchase details: products=" + purchase.c() + " state=" + stateName + " acknowledged=" + purchase.f() + " autoRenewing=" + json.optBoolean("autoRenewing") + " quantity=" + json.optInt("quantity", 1) + " purchaseTimeMillis=" + json.optLong("purchaseTime") + " orderId=" + purchase.b() + " packageName=" + json.optString("packageName") + " obfuscatedAccountId=" + obfuscatedAccountId + " obfuscatedProfileId=" + obfuscatedProfileId + " tokenTail=" + tokenTail
                );
            } catch (Exception e) {
                AppLogger.logWithTag("Get Sub Details", "Failed to log purchase details: " + e.getMessage());
            }
        }
        Stream stream = purchasesList.stream();
        BillingClient billingClient = this.val$billingClient;
        // The filter's acknowledge requests are issued during collect, in list order, before the
        // kept list is read.
        List activePurchases = (List) stream.filter(new PendingAcknowledgeFilter(this, billingClient)).collect(Collectors.toList());

        AppLogger.logWithTag("Get Sub Details", "After filter (PURCHASED state only): " + activePurchases.size());
        // A non-empty input with nothing kept means no purchase had d() equal to 1.
        if (!purchasesList.isEmpty() && activePurchases.isEmpty()) {
            AppLogger.logWithTag("Get Sub Details", "Purchases exist for this account but NONE are in the PURCHASED state (likely PENDING payment approval). The app will show NOT subscribed until the payment completes.");
        }
        String resolvedProductId = null;
        String resolvedToken = null;

        // Only the first kept purchase is used; any others are not reported.
        if (activePurchases.size() > 0) {
            resolvedProductId = (String) ((Purchase) activePurchases.get(0)).c().get(0);
            resolvedToken = ((Purchase) activePurchases.get(0)).e();
            String firstProduct = (String) ((Purchase) activePurchases.get(0)).c().get(0);
            AppLogger.logWithTag("Get Sub Details", "Resolving as SUBSCRIBED. product=" + resolvedProductId);
        } else {
            AppLogger.logWithTag("Get Sub Details", "Resolving as NOT subscribed (no active PURCHASED subscription for the signed-in Play account).");
        }
        // The connection ends after the acknowledge requests are issued, without waiting for their
        // replies.
        this.this$0.getBillingClient().endConnection();
        Promise promise = this.this$0.val$promise;
        if (promise != null) {
            WritableNativeMap resultMap = BillingManager.createResultMap(BillingState.NONE, null);
            // subscription stays null when nothing was kept, and token is then left out.
            resultMap.putString("subscription", resolvedProductId);
            if (resolvedToken != null) {
                resultMap.putString("token", resolvedToken);
            }
            promise.resolve(resultMap);
        }
    }
}
