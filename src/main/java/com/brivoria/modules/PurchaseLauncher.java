/*
 * Turns the details returned for one product id into purchase-flow parameters and launches the
 * flow on the module's activity. Only the first returned product is used. For subscriptions, only
 * that product's first offer token is used. A non-null old-purchase token from the request
 * switches the flow's update parameters to reference it. This method resolves the promise only on
 * its two early error paths, each time with userCancelled false.
 */
package com.brivoria.modules;

import W6.d_2;
import W6.h_2;
import W6.i;
import W6.j_2;
import W6.k_2;
import W6.s_2;
import W6.t_2;
import W6.u_2;
import W6.z_2;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.internal.measurement.Q1_2;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PurchaseLauncher implements u_2 {
  final IAP.PurchaseRequest outer;
  final d_2 billingClient;

  public PurchaseLauncher(IAP.PurchaseRequest purchaseRequest, d_2 billingClient) {
    this.outer = purchaseRequest;
    this.billingClient = billingClient;
  }

  @Override
  public void c(k_2 billingResult, z_2 productDetailsResult) {

    f7.d_2 productDetailsParams;
    List<t_2> productDetailsList = productDetailsResult.a;
    // When no product matches the id, the promise resolves BILLING_ERROR naming the id, and no
    // flow is launched.
    if (productDetailsList.size() == 0) {
      WritableNativeMap resultMap = BillingManager.createResultMap(BillingState.BILLING_ERROR, "No Matching products for Product Id " + this.outer.id);
      resultMap.putBoolean("userCancelled", false);
      this.outer.promise.resolve(resultMap);
      return;
    }
    if (this.outer.subscription && productDetailsList.get(0).j.size() == 0) {
      WritableNativeMap resultMap2 = BillingManager.createResultMap(BillingState.BILLING_ERROR, "No Subscription Offer for Product Id " + this.outer.id);
      resultMap2.putBoolean("userCancelled", false);
      this.outer.promise.resolve(resultMap2);
      return;
    }
    // The first offer's token is attached. An empty token throws IllegalArgumentException out of
    // this callback, leaving the promise unresolved.
    if (this.outer.subscription) {
      List<s_2> list = productDetailsList.get(0).j;
      Q1_2 paramsBuilder = new Q1_2(10, false);
      paramsBuilder.m(productDetailsList.get(0));
      String offerToken = list.get(0).c;
      if (TextUtils.isEmpty(offerToken)) {
        throw new IllegalArgumentException("offerToken can not be empty");
      }
      paramsBuilder.c = offerToken;
      i[] paramsArray = {paramsBuilder.e()};
      productDetailsParams = new f7.d_2(1);
      Collections.addAll(productDetailsParams, paramsArray);
    } else {
      // One-time products get parameters without an offer token.
      i[] paramsArray = new i[1];
      Q1_2 singleParamsBuilder = new Q1_2(10, false);
      singleParamsBuilder.m(productDetailsList.get(0));
      paramsArray[0] = singleParamsBuilder.e();
      productDetailsParams = new f7.d_2(1);
      Collections.addAll(productDetailsParams, paramsArray);
    }
    h_2 flowParamsBuilder = new h_2();
    // These are the default update parameters, used when the request carries no token.
    Pc.b_2 updateParams = new Pc.b_2(0);
    updateParams.b = 0;
    updateParams.a = true;
    flowParamsBuilder.d = updateParams;
    flowParamsBuilder.b = new ArrayList<>(productDetailsParams);
    String token = this.outer.token;
    // The second argument in each check is null, so isEmpty is always true and the "not both"
    // check never throws. A token "abc" makes hasOldPurchase true and swaps in update parameters
    // holding the token with mode 2. An empty token "" throws the "must be provided" exception.
    if (token != null) {
      boolean hasOldPurchase = !TextUtils.isEmpty(token) || !TextUtils.isEmpty(null);
      boolean isEmpty = TextUtils.isEmpty(null);
      if (hasOldPurchase && !isEmpty) {
        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
      }
      if (hasOldPurchase || !isEmpty) {

        L0.a_2 updateParamsBuilder = new L0.a_2();
        updateParamsBuilder.a = this.outer.token;
        updateParamsBuilder.b = 2;

        Pc.b_2 tokenUpdateParams = new Pc.b_2(0);
        tokenUpdateParams.c = updateParamsBuilder.a;
        tokenUpdateParams.b = updateParamsBuilder.b;
        flowParamsBuilder.d = tokenUpdateParams;
      } else {
        throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
      }
    }
    j_2 flowParams = flowParamsBuilder.a();
    AppLogger.logWithTag("Billing Purchase Launch Flow", "");
    this.billingClient.e(IAP.getProxiedActivityOf(this.outer.outer), flowParams);

  }


}
