/*
 * Pairs one purchase record with one web purchase record; either can be null, since nothing here
 * requires both to be set.
 */
package com.melnerio.stmutils.restapi.data;

public class PurchaseStatus {

    PurchaseRecord purchase;

    WebPurchaseRecord webPurchase;

    public PurchaseRecord getPurchase() {
        return purchase;
    }

    public WebPurchaseRecord getWebPurchase() {
        return webPurchase;
    }

    public void setPurchase(PurchaseRecord purchase) {
        this.purchase = purchase;
    }

    public void setWebPurchase(WebPurchaseRecord webPurchase) {
        this.webPurchase = webPurchase;
    }
}
