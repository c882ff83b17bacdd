package com.zalrevio.module.appstate;

import android.app.Activity;
import android.os.SystemClock;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.utils.AppUsageStats;

/**
 * 新用户首次启动使用时长统计：on the day of the first open, sums the time the app spends in the
 * foreground and reports the running total each time the app goes to the background.
 */
public class UsageTimeStats extends AppStateMonitor.DefaultStatusCallback {

    private static final String KEY_TOTAL = "new_user_usage_time_ms";
    private static volatile UsageTimeStats instance;

    private long foregroundSince;
    private boolean started;

    public static UsageTimeStats getInstance() {
        if (instance == null) {
            synchronized (UsageTimeStats.class) {
                if (instance == null) {
                    instance = new UsageTimeStats();
                }
            }
        }
        return instance;
    }

    /**
     * Starts counting at launch, if this is the first open day (the very first launch has no
     * open recorded yet).
     */
    public void start() {
        if (started || !isFirstOpenDay()) {
            return;
        }
        started = true;
        foregroundSince = SystemClock.elapsedRealtime();
        AppStateMonitor.getInstance().addStatusCallback(this);
    }

    private static boolean isFirstOpenDay() {
        return AppUsageStats.getFirstOpenTime() == 0 || AppUsageStats.isInstalledToday();
    }

    @Override
    public void onBecameForeground(boolean isFirst, Activity activity) {
        super.onBecameForeground(isFirst, activity);
        foregroundSince = SystemClock.elapsedRealtime();
    }

    @Override
    public void onBecameBackground() {
        super.onBecameBackground();
        if (foregroundSince <= 0) {
            return;
        }
        long total = PrefsHelper.getInstance().getLong(KEY_TOTAL, 0L)
                + SystemClock.elapsedRealtime() - foregroundSince;
        foregroundSince = 0;
        PrefsHelper.getInstance().saveLong(KEY_TOTAL, total);
        Analytics.report(new AnalyticsEvent().setType("usageTime").setSource("newUser")
                .setContent(String.valueOf(total / 1000)));
        if (!isFirstOpenDay()) {
            AppStateMonitor.getInstance().removeStatusCallback(this);
        }
    }
}
