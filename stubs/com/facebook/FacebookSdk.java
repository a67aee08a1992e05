// Stand-in for the Facebook SDK's set-up: reaches no server and logs how it was set up.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.i(TAG, "auto-logging " + enabled);
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        Log.i(TAG, "initialized");
        callback.onInitialized();
    }
}
