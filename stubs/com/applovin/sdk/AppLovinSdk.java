// Stand-in for the AppLovin SDK: initialises at once and logs what it is asked that no callback shows.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    private static final AppLovinSdk instance = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /**
     * Calls back at once, where the SDK calls back after initialising in the background.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i(TAG, "initialized");
        listener.onSdkInitialized(new AppLovinSdkConfiguration() { });
    }

    public void setMediationProvider(String provider) {
        Log.i(TAG, "mediation provider " + provider);
    }

    public void showMediationDebugger() {
        Log.i(TAG, "mediation debugger shown");
    }
}
