/*
 * Call initialize first: it builds the client that every other method uses and starts the
 * connection, and nothing here waits for that connection to finish. loadProductDetails caches each
 * SkuDetails the store returns under its SKU and reports it. purchase looks the SKU up in that
 * cache, so details must have arrived before a purchase can start. The result of a launched flow
 * comes back through onPurchasesUpdated, not from purchase. Each SKU of each purchase is reported
 * to the listener as its own call, for both new and restored purchases.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing client for InApps: loads in-app product details, keeps them by SKU, launches
 * purchases and loads owned products for restore. Results go to the Listener.
 */
public class BillingWrapper implements PurchasesUpdatedListener, BillingClientStateListener {

    public interface Listener {
        void onGotDetails(SkuDetails skuDetails);
        void onPurchased(String productId, Purchase purchase);
        void onProductPurchased(String productId, Purchase purchase);
        void onPurchaseError();
        void onRestoreProduct(String productId, String signature);
        void onRestoreProductsFinished();
    }

    /**
     * Only loadProductDetails fills this map. A later answer for the same SKU replaces the earlier
     * entry.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private Activity activity;
    private Listener listener;
    private BillingClient billingClient;

    public void initialize(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) sends every flow result to onPurchasesUpdated, and
        // startConnection(this) sends connection events to the two empty callbacks at the end.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    /**
     * Gives null for a SKU whose details have not arrived yet or that the store did not return.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public void loadProductDetails(ArrayList<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
        // A failed query or a null list is dropped, and the listener hears nothing. SKUs the store
        // does not know are simply absent from detailsList, so asking for two SKUs can give one
        // onGotDetails call.
        billingClient.querySkuDetailsAsync(params, (result, detailsList) -> {
            if (result.getResponseCode() != BillingResponseCode.OK || detailsList == null)
                return;
            for (SkuDetails details : detailsList) {
                skuDetails.put(details.getSku(), details);
                listener.onGotDetails(details);
            }
        });
    }

    /**
     * Needs the SKU's details from loadProductDetails; without them the purchase fails at once.
     */
    public void purchase(String sku) {
        SkuDetails details = skuDetails.get(sku);
        if (details == null) {
            listener.onPurchaseError();
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    /**
     * Reports each owned product, then the end of the restore.
     */
    public void loadOwnedProducts() {
        // onRestoreProductsFinished always follows the per-SKU reports, and it comes alone when
        // nothing is owned.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            for (Purchase purchase : purchases)
                for (String sku : purchase.getSkus())
                    listener.onRestoreProduct(sku, purchase.getSignature());
            listener.onRestoreProductsFinished();
        });
    }

    /**
     * A cancelled or failed flow is a purchase error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // An OK code with a null list also counts as an error. A single onPurchaseError covers the
        // whole update.
        if (result.getResponseCode() != BillingResponseCode.OK || purchases == null) {
            listener.onPurchaseError();
            return;
        }
        for (Purchase purchase : purchases)
            for (String sku : purchase.getSkus())
                listener.onProductPurchased(sku, purchase);
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
