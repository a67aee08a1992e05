/*
 * Bridges Google Play billing and native game code. Calls from native code go through the static
 * methods to one shared BillingWrapper, and BillingWrapper answers through the Listener methods,
 * which forward results to the native functions. Product ids are collected with addProduct and
 * then sent together by requestDetails, and the details arrive in onGotDetails. requestPurchase
 * leads to onPurchased or onPurchaseError, and the restore calls lead to onRestoreProduct and
 * onRestoreProductsFinished. The constructor creates the static list and wrapper, so
 * DiceTdActivity must construct InApps before any static call.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class InApps implements BillingWrapper.Listener {

    private static List<String> subscribes = new ArrayList<>();
    private static BillingWrapper billingWrapper;

    private static ArrayList<String> products;

    private boolean waitPurchaseResult = false;
    private String productId;

    /**
     * Each construction replaces the static products list and billing wrapper, discarding any ids
     * added earlier.
     */
    InApps(Activity activity, String inappsLicenseKey){
        products = new ArrayList<>();
        billingWrapper = new BillingWrapper();
        billingWrapper.initialize(activity, this);
    }

    static InApps getSelf() {
        return DiceTdActivity.inapp;
    }

    /************************* Google ************************/

    private String getCurrency(String sku) {
        SkuDetails skuDetails = billingWrapper.getSkuDetails(sku);
        // Stays empty when no details for sku have been loaded yet.
        String currency = "";

        if(skuDetails != null) {
            currency = skuDetails.getPriceCurrencyCode();
        }
        return currency;
    }

    /**
     * Converts micros to whole units and truncates, e.g. 4,990,000 micros gives 4.99 and returns
     * 4; an sku without loaded details returns 0.
     */
    private int getPrice(String sku) {
        SkuDetails skuDetails = billingWrapper.getSkuDetails(sku);
        double price = 0;

        if(skuDetails != null) {
            price = skuDetails.getPriceAmountMicros() / 1000000.0;
        }
        return (int) price;
    }

    /**
     * Reports the purchase to native code and, when details for productId are loaded, also to
     * DiceTdActivity.onPurchased with the unrounded price; a null purchase is reported as a
     * failure with code -1.
     */
    public void onProductPurchased(String productId, Purchase purchase) {
        getSelf().waitPurchaseResult = false;
        if(purchase != null) {
            String signature = purchase.getSignature();
            String currency = getCurrency(productId);
            nativeResultPurchase(true,
                                currency,
                                getPrice(productId),
                                productId,
                                "",
                                signature,
                                purchase.getPurchaseToken());

            SkuDetails skuDetails = billingWrapper.getSkuDetails(productId);
            if(null != skuDetails) {
                String json = purchase.getOriginalJson();
                DiceTdActivity.instance.onPurchased(productId, 1, (skuDetails.getPriceAmountMicros() / 1000000.0), json, signature, currency);
            }
        } else {
            nativeResultPurchaseFailed(productId, -1, "");
        }
    }

    /**
     * Reloads every owned product rather than only productId and returns false; results arrive
     * through onRestoreProduct.
     */
    public boolean requestRestoreProduct(String productId) {
        billingWrapper.loadOwnedProducts();
        return false;
    }

    public static void addProduct(String product) {
        products.add(product);
    }

    private static void _requestDetails(ArrayList<String> productIds) {
        billingWrapper.loadProductDetails(productIds);
    }

    /**
     * On any exception the error is logged and the id list is cleared, so the next addProduct
     * calls start a fresh list.
     */
    public static void requestDetails() {
        try{
            _requestDetails(products);
        } catch (Exception e) {
            Log.d("InApps", e.toString());
            products.clear();
        }
    }

    public static void requestPurchase(String productId) {
        getSelf().waitPurchaseResult = true;
        getSelf().productId = productId;
        if(billingWrapper != null)
            billingWrapper.purchase(productId);
    }

    public static void requestConsume(String productId) {
    }

    public static void requestRestoreProducts() {
        billingWrapper.loadOwnedProducts();
    }

    public static native void nativeResultDetails(boolean result, float priceValue, String price, String productId, String description, String title, String currencyCode);

    public static native void nativeResultDetailsFinished(boolean result);

    public static native void nativeResultPurchase(boolean result, String currencyCode, int price, String productId, String orderId, String signature, String purchaseToken);

    public static native void nativeResultPurchaseFailed(String productId, int resultCode, String message);

    public static native void nativeResultRestored(String productId, String developPayload);

    public static native void nativeResultRestoreFinished();

    /**
     * priceValue is micros divided by 1,000,000 as a float, e.g. 1,990,000 gives 1.99, while price
     * passes the store's formatted string.
     */
    @Override
    public void onGotDetails(SkuDetails skuDetails) {
        InApps.nativeResultDetails(
                true,
                skuDetails.getPriceAmountMicros()/1000000f,
                skuDetails.getPrice(),
                skuDetails.getSku(),
                skuDetails.getDescription(),
                skuDetails.getTitle(),
                skuDetails.getPriceCurrencyCode());
    }

    @Override
    public void onPurchased(String productId, Purchase purchase) {
        final SkuDetails skuDetails = billingWrapper.getSkuDetails(productId);
        InApps.nativeResultPurchase(
                true,
                skuDetails.getPriceCurrencyCode(),
                (int)(skuDetails.getPriceAmountMicros()/1000000f),
                productId,
                "",
                purchase.getSignature(),
                purchase.getPurchaseToken()
        );
    }

    @Override
    public void onPurchaseError() {
        nativeResultPurchaseFailed("", 0, "");
    }

    @Override
    public void onRestoreProduct(String productId, String signature) {
        nativeResultRestored(productId, signature);
    }

    @Override
    public void onRestoreProductsFinished() {
        nativeResultRestoreFinished();
    }
}
