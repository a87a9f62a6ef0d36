/*
 * Connects one activity to the Google Play Billing Library: the constructor stores the activity
 * and a fixed product identifier, and setupBillingClient builds the client and starts its
 * connection, which completes asynchronously. The billingClient field stays null until
 * setupBillingClient runs, so that call must come before any other use of the client.
 */
package com.callania.guesspictslocation.modules.tools;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class InAppBilling {
    private Activity activity;

    private BillingClient billingClient;

    private String sku_product_id;

    public InAppBilling(Activity activity) {

        this.activity=activity;
        this.sku_product_id = "full_version";
    }

    /**
     * Each call builds a new client and replaces the field. startConnection returns at once, and
     * onBillingSetupFinished reports the outcome later through a callback.
     */
    public void setupBillingClient() {
        // Establish connection to billing system
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    }
                })
                .build();
        // Start connection to setup
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
