package com.zalrevio.activity;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.R;
import com.zalrevio.TianqiApplication;
import com.zalrevio.constant.IntentKey;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.guide.tab.TabTrumpetGuideView;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.main.workflow.MainWorkflowState;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.advertise.splash.SplashAdView;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.WeatherPageSupport;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.utils.WeatherRouter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest runs it (the host Application, before every test), the
 * launcher's way to the main screen, its tabs and its return from the background. The router's
 * jobs are in RoutingTest (ARouter keeps the Application of the first test of a JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void pointAtServer() {
        WeatherServer.start();
    }

    /**
     * Drops the computation timers a test leaves: a main screen shows its tab guide 5 s after it
     * opens, and a guide shown during the next test would keep that test's looper animating.
     */
    @After
    public void dropPendingTimers() {
        Schedulers.shutdown();
        Schedulers.start();
    }

    private static NewMainActivity openMain(Intent intent) {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The launcher's way in once the policy is answered and a city added: the launch page hands
     * over to the main screen and closes.
     */
    private NewMainActivity openFromLauncher() {
        PrivacyStateManager.agree();
        AreaModel.getInstance().addArea(app, ((DBSearchModel) AreaRepository.getInstance().searchByName("北京")
                .blockingFirst().get(0)).convertToMenuItem());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class, launch).setup().get();
        Intent next = shadowOf(covery).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(covery.isFinishing());

        return openMain(next);
    }

    /**
     * A copy of the launch page started in a new task while the app's task runs closes at once
     * and opens no second main screen.
     */
    @Test
    public void aLaunchPageCopyInANewTaskOpensNoSecondMainScreen() {
        PrivacyStateManager.agree();
        AreaModel.getInstance().addArea(app, ((DBSearchModel) AreaRepository.getInstance().searchByName("北京")
                .blockingFirst().get(0)).convertToMenuItem());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<CoveryActivity> controller = Robolectric.buildActivity(CoveryActivity.class, launch);
        shadowOf(controller.get()).setIsTaskRoot(false);
        CoveryActivity covery = controller.setup().get();
        assertTrue(covery.isFinishing());
        assertNull(shadowOf(covery).getNextStartedActivity());
    }

    private static boolean shown(NewMainActivity main, String key) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(key);
        return fragment != null && fragment.isVisible();
    }

    /**
     * The host Application ran TianqiApplication's start, whose chain entered main mode (the
     * business modules and the UI task).
     */
    @Test
    public void processStartRanTheStartupChain() {
        ShadowLooper.idleMainLooper();
        assertTrue(AppContextHolder.getInstance() instanceof TianqiApplication);
        assertTrue(MainWorkflowState.isMainEntered());
    }

    /**
     * The start's Umeng SDK finds its companion library (asms): no toast asks for it.
     */
    @Test
    public void processStartShowsNoUmengLibraryToast() {
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    /**
     * Once the policy is answered and a city added, the launcher opens the main
     * screen on its home tab; its tab bar (fishing, life services) and a page name given to
     * WeatherRouter switch its tabs.
     */
    @Test
    public void launcherOpensTheMainScreenAndItsTabs() {
        NewMainActivity main = openFromLauncher();
        assertTrue(shown(main, "main"));
        findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_fish)).performClick();
        assertTrue(shown(main, "fish"));
        assertFalse(shown(main, "main"));
        findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_life_service)).performClick();
        assertTrue(shown(main, "lifeService"));

        assertTrue(WeatherRouter.tryNavigateToPage(main, "forty"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "forty"));
        showsThisMonthsCalendar(main);
    }

    /**
     * The 40-day tab, selected from the tab bar, a link or the intent that opens the main
     * screen (a push's tab), loads its city's calendar of this month.
     */
    private static void showsThisMonthsCalendar(NewMainActivity main) {
        View forty = main.getSupportFragmentManager().findFragmentByTag("forty").getView();
        LocalDate today = LocalDate.now();
        WeatherPageSupport.waitUntil(() -> findText(forty, today.getYear() + "年" + today.getMonthValue() + "月") != null);
    }

    @Test
    public void mainScreenOpenedOnTheFortyDaysTabLoadsIt() {
        PrivacyStateManager.agree();
        AreaModel.getInstance().addArea(app, ((DBSearchModel) AreaRepository.getInstance().searchByName("北京")
                .blockingFirst().get(0)).convertToMenuItem());
        NewMainActivity main = openMain(new Intent(app, NewMainActivity.class)
                .putExtra(IntentKey.MAIN_TAB_TYPE, NewMainActivity.TAB_FORTY_DAYS));
        assertTrue(shown(main, "forty"));
        showsThisMonthsCalendar(main);
    }

    /**
     * The tools tab shows the tools the server lists; a tool naming a page of the app opens
     * it (here the 40-day tab).
     */
    @Test
    public void toolsTabShowsItsToolsAndOpensTheOneTapped() {
        NewMainActivity main = openFromLauncher();
        findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_tools)).performClick();
        assertTrue(shown(main, "tools"));
        View screen = main.getSupportFragmentManager().findFragmentByTag("tools").getView();
        WeatherPageSupport.waitUntil(() -> findText(screen, "40日天气") != null);
        assertNotNull(findText(screen, "万年历"));

        View tool = findText(screen, "40日天气");
        while (!(tool.getParent() instanceof RecyclerView)) {
            tool = (View) tool.getParent();
        }
        tool.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main, "forty"));
        assertFalse(shown(main, "tools"));
    }

    /**
     * The tools tab's section titles, its settings word, grids and rows have a size; the rows
     * open settings, the widget lesson and the home tab.
     */
    @Test
    public void toolsTabRowsOpenWhatTheyName() {
        NewMainActivity main = openFromLauncher();
        findText(main.getWindow().getDecorView(), main.getString(R.string.main_tab_tools)).performClick();
        View screen = main.getSupportFragmentManager().findFragmentByTag("tools").getView();
        WeatherPageSupport.waitUntil(() -> findText(screen, "40日天气") != null);
        for (int id : new int[]{R.id.tv_common_func_title, R.id.tv_life_service_title, R.id.tv_tab_tools_settings,
                R.id.tab_tools_content, R.id.rl_city, R.id.rl_setting, R.id.rl_widget_lesson}) {
            View view = screen.findViewById(id);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        View grid = screen.findViewById(R.id.rvp_common_func);
        assertEquals(((View) grid.getParent()).getWidth(), grid.getWidth());

        screen.findViewById(R.id.rl_setting).performClick();
        assertEquals("com.zalrevio.module.settings.SettingFragment",
                shadowOf(main).getNextStartedActivity().getStringExtra("fragment_container_class"));
        screen.findViewById(R.id.rl_widget_lesson).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
        screen.findViewById(R.id.rl_city).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown(main, "main"));
    }

    /**
     * A return from the background a minute later (no hot splash due) runs the hot-start chain
     * over the main screen, whose re-login step asks a user whose login is due to log in again.
     * The return's gates read Robolectric's clock.
     */
    @Test
    @Config(instrumentedPackages = {"com.melvinex.core.framework", "com.zalrevio.midware.advertise.splash"})
    public void foregroundReturnRunsTheHotStartChain() {
        PrivacyStateManager.agree();
        // The monitor may have registered with the application of an earlier test.
        app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
        AppStateMonitor.getInstance().onForeground();
        openMain(new Intent(app, NewMainActivity.class));
        AppStateMonitor.getInstance().onBackground();
        UserManager.getInstance().setNeedReLogin(true);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        AppStateMonitor.getInstance().onForeground();
        ShadowLooper.idleMainLooper();
        assertFalse(UserManager.getInstance().isNeedReLogin());
    }

    /**
     * A user's second open of the day on Wi-Fi, with the splash slot open and the foreground
     * monitor registered (it may have registered with the application of an earlier test).
     */
    private void secondOpenOnWifiWithTheSplashSlotOpen() {
        PrivacyStateManager.agree();
        AppUsageStats.recordOpen();
        AppUsageStats.recordActiveOpen();
        AppUsageStats.recordActiveOpen();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AdManager.getInstance().requestLaunchAds("test");
        WeatherPageSupport.waitUntil(() -> AdManager.getInstance().isAdSwitchOpen("openScreen"));
        app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
    }

    /**
     * A user's second open of the day on Wi-Fi, with the splash slot open, returns after
     * the ad answer's 15 minutes in the background: the launch page opens in hot mode over the
     * main screen, the ad stand-in has no ad, it closes, and only then the main screen runs its
     * hot-start chain (the re-login step). The return's gates read Robolectric's clock. Leaving
     * and returning is the main screen's own stop and start, seen through the process lifecycle
     * that the manifest's androidx.startup provider starts (installed here as a device does;
     * Robolectric installs no provider itself).
     */
    @Test
    @Config(instrumentedPackages = {"com.melvinex.core.framework", "com.zalrevio.midware.advertise.splash"})
    public void returnAfterFifteenMinutesShowsTheHotSplashBeforeTheHotStartChain() {
        secondOpenOnWifiWithTheSplashSlotOpen();
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class,
                new Intent(app, NewMainActivity.class)).setup();
        NewMainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(AppStateMonitor.getInstance().isForeground());
        controller.pause().stop();
        // The process lifecycle reports the stop 700 ms after the last page paused.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppStateMonitor.getInstance().isBackground());
        UserManager.getInstance().setNeedReLogin(true);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(UserManager.getInstance().isNeedReLogin());

        Intent hot = shadowOf(main).getNextStartedActivity();
        assertTrue(hot.getBooleanExtra(CoveryActivity.INTENT_KEY_HOT_SPLASH_AD, false));
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class, hot).setup().get();
        ViewGroup content = covery.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SplashAdView);
        WeatherPageSupport.waitUntil(covery::isFinishing);
        assertFalse(SplashAdController.isSplashShowing());
        assertFalse(UserManager.getInstance().isNeedReLogin());
    }

    /**
     * After a return's hot splash (the ad stand-in has none) the hot-start chain asks the ad
     * networks for its interstitial over the main screen under the closing launch page. The
     * monitor hears the return directly, as in foregroundReturnRunsTheHotStartChain. JUnit runs
     * this after returnAfterFifteenMinutes..., whose return the splash observer keeps: this return
     * comes a minute later, past the observer's 5 s gate.
     */
    @Test
    @Config(instrumentedPackages = {"com.melvinex.core.framework", "com.zalrevio.midware.advertise.splash"})
    public void hotStartInterstitialAfterAHotSplashIsAskedOfTheAdNetworks() {
        secondOpenOnWifiWithTheSplashSlotOpen();
        AppStateMonitor.getInstance().onForeground();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class,
                new Intent(app, NewMainActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        controller.pause().stop();
        AppStateMonitor.getInstance().onBackground();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16));
        controller.start();
        AppStateMonitor.getInstance().onForeground();
        controller.resume();
        ShadowLooper.idleMainLooper();

        Trace.setLogEnabled(true);
        Intent hot = shadowOf(controller.get()).getNextStartedActivity();
        CoveryActivity covery = Robolectric.buildActivity(CoveryActivity.class, hot).setup().get();
        WeatherPageSupport.waitUntil(covery::isFinishing);
        WeatherPageSupport.waitUntil(() -> ShadowLog.getLogsForTag("InterstitialAdHelper").stream()
                .anyMatch(item -> item.msg.startsWith("normal onError")));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAdHelper").stream()
                .noneMatch(item -> item.msg.contains("no context")));
    }

    /**
     * The voice guide over the home tab shows itself 5 s after the main screen opens; a tap
     * ends the guide for good and plays the broadcast of the city on screen (its AI report).
     */
    @Test
    public void tabGuideShowsAndItsTapPlaysTheCitysBroadcast() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            NewMainActivity main = openFromLauncher();
            TabTrumpetGuideView guide = (TabTrumpetGuideView) ((ViewGroup) main.findViewById(R.id.fl_tab_guide)).getChildAt(0);
            assertFalse(guide.isShowing());
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            // One task at a time: the shown guide's animations repeat until it is hidden, and the
            // looper's idle would play them without end.
            while (!guide.isShowing()) {
                shadowOf(main.getMainLooper()).runOneTask();
            }
            // The trumpet and its tip have pictures to show.
            assertNotNull(((ImageView) guide.findViewById(R.id.trumpet_icon)).getDrawable());
            assertNotNull(((ImageView) guide.findViewById(R.id.tip_image)).getDrawable());

            guide.findViewById(R.id.container).performClick();
            assertFalse(guide.isShowing());
            assertFalse(HomeGuideManger.shouldShowGuide());
            assertTrue(shown(main, "main"));
            WeatherPageSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            TextView location = ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_location);
            assertTrue(location.getText().toString(), location.getText().toString().contains("北京"));
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
