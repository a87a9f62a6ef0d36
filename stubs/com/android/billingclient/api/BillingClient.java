// Stand-in for the Play Billing Library: an unpaid store kept in memory, shared by all clients.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    // The device account's purchases; guarded by itself.
    private static final List<Purchase> STORE = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing listener is accepted here, unlike the library, which throws; the flow result
         * is then dropped.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    // For tests only: puts an unacknowledged purchase in the store, replacing one with the same token.
    public static Purchase putPurchaseForTest(String sku, int purchaseState, String purchaseToken) {
        Purchase purchase = new Purchase(sku, purchaseState, purchaseToken);
        synchronized (STORE) {
            removeByToken(purchaseToken);
            STORE.add(purchase);
        }
        return purchase;
    }

    // For tests only: empties the store.
    public static void clearPurchasesForTest() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /**
     * Always connects with OK on the next main-looper run; unlike the library, disconnection is
     * never reported.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns one detail for every requested SKU, unlike the library, which returns only products
     * that exist.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * No purchase screen: OK only for a stored, undelivered purchase with this SKU, each delivered
     * once; otherwise USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.getSkuDetails();
        String sku = skuDetails == null ? null : skuDetails.getSku();
        Purchase found = null;
        synchronized (STORE) {
            for (Purchase purchase : STORE) {
                if (!purchase.delivered && purchase.getSku() != null && purchase.getSku().equals(sku)) {
                    purchase.delivered = true;
                    found = purchase;
                    break;
                }
            }
        }
        final List<Purchase> purchases;
        final int code;
        if (found != null) {
            purchases = new ArrayList<>();
            purchases.add(found);
            code = BillingResponseCode.OK;
        } else {
            purchases = null;
            code = BillingResponseCode.USER_CANCELED;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(result(code), purchases);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (STORE) {
                purchases.addAll(STORE);
            }
        }
        return new Purchase.PurchasesResult(BillingResponseCode.OK, purchases);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findByToken(params.getPurchaseToken());
        final int code;
        if (purchase != null) {
            purchase.setAcknowledged();
            code = BillingResponseCode.OK;
        } else {
            code = BillingResponseCode.ITEM_NOT_OWNED;
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final int code;
        synchronized (STORE) {
            code = removeByToken(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result(code), token);
            }
        });
    }

    private static Purchase findByToken(String token) {
        synchronized (STORE) {
            for (Purchase purchase : STORE) {
                if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    // Caller holds the STORE lock.
    private static boolean removeByToken(String token) {
        boolean removed = false;
        for (Iterator<Purchase> it = STORE.iterator(); it.hasNext(); ) {
            Purchase purchase = it.next();
            if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(token)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
