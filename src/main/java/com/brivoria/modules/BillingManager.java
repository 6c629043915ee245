/*
 * Base for billing operations that report to a JavaScript promise. The constructor builds the
 * billing client, routes purchase updates to onPurchasesUpdated2, and starts the connection at
 * once. The setup result then goes either to the subclass through onBillingConnected or straight
 * to the promise as an error map. createResultMap gives every outcome the same error/errorMessage
 * shape, so JavaScript receives a resolved map rather than a rejection.
 */
package com.brivoria.modules;

import W6.c_2;
import W6.d_2;
import W6.e_2;
import W6.f;
import W6.k_2;
import W6.w_2;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableNativeMap;
import com.melnerio.vpn.logging.AppLogger;

import java.util.List;

public abstract class BillingManager {

    protected Context activity;
    private d_2 billingClient;
    private Promise promise;

    /**
     * The error key holds the enum constant's name, because BillingState does not override
     * toString. The message may be null, as ProductQueryListener passes null.
     */
    public static WritableNativeMap createResultMap(BillingState state, String errorMessage){
        WritableNativeMap resultMap = new WritableNativeMap();
        resultMap.putString("error", state.toString());
        resultMap.putString("errorMessage", errorMessage);
        return resultMap;
    }

    public BillingManager(Context context, Promise promise){
        this.activity = context;
        this.promise = promise;
        // A method reference is used so that subclasses overriding onPurchasesUpdated2 receive
        // purchase updates from the client.
        w_2 purchasesUpdatedListener = this::onPurchasesUpdated2;
        c_2 builder = new c_2(activity);
        builder.c = purchasesUpdatedListener;
        builder.b = new Pf.g_2(false);
        this.billingClient = builder.a();
        ((e_2) this.billingClient).h(new f() {
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged and does not resolve the promise.
                AppLogger.logWithTag("Billing Service Disconnected", "");
            }

            @Override
            public void onBillingSetupFinished(k_2 billingResult) {
                AppLogger.logWithTag("Billing Conn", billingResult.a + "");

                // Code 0 hands off to the subclass, which then owns resolving the promise. Code 3
                // resolves BILLING_UNAVAILABLE with an empty message. Any other code resolves
                // BILLING_ERROR, so code 6 gives "Billing Connect Failed Error=6 " followed by
                // field c.
                switch (billingResult.a){
                    case 0:
                        onBillingConnected(billingClient, billingResult);
                       break;
                    case 3:
                        promise.resolve(createResultMap(BillingState.BILLING_UNAVAILABLE, ""));
                        break;
                    default:
                        promise.resolve(createResultMap(BillingState.BILLING_ERROR, "Billing Connect Failed Error=" + billingResult.a + " " + billingResult.c));
                }

            }
        });



    }

    public d_2 getBillingClient() {
        return billingClient;
    }

    public abstract void onBillingConnected(d_2 billingClient, k_2 billingResult);

    /**
     * The default ignores purchase updates, and subclasses override it to act on them.
     */
    public void onPurchasesUpdated2(k_2 billingResult, List list){}
}
