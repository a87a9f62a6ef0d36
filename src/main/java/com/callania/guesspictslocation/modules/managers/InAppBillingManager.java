/*
 * Runs in-app product purchases through the Play Billing library and keeps the player's stored
 * ad-removal, pending-purchase and coin state in line with what the billing client reports.
 * Callers build the manager with an activity, or with an activity and one SKU, and then start
 * either a new purchase (connect, query details, launch the purchase flow) or a history check
 * (connect, query details, read owned purchases). The purchase result comes back through
 * onPurchasesUpdated, and the history check runs loadPurchasesHistory. Both paths share the
 * item_sku field, update PlayerDataManager, acknowledge or consume purchases and end in an
 * information dialog and sometimes a notification.
 */
package com.callania.guesspictslocation.modules.managers;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.callania.guesspictslocation.R;
import com.callania.guesspictslocation.controllers.ActivitiesDispatcherController;
import com.callania.guesspictslocation.views.activities.HomeActivity;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the billing client's purchase listener, so each instance receives the
 * results of flows it launches through its own client.
 */
public class InAppBillingManager implements PurchasesUpdatedListener {

    //############################# INITIALIZATION AND GLOBAL VARIABLES #############################
    private Activity activity;
    /**
     * SKU the current operation is about; null after the one-argument constructor until
     * loadPurchasesHistory copies each purchase's SKU into it, and it also picks the dialog title.
     */
    private String item_sku;
    /**
     * Created once per manager; each prepare method starts its connection again.
     */
    private BillingClient billingClient;
    /**
     * Raw list of SKU strings passed to every SKU-details query.
     */
    private List skuList;
    /**
     * Filled by loadSkuList with the details whose SKU matches item_sku, then used to build the
     * flow parameters.
     */
    private SkuDetails skuDetailsToReturn;

    /**
     * Constructor for checks that cover the whole catalogue: the query list holds all five product
     * SKUs and item_sku starts null.
     */
    public InAppBillingManager(Activity activity){

        this.activity = activity;

        // Order does not matter here; the list is only handed to the SKU-details query.
        skuList = new ArrayList<>();

        skuList.add(activity.getResources().getString(R.string.billing_sku_remove_ads));
        skuList.add(activity.getResources().getString(R.string.billing_sku_100_credits));
        skuList.add(activity.getResources().getString(R.string.billing_sku_200_credits));
        skuList.add(activity.getResources().getString(R.string.billing_sku_300_credits));
        skuList.add(activity.getResources().getString(R.string.billing_sku_400_credits));

        // enablePendingPurchases lets the library deliver purchases in the PENDING state, which
        // onPurchasesUpdated and loadPurchasesHistory both handle.
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

    }


    /**
     * Constructor for work on one product: both the query list and item_sku hold only the given
     * SKU.
     */
    public InAppBillingManager(Activity activity, String itemSKU){

        this.activity = activity;
        this.item_sku = itemSKU;

        skuList = new ArrayList<>();
        // A one-element list, so the details query returns at most this product.
        skuList.add(item_sku);

        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }
    //----------------------------END OF initialization and global variables--------------------------


    //################################## ONPURCHASEUPDATED ##########################################
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // Flags gathered over the loop so each dialog is shown at most once, however many
        // purchases match.
        boolean paymentDone = false;
        boolean paymentPending = false;

