// Stand-in for the game's C++ side of InApps' native methods: a Robolectric shadow that logs them.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each shadow only logs its arguments, whereas the real native methods hand purchase and restore
 * results to the game's C++ code through JNI.
 */
@Implements(InApps.class)
public class ShadowInApps {

    @Implementation
    protected static void nativeResultDetails(boolean result, float priceValue, String price, String productId, String description, String title, String currencyCode) {
        Native.log("nativeResultDetails", result, priceValue, price, productId, description, title, currencyCode);
    }

    @Implementation
    protected static void nativeResultPurchase(boolean result, String currencyCode, int price, String productId, String orderId, String signature, String purchaseToken) {
        Native.log("nativeResultPurchase", result, currencyCode, price, productId, orderId, signature, purchaseToken);
    }

    @Implementation
    protected static void nativeResultPurchaseFailed(String productId, int resultCode, String message) {
        Native.log("nativeResultPurchaseFailed", productId, resultCode, message);
    }

    @Implementation
    protected static void nativeResultRestored(String productId, String developPayload) {
        Native.log("nativeResultRestored", productId, developPayload);
    }

    @Implementation
    protected static void nativeResultRestoreFinished() {
        Native.log("nativeResultRestoreFinished");
    }
}
