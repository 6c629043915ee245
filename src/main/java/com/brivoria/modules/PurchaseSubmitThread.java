/*
 * Sends a completed purchase's guid and token to the server on a background thread. The user id is
 * taken or created for the module's activity.
 */
package com.brivoria.modules;

import com.melnerio.stmutils.data.UserIdentity;
import com.melnerio.stmutils.restapi.RestApiClient;

class PurchaseSubmitThread extends Thread {
  final IapUpdateListener outer;
  final String guid;
  final String token;

  public PurchaseSubmitThread(IapUpdateListener iapUpdateListener, String guid, String token) {
    this.outer = iapUpdateListener;
    this.guid = guid;
    this.token = token;
  }

  @Override
  public void run() {
    try {
      new RestApiClient(false).setVpnSubToken(UserIdentity.getOrCreateUserId(IAP.getProxiedActivityOf(this.outer.outer.outer)), this.guid, this.token);
    }  catch (Exception e) {
      e.printStackTrace();
    }
  }
}
