/*
 * Wraps AppLovin MAX interstitial and rewarded ads for native game code, using static state. init
 * reads the ad unit ids from resources and starts the SDK. Once the SDK reports ready, one
 * interstitial and one rewarded ad object are created and each starts loading. Their listeners
 * keep an ad loaded by requesting a new one after it is hidden or fails to show, and two seconds
 * after a load failure, and they pass events to native code through the native callbacks. The
 * isLoaded and show methods read the objects that init sets up.
 */
package org.cocos2dx.cpp.ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.stereo7games.dicetd.R;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.DiceTdActivity;

public class AdsAppLovinMax {

    private static Activity app;
    private static MaxInterstitialAd interstitialAd;
    private static MaxRewardedAd rewardedAd;

    private static String interstitialAdUnit;
    private static String rewardedAdUnit;

    /**
     * Must run after DiceTdActivity.onCreate has set instance. The ad objects stay null until the
     * SDK initialization callback runs, so both isLoaded methods return false until then.
     */
    public static void init() {
        app = DiceTdActivity.instance;

        interstitialAdUnit = DiceTdActivity.instance.getString(R.string.applovin_interstitial);
        rewardedAdUnit = DiceTdActivity.instance.getString(R.string.applovin_rewarded);

        AdSettings.addTestDevice("c9773a58-e684-4510-b6fa-38b9935a35a2");

        // Set before initializeSdk, whose callback then creates both ad objects.
        AppLovinSdk.getInstance(app).setMediationProvider("max");
        AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                createInterstitialAd();
                createRewardedAd();
            }
        });
    }

    private static void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(interstitialAdUnit, app);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                onInterstitialStarted();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // A shown ad is used up, so the next one is requested as soon as this one closes.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, int i) {
                onInterstitialLoadedFailed();

                // The retry runs 2000 ms later on a Handler tied to the looper of the thread
                // running this callback; it is scheduled again after every failure, with no limit.
                long delayMillis = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, int i) {
                interstitialAd.loadAd();
            }
        });

        interstitialAd.loadAd();
    }

    private static void createRewardedAd() {
        // MaxRewardedAd.getInstance is keyed by ad unit id, whereas the interstitial object is
        // built with new.
        rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnit, app);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                onRewardedReward();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                onRewardedOpened();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                onRewardedLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            // Closing is reported on every hide, separately from onUserRewarded, and then the next
            // ad is requested.
            @Override
            public void onAdHidden(MaxAd maxAd) {
                onRewardedClosed();
                rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, int i) {
                onRewardedLoadedFailed();

                long delayMillis = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, int i) {
                rewardedAd.loadAd();
            }
        });

        rewardedAd.loadAd();
    }


    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public static boolean isRewardedLoaded() {
        return rewardedAd != null ? rewardedAd.isReady() : false;
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null ? interstitialAd.isReady() : false;
    }

    public static void loadRewarded() {
        rewardedAd.loadAd();
    }

    public static void showRewarded() {
        // Showing is posted to the UI thread and readiness is checked there, so a call made while
        // no ad is loaded does nothing.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd.isReady())
                    rewardedAd.showAd();
            }
        });
    }

    public static void showInterstitial() {
        // Unlike showRewarded, this runs on the caller's thread.
        if (interstitialAd.isReady())
            interstitialAd.showAd();
    }

    public static void debugView() {
        AppLovinSdk.getInstance(app).showMediationDebugger();
    }

    private static native void onInterstitialLoadedFailed();
    private static native void onInterstitialStarted();
    private static native void onRewardedLoaded();
    private static native void onRewardedLoadedFailed();
    private static native void onRewardedReward();
    private static native void onRewardedClosed();
    private static native void onRewardedOpened();
}
