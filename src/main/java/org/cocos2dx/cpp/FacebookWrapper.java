/*
 * Static helpers that log Facebook app events. Each call builds a new AppEventsLogger on
 * DiceTdActivity.instance, so the activity's onCreate must have run first.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookWrapper {

    public FacebookWrapper() {
    }

    public static void logEvent(String event) {
        AppEventsLogger.newLogger(DiceTdActivity.instance).logEvent(event);
    }

    /**
     * Logs the standard purchase event with total as its value, tagged with the currency code and
     * the content type "product".
     */
    public static void logEventPurchase(String currency, float total){
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        AppEventsLogger.newLogger(DiceTdActivity.instance).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, total, parameters);
    }

    /**
     * Marks the tutorial as completed, with success set to 1.
     */
    public static void logCompleteTutorialEvent() {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "tutorial");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "tutorial");
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
        AppEventsLogger.newLogger(DiceTdActivity.instance).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }
}
