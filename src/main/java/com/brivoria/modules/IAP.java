package com.brivoria.modules;

import W6.d_2;
import W6.k_2;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.brivoria.modules.data.BillingHandler;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.vpn.logging.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The in-app purchase native module: products, purchases and the IAPUpdated event. */
public class IAP extends ReactContextBaseJavaModule {
  public IAP(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "IAP";
  }

  /** Sends an event to JavaScript, on the one event emitter of the React host. */
  public static void pushPayload(String event, Object payload) {
    VpnData.pushPayload(event, payload);
  }

  /** The activity the module works for: the one in front. */
  public static Activity getProxiedActivityOf(IAP iap) {
    return iap.reactApplicationContext.getCurrentActivity();
  }

  /** The store's details of the subscriptions asked for, as {error, errorMessage, products}. */
  @ReactMethod
  public void getProducts(ReadableArray productIds, Promise promise) {
    List<String> ids = new ArrayList<>();
    for (int index = 0; index < productIds.size(); index++) {
      ids.add(productIds.getString(index));
    }
    new ProductListQuery(reactApplicationContext, promise, ids);
  }

  /** Prints the store's details of one product; resolves once the query is sent. */
  @ReactMethod
  public void logProductDetails(String id, boolean subscription, Promise promise) {
    new ProductDetailsQuery(reactApplicationContext, promise, id, subscription);
  }

  /**
   * Buys a product; token, when given, is the purchase the new subscription replaces. options holds the
   * location, app and blocksPercentage that a completed purchase is logged with.
   */
  @ReactMethod
  public void purchase(String id, boolean subscription, String token, ReadableMap options, Promise promise) {
    new PurchaseRequest(this, id, promise, subscription, token, options);
  }

  /**
   * The user's subscriptions: acknowledges those not yet acknowledged and resolves {error, subscription, token}
   * with the first one paid for.
   */
  @ReactMethod
  public void getCurrentSubscriptionDetails(Promise promise) {
    new BillingHandler(reactApplicationContext).querySubscriptions(promise);
  }

  /** The user's in-app purchases: consumes each one paid for and resolves {error, subscription, token} with the first. */
  @ReactMethod
  public void getCurrentInAppDetails(Promise promise) {
    new BillingHandler(reactApplicationContext).queryInAppPurchases(null, promise);
  }

  static QueryProductDetailsParams productQuery(List<String> ids, boolean subscription) {
    return new QueryProductDetailsParams(ids, subscription ? "subs" : "inapp");
  }

  static class ProductListQuery extends BillingManager {
    final Promise promise;
    final List<String> productIds;

    ProductListQuery(Context context, Promise promise, List<String> productIds) {
      super(context, promise);
      this.promise = promise;
      this.productIds = productIds;
    }

    @Override
    public void onBillingConnected(d_2 billingClient, k_2 billingResult) {
      billingClient.queryProductDetailsAsync(productQuery(productIds, true), new ProductQueryListener(this, promise));
    }
  }

  static class ProductDetailsQuery extends BillingManager {
    final Promise promise;
    final String id;
    final boolean subscription;

    ProductDetailsQuery(Context context, Promise promise, String id, boolean subscription) {
      super(context, promise);
      this.promise = promise;
      this.id = id;
      this.subscription = subscription;
    }

    @Override
    public void onBillingConnected(d_2 billingClient, k_2 billingResult) {
      billingClient.queryProductDetailsAsync(productQuery(Collections.singletonList(id), subscription), new ProductDetailsLogger(this));
      promise.resolve(createResultMap(BillingState.NONE, null));
    }
  }

  /** Looks the product up, launches its purchase flow and resolves with the flow's outcome. */
  static class PurchaseRequest extends BillingManager {
    final IAP outer;
    final String id;
    final Promise promise;
    final boolean subscription;
    final String token;
    final ReadableMap options;

    PurchaseRequest(IAP outer, String id, Promise promise, boolean subscription, String token, ReadableMap options) {
      super(outer.reactApplicationContext, promise);
      this.outer = outer;
      this.id = id;
      this.promise = promise;
      this.subscription = subscription;
      this.token = token;
      this.options = options;
    }

    @Override
    public void onBillingConnected(d_2 billingClient, k_2 billingResult) {
      billingClient.queryProductDetailsAsync(productQuery(Collections.singletonList(id), subscription), new PurchaseLauncher(this, billingClient));
    }

    /**
     * A paid flow hands each purchase to BillingHandler (a subscription is acknowledged, an in-app product consumed
     * and submitted) and resolves NONE. A cancelled or failed flow resolves BILLING_ERROR, with userCancelled when the
     * user backed out.
     */
    @Override
    public void onPurchasesUpdated2(k_2 billingResult, List purchases) {
      AppLogger.logWithTag("Billing Purchase Updated", billingResult.a + " " + billingResult.c);
      if (billingResult.a == 0 && purchases != null) {
        BillingHandler handler = new BillingHandler(outer.reactApplicationContext);
        for (Object purchase : purchases) {
          handler.handlePurchase(id, getBillingClient(), options, (Purchase) purchase, subscription, new IapUpdateListener(this));
        }
        promise.resolve(createResultMap(BillingState.NONE, null));
        return;
      }
      getBillingClient().c();
      WritableNativeMap resultMap = createResultMap(BillingState.BILLING_ERROR, "Purchase Failed Error=" + billingResult.a + " " + billingResult.c);
      resultMap.putBoolean("userCancelled", billingResult.a == 1);
      promise.resolve(resultMap);
    }
  }
}
