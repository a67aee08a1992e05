/*
 * Robolectric tests drive DiceTdActivity through its lifecycle and through the static InApps,
 * AdsAppLovinMax, FacebookWrapper and SendMail entry points. They check the results only through
 * the Android log, read by tag. The tests expect each native call as a log line under Native.TAG
 * that holds the method name followed by its arguments in brackets. The SDK classes the tests run
 * against keep static switches (Tenjin attribution, the billing catalogue and pay flag, the
 * no-fill flag), so start resets them before it builds and resumes a fresh activity for every
 * test.
 */
package org.cocos2dx.cpp;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.applovin.mediation.ads.MaxFullscreenAd;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DiceTdActivityTest {

    /**
     * org.json accepts the unquoted keys and single-quoted values. 4990000 micros is the 4.99 that
     * the details and Tenjin assertions expect.
     */
    private static final String GEMS = "{productId:gems, price:'$4.99', price_amount_micros:4990000,"
            + " price_currency_code:USD, title:Gems, description:'A bag of gems'}";

    private ActivityController<DiceTdActivity> controller;
    private DiceTdActivity activity;

    /**
     * The switches are static and outlive a test, so they are reset here. The billing client's
     * list of owned purchases is not reset, so purchases from earlier tests may remain.
     */
    @Before
    public void start() {
        TenjinSDK.attribution.clear();
        TenjinSDK.openedViaLink = false;
        BillingClient.catalogue.clear();
        BillingClient.pay = false;
        MaxFullscreenAd.noFill = false;
        // This is the same create, start, resume order that Android's launcher uses, so onResume
        // has run before any test body starts.
        controller = Robolectric.buildActivity(DiceTdActivity.class).create().start().resume();
        activity = controller.get();
    }

    /**
     * ShadowLog keeps every message of the test by tag. Tests call ShadowLog.clear to look only at
     * what comes after that point.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Fails with an index error when nothing was logged under the tag.
     */
    private static String lastLogged(String tag) {
        List<String> messages = logged(tag);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void startSetsUpTheGame() {
        // Expects exactly one billing connection, and Facebook auto-logging turned off before
        // initialization.
        assertTrue((activity.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(DiceTdActivity.inapp != null && activity.ads != null);
        assertEquals(List.of("connected"), logged("BillingClient"));
        assertEquals(List.of("auto-logging false", "initialized"), logged("FacebookSdk"));
    }

    @Test
    public void nonRootInstanceStopsAfterBaseSetup() {
        // inapp is static and start has already set it, so it is cleared to see whether this
        // instance sets it again. A non-root instance leaves it null, builds no ads and does not
        // keep the screen on.
        DiceTdActivity.inapp = null;
        ActivityController<DiceTdActivity> second = Robolectric.buildActivity(DiceTdActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        DiceTdActivity started = second.create().get();
        assertTrue(DiceTdActivity.inapp == null && started.ads == null);
        assertEquals(0, started.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void prefsHoldOnlyTheForegroundFlag() {
        SharedPreferences prefs = activity.getSharedPreferences(DiceTdActivity.PREFS_NAME, 0);
        assertEquals(Map.of("app_in_foreground", true), prefs.getAll());
        // The extra key shows that pausing rewrites the preferences to the single flag and drops
        // any other entries.
        prefs.edit().putInt("other", 1).commit();
        controller.pause();
        assertEquals(Map.of("app_in_foreground", false), prefs.getAll());
    }

    @Test
    public void attributionReachesNative() {
        TenjinSDK.attribution.put("ad_network", "unityads");
        TenjinSDK.openedViaLink = true;
        // Two resumes give two connects. Only the second sees ad_network, so native gets one call:
        // network unityads, organic false, opened via link true.
        controller.pause().resume();
        assertEquals(List.of("connect", "connect"), logged("Tenjin"));
        assertEquals(List.of("setInstallSource[unityads, false, true]"), logged(Native.TAG));
    }

    @Test
    public void organicInstallAndDataWithoutNetwork() {
        // The network name organic sets the organic flag. The later data has no ad_network, so it
        // sends nothing and only one native call appears.
        TenjinSDK.attribution.put("ad_network", "organic");
        controller.pause().resume();
        TenjinSDK.attribution.clear();
        TenjinSDK.attribution.put("campaign", "spring");
        controller.pause().resume();
        assertEquals(List.of("setInstallSource[organic, true, false]"), logged(Native.TAG));
    }

    private static void loadGems() throws Exception {
        // Only gems is in the catalogue, so unknown is asked for but never gets details. The
        // billing client answers before returning, so results are logged when requestDetails
        // returns.
        BillingClient.catalogue.add(new SkuDetails(GEMS));
        InApps.addProduct("gems");
        InApps.addProduct("unknown");
        InApps.requestDetails();
    }

    @Test
    public void detailsOfTheProductsTheStoreKnows() throws Exception {
        loadGems();
        // Only gems is reported: 4990000 micros give 4.99, followed by the price text, id,
        // description, title and currency.
        assertEquals(List.of("nativeResultDetails[true, 4.99, $4.99, gems, A bag of gems, Gems, USD]"),
                logged(Native.TAG));
    }

    @Test
    public void unpaidPurchaseAndPurchaseWithoutDetailsFail() throws Exception {
        loadGems();
        // With pay off the billing flow is cancelled. The details line is logged first, so only
        // the last line is checked here. Without details, the purchase fails before any flow
        // starts. Both cases give the same failure call with empty arguments.
        InApps.requestPurchase("gems");
        assertEquals("nativeResultPurchaseFailed[, 0, ]", lastLogged(Native.TAG));
        ShadowLog.clear();
        InApps.requestPurchase("unknown");
        assertEquals(List.of("nativeResultPurchaseFailed[, 0, ]"), logged(Native.TAG));
    }

    /** Returns the Tenjin transaction's words: id, currency, quantity, price, JSON, signature. */
    private static String[] buyGems() throws Exception {
        loadGems();
        BillingClient.pay = true;
        InApps.requestPurchase("gems");
        // Splitting on spaces works because the purchase JSON, the UUID token and the base64
        // signature contain none.
        return lastLogged("Tenjin").substring("transaction ".length()).split(" ");
    }

    @Test
    public void paidPurchaseReachesNativeAndTenjin() throws Exception {
        String[] transaction = buyGems();
        // Reading the token back from the JSON that Tenjin received ties the native call to that
        // same purchase.
        String token = new JSONObject(transaction[4]).getString("purchaseToken");
        assertEquals("gems USD 1 4.99", String.join(" ", List.of(transaction).subList(0, 4)));
        assertEquals("nativeResultPurchase[true, USD, 4, gems, , " + transaction[5] + ", " + token + "]",
                lastLogged(Native.TAG));
    }

    @Test
    public void restoreReportsOwnedProductsThenFinishes() throws Exception {
        String signature = buyGems()[5];
        ShadowLog.clear();
        InApps.requestRestoreProducts();
        // contains is used instead of equality because earlier purchases may still be owned. Only
        // this purchase and the final finish call are checked.
        assertTrue(logged(Native.TAG).contains("nativeResultRestored[gems, " + signature + "]"));
        assertEquals("nativeResultRestoreFinished[]", lastLogged(Native.TAG));
    }

    @Test
    public void adsStart() {
        AdsAppLovinMax.init();
        // The mediation provider must be set before initialization. Both ad units are loaded at
        // once during init.
        assertEquals(List.of("mediation provider max", "initialized"), logged("AppLovinSdk"));
        assertEquals(List.of("test device c9773a58-e684-4510-b6fa-38b9935a35a2"), logged("AdSettings"));
        assertEquals(List.of("loaded YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT", "loaded YOUR_APPLOVIN_REWARDED_AD_UNIT"),
                logged("MaxAd"));
        assertTrue(AdsAppLovinMax.isInterstitialLoaded() && AdsAppLovinMax.isRewardedLoaded());
    }

    @Test
    public void adsAreNotReadyBeforeInit() throws Exception {
        // The ad fields are static and keep the ads from earlier tests' init, so they are nulled
        // by reflection to get the state before any init.
        for (String name : new String[] {"interstitialAd", "rewardedAd"}) {
            Field field = AdsAppLovinMax.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        assertFalse(AdsAppLovinMax.isInterstitialLoaded() || AdsAppLovinMax.isRewardedLoaded());
    }

    @Test
    public void rewardedAdRewardsAndLoadsTheNext() {
        AdsAppLovinMax.init();
        ShadowLog.clear();
        AdsAppLovinMax.loadRewarded();
        AdsAppLovinMax.showRewarded();
        // Asking to load an already loaded ad still reports a load. The show then runs opened,
        // reward and closed, and closing loads the next ad, which reports once more.
        assertEquals(List.of("onRewardedLoaded[]", "onRewardedOpened[]", "onRewardedReward[]", "onRewardedClosed[]",
                "onRewardedLoaded[]"), logged(Native.TAG));
        assertTrue(AdsAppLovinMax.isRewardedLoaded());
    }

    @Test
    public void interstitialStartsAndLoadsTheNext() {
        AdsAppLovinMax.init();
        ShadowLog.clear();
        AdsAppLovinMax.showInterstitial();
        assertEquals(List.of("onInterstitialStarted[]"), logged(Native.TAG));
        // Showing the interstitial reports its start and reloads it at once.
        assertTrue(AdsAppLovinMax.isInterstitialLoaded());
        MaxFullscreenAd.noFill = true;
        // With noFill set, this show fails and the reload that follows it fails too, so the last
        // native call is the failed load.
        AdsAppLovinMax.showInterstitial();
        assertEquals("onInterstitialLoadedFailed[]", lastLogged(Native.TAG));
    }

    @Test
    public void failedLoadsTellNativeAndRetryTwoSecondsLater() {
        MaxFullscreenAd.noFill = true;
        AdsAppLovinMax.init();
        assertEquals(List.of("onInterstitialLoadedFailed[]", "onRewardedLoadedFailed[]"), logged(Native.TAG));
        MaxFullscreenAd.noFill = false;
        // The retry is timed on the main looper: at 1999 ms neither ad is ready. The next
        // millisecond runs both retries, interstitial first, so rewarded is logged last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(AdsAppLovinMax.isInterstitialLoaded() || AdsAppLovinMax.isRewardedLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AdsAppLovinMax.isInterstitialLoaded() && AdsAppLovinMax.isRewardedLoaded());
        assertEquals("onRewardedLoaded[]", lastLogged(Native.TAG));
    }

    @Test
    public void mediationDebuggerIsShown() {
        AdsAppLovinMax.init();
        AdsAppLovinMax.debugView();
        assertEquals("mediation debugger shown", lastLogged("AppLovinSdk"));
    }

    @Test
    public void appEventsReachTheLogger() {
        FacebookWrapper.logEvent("level_won");
        // 2.5 is exact as a float, so it still prints as 2.5 after widening to double.
        FacebookWrapper.logEventPurchase("USD", 2.5f);
        FacebookWrapper.logCompleteTutorialEvent();
        assertEquals(List.of("level_won",
                "fb_mobile_purchase 2.5 Bundle[{fb_content_type=product, fb_currency=USD}]",
                "fb_mobile_tutorial_completion Bundle[{fb_content=tutorial, fb_success=1, fb_content_id=tutorial}]"),
                logged("AppEventsLogger"));
    }

    private Intent mail() {
        // The file is never created; only its path under the files dir is used to build the
        // content URI.
        SendMail.openGmailWithAttachment(activity, "player@example.com", "Save", "My save", new File(activity.getFilesDir(), "save.dat"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser as EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    /** One test, as FileProvider keeps its first paths for the process, and each test has its own files dir. */
    @Test
    public void mailSendsTheFileThroughAChooserAimedAtGmailOnlyWhenInstalled() {
        Intent send = mail();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"player@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Save", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My save", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.stereo7games.dicetd.provider/files/save.dat"),
                send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Without Gmail installed the intent names no package, so any app that can send may take
        // it.
        assertNull(send.getPackage());

        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Once a package with Gmail's name is installed, the intent is aimed at that package.
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        assertEquals("com.google.android.gm", mail().getPackage());
    }
}
