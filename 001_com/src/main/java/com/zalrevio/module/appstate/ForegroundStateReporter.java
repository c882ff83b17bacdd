/*
 * Reports app visibility changes to analytics as an AppStateMonitor status callback. Going to the
 * background sends a "quit" event, and coming back sends a "show" event carrying timing data. The
 * ignored-first-activity callback records a widget trigger, and each override calls its super
 * method first.
 */
package com.zalrevio.module.appstate;

import android.app.Activity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.widget.helper.WidgetStatHelper;

/**
 * 返回前台状态收集(只处理特殊上报业务场景)
 */
public class ForegroundStateReporter extends AppStateMonitor.DefaultStatusCallback {

    @Override
    public void onBecameBackground() {
        super.onBecameBackground();
        Analytics.report(new AnalyticsEvent()
                .setType("quit")
                .setSource("background"));
    }

    @Override
    public void onBecameForeground(boolean isFirst, Activity activity) {
        super.onBecameForeground(isFirst, activity);
        // Each interval is the current time minus the value its getter returns; for example, a
        // stored 1,000,000 and a current time of 1,030,000 give "30000".
        long splashInterval = System.currentTimeMillis() - SplashAdController.getLastShowCoveryTime();
        long intervalTime = System.currentTimeMillis() - InterstitialAdHelper.getLastWarmInsertAdTime();
        Analytics.report(new AnalyticsEvent()
                //类型
                .setType("show")
                //来源
                .setSource("foreground")
                //前台的Activity
                .setActivityName(activity == null ? "null" : activity.getClass().getName())
                //和上次开屏时间间隔
                .setSplashInterval(String.valueOf(splashInterval))
                //和上次插屏时间间隔
                .setInterstitialInterval(String.valueOf(intervalTime))
                //间隔次数
                .setIntervalCount(String.valueOf(AppStateMonitor.getInstance().getIntervalCount())));
    }

    @Override
    public void onIgnoreFirstActivity(Activity activity) {
        // Each return to the foreground reports the universal widget trigger (only when one is placed).
        super.onIgnoreFirstActivity(activity);
        //记录前后台的状态
        WidgetStatHelper.trackUniversalTrigger();
    }


}
