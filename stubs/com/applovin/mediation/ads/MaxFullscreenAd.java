// Stand-in for what AppLovin MAX's full-screen ads share: a load fills at once unless set to no fill.
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public abstract class MaxFullscreenAd {

    /** Set by a test to make every load and show fail. */
    public static boolean noFill;

    final String adUnitId;
    final MaxAd ad = new MaxAd() { };
    MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the caller's thread, where MAX loads over the network and calls back
     * later.
     */
    public void loadAd() {
        ready = !noFill;
        Log.i("MaxAd", (ready ? "loaded " : "no fill ") + adUnitId);
        if (ready)
            listener.onAdLoaded(ad);
        else
            listener.onAdLoadFailed(adUnitId, 204); // MAX's no-fill code
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready)
            return;
        ready = false;
        if (noFill) {
            listener.onAdDisplayFailed(ad, -1);
            return;
        }
        listener.onAdDisplayed(ad);
        played();
        listener.onAdHidden(ad);
    }

    /** What the ad shows between displayed and hidden. */
    void played() {
    }
}
