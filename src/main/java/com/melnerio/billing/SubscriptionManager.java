/*
 * Connects to the billing service, queries the user's subscription purchases and reports through
 * the SubscriptionListener whether the user is subscribed. getCurrentSubscriptionDetails builds
 * the client and starts the connection. PurchaseQueryListener and PurchaseFilter receive the query
 * result and hand purchases back to handlePurchase, whose acknowledgement result goes to
 * AcknowledgeListener.
 */
package com.melnerio.billing;

import M0.g_2;

import Nh.A_2;

import W6.k_2;
import W6.w_2;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.melnerio.vpn.logging.AppLogger;

import java.util.List;

public class SubscriptionManager
{
    /**
     * Null until getCurrentSubscriptionDetails runs, so handlePurchase must only be reached after
     * that call; each call replaces it with a new client.
     */
    private W6.d_2 billingClient;
    private SubscriptionListener response;
    protected Context activity;

    public SubscriptionManager(Context activity, SubscriptionListener response)
    {
        this.activity = activity;
        this.response = response;

        AppLogger.logWithTag("Subscriptions Class", "Created");
    }

    /**
     * These static accessors let PurchaseQueryListener reach the private client and listener.
     */
    public static W6.d_2 getBillingClient(SubscriptionManager manager)
    {
        return manager.billingClient;
    }

    public static SubscriptionListener getResponse(SubscriptionManager manager)
    {
        return manager.response;
    }


    public final void handlePurchase(Purchase purchase)
    {
        AppLogger.logWithTag("Billing Purchase Handle","");

        // Acknowledge a purchased item that has not been acknowledged yet
        if(purchase.d() == 1)
        {
            if (!purchase.f())
            {
                AppLogger.logWithTag("Billing Acknowledge Requested",""+purchase.b());


                String purchaseToken = purchase.e();
                // A null token throws before any request is made; otherwise the token is copied
                // into the request params.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                g_2 consumeParams = new g_2(11, false);

                consumeParams.b = purchaseToken;

                AcknowledgeListener ackListerner = new AcknowledgeListener(this,purchase);
                billingClient.a(consumeParams, ackListerner);
            }
        }
    }

    public void getCurrentSubscriptionDetails()
    {
        AppLogger.logWithTag("Subscriptions Class", "Request Subs");

        // Purchase updates pushed by this client are ignored; only the explicit query result is
        // used.
        w_2 purchase_listener = new w_2() {
            @Override
            public void a(k_2 billingResult, List purchases) {

            }};

        W6.c_2 bcb = new W6.c_2(activity);
        bcb.c = purchase_listener;
        bcb.b = new Pf.g_2(false);

        W6.e_2 client = bcb.a();
        billingClient = client;

        client.h(new W6.f()
        {
            @Override
            public void onBillingServiceDisconnected()
            {
                // A disconnect is only logged: the listener is not called and no reconnect is
                // attempted here.
                AppLogger.logWithTag("Billing Service Disconnected","");
            }

            @Override
            public void onBillingSetupFinished(k_2 billingResult) {


                AppLogger.logWithTag("Billing Conn",""+billingResult.a);

                // Code 0 leads to the subs query, whose listener reports the answer later; any
                // other code is answered at once.
                if(billingResult.a == 0)
                {
                    AppLogger.logWithTag("Get Sub Details", "Billing Connected");

                    // The BillingClient is setup successfully
                    if (billingResult.a == 3)
                    {
                        // Don't drop the subscription when billing is unavailable
                        AppLogger.logWithTag("Subscriptions Class", "Billing Unavailable");
                        response.setSubscribed(true);
                    }

                    A_2 queryParams = new A_2(1);
                    queryParams.b = "subs";

                    PurchaseQueryListener rcb = new PurchaseQueryListener(SubscriptionManager.this);

                    billingClient.g(queryParams.a(), rcb);
                }
                else
                {
                    // Example: code 3 reports true, while code 6 or any other non-zero code
                    // reports false.
                    if (billingResult.a == 3)
                    {
                        // Don't drop the subscription when billing is unavailable
                        response.setSubscribed(true);
                    }
                    else
                    {
                        response.setSubscribed(false);
                    }
                }
            }
        });
    }

}
