/*
 * Decides, each time the app returns to the foreground, whether to launch a hot splash ad or to
 * post an event for another ad path. onBecameForeground applies its filters in this order: a
 * main-activity return within 2 s of a splash ending, a return within 5 s of the previous one, the
 * member tab, the user web page, a page invoked less than a minute ago, a splash or interstitial
 * already showing, and a missing background timestamp. Timestamps set by markSplashEnd,
 * markPageInvoked and each foreground call drive these filters on the shared instance.
 * getIgnoreActivityNames hands the base callback a lazily built list of activity class names.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalbevan.shell.sdk.CloudSdkManager;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.city.recommend.SelectRecommendCityActivity;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.widget.helper.WidgetHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashAdObserver extends AppStateMonitor.DefaultStatusCallback {
    private static final String TAG = "SplashAdObserver";

    private static volatile SplashAdObserver instance;
    /**
     * Set by markPageInvoked. While it is non-zero, foreground returns within one minute of it
     * show nothing, and the first later return clears it.
     */
    private long lastPageInvokeTime;
    /**
     * 上次App可见的时间
     */
    private long lastVisibleTime;
    /**
     * Set by markSplashEnd; the main activity appearing within 2000 ms of it is not treated as a
     * new return.
     */
    private long lastSplashEndTime;

    private List<String> ignoreActivityNames = new ArrayList<>();

    public static SplashAdObserver getInstance() {
        if (instance == null) {
            synchronized (SplashAdObserver.class) {
                if (instance == null) {
                    instance = new SplashAdObserver();
                }
            }
        }
        return instance;
    }

    public void resetPageInvokeTime() {
        lastPageInvokeTime = 0;
    }

    public void markSplashEnd() {
        lastSplashEndTime = System.currentTimeMillis();
    }

    public void markPageInvoked() {
        lastPageInvokeTime = System.currentTimeMillis();
    }

    @Override
    public List<String> getIgnoreActivityNames() {
        // The first call fills the list. Because the fixed names are always added, later calls
        // return it unchanged instead of appending duplicates, and a null field is recreated.
        if (ignoreActivityNames == null) {
            ignoreActivityNames = new ArrayList<>();
        } else if (!ignoreActivityNames.isEmpty()) {
            return ignoreActivityNames;
        }
        ignoreActivityNames.add(CoveryActivity.class.getName());
        ignoreActivityNames.add(SelectCityActivity.class.getName());
        ignoreActivityNames.add(SelectRecommendCityActivity.class.getName());
        ignoreActivityNames.add(CommonFloatWindowDialogActivity.class.getName());
        // qq
        ignoreActivityNames.add("com.tencent.connect.common.AssistActivity");
        // Entry activity in the wxapi package under this app's package name, resolved at runtime.
        ignoreActivityNames.add(AppContextProvider.getContext().getPackageName() + ".wxapi.WXEntryActivity");
        ignoreActivityNames.add("com.mob.id.MobIDSYActivity");

        // 添加桌面小部件相关页面
        List<String> widgetActivityNames = WidgetHelper.getWidgetActivityNames();
        if (widgetActivityNames != null && !widgetActivityNames.isEmpty()) {
            // Widget pages are added only when the helper returns a non-empty list; the same holds
            // for the cloud SDK list below.
            ignoreActivityNames.addAll(widgetActivityNames);
        }

        // 第三方SDK添加的跳过开屏页的界面
        List<String> cloudAdAllowActivityNames = CloudSdkManager.getWhiteActivityList();
        if (cloudAdAllowActivityNames != null && !cloudAdAllowActivityNames.isEmpty()) {
            ignoreActivityNames.addAll(cloudAdAllowActivityNames);
        }

        ignoreActivityNames.add(UserWebViewActivity.class.getName());
        return ignoreActivityNames;
    }

    @Override
    public void onBecameForeground(boolean isFirst, Activity activity) {
        String activityName = activity == null ? "null" : activity.getClass().getName();
        boolean isMainActivity = activity instanceof NewMainActivity;
        // A main activity right after a splash ends counts as the splash handing over. It returns
        // before lastVisibleTime is updated, so it does not restart the 5 s window.
        if (isMainActivity && (System.currentTimeMillis() - lastSplashEndTime < 2000L)
        ) {
            Trace.info(TAG, "warm launch app，" + activityName + "，ignore");
            return;
        }
        Trace.info(TAG, "onBecameForeground，" + activityName);
        // The previous time is kept before the update, so every return that gets past the first
        // filter refreshes the timestamp, even if it is rejected later. Returns at 0 ms and 3000
        // ms skip the second, and one at 7000 ms is also skipped because it is measured from 3000.
        long lastBecameVisibleTime = lastVisibleTime;
        lastVisibleTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastBecameVisibleTime < 5000L) {
            Trace.info(TAG, "onBecameVisible：ignore, last visible time < 5s");
            // 该时间内回到前台，跳过检查执行
            return;
        }
        // On the member tab no hot splash is tried. The show event is posted only when the SDK is
        // supported, and no fallback event is sent otherwise.
        if (isMainActivity && NewMainActivity.currentTabType == NewMainActivity.TAB_MEMBER) {
            Trace.info(TAG, "show hot splash suspend，main member tab isn't allow show splash");
            if (UserManager.getInstance().isSdkSupported()) {
                EventBus.getInstance().post(new EventHub.SplashAdShowEvent());
            }
            return;
        }
        if (activity instanceof UserWebViewActivity) {
            Trace.info(TAG, "show hot splash suspend，UserWebViewActivity isn't allow show splash");
            return;
        }

        // Example: a page invoked at t suppresses a return at t+30 s. A return at t+90 s proceeds
        // and clears the mark, so the mark gates only one window.
        if (lastPageInvokeTime > 0) {
            if (System.currentTimeMillis() - lastPageInvokeTime < TimeUnit.MINUTES.toMillis(1)
            ) {
                Trace.info(TAG, "show hot splash suspend，invoke page time interval < " + TimeUnit.MINUTES.toMillis(1) + "ms");
                return;
            }
            resetPageInvokeTime();
        }

        if (SplashAdController.isSplashShowing()) {
            Trace.info(TAG, "show hot ad suspend, splash ad is showing");
            return;
        }

        if (InterstitialAdHelper.isShowing()) {
            Trace.info(TAG, "show hot ad suspend, interstitial ad is showing");
            return;
        }

        // Requires a positive background timestamp from the state monitor; 0 or less stops before
        // any ad is tried.
        if (AppStateMonitor.getInstance().getBackgroundTimestamp() <= 0) {
            Trace.info(TAG, "show hot ad suspend, lastBecameBackgroundTime invalid");
            return;
        }

        // When the hot splash is refused, SplashAdShowEvent is posted if the SDK is supported and
        // SplashAdFallbackEvent otherwise, so one of the two events is always sent.
        if (SplashAdController.showHotSplashAd(activity)) {
            Trace.info(TAG, "show hot splash ad");
        } else {
            Trace.info(TAG, "try show interstitialAd ad");
            if (UserManager.getInstance().isSdkSupported()) {
                EventBus.getInstance().post(new EventHub.SplashAdShowEvent());
            } else {
                EventBus.getInstance().post(new EventHub.SplashAdFallbackEvent());
            }
        }
    }

    @Override
    public void onIgnoreFirstActivity(Activity activity) {
        super.onIgnoreFirstActivity(activity);
        Trace.debug(TAG, "onIgnoreFirstActivity，" + (activity == null ? "null" : activity.getClass().getName()) + "，is first");
    }

    @Override
    public void onIgnoreForegroundActivity(boolean isFirst, Activity activity) {
        super.onIgnoreForegroundActivity(isFirst, activity);
        Trace.debug(TAG, "onIgnoreForegroundActivity，" + (activity == null ? "null" : activity.getClass().getName()) + "，is first");
    }

}
