// Stand-in for the Play Billing Library's client: a local catalogue that answers unpaid unless a test sets it to pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** The products the store knows; a test or a run fills it. */
    public static final List<SkuDetails> catalogue = new ArrayList<>();

    /** Only a test's own call sets this: billing flows are then paid instead of cancelled. */
    public static boolean pay;

    private static final List<Purchase> owned = new ArrayList<>();
    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK);

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports setup finished at once on the caller's thread, where the library binds to the Play
     * service and calls back later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        Log.i("BillingClient", "connected");
        stateListener.onBillingSetupFinished(OK);
    }

    /**
     * Ignores the type and answers before returning, where the library answers asynchronously.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue)
            if (params.skus.contains(details.getSku()))
                found.add(details);
        responseListener.onSkuDetailsResponse(OK, found);
    }

    /**
     * Delivers the outcome to onPurchasesUpdated before returning and shows no purchase screen,
     * where the library opens Google Play and reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (pay) {
            Purchase purchase = pay(params.skuDetails.getSku());
            owned.add(purchase);
            listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return OK;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(OK, new ArrayList<>(owned));
    }

    /** A fresh token, and a digest of the JSON in place of the store's signature. */
    private static Purchase pay(String sku) {
        try {
            String json = new JSONObject().put("productId", sku).put("purchaseToken", UUID.randomUUID().toString()).toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes());
            return new Purchase(json, Base64.getEncoder().encodeToString(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
