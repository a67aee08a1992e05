// Stand-in for the game's C++ side of AdsAppLovinMax's native methods: a Robolectric shadow that logs them.
package org.cocos2dx.cpp.ads;

import org.cocos2dx.cpp.Native;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each callback only logs, instead of notifying the game's native code of ad events.
 */
@Implements(AdsAppLovinMax.class)
public class ShadowAdsAppLovinMax {

    @Implementation
    protected static void onInterstitialLoadedFailed() {
        Native.log("onInterstitialLoadedFailed");
    }

    @Implementation
    protected static void onInterstitialStarted() {
        Native.log("onInterstitialStarted");
    }

    @Implementation
    protected static void onRewardedLoaded() {
        Native.log("onRewardedLoaded");
    }

    @Implementation
    protected static void onRewardedLoadedFailed() {
        Native.log("onRewardedLoadedFailed");
    }

    @Implementation
    protected static void onRewardedReward() {
        Native.log("onRewardedReward");
    }

    @Implementation
    protected static void onRewardedClosed() {
        Native.log("onRewardedClosed");
    }

    @Implementation
    protected static void onRewardedOpened() {
        Native.log("onRewardedOpened");
    }
}
