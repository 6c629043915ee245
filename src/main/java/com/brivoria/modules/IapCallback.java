/*
 * Purchase callbacks, which IapUpdateListener answers with an IAPUpdated event.
 */
package com.brivoria.modules;

public interface IapCallback {
  public void onPurchaseComplete(String purchaseToken, String orderId);

  void onIapUpdated();
}
