/*
 * Decides whether a full-screen interstitial ad may be shown, preloads it, loads and shows it
 * through CloudAdManager, and records each show in preferences to enforce daily caps and day
 * intervals. Callers may first call preRequestInterstitialAd, which sets preloadStatus to INIT,
 * and later call showInterstitialAd, which runs the eligibility checks and then requestAndShow. If
 * the preload is still pending, requestAndShow starts a timer in waitDisposable. Whichever comes
 * first, the preload's onLoaded or the timer, calls requestAndShow again without waiting. Load
 * callbacks update the shared static screenAdState and adName, which the foreground callback uses
 * to report the ad's dismissal.
 */
package com.zalrevio.midware.advertise.selfScreenAd;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.log.QualityLogger;
import com.melvinex.core.log.AqiDetailData;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.StringUtils;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudInterstitial;
import com.zalbevan.protocol.sdk.interstitial.InterstitialLoadListener;
import com.zalbevan.protocol.sdk.interstitial.InterstitialPreloadListener;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aireport.tracker.AiReportTracker;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.midware.advertise.launchads.DTOAdList;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageStats;
import com.talrelin.ads.AdIdConfig;
import com.talrelin.ads.CloudAdManager;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * All state and logic are static; an instance exists only to receive the app background and
 * foreground callbacks overridden at the bottom.
 */
public class InterstitialAdHelper extends AppStateMonitor.DefaultStatusCallback {

    private static final String TAG = InterstitialAdHelper.class.getSimpleName();

    /**
     * 全屏广告状态
     */
    private enum ScreenAd {
        GONE,
        SHOWING
    }

    public enum ScreenAdPreloadStatus {
        INIT,
        SUCCESS,
        FAILED
    }

    /**
     * Only AI_REPORT_RETRY changes behaviour in this class, by marking the ad as a retry; other
     * scenes are only logged.
     */
    public enum Scene {
        WARM_SPLASH_AD_HIDE, COLD_START, HOT_START, AI_REPORT_RETRY
    }

    /**
     * Top activity name captured when the ad shows; cleared by onClose or after the dismissal is
     * reported.
     */
    private static String adName;
    /**
     * Null until the first preload starts, so a show before any preload neither waits nor counts
     * as preloaded.
     */
    private static ScreenAdPreloadStatus preloadStatus;
    private static ScreenAd screenAdState = ScreenAd.GONE;
    /**
     * Non-null only while a show is waiting for the preload; the preload's onLoaded uses it to
     * tell whether a show is pending.
     */
    private static Disposable waitDisposable;
    /**
     * Set on every requestAndShow and never reset in this class.
     */
    public static boolean hasRequestedAd  = false;
    /**
     * Consumed once by checkIntentFrom, which clears it whether or not the intent allows ads.
     */
    private static Intent pendingIntent;
    private Handler handler;


    /**
     * 判断当前intent是否可以展示
     * return bool true (支持展示) false (不支持展示)
     */
    private static boolean checkIntentFrom() {
        // With no pending intent the check passes; otherwise the intent is cleared even when the
        // dispatcher rejects it.
        if (pendingIntent != null) {
            boolean checkResult = IntentDispatcher.isAdAllowed(pendingIntent);
            pendingIntent = null;
            if (!checkResult) {
                Trace.warn(TAG, "checkIntentFrom fail");
                return false;
            }
        }
        Trace.info(TAG, "checkIntentFrom pass");
        return true;
    }

