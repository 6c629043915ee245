/*
 * Answers purchase callbacks from an IAP.PurchaseRequest by sending an IAPUpdated event to
 * JavaScript.
 */
package com.brivoria.modules;

class IapUpdateListener implements IapCallback {
  final IAP.PurchaseRequest outer;

  public IapUpdateListener(IAP.PurchaseRequest purchaseRequest) {
    this.outer = purchaseRequest;
  }

  //Guid, Token
  @Override
  public void onPurchaseComplete(String guid, String token) {
    // The submission runs on its own thread, so the event fires without waiting for the server
    // call to finish.
    new PurchaseSubmitThread(this, guid, token).start();
    IAP.pushPayload("IAPUpdated", null);
  }

  @Override
  public void onIapUpdated() {
    IAP.pushPayload("IAPUpdated", null);
  }
}