        // A null list with an OK code drops to the final else and shows the failure dialog, like
        // any code other than OK and ITEM_ALREADY_OWNED.
        if(purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

            for(Purchase purchase : purchases){

                // Only purchases of the SKU this manager was built for are handled; others in the
                // same callback are skipped.
                if(purchase.getSku().equals(item_sku)){

                    // Purchases in states other than PURCHASED or PENDING fall through without
                    // setting either flag.
                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                        // Grants the item first (ad removal or coins after consumption); the flag
                        // true only changes the log text.
                        validatePurchase(true, purchase);

                        // Acknowledgement runs only when the purchase is not yet acknowledged; its
                        // result is only logged, so a failed acknowledgement is not retried here.
                        if(!purchase.isAcknowledged()){

                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                    .newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                    new AcknowledgePurchaseResponseListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                                Log.d("AcknowledgePurchase", "done with success");

                                            }else{

                                                Log.d("AcknowledgePurchase", "failed");

                                            }

                                        }
                                    });

                        }

                        // Set even when the acknowledgement is still in flight, since the item was
                        // already granted above.
                        paymentDone = true;


                    }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){

                        // The pending mark differs per product type: an int flag set to 1 for ad
                        // removal, a boolean for any of the four coin packs, each saved at once.
                        if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

                            PlayerDataManager.getPlayer().setRemoveAdsPending(1);
                            PlayerDataManager.updatePlayersSettings(activity);

                        }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_100_credits))
                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_200_credits))
                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_300_credits))
                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_400_credits))) {

                            PlayerDataManager.getPlayer().setAddCreditPending(true);
                            PlayerDataManager.updatePlayersSettings(activity);

                        }else{

                            // A pending purchase of an SKU outside the five known ones leaves
                            // paymentPending untouched.
                            continue;
                        }

                        // Reached only after one of the two pending marks was saved.
                        paymentPending = true;

                    }//PENDING

                }//SKU FOUND

            }//FOR LOOP
            // Both dialogs can open if the list held a purchased and a pending entry for the same
            // SKU.
            if(paymentDone){

                displayInformationDialog(0);

            }

            // Scenario 3 is the pending dialog with the extra link button.
            if(paymentPending){

                displayInformationDialog(3);

            }

        }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

            // The store says the player already owns the item, so state is re-read from owned
            // purchases, but only when a pending mark is stored for this product type.
            if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

                // With no pending mark for ad removal, nothing is reloaded and no dialog is shown.
                if(PlayerDataManager.getPlayer().getRemoveAdsPending() == 0){

                    loadPurchasesHistory(false, false);

                }

            }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_100_credits))
                    || item_sku.equals(activity.getResources().getString(R.string.billing_sku_200_credits))
                    || item_sku.equals(activity.getResources().getString(R.string.billing_sku_300_credits))
                    || item_sku.equals(activity.getResources().getString(R.string.billing_sku_400_credits))) {

                // For coin packs the reload likewise runs only while the credit-pending flag is
                // set.
                if(PlayerDataManager.getPlayer().isAddCreditPending()){

                    loadPurchasesHistory(false, false);

                }

            }

        }else{

            // Every other response code, whether a user cancel or an error, ends in the same
            // failure dialog (scenario 2) and no stored state is changed.
            Log.d("onPurchasesUpdated", "payment cancelled by user");
            displayInformationDialog(2);

        }
    }

    //########################## PREPARE BILLING FOR NEW PURCHASE  ############################
    public void prepareBillingNewPurchase(){

        // Connection is asynchronous; the purchase flow starts only inside the setup callback
        // after an OK result.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                // Only OK leads on to the details query; other failures besides
                // BILLING_UNAVAILABLE are just logged.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                    Log.d("billingConnection", "connected with success to billing client");
                    // loadSkuList launches the flow, and its outcome returns later through
                    // onPurchasesUpdated.
                    loadSkuList();

                }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){

                    // Billing unavailable on the device gets its own dialog rather than the
                    // purchase-failure one.
                    displayErrorDialog();

                }else{

                    Log.d("billingConnection", "failed to connect to billing client");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                Log.d("billingConnection", "disconnected from billing client");
            }
        });
    }

    //#################### PREPARE BILLING FOR PREVIOUS PURCHASE(HISTORY) CHECK ##################
    public void prepareBillingPreviousPurchaseCheck(boolean startCheckUp, boolean check) {

        // Same connection step as a new purchase, but it ends in loadPurchasesHistory with the
        // caller's two flags instead of launching a flow.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.d("billingConnection", "connected with success to billing client");

                    // The details query acts only as a gate: its list is ignored and only an OK
                    // code lets the history read run.
                    if (billingClient.isReady()) {

                        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType(BillingClient.SkuType.INAPP)
                                .build();

                        // Results come back on a callback, so loadPurchasesHistory runs after this
                        // method has returned.
                        billingClient.querySkuDetailsAsync(skuDetailsParams,
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {

                                        // A failed details query ends the check silently, with no
                                        // dialog.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                            loadPurchasesHistory(startCheckUp, check);
                                        }

                                    }
                                });

                    }

                    //not connected
                }else{

                    Log.d("billingConnection", "failed to connect to billing client");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                Log.d("billingConnection", "disconnected from billing client");

            }
        });
    }

    /**
     * Called only after a successful connection; it launches the purchase flow for item_sku if the
     * store returns matching details.
     */
    private void loadSkuList(){

        // If the client is not ready, nothing happens and the caller gets no dialog.
        if (billingClient.isReady() ) {

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();

            billingClient.querySkuDetailsAsync(params,
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                         @Nullable List<SkuDetails> list) {

                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                // With the one-argument constructor item_sku is null, so no
                                // details match and no flow is launched.
                                for(SkuDetails skuDetails : list){

                                    if(skuDetails.getSku().equals(item_sku)){

                                        // Stored before the checks below because the flow
                                        // parameters read it back through the getter.
                                        skuDetailsToReturn = skuDetails;

                                        // Launches only for one of the five known SKUs; details
                                        // for any other SKU are kept but no flow starts.
                                        if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))
                                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_100_credits))
                                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_200_credits))
                                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_300_credits))
                                                || item_sku.equals(activity.getResources().getString(R.string.billing_sku_400_credits))) {

                                            // Built from the matched details, so the flow sells
                                            // exactly the product the query returned.
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(getSkuDetailsToReturn())
                                                    .build();

                                            getBillingClient().launchBillingFlow(activity, flowParams);

                                        }
                                    }//SKU DETAILS EQUALS ITEM SKU
                                }//FOR LOOP
                            }//SUCCESS LOADING
                        }
                    });
        }
    }

    /**
     * Reads owned in-app purchases and applies them to player state; startCheckUp reconciles every
     * product and clears stale marks, while false checks only item_sku for a restore, and check
     * decides whether the pending dialog may show during a full reconciliation.
     */
    private void loadPurchasesHistory(boolean startCheckUp, boolean check){

        // Synchronous read of in-app purchases from the billing client; the list is raw and each
        // entry is cast to Purchase below.
        List purchasesList = billingClient
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

        boolean hasChanged;
        boolean hasRemoveAdsPurchase;
        boolean hasAddCreditPurchase;
        boolean hasRemoveAdsPendingPurchase;
        boolean hasAddCoinsPendingPurchase;
        boolean hasNewPurchase;
        boolean hasReverted;

        // Full reconciliation path; the flags record what was seen so that settings are saved once
        // and each dialog is shown at most once at the end.
        if(startCheckUp){

            hasChanged = false;
            hasRemoveAdsPurchase = false;
            hasAddCreditPurchase = false;
            hasRemoveAdsPendingPurchase = false;
            hasAddCoinsPendingPurchase = false;
            hasNewPurchase = false;
            hasReverted = false;

            if(purchasesList != null){

                // item_sku is overwritten per purchase, so after the loop it holds the last
                // purchase's SKU, which decides the dialog title.
                for(Object purchases : purchasesList){

                    Purchase purchase = (Purchase) purchases;
                    // Keeping this SKU in the field lets displayInformationDialog pick the
                    // matching title.
                    item_sku = purchase.getSku();

                    // Any remove-ads purchase, whatever its state, counts as present, which blocks
                    // the correction step that clears the ad flags.
                    if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

                        hasRemoveAdsPurchase = true;

                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                            // Grants and acknowledges only when the stored setting is off, so a
                            // purchase already applied causes no save and no new-purchase dialog.
                            if(!PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()){

                                PlayerDataManager.getPlayer().getSettings().setNoAdsActivated(true);
                                hasChanged = true;
                                hasNewPurchase = true;

                                // Acknowledgement is tied to the setting change, so an owned but
                                // unacknowledged purchase with ads already off is not acknowledged
                                // in this pass.
                                if(!purchase.isAcknowledged()){

                                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                            .newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                            new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                                        Log.d("AcknowledgePurchase", "done with success");

                                                    }else{

                                                        Log.d("AcknowledgePurchase", "failed");

                                                    }

                                                }
                                            });
                                }//NOT ACKNOWLEDGED BEFORE

                            }//UPDATE NEEDED
                        }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){

                            // Pending ad removal forces the stored state to pending and turns an
                            // active ad-free setting off until payment completes.
                            hasRemoveAdsPendingPurchase = true;

                            // Changes are marked only when a value actually flips, to avoid
                            // needless saves.
                            if(PlayerDataManager.getPlayer().getRemoveAdsPending() == 0){

                                PlayerDataManager.getPlayer().setRemoveAdsPending(1);
                                hasChanged = true;

                            }

                            // Example: a stored ad-free setting of true with a pending purchase
                            // becomes false and hasChanged is set.
                            if(PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()){

                                PlayerDataManager.getPlayer().getSettings().setNoAdsActivated(false);
                                hasChanged = true;

                            }//UPDATE NEEDED
                        }//REMOVE ADS PURCHASE PENDING(PAYMENT METHOD SUSPENDED OR EXPIRED)

                    }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_100_credits))
                            || item_sku.equals(activity.getResources().getString(R.string.billing_sku_200_credits))
                            || item_sku.equals(activity.getResources().getString(R.string.billing_sku_300_credits))
                            || item_sku.equals(activity.getResources().getString(R.string.billing_sku_400_credits))) {

                        // Any coin purchase, in any state, keeps the credit-pending flag from
                        // being cleared below.
                        hasAddCreditPurchase = true;

                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                            // Consumes and credits the coins; false only changes the log text to a
                            // restore.
                            validatePurchase(false, purchase);

                            if(!purchase.isAcknowledged()){

                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                        new AcknowledgePurchaseResponseListener() {
                                            @Override
                                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                                    Log.d("AcknowledgePurchase", "done with success");

                                                }else{

                                                    Log.d("AcknowledgePurchase", "failed");

                                                }

                                            }
                                        });
                            }

                            // Unlike ad removal, an owned coin purchase always counts as new
                            // because it is consumed and credited every time it appears.
                            hasNewPurchase = true;
                            hasChanged = true;

                        }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){

                            hasAddCoinsPendingPurchase = true;

                            // Only flips the stored boolean when it is not already set.
                            if(!PlayerDataManager.getPlayer().isAddCreditPending()){

                                PlayerDataManager.getPlayer().setAddCreditPending(true);
                                hasChanged = true;

                            }
                        }//ADD CREDITS PURCHASE PENDING(PAYMENT METHOD SUSPENDED OR EXPIRED)

                    }//ITEM SKU CREDITS
                }//FOR LOOP

                //CORRECTIONS
                if(!hasRemoveAdsPurchase){

                    //don't have removed ads item anymore, record needs updating
                    if(PlayerDataManager.getPlayer().getRemoveAdsPending() == 1){

                        PlayerDataManager.getPlayer().setRemoveAdsPending(0);
                        hasChanged = true;
                        hasReverted = true;

                    }

                    //erroneous ads unneeded status backup, record needs updating
                    if(PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()){

                        PlayerDataManager.getPlayer().getSettings().setNoAdsActivated(false);
                        hasChanged = true;

                    }

                }

                // A stored credit-pending flag with no coin purchase left means the pending
                // payment disappeared, so the flag is cleared and the reverted dialog shown.
                if(!hasAddCreditPurchase && PlayerDataManager.getPlayer().isAddCreditPending()){

                     PlayerDataManager.getPlayer().setAddCreditPending(false);
                     hasChanged = true;
                     hasReverted = true;

                }

                // A single save after every flag change above.
                if(hasChanged){

                    PlayerDataManager.updatePlayersSettings(activity);

                }

                // Several dialogs may open in sequence, for example new and reverted when one
                // product completed and another disappeared.
                if(hasNewPurchase){

                    displayInformationDialog(0);

                }

                // The pending dialog needs both a pending purchase and the caller's check flag.
                if(hasAddCoinsPendingPurchase || hasRemoveAdsPendingPurchase) {

                    if(check){
                        displayInformationDialog(3);
                    }
                }

                // Scenario 4 is the reverted dialog and also posts a notification.
                if(hasReverted){

                        displayInformationDialog(4);

                }

            }else{

                //empty history: clear any stored pending or activated state
                if(PlayerDataManager.getPlayer().getRemoveAdsPending() == 1){

                    // Reached only when purchasesList is null; a non-null empty list runs the loop
                    // zero times and the corrections above, which clear the same three values.
                    PlayerDataManager.getPlayer().setRemoveAdsPending(0);
                    hasChanged = true;
                    hasReverted = true;

                }

                if(PlayerDataManager.getPlayer().getSettings().isNoAdsActivated()){

                    PlayerDataManager.getPlayer().getSettings().setNoAdsActivated(false);
                    hasChanged = true;

                }

                if(PlayerDataManager.getPlayer().isAddCreditPending()){

                    PlayerDataManager.getPlayer().setAddCreditPending(false);
                    hasReverted = true;
                    hasChanged = true;

                }

                // Same single save and reverted dialog as in the non-null branch, with item_sku
                // unchanged so the title follows the constructor's SKU.
                if(hasChanged){

                    PlayerDataManager.updatePlayersSettings(activity);

                }

                if(hasReverted){

                    displayInformationDialog(4);

                }

            }//EMPTY HISTORY

        }else{//PREVIOUS PURCHASE CHECK

            // Restore path for the one SKU in item_sku; the first matching purchased or pending
            // entry shows its dialog and returns.
            if(purchasesList != null){

                for(Object purchases : purchasesList){

                    Purchase purchase = (Purchase) purchases;

                    // item_sku is not overwritten on this path, so the dialog title stays that of
                    // the requested product.
                    if(purchase.getSku().equals(item_sku)){

                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                            // Grants the item with newPayment true, though the dialog below
                            // reports a restore.
                            validatePurchase(true, purchase);

                            if(!purchase.isAcknowledged()){

                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                        new AcknowledgePurchaseResponseListener() {
                                            @Override
                                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                                    Log.d("AcknowledgePurchase", "done with success");

                                                }else{

                                                    Log.d("AcknowledgePurchase", "failed");

                                                }

                                            }
                                        });
                            }

                            // Scenario 1 is the restored dialog; returning skips the stale-pending
                            // correction below.
                            displayInformationDialog(1);
                            return;

                        }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){

                            // Pending ad removal is stored and saved; pending coin packs only show
                            // the dialog, with no stored change.
                            if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

                                PlayerDataManager.getPlayer().setRemoveAdsPending(1);
                                PlayerDataManager.updatePlayersSettings(activity);

                                displayInformationDialog(3);
                                return;

                            }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_100_credits))
                                    || item_sku.equals(activity.getResources().getString(R.string.billing_sku_200_credits))
                                    || item_sku.equals(activity.getResources().getString(R.string.billing_sku_300_credits))
                                    || item_sku.equals(activity.getResources().getString(R.string.billing_sku_400_credits))) {

                                // An SKU outside the five known ones falls out of this branch and
                                // keeps scanning.
                                displayInformationDialog(3);
                                return;
                            }

                        }//PENDING

                    }//SKU FOUND
                }//for loop PURCHASES LIST

            }//NOT EMPTY

            //remove ads no longer pending, record needs updating
            if(PlayerDataManager.getPlayer().getRemoveAdsPending() == 1 && item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

                // Reached only when no purchased or pending entry for item_sku returned early, so
                // a stored pending mark for ad removal is stale.
                PlayerDataManager.getPlayer().setRemoveAdsPending(0);
                PlayerDataManager.updatePlayersSettings(activity);

                displayInformationDialog(4);
            }

        }
    }

    /**
     * Grants one purchased item: ad removal is applied directly, while coin packs are consumed
     * first and credited only after the consume succeeds.
     */
    private void validatePurchase(boolean newPayment, Purchase purchase){

        //this purchase's SKU: the consume callback runs after the purchases loop has moved the field on
        final String item_sku = purchase.getSku();

        //REMOVE ADS SKU
        if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

            // Ad removal is not consumed, so it stays owned and shows up again in later history
            // reads.
            PlayerDataManager.getPlayer().getSettings().setNoAdsActivated(true);

            PlayerDataManager.updatePlayersSettings(activity);


        }else{//CREDIT COINS

            // The purchase token identifies what to consume; the payload is copied from the
            // purchase.
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .setDeveloperPayload(purchase.getDeveloperPayload())//developer payload can contain
                    //optional description of the purchase set on the creation of the flow params
                    .build();

            // Asynchronous; coins are added on the callback thread after this method returns, so
            // the log lines below run before the credit.
            billingClient.consumeAsync(consumeParams,
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(@NonNull BillingResult billingResult,
                                                      @NonNull String purchaseToken) {

                            // A failed consume adds no coins and leaves the credit-pending flag as
                            // it was.
                            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                                // Example: a player holding 250 coins who buys the 200 pack ends
                                // with 450; an SKU outside the four packs adds nothing but still
                                // clears the pending flag and saves.
                                if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_100_credits))){

                                    PlayerDataManager.getPlayer()
                                            .setAvailableCoins(PlayerDataManager.getPlayer()
                                                    .getAvailableCoins() + 100);

                                }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_200_credits))){

                                    PlayerDataManager.getPlayer()
                                            .setAvailableCoins(PlayerDataManager.getPlayer()
                                                    .getAvailableCoins() + 200);

                                }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_300_credits))){

                                    PlayerDataManager.getPlayer()
                                            .setAvailableCoins(PlayerDataManager.getPlayer()
                                                    .getAvailableCoins() + 300);

                                }else if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_400_credits))){

                                    PlayerDataManager.getPlayer()
                                            .setAvailableCoins(PlayerDataManager.getPlayer()
                                                    .getAvailableCoins() + 400);

                                }//400 and last one

                                // A completed consume ends any pending state for coins.
                                if(PlayerDataManager.getPlayer().isAddCreditPending()){

                                    PlayerDataManager.getPlayer().setAddCreditPending(false);

                                }

                                // Saves here because the callback runs after any save made by the
                                // caller's loop.
                                PlayerDataManager.updatePlayersSettings(activity);

                            }

                        }
                    });

        }//ITEM SKU CREDITS

        // Only the log text differs between a new payment and a restore.
        if(newPayment){

            Log.d("onPurchasesUpdated", item_sku + " paid with success");

        }else{

            Log.d("onPurchasesUpdated", item_sku + " item owned restored");

        }

    }

    //################## DISPLAY INFORMATION DIALOG OR SIMPLE NOTIFICATION  #####################
    private void displayInformationDialog(int scenario){

        // Title depends on the item_sku field, so after a full reconciliation it reflects the last
        // purchase processed.
        String title;

        // A null SKU, as after the one-argument constructor with no purchases read, gets the
        // generic purchase title.
        if(item_sku != null){

            if(item_sku.equals(activity.getResources().getString(R.string.billing_sku_remove_ads))){

                title = activity.getResources().getString(R.string.button_remove_ads);

            }else{

                title = activity.getResources().getString(R.string.label_get_credit_title);

            }

        }else{

            title = activity.getResources().getString(R.string.label_purchase_title);
        }

        String mainText;
        String redirectionText;

        // Scenarios: 0 new, 1 restored, 2 failed, 3 pending with a link button, and any other
        // value, 4 in this class, reverted.
        if(scenario == 0){//NEW PAYMENT, ACTIVATED OR ADDED TO CREDIT

            mainText = activity.getResources().getString(R.string.label_purchase_new);
            redirectionText = "";

        }else if(scenario == 1){//ALREADY BOUGHT

            mainText = activity.getResources().getString(R.string.label_purchase_restored);
            redirectionText = "";

        } else if(scenario == 2) {//PAYMENT METHOD FAILED, DECLINED, CANCELLED, TIMED OUT

            mainText = activity.getResources().getString(R.string.label_purchase_failed);
            redirectionText = "";

        }else if(scenario == 3){//SUSPENDED OR EXPIRED PAYMENT METHOD(redirect on website)

            mainText = activity.getResources().getString(R.string.label_purchase_pending);
            redirectionText = activity.getResources().getString(R.string.button_more);

        } else{//PAYMENT REVERTED

            mainText = activity.getResources().getString(R.string.label_purchase_declined);
            redirectionText = "";
        }

        // The third argument is the secondary button label; it is empty except for the pending
        // scenario.
        ConfirmationDialog informationConfirmationDialog = new ConfirmationDialog(activity,
                title,
                mainText,
                redirectionText,
                activity.getResources().getString(R.string.button_close));

        // Only the pending dialog keeps the secondary button, which opens an external help page in
        // a browser through ACTION_VIEW.
        if(scenario == 3){

            informationConfirmationDialog.getConfirmationDialogNegative().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.osstuff.com/how-to-delete-data-stored" +
                                            "-by-google-play-services/")));

                        }
                    });

            // Smaller question text for the longer pending message; the float size is in sp.
            informationConfirmationDialog.getConfirmationDialogQuestion().setTextSize(14f);

        }else{

            // INVISIBLE keeps the button's space in the layout while hiding it.
            informationConfirmationDialog.getConfirmationDialogNegative().setVisibility(View.INVISIBLE);

        }

        // Closing always dismisses and starts an activity through the dispatcher with code 1 and
        // the bundle below, for every scenario.
        informationConfirmationDialog.getConfirmationDialogPositive().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        informationConfirmationDialog.dismiss();

                        Bundle bundle = new Bundle();
                        // Passes a stop marker under the key stopCheckBilling to the started
                        // activity.
                        bundle.putString("stopCheckBilling", "stop");

                        ActivitiesDispatcherController.startActivity(activity,
                                1,
                                bundle);

                    }
                });

        // Avoids showing a dialog on an activity that is finishing.
        if(!activity.isFinishing()){

            informationConfirmationDialog.show();

        }

        // Notifications go out for new, pending and reverted results even when the dialog was
        // skipped above.
        if(scenario == 0 || scenario == 3 || scenario == 4){

            displayNotification(title, mainText);
        }
    }

    /**
     * Shown when the device reports billing as unavailable; closing only dismisses, with no
     * navigation.
     */
    private void displayErrorDialog(){

        ConfirmationDialog informationConfirmationDialog = new ConfirmationDialog(activity,
                activity.getResources().getString(R.string.label_billing_unavailable_title),
                activity.getResources().getString(R.string.label_billing_unavailable),
                "",
                activity.getResources().getString(R.string.button_close));

        // Single-button dialog: the secondary button is hidden.
        informationConfirmationDialog.getConfirmationDialogNegative().setVisibility(View.INVISIBLE);
        informationConfirmationDialog.getConfirmationDialogPositive().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        informationConfirmationDialog.dismiss();

                    }
                });

        if(!activity.isFinishing()){

            informationConfirmationDialog.show();

        }

    }

    /**
     * Posts a status notification that opens the home screen when tapped.
     */
    private void displayNotification(String title, String mainText){

        // Channels exist only from Android O on; creating one that already exists has no effect,
        // so this can run on every call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            CharSequence purchaseName = "gpl_channel";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The builder below uses the same channel id, so both must change together.
            NotificationChannel channel = new NotificationChannel("gpl_buy_notification",
                    purchaseName, importance);

            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }

        // Big-text style lets the whole message show when expanded; public visibility shows it on
        // the lock screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "gpl_buy_notification")
                .setSmallIcon(R.drawable.gpl_app_logo_24)
                .setContentTitle(title)
                .setContentText(mainText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mainText))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Tapping the notification opens HomeActivity.
        Intent buyResultIntent = new Intent(activity, HomeActivity.class);

        // Adds HomeActivity's declared parent activities so Back behaves as if the user navigated
        // there.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
        stackBuilder.addNextIntentWithParentStack(buyResultIntent);

        // FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent and refreshes its
        // extras.
        PendingIntent buyPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(buyPendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        // The fixed id 1 means each new billing notification replaces the previous one.
        notificationManager.notify(1, builder.build());


    }
    //----------------------END OF display dialogs and notification----------------------------------

    public BillingClient getBillingClient(){

        // Used by loadSkuList to launch the flow; callers can use it too.
        return billingClient;
    }

    public SkuDetails getSkuDetailsToReturn(){

        // Null until loadSkuList has matched details for item_sku.
        return skuDetailsToReturn;
    }

}