    /**
     * 获取距上次展示的天数
     */
    public static int getDaysSinceLastShow(int id) {
        // Uses the same per-id key that saveShowRecord writes; 0 is the default when the ad was
        // never shown.
        long lastShowTime = PrefsHelper.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + id, 0L);
        return DateUtil.getDaysFromNow(new Date(lastShowTime));
    }

    /**
     * 判断静默用户是否满足条件
     *
     * @param screenAd 全屏广告
     * @return boolean false(不满足展示条件) true（满足展示条件）
     */
    private static boolean checkSilentDailyActiveCount(DTOSelfScreenAd screenAd) {
        if (screenAd == null) {
            Trace.info(TAG, "checkSilentDailyActiveCount pass，config is null");
            return true;
        }
        int activeCount = AppUsageStats.getDailyActiveCount();
        // Strictly greater. For example, with a configured count of 3, a user active on 3 days
        // fails and one active on 4 days passes.
        boolean pass = activeCount > screenAd.getSilentDailyActiveCount();
        Trace.info(TAG, "checkSilentDailyActiveCount " + (pass ? "pass" : "fail")
                + "，user active:" + activeCount
                + "，silentDailyActiveCount:" + screenAd.getSilentDailyActiveCount());
        return pass;
    }

    /**
     * 判断当日首次活跃时是否允许展示
     *
     * @param config 全屏广告配置
     * @return boolean true (允许展示) false(不允许展示)
     */
    private static boolean checkFirstShow(DTOSelfScreenAd config) {
        int currentActive = AppUsageStats.getDailyActiveCount();
        // The first-show flags apply only on the first active day, count 1. New and old users read
        // different config flags; any other count passes.
        if (currentActive == 1) {
            boolean isNewUser = AppUsageStats.isNewUser();
            boolean requirement;
            String tip;
            if (isNewUser) {
                requirement = config.isShowForTheFirstTime();
                tip = "new user";
            } else {
                requirement = config.isOldUserShowForTheFirstTime();
                tip = "old user";
            }
            if (requirement) {
                Trace.info(TAG, "showInterstitialAd first check pass，" + tip + " allow daily first show");
            } else {
                Trace.warn(TAG, "showInterstitialAd first check fail，" + tip + " isn't allow daily first show");
            }
            return requirement;
        } else {
            Trace.info(TAG, "showInterstitialAd first show check pass，daily active:" + currentActive);
            return true;
        }
    }

    /**
     * 检测当前用户在今天能否显示插屏广告
     */
    private static boolean canShowToday(int id, int interval, int canShowCount) {
        long lastShowTime = PrefsHelper.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + id, 0L);

        int showCount = PrefsHelper.getInstance().getInt("today_show_self_screen_ad_dialog_count_" + id, 0);

        // The stored count is trusted only while the last show is still today, because the count
        // is not reset at midnight.
        if (DateUtil.isToday(lastShowTime)) {
            //今天已经展示过
            if (showCount >= canShowCount) {
                return false;
            }
        } else {
            // 说明今天是新一天的第一次
            PrefsHelper.getInstance().saveInt("today_show_self_screen_ad_dialog_count_" + id, 0);
            int daysSinceLastShow = DateUtil.getDaysFromNow(new Date(lastShowTime));
            // On a new day the count cap is not consulted; only the day gap matters. For example,
            // with interval 2 and the last show 1 day ago, this returns false.
            return daysSinceLastShow >= interval;
        }
        return true;
    }

    /**
     * True means "block". Despite the name, it returns true when the app came back sooner than the
     * configured limit, or when there is no config.
     */
    private static boolean isExceedWarmStayLimit() {
        DTOSelfScreenAd screenAd = getSelfScreenAd();

        if (screenAd == null) {
            return true;
        } else {
            // The config value is in minutes. For example, with a limit of 5 and 2 minutes in the
            // background, 300000 > 120000, so a warm show is suppressed.
            long warmInterstitialShowLimit = TimeUnit.MINUTES.toMillis(screenAd.getWarmInterstitialShowLimit());
            return AppStateMonitor.getInstance().getBackgroundDuration() < warmInterstitialShowLimit;
        }

    }


    /**
     * 检测插屏广告是否可以展示
     */
    private static boolean canShowInterstitial(Activity activity,boolean isFromWarm,DTOSelfScreenAd screenAd) {
        if (PrivacyStateManager.isTouristMode()) {
            Trace.warn(TAG, "showInterstitialAd suspend，is tourists");
            return false;
        }
        if (!UserManager.getInstance().isAdEnabled()) {
            Trace.warn(TAG, "showInterstitialAd suspend，ad disable with member");
            return false;
        }
        // 如果此时Activity无效，返回false
        if (activity == null || activity.isFinishing()) {
            Trace.warn(TAG, "showInterstitialAd suspend，activity invalid");
            return false;
        }

        if (AppStateMonitor.getInstance().containsActivity(UserWebViewActivity.class)) {
            Trace.warn(TAG, "showInterstitialAd suspend，UserWebViewActivity isn't allow show ad");
            return false;
        }

        //会员中心tab，不展示插屏广告
        if ((activity instanceof NewMainActivity) && NewMainActivity.currentTabType == NewMainActivity.TAB_MEMBER) {
            Trace.warn(TAG, "showInterstitialAd suspend，main member tab isn't allow show ad");
            return false;
        }
        if (!AdManager.getInstance().isAdSwitchOpen("screen")) {
            Trace.warn(TAG, "screenAd switch close");
            return false;
        }
        if (!checkIntentFrom()) {
            Trace.warn(TAG, "showInterstitialAd suspend，intentFrom not support");
            return false;
        }

        //开屏广告显示时,全屏不展示
        if(SplashAdController.isSplashShowing()){
            Trace.warn(TAG, "showInterstitialAd suspend，splash is show");
            return false;
        }
        // Null config is checked this late because the earlier checks do not need it.
        // isExceedWarmStayLimit reloads the config itself.
        if(screenAd == null){
            Trace.warn(TAG, "showInterstitialAd suspend，screenAd is null");
            return false;
        }

        // warm时，压后台时长未达到配置时间不展示插屏广告
        if (isFromWarm && isExceedWarmStayLimit()) {
            Trace.warn(TAG, "showInterstitialAd suspend，from warn and in background stay time limit");
            return false;
        }

        if(screenAd.isInSilentPeriod()){
            Trace.warn(TAG, "showInterstitialAd suspend，in silent period");
            return false;
        }

        // The frequency checks come last: first-show rule, then silent active count, then per-day
        // cap and interval, the last of which may rewrite the stored count.
        if(!checkFirstShow(screenAd)){
            return false;
        }
        if(!checkSilentDailyActiveCount(screenAd)){
            return false;
        }
        // 今天是否能显示
        if (!canShowToday(screenAd.getId(), screenAd.getShowInterval(), screenAd.getShowCount())) {
            Trace.warn(TAG, "showInterstitialAd suspend，today can't show");
            return false;
        }

        return true;
    }

    /**
     * 判断是否满足预请求条件
     *
     * @return true 满足 false 不满足
     */
    private static boolean canPreRequest(DTOSelfScreenAd screenAd) {
        if (PrivacyStateManager.isTouristMode()) {
            Trace.warn(TAG, "preRequestInterstitialAd suspend，is tourists");
            return false;
        }
        if (!UserManager.getInstance().isAdEnabled()) {
            Trace.warn(TAG, "preRequestInterstitialAd suspend，ad disable with member");
            return false;
        }
        if (!AppConfigManager.getInstance().getAppConfig().isInterstitialPreRequest()) {
            Trace.warn(TAG, "preRequestInterstitialAd suspend，preRequest switch close");
            return false;
        }
        if(screenAd == null){
            Trace.warn(TAG, "preRequestInterstitialAd suspend，screenAd is null");
            return false;
        }
        if (!AdManager.getInstance().isAdSwitchOpen("screen")) {
            Trace.warn(TAG, "preRequestInterstitialAd suspend，screenAd switch close");
            return false;
        }
        if(screenAd.isInSilentPeriod()){
            Trace.warn(TAG, "preRequestInterstitialAd suspend，in silent period");
            return false;
        }

        if (!canShowToday(screenAd.getId(), screenAd.getShowInterval(), screenAd.getShowCount())) {
            Trace.warn(TAG, "preRequestInterstitialAd suspend，today can't show");
            return false;
        }
        Trace.info(TAG, "preRequestInterstitialAd check pass");
        return true;
    }

    /**
     * Written by saveShowRecord on every show, whether or not a config was available.
     */
    public static long getLastWarmInsertAdTime() {
        return PrefsHelper.getInstance().getLong("last_show_warm_insert_ad_time", 0L);
    }

    /**
     * 保存展示记录
     */
    private static void saveShowRecord(DTOSelfScreenAd config) {
        if (config != null) {
            // The timestamp must be saved with the count: canShowToday and getTodayShowCount trust
            // the count only while this timestamp is today.
            PrefsHelper.getInstance().saveLong("last_show_self_screen_ad_dialog_time_" + config.getId(), System.currentTimeMillis());
            // 更新显示次数
            int showCount = PrefsHelper.getInstance().getInt("today_show_self_screen_ad_dialog_count_" + config.getId(), 0);
            PrefsHelper.getInstance().saveInt("today_show_self_screen_ad_dialog_count_" + config.getId(), showCount + 1);
        }
        // Updated even when config is null, so getLastWarmInsertAdTime reflects any show.
        PrefsHelper.getInstance().saveLong("last_show_warm_insert_ad_time", System.currentTimeMillis());
    }

    /**
     * 获取今天已经显示的次数
     */
    public static int getTodayShowCount(int id) {
        int showCount = PrefsHelper.getInstance().getInt("today_show_self_screen_ad_dialog_count_" + id, 0);
        long lastShowTime = PrefsHelper.getInstance().getLong("last_show_self_screen_ad_dialog_time_" + id, 0L);
        // Because the stored count may belong to an earlier day, it is reported as 0 unless the
        // last show was today.
        if (DateUtil.isToday(lastShowTime)) {
            return showCount;
        }
        return 0;
    }

    public static boolean isShowing() {
        return screenAdState == ScreenAd.SHOWING;
    }

    public static void setPendingIntent(Intent intent) {
        pendingIntent = intent;
    }

    /**
     * `from` is used only for logging. The listener keeps the screenAd read here, so a show
     * started from its onLoaded uses this object.
     */
    public static void preRequestInterstitialAd(String from) {
        DTOSelfScreenAd screenAd = getSelfScreenAd();
        if (!canPreRequest(screenAd)) {
            return;
        }

        Trace.info(TAG, "preRequest next interstitialAd，from:" + from);
        String adId = getInterstitialAdId();
        // Reset to INIT before the async preload so that a show arriving meanwhile will wait for
        // it.
        preloadStatus = ScreenAdPreloadStatus.INIT;
        CloudAdManager.preloadInterstitial(adId, new InterstitialPreloadListener() {
            @Override
            public void onLoaded(boolean isLoaded) {
                preloadStatus = ScreenAdPreloadStatus.SUCCESS;
                // A live disposable means a show is waiting. Disposing the timer prevents a second
                // requestAndShow from the timeout path.
                if (waitDisposable != null && !waitDisposable.isDisposed()) {
                    Trace.info(TAG, "preRequest onLoaded, cancel wait and show");
                    waitDisposable.dispose();
                    waitDisposable = null;
                    requestAndShow(screenAd,false);
                } else {
                    Trace.info(TAG, "preRequest onLoaded, isn't need to show");
                }
            }

            @Override
            public void onError(CloudError error) {
                if (error == null) {
                    Trace.warn(TAG, "preload onError");
                } else {
                    Trace.warn(TAG, "preload onError code:" + error.getCode() + " msg:" + error.getMessage());
                }
                // A failed preload is not retried here; a later show finds FAILED, skips waiting
                // and loads normally.
                preloadStatus = ScreenAdPreloadStatus.FAILED;
                String errorInfo = "req_error，isPreRequest：true";
                if (error != null) {
                    errorInfo = AqiDetailData.formatError(errorInfo, error.getCode(), error.getMessage());
                }
                QualityLogger.reportError("ad_interstitial", errorInfo);
            }
        });
    }

    /**
     * Warm and retry flags are written onto the config object so that requestAndShow can read them
     * back for analytics.
     */
    public static void showInterstitialAd(Activity activity,boolean isFromWarm,Scene scene) {
        Trace.info(TAG, "ready show，isFromWarm：" + isFromWarm + "，scene：" + scene);
        DTOSelfScreenAd screenAd = getSelfScreenAd();
        if (screenAd != null) {
            screenAd.setWarm(isFromWarm);
            screenAd.setRetry(scene == Scene.AI_REPORT_RETRY);
        }
        if (canShowInterstitial(activity,isFromWarm,screenAd)) {
            Trace.info(TAG, "show ad check pass，isFromWarm：" + isFromWarm);
            requestAndShow(screenAd,true);
        }
    }

    /**
     * The label distinguishes a show served from a preload from a normal load. The scene stays
     * null unless the show is a retry.
     */
    private static void reportAdEvent(String event, boolean isPreRequest, boolean isWarm, boolean isRetry){
        AnalyticsEvent progressEvent = new AnalyticsEvent().setAction(event)
                .setPosition("zycpAd")
                .setSource("syhSDK")
                .setLabel(isPreRequest ? "preRequest" : "normal")
                .setStartType(isWarm ? "warm" : "cold")
                .setScene(isRetry ? "reportRetry" : null);
        // Only the "request" event carries the stat column, built from a fresh config lookup
        // rather than the caller's object.
        if("request".equals(event)){
            progressEvent.setStatColumn(DTOSelfScreenAd.toRequestStatColumn(getSelfScreenAd()));
        }
        Analytics.report(progressEvent);
    }

    // 拉取广告
    private static void requestAndShow(DTOSelfScreenAd screenAd, boolean isNeedWaitPreRequest) {
        hasRequestedAd = true;
        long waitTime = AppConfigManager.getInstance().getAppConfig().getWaitPreRequestInterstitialAdTime();
        // Waiting is turned off when preloading is disabled in config or the wait time is
        // negative. A wait of 0 is still allowed and goes through the timer.
        if (isNeedWaitPreRequest && !AppConfigManager.getInstance().getAppConfig().isInterstitialPreRequest()) {
            Trace.info(TAG, "preRequest cloud switch close, don't wait");
            isNeedWaitPreRequest = false;
        }

        if (isNeedWaitPreRequest && waitTime < 0) {
            Trace.info(TAG, "cloud config waitPreRequestInterstitialAdTime < 0, don't wait");
            isNeedWaitPreRequest = false;
        }

        // The wait happens only while a preload is in flight. With SUCCESS, FAILED or null it
        // falls through to load at once.
        if (preloadStatus == ScreenAdPreloadStatus.INIT && isNeedWaitPreRequest) {
            Trace.info(TAG, "wait preRequest result " + waitTime + "ms");
            // The timer emits on the main thread, and the callback must dispose the subscription
            // itself so the preload's onLoaded will not treat it as pending.
            waitDisposable = io.reactivex.Observable.timer(waitTime, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (waitDisposable != null) {
                            waitDisposable.dispose();
                        }
                        Trace.info(TAG, "wait preRequest result timeout");
                        requestAndShow(screenAd,false);
                    });
            return;
        }

        // After a timeout the status may still be INIT, so the ad is treated as a normal request,
        // not a preloaded one.
        boolean preLoaded = preloadStatus == ScreenAdPreloadStatus.SUCCESS;
        if (preLoaded) {
            Trace.info(TAG, "show cached preRequest ad");
        } else {
            Trace.info(TAG, "request ad to show");
        }

        reportAdEvent("request",preLoaded, screenAd.isWarm(), screenAd.isRetry());
        QualityLogger.reportEvent("ad_interstitial", "req_total");
        // The preLoaded value decides the "preRequest" or "normal" label used by every later
        // callback for this load.
        CloudAdManager.loadInterstitial(getInterstitialAdId(), createLoadListener(screenAd,preLoaded, screenAd.isWarm(), screenAd.isRetry()));
    }

    // 上传全屏广告退出事件
    public static void reportDestroyScreenAd() {
        // Nothing to report unless an ad showed and has not yet been closed or reported.
        if (TextUtils.isEmpty(adName)) {
            Trace.info(TAG, "statisticsDestroyScreenAd suspend，adName is null");
            return;
        }

        String nowTopActivityName = AppStateMonitor.getInstance().getTopActivityName();
        // The dismissal is counted only once the user is back on the main activity; the 200 ms
        // retry in onBecameForeground covers an empty name.
        if (!TextUtils.equals(nowTopActivityName, NewMainActivity.class.getSimpleName())) {
            Trace.info(TAG, "statisticsDestroyScreenAd suspend，topActivityName isn't NewMainActivity：" + nowTopActivityName);
            return;
        }

        // If the recorded name equals the main activity's name, nothing is reported and adName is
        // kept.
        if (!TextUtils.equals(nowTopActivityName, adName)) {
            Trace.info(TAG, "statisticsDestroyScreenAd ad：" + adName);
            Analytics.report(new AnalyticsEvent()
                    .setAction("trigger")
                    .setPosition("dismiss_interstitial")
                    .setLabel(adName));
            adName = null;
        }
    }

    /**
     * Returns the assigned value, so it can be chained.
     */
    static String setAdName(String name) {
        return adName = name;
    }

    private static String getInterstitialAdId() {
        String adId = AdManager.getInstance().getAdId("screen");
        // The id delivered with the ad list is preferred; the AdIdConfig interstitial id is the
        // fallback.
        return StringUtils.getNotEmpty(adId, AdIdConfig.getInstance().getInterstitialAd());
    }

    /**
     * Only the first entry of the screen list is used, and null is returned when the list, the
     * entry or its validation fails.
     */
    public static DTOSelfScreenAd getSelfScreenAd() {
        DTOAdList allLaunchAds = AdManager.getInstance().getAdList();
        if (DTOBaseModel.isValidate(allLaunchAds)) {
            List<DTOSelfScreenAd> screen = allLaunchAds.getScreen();
            if (CollectionUtil.isNotEmpty(screen)) {
                DTOSelfScreenAd screenAd = screen.get(0);
                if (DTOBaseModel.isValidate(screenAd)) {
                    return screenAd;
                }
            }
        }
        return null;
    }


    // 插屏广告加载回调
    private static InterstitialLoadListener createLoadListener(DTOSelfScreenAd screenAd,boolean isPreRequest, boolean isWarm,boolean isRetry) {
        // Captured once per load, so all callbacks of this listener report the same label, start
        // type and scene.
        final String prefix = isPreRequest ? "preRequest" : "normal";
        return new InterstitialLoadListener() {
            @Override
            public void onLoaded(CloudInterstitial ad) {
                Trace.info(TAG, prefix + " onLoaded with CloudInterstitial");
            }

            @Override
            public void onError(CloudError error) {
                if (error == null) {
                    Trace.warn(TAG, prefix + " onError");
                } else {
                    Trace.warn(TAG, prefix + " onError code:" + error.getCode() + " msg:" + error.getMessage());
                }

                // A failed load clears the showing state and posts the home guide event, the same
                // as a click or a close.
                screenAdState = ScreenAd.GONE;
                EventBus.getInstance().post(new EventHub.ShowHomeGuideDialogEvent());
                String errorInfo = "req_error，isPreRequest：" + isPreRequest;
                if (error != null) {
                    errorInfo = AqiDetailData.formatError(errorInfo, error.getCode(), error.getMessage());
                }
                QualityLogger.reportError("ad_interstitial", errorInfo);
            }

            @Override
            public void onLoaded(boolean isLoaded) {
                Trace.info(TAG, prefix + " onLoaded");
                reportAdEvent("requestSuccess",isPreRequest, isWarm,isRetry);
            }

            @Override
            public void onShow() {
                Trace.info(TAG, prefix + " onShow");
                screenAdState = ScreenAd.SHOWING;
                // The top activity at show time is recorded, and reportDestroyScreenAd later
                // compares it with the main activity's name.
                setAdName(AppStateMonitor.getInstance().getTopActivityName());
                // Writing the show record here, not on load, means only ads actually displayed
                // count toward the daily cap.
                saveShowRecord(screenAd);
                reportAdEvent("show",isPreRequest, isWarm,isRetry);
                AiReportTracker.getInstance().onInterstitialShow();
                QualityLogger.reportEvent("ad_interstitial", "ad_result_show");
            }

            @Override
            public void onClick() {
                Trace.info(TAG, prefix + " onClick");
                // A click also marks the ad gone, so isShowing turns false before onClose arrives.
                screenAdState = ScreenAd.GONE;
                reportAdEvent("click",isPreRequest, isWarm,isRetry);
                EventBus.getInstance().post(new EventHub.ShowHomeGuideDialogEvent());
            }

            @Override
            public void onClose() {
                Trace.info(TAG, prefix + " onClose");
                screenAdState = ScreenAd.GONE;
                // Clearing the name on close means the dismissal report in reportDestroyScreenAd
                // is sent only if the ad left without a close callback.
                setAdName(null);
                reportAdEvent("close",isPreRequest, isWarm,isRetry);
                EventBus.getInstance().post(new EventHub.ShowHomeGuideDialogEvent());
            }
        };
    }


    @Override
    public void onBecameBackground() {
        // The showing state is reset only when going to the background because the screen turned
        // off; other background moves keep it.
        if (ScreenUtil.isScreenOff(AppContextProvider.getContext())) {
            screenAdState = ScreenAd.GONE;
        }
    }

    @Override
    public void onBecameForeground(boolean activeForFirstTime, Activity topActivity) {
        super.onBecameForeground(activeForFirstTime, topActivity);
        // Created lazily on the main looper so the delayed dismissal check runs on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 栈顶Activity名称为空时,延迟检测
        if (TextUtils.isEmpty(AppStateMonitor.getInstance().getTopActivityName())) {
            // An empty top activity name would stop the report, so the check is retried once after
            // 200 ms.
            handler.postDelayed(InterstitialAdHelper::reportDestroyScreenAd, 200);
        } else {
            reportDestroyScreenAd();
        }
    }


}
