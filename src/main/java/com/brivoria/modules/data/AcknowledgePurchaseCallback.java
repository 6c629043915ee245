/*
 * Handles the reply to a subscription acknowledge request sent by BillingHandler.handlePurchase
 * and turns the request options and the purchase into one log entry. It rebuilds an
 * AppLocationRecord from the options map and adds a store app name and the total block percentage,
 * both read through DatabaseManager. It then works out a product id and joins several purchase
 * fields into one text line. AppLogger records the entry only when the result code is 0; any other
 * code ends with nothing recorded.
 */
package com.brivoria.modules.data;

import app.billing.AcknowledgeResponseListener;
import app.billing.BillingResult;

import com.android.billingclient.api.Purchase;
import com.facebook.react.bridge.ReadableMap;
import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.logging.data.AppLocationRecord;

class AcknowledgePurchaseCallback implements AcknowledgeResponseListener {
    final BillingHandler this$0;
    final ReadableMap val$options;
    final String val$id;
    final Purchase val$purchase;

    public AcknowledgePurchaseCallback(BillingHandler billingHandler, ReadableMap options, String id, Purchase purchase) {
        this.this$0 = billingHandler;
        this.val$options = options;
        this.val$id = id;
        this.val$purchase = purchase;
    }

    @Override
    public final void onAcknowledgeResponse(BillingResult result) {
        ReadableMap options = this.val$options;
        // location is read without a guard. app and blocksPercentage each fall back to null when
        // their read throws, so a map built without those keys still yields a record.
        String location = options.getString("location");
        Integer blocksPercentage = null;
        String app;
        try {
            app = options.getString("app");
        } catch (Exception e) {
            System.out.println();
            app = null;
        }
        try {
            blocksPercentage = options.getInt("blocksPercentage");
        } catch (Exception e) {
            System.out.println();
        }
        AppLocationRecord record = new AppLocationRecord(location, app, "", blocksPercentage);
        DatabaseManager db = DatabaseManager.getInstance(BillingHandler.getContext(this.this$0));
        // The store app name is looked up only when app is set; otherwise it is the empty string.
        record.setStoreappname(record.getApp() != null ? db.getAppName(record.getApp()) : "");
        int totalBlockPercentage = db.getTotalBlockPercentage();
        String productId = this.val$id;
        // The id is null when the acknowledge comes from PendingAcknowledgeFilter, which passes
        // null. The first entry of c() is used instead, and any failure leaves productId null.
        if (productId == null) {
            try {
                productId = (String) this.val$purchase.c().get(0);
            } catch (Exception e) {
            }
        }
        // The line has four space-separated parts: b(), purchaseTime from the c JSON (0 when
        // absent, since optLong defaults to 0), d(), and e(). For example, the parts X, 5000, 1
        // and T give "X 5000 1 T".
        StringBuilder purchase = new StringBuilder();
        purchase.append(this.val$purchase.b());
        purchase.append(" " + this.val$purchase.c.optLong("purchaseTime"));
        purchase.append(" " + this.val$purchase.d());
        purchase.append(" " + this.val$purchase.e());
        String purchaseDetailsString = purchase.toString();
        if (result.responseCode == 0) {
            AppLogger.getInstance().logBillingAcknowledge(result.responseCode, record, purchaseDetailsString, productId, totalBlockPercentage);
        }
    }
}
