/*
 * Receives the product query result for an IAP.ProductListQuery and converts each product into a
 * map through ArrayPushConsumer mode 2. It resolves the promise with the product list or with an
 * error map.
 */
package com.brivoria.modules;

import W6.k_2;
import W6.t_2;
import W6.u_2;
import W6.z_2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.vpn.logging.AppLogger;

import java.util.List;

public final class ProductQueryListener implements u_2 {
    public final IAP.ProductListQuery manager;
    public final Promise promise;

    public ProductQueryListener(IAP.ProductListQuery productListQuery, Promise promise) {
        this.manager = productListQuery;
        this.promise = promise;
    }


    @Override
    public final void c(k_2 billingResult, z_2 productDetailsResult) {
        List<t_2> products = productDetailsResult.a;
        AppLogger.logWithTag("Got Products with result" + billingResult.a, "");

        AppLogger.logWithTag("Got Products Numbers " + products.size(), "");


        // c() is called on the manager's billing client before the result code is checked, on
        // success and failure alike.
        this.manager.getBillingClient().c();

        // Code 0 resolves with error NONE, a null errorMessage and a products array. Any other
        // code resolves BILLING_ERROR without the code, so the promise is resolved, never
        // rejected.
        if (billingResult.a == 0) {
            WritableNativeMap resultMap = BillingManager.createResultMap(BillingState.NONE, null);
            WritableNativeArray productArray = new WritableNativeArray();
            products.forEach(new ArrayPushConsumer(this.manager, productArray));
            resultMap.putArray("products", productArray);
            this.promise.resolve(resultMap);

        } else {
            this.promise.resolve(BillingManager.createResultMap(BillingState.BILLING_ERROR, null));
        }
    }
}
