/*
 * Each test gets the application from NotifyTestApp.start(), drives one SDK manager through its
 * public entry points, and checks the effect in one of three places: the SDK's own state, an
 * intent the app started, or the requests a local server received. Results that arrive
 * asynchronously are polled with NotifyTestApp.waitUntil. The config test reaches private fields
 * by reflection to clear cached services and the SdkConfig instance, so a later init sees changed
 * settings.
 */
package com.zalrevio.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.quataren.ConfigureSDK;
import com.galdetix.quataren.ConfigureSDKTest;
import com.galdetix.renbenia.Permissions;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.PermissionActivity;

import com.light2345.appinfo.AppInfoActivity;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.melvinex.repository.db.model.DBMenuArea;
import com.talrelin.ads.CloudAdManager;
import com.welvalor.sdk.activity.ProblemsMainActivity;
import com.welvalor.sdk.utils.PreferenceStore;
import com.zalrevio.R;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.news.NewsNavigator;
import com.zalrevio.news.ui.activity.NewsFeedActivity;
import com.zalrevio.notification.NotifyTestApp;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfig;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.ChannelUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import quataren.remote.RemoteServiceFactory;
import standin.server.ConfigServer;
import standin.server.FeedbackServer;

/**
 * The ad SDK starts only after the consent and not for a member whose ad privilege was
 * lost by a failed auto login (that start is skipped once), and the ad answer is fetched with it;
 * the config SDK starts with the manifest's keys only; statistics start; the feedback and about
 * entries open their pages; a calendar permission is asked through the proxy screen; the news feed
 * stays hidden in a build without a news source.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    private Application app;

    @Before
    public void setUp() {
        // Every test starts from the application this call returns.
        app = NotifyTestApp.start();
    }

    @Test
    public void adSdkStartsAfterConsentAndSkipsOneStartAfterAutoLogout() {
        // With consent declined, initAdSdk must leave the ad SDK uninitialized even after
        // launchAdSdk has run.
        AdSdkManager.getInstance().launchAdSdk(app);
        PrivacyStateManager.decline();
        AdSdkManager.getInstance().initAdSdk(app);
        assertFalse(CloudAdManager.isInitialized());

        PrivacyStateManager.agree();
        // With the auto-logout flag set, the next init is skipped and the flag is cleared (the
        // following assertion checks this). So only the third call starts the SDK.
        UserManager.getInstance().saveAutoLogoutAdPrivilegeStatus(true);
        AdSdkManager.getInstance().initAdSdk(app);
        assertFalse(CloudAdManager.isInitialized());
        assertFalse(UserManager.getInstance().getAutoLogoutAdPrivilegeStatus());

        AdSdkManager.getInstance().initAdSdk(app);
        assertTrue(CloudAdManager.isInitialized());
        // The ad switches come from an asynchronous answer, so the test waits for openScreen
        // before reading the others from the same answer.
        NotifyTestApp.waitUntil(() -> AdManager.getInstance().isAdSwitchOpen("openScreen"));
        assertTrue(AdManager.getInstance().isAdSwitchOpen("screen"));
        assertFalse(AdManager.getInstance().isAdSwitchOpen("newTitleBarAd"));
    }

    @Test
    public void feedbackCarriesTheAddedCitiesAndAboutOpensTheAppInfoPage() throws Exception {
        FeedbackServer server = new FeedbackServer("standin-feedback", "standin-feedback-key");
        // The feedback page is pointed at the local server by storing the address start() returns
        // under feedback_server_url.
        PreferenceStore.putString(app, "feedback_server_url", server.start());
        DBMenuArea city = NotifyTestApp.addCity("杭州");
        FeedbackHelper.openFeedbackPage();
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(ProblemsMainActivity.class.getName(), feedback.getComponent().getClassName());
        // The extra must list the added city as 已添加城市：name.
        assertTrue(feedback.getStringExtra("extra_info").contains("已添加城市：" + city.getAreaName()));
        // The page's common problems: the stand-in answers requests signed with the manifest's keys.
        ProblemsMainActivity problems = Robolectric.buildActivity(ProblemsMainActivity.class, feedback).setup().get();
        LinearLayout problemList = problems.findViewById(R.id.feedback_problems_list);
        // The problem list fills asynchronously, so the test waits for its two rows before the
        // server is stopped.
        NotifyTestApp.waitUntil(() -> problemList.getChildCount() == 2);
        server.stop();

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        AboutPageManager.openAboutPage(settings);
        // The activity is only the caller; the started intent is read from the application's
        // shadow.
        assertEquals(AppInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configSdkStartsOnlyWithItsKeysInTheManifest() throws Exception {
        // The app's start ran the config SDK with the manifest's keys.
        assertNotNull(ConfigureSDK.INSTANCE.getCallback());
        ConfigServer server = new ConfigServer("standin-sign-key", "standin-aes-key1", "standin-aes-iv01");
        // The start's run goes on against the online server; a switch under it would reach the stand-in.
        ConfigureSDKTest.awaitTheStartsRun();
        // commit writes synchronously, so the switched address is stored before the next init
        // reads env_switcher.
        app.getSharedPreferences("env_switcher", 0).edit().putString("ConfigureSDK", server.start()).commit();
        // The start built the SDK's service for the online server; the switched one takes effect
        // with a new service, as after a restart.
        Field services = RemoteServiceFactory.class.getDeclaredField("serviceCache");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(RemoteServiceFactory.Companion.getInstance())).clear();
        try {
            Field config = SdkConfig.class.getDeclaredField("instance");
            config.setAccessible(true);
            // The package's metadata is saved in keys so it can be restored after the run without
            // keys.
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            Bundle keys = info.metaData;
            info.metaData = new Bundle();
            // Nulling the static instance keeps ConfigSdkManager.init from reusing the SdkConfig
            // built from the earlier metadata.
            config.set(null, null);
            ConfigSdkManager.init();
            // With empty metadata nothing may be sent. The 200 ms pause gives any request time to
            // arrive before the count is checked.
            Thread.sleep(200);
            assertEquals(0, server.receivedData.size());

            // With the manifest's keys restored and the instance cleared again, this init must
            // reach the server.
            info.metaData = keys;
            config.set(null, null);
            ConfigSdkManager.init();
            // The config request (the start already asked for the token, which holds for a while).
            NotifyTestApp.waitUntil(() -> !server.receivedData.isEmpty());
            // The first body the server received must carry the app's channel as appChannel.
            assertEquals(ChannelUtils.getChannel(app), server.receivedData.get(0).get("appChannel").getAsString());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running
            // for later tests.
            server.stop();
        }
    }

    @Test
    public void statisticsStartAndSaveTheHeaderAfterFiveSeconds() {
        StatisticInitializer.initStatistics(app);
        assertTrue(WlbReporter.isClientReady());
        assertTrue(TextUtils.isEmpty(WlbReporter.getSavedHeaderInfo()));
        // The header is saved only after five seconds of main-looper time, which idleFor advances
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(TextUtils.isEmpty(WlbReporter.getSavedHeaderInfo()));
    }

    @Test
    public void calendarPermissionIsAskedThroughTheProxyScreen() {
        // The permission library is initialized before the request that depends on it.
        RenbeNia.init(app);
        List<String> granted = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.requestCalendarPermissions(activity, new PermissionManager.PermissionCalendarCallback() {
            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermission,
                                            boolean isAlwaysDeniedPermission) {
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissionNames) {
                granted.addAll(grantedPermissionNames);
            }
        });
        // Idling lets the request start the proxy PermissionActivity, whose intent is taken next.
        NotifyTestApp.idle();
        ActivityController<PermissionActivity> proxy = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The shadow grants the permissions first, so the app's permission state matches the
        // result delivered below.
        shadowOf(app).grantPermissions(Permissions.PermissionGroups.CALENDAR);
        // The proxy gets request code 1 with PERMISSION_GRANTED for each calendar permission.
        proxy.get().onRequestPermissionsResult(1, Permissions.PermissionGroups.CALENDAR,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The granted list is checked only after the proxy screen is destroyed and the looper
        // idled.
        proxy.destroy();
        NotifyTestApp.idle();
        // Arrays.asList turns the group's array into a list, compared in order with the names the
        // callback received.
        assertEquals(Arrays.asList(Permissions.PermissionGroups.CALENDAR), granted);
    }

    @Test
    public void newsFeedStaysHiddenWithoutANewsSource() {
        NewsFeedManager.initNewsFlow(app);
        // In a build without a news source, both the home news and its ad stay hidden.
        assertTrue(NewsFeedManager.isHomeNewsHidden());
        assertTrue(NewsFeedManager.isHomeNewsAdHidden());
        NewsNavigator.openNewsFeed(app);
        NewsFeedActivity page = Robolectric.buildActivity(NewsFeedActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        // The notice is the first child of the first child of the content view's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("资讯已关闭", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void newsFeedPageSurvivesBeingRecreated() {
        NewsFeedManager.initNewsFlow(app);
        NewsNavigator.openNewsFeed(app);
        ActivityController<NewsFeedActivity> page = Robolectric.buildActivity(NewsFeedActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // recreate destroys the page and creates it again, and the closed notice must be built
        // once more.
        page.recreate();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("资讯已关闭", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
