/*
 * Drives the purchase flows of the home screen under Robolectric. The tests use the BillingClient
 * test store, filled with purchased or pending records, and a saved player written as JSON members
 * through TestSupport helpers. They check the message shown in the latest confirmation dialog and
 * the player fields written back. The scenarios cover a failed purchase, a new purchase, a pending
 * purchase, the restore of bought items when the home screen starts, and the clearing of stale
 * pending or no-ads flags.
 */
package com.callania.guesspictslocation;

import static com.callania.guesspictslocation.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.callania.guesspictslocation.views.activities.HomeActivity;
import com.callania.guesspictslocation.views.popups.ConfirmationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final int PURCHASED = Purchase.PurchaseState.PURCHASED;
    private static final int PENDING = Purchase.PurchaseState.PENDING;

    /**
     * The test store is static, so it is emptied before each test to keep one test's purchases out
     * of the next.
     */
    @Before
    public void emptyStore() {
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void removeAdsFailsUnpaidThenBuysAndHidesAdsAndPendingIsChecked() throws Exception {
        // With the store empty, buying remove-ads reports a failed purchase and leaves
        // noAdsActivated false.
        savePlayer("");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.homeMenuRemoveAdsButton);
        Dialog offer = latestDialog();
        assertEquals(home.getString(R.string.label_remove_ads_title), ((TextView) offer.findViewById(R.id.removeAdsDialogTitle)).getText().toString());
        click(offer, R.id.removeAdsDialogBuyButton);
        assertEquals(home.getString(R.string.label_purchase_failed), said());
        assertFalse(savedPlayer().getBoolean("noAdsActivated"));

        BillingClient.putPurchaseForTest("remove_ads", PURCHASED, "ads");
        click(home, R.id.homeMenuRemoveAdsButton);
        click(latestDialog(), R.id.removeAdsDialogBuyButton);
        assertEquals(home.getString(R.string.label_purchase_new), said());
        assertTrue(savedPlayer().getBoolean("noAdsActivated"));
        ((ConfirmationDialog) latestDialog()).getConfirmationDialogPositive().performClick();
        Activity restarted = follow(home);
        assertEquals("stop", restarted.getIntent().getStringExtra("stopCheckBilling"));
        assertEquals(View.GONE, restarted.findViewById(R.id.includeAdsBanner).getVisibility());
        assertNotEquals(View.VISIBLE, restarted.findViewById(R.id.homeMenuRemoveAdsButton).getVisibility());

        BillingClient.clearPurchasesForTest();
        BillingClient.putPurchaseForTest("remove_ads", PENDING, "later");
        // A pending store record plus a saved removeAdsPending value makes the button report a
        // pending purchase, both in a dialog and in the last posted notification.
        savePlayer("\"removeAdsPending\": 1");
        HomeActivity pending = start(HomeActivity.class);
        click(pending, R.id.homeMenuRemoveAdsButton);
        assertTrue(latestDialog() instanceof ConfirmationDialog);
        assertEquals(home.getString(R.string.label_purchase_pending), said());
        List<Notification> posted = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(home.getString(R.string.label_purchase_pending),
                posted.get(posted.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void homeStartRestoresBoughtItems() throws Exception {
        // A purchased remove-ads record in the store is applied when home starts, even though
        // nothing was clicked.
        savePlayer("\"availableCoins\": 5");
        BillingClient.putPurchaseForTest("remove_ads", PURCHASED, "ads");
        HomeActivity home = start(HomeActivity.class);
        assertTrue(savedPlayer().getBoolean("noAdsActivated"));
        assertEquals(home.getString(R.string.label_purchase_new), said());

        BillingClient.clearPurchasesForTest();
        BillingClient.putPurchaseForTest("credits_100", PURCHASED, "coins");
        BillingClient.putPurchaseForTest("remove_ads", PURCHASED, "ads");
        // With addCreditPending set and a credits_100 purchase in the store, starting home adds
        // the pack once: 5 + 100 = 105. It also clears the pending flag and keeps no-ads on.
        savePlayer("\"availableCoins\": 5, \"noAdsActivated\": true, \"addCreditPending\": true");
        start(HomeActivity.class);
        assertEquals(105, savedPlayer().getInt("availableCoins"));
        assertFalse(savedPlayer().getBoolean("addCreditPending"));
        assertTrue(savedPlayer().getBoolean("noAdsActivated"));
    }

    @Test
    public void homeStartClearsStalePendingAndNoAdsStates() throws Exception {
        // There are no store records in this test, so each saved flag has nothing to back it.
        // Starting home resets removeAdsPending to 0 and reports the purchase as declined.
        savePlayer("\"removeAdsPending\": 1");
        HomeActivity home = start(HomeActivity.class);
        assertEquals(0, savedPlayer().getInt("removeAdsPending"));
        assertEquals(home.getString(R.string.label_purchase_declined), said());
        Dialog declined = latestDialog();

        savePlayer("\"addCreditPending\": true");
        start(HomeActivity.class);
        assertFalse(savedPlayer().getBoolean("addCreditPending"));
        // The second declined message comes from a new dialog, not the one left from the first
        // start.
        assertNotSame(declined, latestDialog());
        assertEquals(home.getString(R.string.label_purchase_declined), said());

        savePlayer("\"noAdsActivated\": true");
        start(HomeActivity.class);
        // A saved noAdsActivated without a matching purchase is turned off at start.
        assertFalse(savedPlayer().getBoolean("noAdsActivated"));
    }

    @Test
    public void buyCreditsAddsPackOnceAndPendingIsChecked() throws Exception {
        savePlayer("\"availableCoins\": 5");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.homeMenuRemainingCoinsValue);
        Dialog packs = latestDialog();
        for (int id : new int[] {R.id.addCreditDialogBuyButton_1, R.id.addCreditDialogBuyButton_2, R.id.addCreditDialogBuyButton_3, R.id.addCreditDialogBuyButton_4}) {
            assertEquals(View.VISIBLE, packs.findViewById(id).getVisibility());
        }
        // The first pack button fails while the store is empty, and the coins stay at 5.
        click(packs, R.id.addCreditDialogBuyButton_1);
        assertEquals(home.getString(R.string.label_purchase_failed), said());
        assertEquals(5, savedPlayer().getInt("availableCoins"));

        BillingClient.putPurchaseForTest("credits_100", PURCHASED, "coins");
        click(home, R.id.homeMenuRemainingCoinsValue);
        click(latestDialog(), R.id.addCreditDialogBuyButton_1);
        assertEquals(home.getString(R.string.label_purchase_new), said());
        assertEquals(105, savedPlayer().getInt("availableCoins"));
        ((ConfirmationDialog) latestDialog()).getConfirmationDialogPositive().performClick();
        // After confirming, the restarted home shows the new balance of 105.
        assertEquals("105", ((TextView) follow(home).findViewById(R.id.homeMenuRemainingCoinsValue)).getText().toString());

        // A fresh home screen buying the same pack again reports failure, and the balance stays at
        // 105, so one purchase adds its coins only once.
        HomeActivity again = start(HomeActivity.class);
        click(again, R.id.homeMenuRemainingCoinsValue);
        click(latestDialog(), R.id.addCreditDialogBuyButton_1);
        assertEquals(again.getString(R.string.label_purchase_failed), said());
        assertEquals(105, savedPlayer().getInt("availableCoins"));

        BillingClient.putPurchaseForTest("credits_100", PENDING, "later");
        savePlayer("\"addCreditPending\": true");
        HomeActivity pending = start(HomeActivity.class);
        click(pending, R.id.homeMenuRemainingCoinsValue);
        assertTrue(latestDialog() instanceof ConfirmationDialog);
        assertEquals(home.getString(R.string.label_purchase_pending), said());
    }

    /**
     * Reads the message of the latest dialog. It throws ClassCastException when that dialog is not
     * a ConfirmationDialog.
     */
    private static String said() {
        return ((ConfirmationDialog) latestDialog()).getConfirmationDialogQuestion().getText().toString();
    }
}
