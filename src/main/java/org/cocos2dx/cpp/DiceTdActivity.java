/*
 * Hosts the game as its Android activity: onCreate publishes itself through the static instance
 * field and, when it is the task root, creates the billing and ad wrappers and starts the Facebook
 * SDK. Pausing and resuming record a foreground flag in shared preferences and forward to the ad
 * wrapper. Each resume also reconnects Tenjin and reads its deep link data to report the install
 * source. Completed purchases come back through onPurchased and are passed to Tenjin as
 * transactions.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.FacebookSdk;
import com.stereo7games.dicetd.R;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.Map;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.cocos2dx.lib.Cocos2dxActivity;

public class DiceTdActivity extends Cocos2dxActivity {

    public static final String tenjinApiKey = "YOUR_TENJIN_API_KEY";

    /**
     * Assigned first in onCreate, before the task-root check, so static helpers such as
     * FacebookWrapper find an activity even when the rest of setup is skipped.
     */
    public static DiceTdActivity instance;

    public static final String PREFS_NAME = "com.stereo7games.dicetd";

    public static final String inappsLicenseKey = "YOUR_PLAY_LICENSE_KEY";
    public static InApps inapp;

    AdsAppLovinMax ads;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        DiceTdActivity.instance = this;
    	
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, everything below is skipped, including
        // the keep-screen-on flag.
        if (!isTaskRoot()) {
            return;
        }
        
    	// An IllegalStateException in any step skips the steps after it, so ads can stay null; the
    	// lifecycle methods check it before use.
    	try{
            inapp = new InApps(this, inappsLicenseKey);

            ads = new AdsAppLovinMax();

            FacebookSdk.setAutoLogAppEventsEnabled(false);
            FacebookSdk.sdkInitialize(this, () -> { });
    	}catch(IllegalStateException e)
    	{
    		e.printStackTrace();
    	}
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        if (ads != null)
            ads.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        saveAppInForegroundState(false);
        if (ads != null)
            ads.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ads != null)
            ads.onResume();

        saveAppInForegroundState(true);

        TenjinSDK tenjin = TenjinSDK.getInstance(this, tenjinApiKey);
        tenjin.connect();
        tenjin.getDeeplink(new Callback() {
            @Override
            public void onSuccess(boolean first_time, boolean opened_via_universal_link, Map<String, String> deepLinkData) {
                // Only a present ad_network value is reported, and the organic flag is true only
                // for the exact value "organic".
                String adNetwork = (deepLinkData.containsKey("ad_network") ? deepLinkData.get("ad_network") : null);
                if (adNetwork != null)
                    Utils.setInstallSource(adNetwork, adNetwork.equals("organic"), opened_via_universal_link);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        super.setKeepScreenOn(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void saveAppInForegroundState(boolean isInForegroundState) {
        SharedPreferences.Editor prefsEditor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        // clear() drops every other key in the PREFS_NAME file, so after apply() the file holds
        // only this flag.
        prefsEditor.clear();
        prefsEditor.putBoolean(getString(R.string.app_in_foreground), isInForegroundState);
        prefsEditor.apply();
    }

    public void onPurchased(String id, int quantityPurchased,
                            double totalRevenue, String productDetails, String signature, String currency) {
        TenjinSDK tenjin = TenjinSDK.getInstance(this, tenjinApiKey);
        tenjin.transaction(id, currency, quantityPurchased, totalRevenue, productDetails, signature);
    }
}
