/*
 * Decides whether a splash ad may be shown on a cold or hot launch, starts a preload, and hosts
 * the splash view over an activity. Static checks read the remote ad config, daily usage stats,
 * network state and preference-stored counters. checkSplashAd chains these checks, and
 * showHotSplashAd uses it to start CoveryActivity with a hot flag. Static fields shared by all
 * callers hold whether a splash is on screen and a pending intent that checkFrom consumes once.
 * Each instance owns one SplashAdView: showSplashAd attaches it, pause and resume forward
 * lifecycle calls, and destroySplashAd clears the showing flag and detaches the view.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.advertise.launchads.DTOSplashAd;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageStats;
import com.talrelin.ads.CloudAdManager;

import java.util.concurrent.TimeUnit;

public class SplashAdController {
    public static final String TAG = "SplashAdController";

    /**
     * Created lazily by showSplashAd and reused by later calls until destroySplashAd releases it.
     */
    private SplashAdView splashAdView;
    /**
     * Static, so the showing state is shared by every controller instance. showSplashAd and
     * setSplashShowing set it, destroySplashAd clears it, and checkShow and isSplashShowing read
     * it to block a second hot splash.
     */
    private static boolean splashShowing = false;
    /**
     * Intent stored by setPendingIntent and read by checkFrom, which nulls it whatever the result.
     */
    private static Intent pendingIntent;

    /**
     * First-show-of-the-day rule. A null config or a daily active count above 1 passes, and a user
     * installed today is refused. Otherwise the config flag decides: a count of 1 on a device
     * installed before today returns isShowForTheFirstTimePerDay().
     */
    private static boolean checkUserFirstShow(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkUserFirstShow pass，config is null");
            return true;
        }
        int dailyActiveCount = AppUsageStats.getDailyActiveCount();
        if (dailyActiveCount > 1) {
            Trace.info(TAG, "checkUserFirstShow pass，first show check pass，daily active:" + dailyActiveCount);
            return true;
        }
        if (AppUsageStats.isInstalledToday()) {
            Trace.info(TAG, "checkUserFirstShow check fail，new user first isn't allow show");
            return false;
        }

        boolean checked = config.isShowForTheFirstTimePerDay();
        Trace.info(TAG, "checkUserFirstShow " + (checked ? "pass" : "fail")
                + "，old user active:" + dailyActiveCount
                + "，isShowForTheFirstTimePerDay:" + config.isShowForTheFirstTimePerDay());
        return checked;
    }

    private static boolean checkOpenScreenSwitch() {
        boolean openAd = AdManager.getInstance().isAdSwitchOpen("openScreen");
        if (openAd) {
            Trace.info(TAG, "openScreenAd switch open");
        } else {
            Trace.warn(TAG, "openScreenAd switch close");
        }
        return openAd;
    }

    /**
     * Passes when the last background stay reaches the warm-launch limit in minutes. For example,
     * a limit of 3 needs at least 180000 ms, and a limit of 0 passes any stay. Unlike most checks
     * here, a null config fails.
     */
    private static boolean checkBackgroundStayTime(DTOSplashAd config) {
        if (config == null) {
            Trace.warn(TAG, "checkBackgroundStayTime fail，config is null");
            return false;
        }

        long lastStayMills = AppStateMonitor.getInstance().getBackgroundDuration();
        int limitWarmLauncherMin = config.getWarmLaunchShowLimit();
        boolean isAllow = lastStayMills >= TimeUnit.MINUTES.toMillis(limitWarmLauncherMin)
                ;

        Trace.info(TAG, "checkBackgroundStayTime " + (isAllow ? "pass" : "fail")
                + "，stay：" + lastStayMills + "ms，limit：" + limitWarmLauncherMin + "min");
        return isAllow;
    }

    private static boolean checkFrom() {
        // With no pending intent the launch source is not restricted, so the check passes.
        if (pendingIntent != null) {
            boolean allow = IntentDispatcher.isSplashAllowed(pendingIntent);
            // Cleared before the result is acted on, so one intent is judged at most once even
            // when it fails.
            pendingIntent = null;
            if (!allow) {
                Trace.warn(TAG, "checkFrom fail");
                return false;
            }
        }
        Trace.info(TAG, "checkFrom pass");
        return true;
    }

    //网络是否可用
    private static boolean checkNet() {
        // Fails when there is no connection or the connection is 2G; any other connected network
        // passes.
        boolean isNetWorkConnected = NetStateUtils.isNetworkConnected(AppContextProvider.getContext());
        if (isNetWorkConnected) {
            boolean is2GNet = NetStateUtils.is2GNetwork(AppContextProvider.getContext());
            if (is2GNet) {
                Trace.warn(TAG, "checkNet fail，net is 2g");
                return false;
            }
        } else {
            Trace.warn(TAG, "checkNet fail，net isn't connected");
            return false;
        }
        Trace.info(TAG, "checkNet pass");
        return true;
    }

    //今日广告展示次数是否达到上限
    private static boolean checkShowCount(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkShowCount pass，config is null");
            return true;
        }
        // The count is read from preferences and drops to 0 on a new day. With a limit of 3,
        // counts 0 to 2 pass and 3 fails; a limit of 0 or less fails even on a fresh day.
        int count = getCurrentAdShowCount();
        int limit = config.getShowLimitCount();
        boolean allow = count < limit;
        if (allow) {
            Trace.info(TAG, "checkShowCount pass，limit：" + limit + "，count:" + count);
        } else {
            Trace.warn(TAG, "checkShowCount fail，limit：" + limit + "，count:" + count);
        }
        return allow;
    }

    /**
     * Fails while the shared splashShowing flag is set, so a hot splash is not started over one
     * already on screen.
     */
    private static boolean checkShow() {
        if (splashShowing) {
            Trace.warn(TAG, "checkShow fail");
        } else {
            Trace.info(TAG, "checkShow pass");
        }
        return !splashShowing;
    }

    /**
     * 检查用户日活次数是否超过沉默日活次数。
     *
     * @param config 开屏广告配置
     * @return true=可展示，false=不允许展示
     */
    private static boolean checkSilentDailyActiveCount(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkSilentDailyActiveCount pass，config is null");
            return true;
        }
        int dailyActiveCount = AppUsageStats.getDailyActiveCount();
        // The comparison is strict: with silentDailyActiveCount 2, a daily active count of 2 fails
        // and 3 passes.
        boolean isPass = dailyActiveCount > config.getSilentDailyActiveCount();

        Trace.info(TAG, "checkSilentDailyActiveCount " + (isPass ? "pass" : "fail")
                + "，user active:" + dailyActiveCount
                + "，silentDailyActiveCount:" + config.getSilentDailyActiveCount());
        return isPass;
    }

    /**
     * 是否对新用户启用开屏广告
     *
     * @param config 开屏广告配置
     * @return true=可展示，false=不允许展示
     */
    public static boolean checkSilentTime(DTOSplashAd config) {
        if (config == null) {
            Trace.info(TAG, "checkSilentTime pass，config is null");
            return true;
        }
        if (config.getSilentTime() <= 0) {
            Trace.info(TAG, "checkSilentTime pass，silentTime <=0");
            return true;
        }
        // Whole days between the first open and now must reach silentTime. For example, silentTime
        // 3 blocks spans 0 to 2 and allows 3 or more.
        int spanDays = DateUtil.getSpanDays(AppUsageStats.getFirstOpenTime(), System.currentTimeMillis());
        if (spanDays >= config.getSilentTime()) {
            Trace.info(TAG, "checkSilentTime pass，spanDays：" + spanDays + " >= silentTime：" + config.getSilentTime());
            return true;
        }
        Trace.info(TAG, "checkSilentTime fail，spanDays：" + spanDays + " < silentTime：" + config.getSilentTime());
        return false;
    }

    /**
     * Gate for preloading. Tourist mode, ads disabled for the account, or an invalid context stop
     * it first. Then network, the openScreen switch, the ad manager's splash flag, today's show
     * count and the silent period must all pass. The || chain short-circuits, so checks after the
     * first failure neither run nor log.
     */
    private static boolean checkPreload(Context context) {
        Trace.info(TAG, "preload splash ad check start");
        if (PrivacyStateManager.isTouristMode()) {
            Trace.warn(TAG, "preload splash ad check fail，is tourists");
            return false;
        }

        boolean isAdEnable = UserManager.getInstance().isAdEnabled();
        if (!isAdEnable) {
            Trace.warn(TAG, "preload splash ad check fail，ad disable with member");
            return false;
        }

        if (!AppContextProvider.isActivityValid(context)) {
            Trace.warn(TAG, "preload splash ad check fail，activity invalid");
            return false;
        }

        if (!checkNet()
                || !checkOpenScreenSwitch()
                || !AdManager.getInstance().isSplashAdEnabled()
                || !checkShowCount(DTOSplashAd.getConfig())
                || !checkSilentTime(DTOSplashAd.getConfig())) {
            Trace.warn(TAG, "preload splash ad check fail");
            return false;
        }
        Trace.info(TAG, "preload splash ad check pass");
        return true;
    }


    public static long getLastShowCoveryTime() {
        // Time of the last recorded splash show, or 0 if none; getCurrentAdShowCount uses it to
        // tell whether the stored count belongs to today.
        return PrefsHelper.getInstance().getLong("last_show_covery_time", 0L);
    }

    public static int getCurrentAdShowCount() {
        // 只统计当天的展示次数
        if (DateUtil.isSameDay(getLastShowCoveryTime(), System.currentTimeMillis())) {
            return PrefsHelper.getInstance().getInt("current_ad_show_count", 0);
        }
        // A last show on an earlier day, or never (time 0), makes the stored count stale, so 0 is
        // reported without clearing the preference.
        return 0;
    }

    public static boolean isSplashShowing() {
        return splashShowing;
    }

    /**
     * 检查冷/热启开屏广告是否可以展示
     */
    public static boolean checkSplashAd(boolean isHotSplashAd) {
        Trace.info(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check start");
        if (PrivacyStateManager.isTouristMode()) {
            Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check fail，is tourists");
            return false;
        }

        boolean isAdEnable = UserManager.getInstance().isAdEnabled();
        if (!isAdEnable) {
            Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check fail，ad disable with member");
            return false;
        }

        // The config is read once and shared by the checks below. Most of them pass on a null
        // config, but the hot-only background-stay check fails on it.
        DTOSplashAd config = DTOSplashAd.getConfig();
        //是否检测跳转类型
        boolean check = !isHotSplashAd || checkFrom();
        // For hot launches checkFrom has already run, so the pending intent is consumed even if a
        // later check fails; cold launches skip it. checkOpenScreenSwitch is evaluated before the
        // earlier result, so it always runs and logs. The remaining && terms short-circuit in the
        // written order.
        check = checkOpenScreenSwitch()
                && check
                && checkSilentDailyActiveCount(config)
                && checkUserFirstShow(config)
                && checkNet()
                && checkShowCount(config)
                && checkSilentTime(config);
        //热启额外检查
        if (isHotSplashAd) {
            // Hot-only conditions: no splash already showing and a long enough background stay.
            // Both are skipped once anything above has failed.
            check = check && checkShow() && checkBackgroundStayTime(config);
        }
        if (check) {
            Trace.info(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check pass");
        } else {
            Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad check fail");
        }
        return check;
    }

    /**
     * 预拉启动页广告
     */
    public static void preloadSplashAd(Context context) {
        // Callers must pass an Activity, since the context is cast to one when the request is
        // built.
        if (checkPreload(context)) {
            SplashRequestParam.Builder builder = new SplashRequestParam.Builder();
            builder.setAdSize(SplashAdView.getAdWidth(), SplashAdView.getAdHeight(null))
                    .setLaunchType(SplashRequestParam.COLD)
                    .setRequestTime(DTOSplashAd.getRequestTime())
                    .setActivity((Activity) context);
            String controlType = AdManager.getInstance().getControlType("openScreen");
            // The control type is set only when the ad manager returns a non-empty value;
            // otherwise the builder keeps its own default.
            if (!TextUtils.isEmpty(controlType)) {
                builder.setControlType(controlType);
            }
            // The second argument is null, so this method handles no preload result itself.
            CloudAdManager.preloadSplash(builder.build(), null);
            Trace.info(TAG, "preload splash ad start");
        }
    }

    /**
     * Records the show time that getCurrentAdShowCount compares against today; with
     * incrementShowCount it feeds the daily limit in checkShowCount.
     */
    public static void saveCoveryShowTime() {
        PrefsHelper.getInstance().saveLong("last_show_covery_time", System.currentTimeMillis());
    }

    public static void setSplashShowing(boolean showing) {
        splashShowing = showing;
    }

    public static void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }

    /**
     * CoveryActivity is started with the hot flag only when the activity is valid and every hot
     * check passes. The return value tells the caller whether a launch happened.
     */
    public static boolean showHotSplashAd(Activity activity) {
        if (AppContextProvider.isActivityValid(activity)) {
            if (checkSplashAd(true)) {
                Intent intent = new Intent(activity, CoveryActivity.class);
                intent.putExtra("intent_key_hot_splash_ad", true);
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    public static void incrementShowCount() {
        // Adds one to today's count. On a new day getCurrentAdShowCount returns 0, so the stored
        // value restarts at 1.
        PrefsHelper.getInstance().saveInt("current_ad_show_count", getCurrentAdShowCount() + 1);
    }

    public boolean isSplashViewVisible() {
        // True only while a view exists and is VISIBLE, so after destroySplashAd it reports false.
        return splashAdView != null && splashAdView.getVisibility() == View.VISIBLE;
    }

    public void destroySplashAd() {
        // Cleared unconditionally, even when no view exists, so destroy always ends the shared
        // showing state.
        splashShowing = false;
        if (splashAdView != null) {
            splashAdView.onDestroy();
            // Detached and dropped so that the next showSplashAd builds and attaches a fresh view.
            ViewUtils.removeFromParent(splashAdView);
            splashAdView = null;
        }
    }

    public void resumeSplashAd() {
        if (splashAdView != null) {
            splashAdView.onResume();
        }
    }

    public void pauseSplashAd() {
        if (splashAdView != null) {
            splashAdView.onPause();
        }
    }

    public void showSplashAd(final Activity activity, boolean show, boolean isHotSplashAd, final SplashAdView.ISplashAdListener listener) {
        // Without a listener the method returns before touching the view or the showing flag.
        if (listener == null) {
            Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad show suspend，listener is null");
            return;
        }
        if (!AppContextProvider.isActivityValid(activity)) {
            Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad show suspend，activity is invalid");
            // On each refusal path the listener gets hide and then destroy, in the same order.
            listener.onSplashAdHide();
            listener.onSplashDestroy();
            return;
        }

        if (!show) {
            Trace.warn(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad show suspend，isn't allow show");
            listener.onSplashAdHide();
            listener.onSplashDestroy();
            return;
        }

        Trace.info(TAG, (isHotSplashAd ? "hot" : "cold") + " splash ad execute");
        // The view is added full-size over the content only when none exists; a later call reuses
        // it even if it comes with a different activity.
        if (splashAdView == null) {
            splashAdView = new SplashAdView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(splashAdView, layoutParams);
        }
        // Set before show, so isSplashShowing and checkShow already report a splash while show
        // runs.
        splashShowing = true;
        splashAdView.show(listener, isHotSplashAd);
    }
}
