package com.zalrevio.utils;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.privacy.PrivacyStateManager;

/**
 * 设备信息统计：reports the device (brand, model, system, screen) once a day, and only after the
 * privacy policy is agreed. Called at every launch; repeated calls on the same day do nothing.
 */
public class DeviceInfoInitializer {

    private static final String KEY_LAST_REPORT = "device_info_report_time";

    public static void init(Application application) {
        if (application == null || !PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (DateUtil.isSameDay(PrefsHelper.getInstance().getLong(KEY_LAST_REPORT, 0L), now)) {
            return;
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        String info = Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|"
                + metrics.widthPixels + "x" + metrics.heightPixels + "|" + metrics.densityDpi;
        Analytics.report(new AnalyticsEvent().setAction("report").setModule("deviceInfo").setContent(info));
        PrefsHelper.getInstance().saveLong(KEY_LAST_REPORT, now);
    }
}
