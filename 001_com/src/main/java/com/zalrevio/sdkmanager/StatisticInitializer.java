/*
 * Sets up the statistics reporter at startup and reacts to its broadcasts. initStatistics
 * registers a receiver, loads OAID early on pre-Q devices when config asks, initializes the
 * reporter with the channel, privacy state and a set of excluded activities, then schedules
 * delayed header saving and a flush of pending reports. The receiver turns the OAID-ready
 * broadcast into retries of remote data and config requests plus a report flush, and turns a
 * launch event into an analytics report.
 */
package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.statistic.wlb.WlbReporter;
import com.zalbevan.shell.sdk.CloudSdkManager;
import com.statistic2345.WlbConfigure;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.data.remote.RemoteDataInitializer;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.ChannelUtils;

import java.util.HashSet;
import java.util.Set;

public class StatisticInitializer {

    /**
     * Merges the remote activity list with a fixed local dialog activity and one class loaded by
     * name; a class that cannot be loaded is skipped.
     */
    private static Set<Class<? extends Activity>> collectBlackActivities() {
        Set<Class<? extends Activity>> blackActivities = new HashSet<>();
        Set<Class<? extends Activity>> remoteBlackActivities = CloudSdkManager.getLiveBlackActivityList();
        if (remoteBlackActivities != null && !remoteBlackActivities.isEmpty()) {
            blackActivities.addAll(remoteBlackActivities);
        }
        blackActivities.add(CommonFloatWindowDialogActivity.class);
        addActivityByName(blackActivities, "com.mob.id.MobIDSYActivity");
        return blackActivities;
    }

    private static void addActivityByName(Set<Class<? extends Activity>> target, String classname) {
        try {
            // The cast is unchecked; Class.forName throws when the class is absent, and the catch
            // below leaves the set unchanged.
            Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(classname);
            target.add(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void initStatistics(final Application application) {
        if (application == null) {
            return;
        }
        // Registers a new receiver on every call, so calling this twice delivers each broadcast
        // twice.
        registerEventReceiver(application);
        // Below Q the OAID is loaded eagerly only when the config flag asks; on Q and above the
        // receiver instead listens for the OAID-ready broadcast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (AppConfigManager.getInstance().getAppConfig().isActiveLoadOaidUnderQ()) {
                WlbOAIDUtils.tryLoad();
            }
        }
        WlbReporter.init(application,
                ChannelUtils.getChannel(application), false,
                PrivacyStateManager.isPrivacyAgreed(), collectBlackActivities(), ChannelUtils.getStatisticOption());
        //上报头部信息
        Handler handler = new Handler(Looper.getMainLooper());
        // Header info is saved after 5 seconds and pending events are flushed after 20 seconds,
        // both on the main thread.
        handler.postDelayed(WlbReporter::saveHeaderInfo, 5000);
        handler.postDelayed(Analytics::reportPending, 20000);
    }


    private static void registerEventReceiver(final Application application) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WlbConfigure.getEventNotifyAction(application));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filter.addAction(WlbOAIDUtils.getOaidNotifyAction(application));
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared against the same lookups used to build the filter.
                if (TextUtils.equals(intent.getAction(), WlbOAIDUtils.getOaidNotifyAction(application))) {
                    StartupTracker.mark("getOaidSuccess");
                    if (RemoteDataInitializer.needsRetry()) {
                        RemoteDataInitializer.retry("oaid");
                    }
                    // After OAID arrives the config retry runs at 800 ms, then pending reports and
                    // user info follow at 1300 ms, so the retry always comes first.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> AppConfigManager.getInstance().retryRequestAfterOaid(), 800);
                    handler.postDelayed(() -> {
                        Analytics.reportPending();
                        UserManager.getInstance().reportUserInfo();
                    }, 1300);
                } else if (TextUtils.equals(intent.getAction(), WlbConfigure.getEventNotifyAction(application))) {
                    // Only event type 1 produces the launch success report; a missing extra
                    // defaults to 0 and is ignored.
                    int eventType = intent.getIntExtra("extra_event_type", 0);
                    if (eventType == 1) {
                        Analytics.report(new AnalyticsEvent().setStatus("success")
                                .setAction("launch").setModule("app"), true);
                    }
                }
            }
        };
        application.registerReceiver(receiver, filter);
    }

    /**
     * 上报隐私政策授权状态
     */
    public static void setPrivacyAgree(boolean agree) {
        // Forwards the consent state to the reporter, which initStatistics only received once at
        // startup.
        WlbReporter.submitPolicyGrant(agree);
    }

}
