// Stand-in for the Tenjin attribution SDK: logs what it gets and answers deep links with the data a test or a run gave it.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {

    private static final String TAG = "Tenjin";

    /** Attribution data that getDeeplink answers with; none by default. */
    public static Map<String, String> attribution = new HashMap<>();

    /** Whether the app counts as opened through a link. */
    public static boolean openedViaLink;

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK();
    }

    public void connect() {
        Log.i(TAG, "connect");
    }

    /**
     * Calls back at once with firstTime always false, where Tenjin answers after a network
     * request.
     */
    public void getDeeplink(Callback callback) {
        callback.onSuccess(false, openedViaLink, new HashMap<>(attribution));
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        Log.i(TAG, "transaction " + productId + " " + currencyCode + " " + quantity + " " + unitPrice
                + " " + purchaseData + " " + dataSignature);
    }
}
