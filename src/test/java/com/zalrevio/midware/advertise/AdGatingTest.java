/*
 * Checks ad gating against answers fetched from a server at run time. setUp starts the test app
 * and records one open and one active open, which counts as the first open of the install day.
 * fetchAds asserts that the openScreen switch is closed, requests launch ads, and waits until the
 * switch opens, so later checks run against fetched data. The tests then cover splash conditions,
 * interstitial requests by start scene, click routing of a self-rendered title ad, and whether app
 * config and A/B groups survive the loss of their in-memory state.
 */
package com.zalrevio.midware.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.advertise.titleAd.DTONewTitleBarAd;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.notification.NotifyTestApp;
import com.zalrevio.utils.AppUsageStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * Splash and interstitial gating on the ad answer the app fetches (slot switches, new-user
 * day, 2G, daily cap, warm-start stay), the click routing of an ad, and the app config with its A/B
 * groups kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class AdGatingTest {

    private Application app;

    @Before
    public void setUp() {
        app = NotifyTestApp.start();
        AppUsageStats.recordOpen();
        AppUsageStats.recordActiveOpen();
    }

    private static void fetchAds() {
        // A switch that is closed before the request proves that the later open state comes from
        // the fetch.
        assertFalse(AdManager.getInstance().isAdSwitchOpen("openScreen"));
        AdManager.getInstance().requestLaunchAds("test");
        NotifyTestApp.waitUntil(() -> AdManager.getInstance().isAdSwitchOpen("openScreen"));
    }

    @Test
    public void coldSplashWaitsForTheSecondOpenOfTheInstallDayAndStopsAtTheDailyCap() {
        // Before the fetch, no slot is open, so the splash is refused.
        assertFalse(SplashAdController.checkSplashAd(false));
        fetchAds();
        assertFalse("a new user's first open shows no splash", SplashAdController.checkSplashAd(false));

        // A second active open passes the new-user rule, so only the network still blocks the
        // splash.
        AppUsageStats.recordActiveOpen();
        assertFalse("no splash on a 2G network", SplashAdController.checkSplashAd(false));
        // A connected Wi-Fi network replaces the 2G one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SplashAdController.checkSplashAd(false));
        // Five recorded shows, each with its time saved, reach the daily cap, and the sixth check
        // returns false.
        for (int i = 0; i < 5; i++) {
            SplashAdController.saveCoveryShowTime();
            SplashAdController.incrementShowCount();
        }
        assertFalse("five shows a day at most", SplashAdController.checkSplashAd(false));
    }

    @Test
    public void interstitialIsRequestedOnAColdStartButNotOnAWarmOneRightAfterLeaving() throws Exception {
        fetchAds();
        AppUsageStats.recordActiveOpen();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is static, so it is cleared before the checks that read it.
        InterstitialAdHelper.hasRequestedAd = false;
        // A warm start right after leaving must not request an ad, while the cold start that
        // follows must.
        InterstitialAdHelper.showInterstitialAd(activity, true, InterstitialAdHelper.Scene.HOT_START);
        assertFalse(InterstitialAdHelper.hasRequestedAd);
        InterstitialAdHelper.showInterstitialAd(activity, false, InterstitialAdHelper.Scene.COLD_START);
        assertTrue(InterstitialAdHelper.hasRequestedAd);
    }

    @Test
    public void adClickOpensItsWebPageOnlyWhenTheAdIsUsable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The single quotes are swapped for double quotes before parsing; %s is empty or adds an
        // img field, which is the only difference between the two ads.
        String json = "{'clickType':'webview','link':'https://m.example.com/ad','webTitle':'活动'%s}";
        AdClickHandler.handleClick(activity, JsonUtils.fromJson(String.format(json, "").replace('\'', '"'),
                DTONewTitleBarAd.DTOSelfRenderTitleAd.class));
        // Without an image the ad counts as unusable, so nothing is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        AdClickHandler.handleClick(activity, JsonUtils.fromJson(String.format(json, ",'img':'a.png'").replace('\'', '"'),
                DTONewTitleBarAd.DTOSelfRenderTitleAd.class));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The link reaches the web page as its url extra.
        assertEquals("https://m.example.com/ad", opened.getExtras().getString("url"));
    }

    @Test
    public void appConfigAndAbGroupsAreFetchedAndKeptAcrossARestart() throws Exception {
        // Keep-alive is off until the config has been fetched.
        assertFalse(AppConfigManager.getInstance().getAppConfig().isKeepAliveSwitch());
        AppConfigManager.getInstance().requestAppConfig("launch");
        // Waits until the push experiment has a resolved group, which shows that the config has
        // arrived.
        NotifyTestApp.waitUntil(() -> AbTestManager.resolveGroup(AbConfigEntity.QXB_PUSH_AB, true) != null);
        String pushGroup = AbTestManager.resolveGroup(AbConfigEntity.QXB_PUSH_AB, true);
        assertTrue("A".equals(pushGroup) || "B".equals(pushGroup));
        assertTrue(AppConfigManager.getInstance().getAppConfig().isKeepAliveSwitch());

        // Nulling the singleton and clearing the A/B cache imitates a restart, so the values read
        // next must come from stored data.
        Field instance = AppConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AbTestManager.clearCache();
        assertTrue(AppConfigManager.getInstance().getAppConfig().isInterstitialPreRequest());
        // The group after the restart equals the one drawn before it.
        assertEquals(pushGroup, AbTestManager.resolveGroup(AbConfigEntity.QXB_PUSH_AB, true));
        assertNotNull(AppConfigManager.getInstance().getAppConfig().getAbTestConfigList());
    }
}
