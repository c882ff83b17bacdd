/*
 * Keeps usage records in PrefsHelper preferences: first, previous and current open times, the
 * version in use and when it was first started, opens per day, and the count of distinct active
 * days. recordOpen, recordActiveOpen and recordVersionInfo write these keys at launch. The getters
 * and is-checks read them back, so their answers depend on those writers having run earlier.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.utils.StatisticsUtils.UpgradeReporter;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

/**
 * 用户首次打开APP时间记录
 */
public class AppUsageStats {

    /**
     * Holds the version name stored before recordAppVersion last ran. It stays null until that
     * method sees a non-empty name, and equals the current name when the version has not changed.
     */
    public static String lastAppVersion = null;
    /**
     * When true, getCumulativeActiveDays reports 1 whatever has been counted.
     */
    public static boolean useCumulativeDays;

    /**
     * 首次开启会话
     */
    public static boolean isFirstOpenSession() {
        long firstOpenTime = PrefsHelper.getInstance().getLong("first_open_time", 0l);
        long currentOpenTime = PrefsHelper.getInstance().getLong("current_open_time", 0l);
        // True only in the session where recordOpen first stored first_open_time, because that
        // call sets current_open_time to the same value. The next recordOpen moves
        // current_open_time on. Before any recordOpen both are 0, and the zero guard gives false.
        return firstOpenTime != 0 && firstOpenTime == currentOpenTime;
    }

    private static void checkVersionUpgrade() {
        String versionCode = String.valueOf(AppUtils.getVersionCode());
        if (!TextUtils.isEmpty(versionCode)) {
            String localVersionCode = PrefsHelper.getInstance().getString("version_code", "");
            // A change is reported only when a different, non-empty code was stored before, so a
            // first install reports nothing. The code is saved every time, so each change,
            // including a lower code, is reported once.
            if (!TextUtils.equals(localVersionCode, versionCode) && !TextUtils.isEmpty(localVersionCode)) {
                UpgradeReporter.report(localVersionCode);
            }
            PrefsHelper.getInstance().saveString("version_code", versionCode);
        }
    }

    private static void recordAppVersion() {
        String currentVersionName = AppUtils.getVersionName();
        if (!TextUtils.isEmpty(currentVersionName)) {
            lastAppVersion = PrefsHelper.getInstance().getString("CURRENT_VERSION_APP");//先把老版本记录下来
            // An unchanged version leaves the first-start timestamp alone, so it keeps the time
            // this version was first opened.
            if (TextUtils.equals(currentVersionName, lastAppVersion)) {
                return;
            }
            //记录为第一次打开当前版本应用
            PrefsHelper.getInstance().saveLong("CURRENT_VERSION_APP_FIRST_START", System.currentTimeMillis());
            PrefsHelper.getInstance().saveString("CURRENT_VERSION_APP", currentVersionName);
        }
    }

    /**
     * 获取当前版本用户首次启动应用的时间
     */
    public static long getCurrentVersionFirstStart() {
        return PrefsHelper.getInstance().getLong("CURRENT_VERSION_APP_FIRST_START");
    }

    /**
     * 获取首次安装时候的版本信息
     */
    public static String getFirstInstallVersionName() {
        return PrefsHelper.getInstance().getString("share_pref_first_install_version_name", "");
    }

    /**
     * @return 当日打开的次数，至少为1
     * 统计的是击活后当日每天打开的次数（击活日为第一天）
     */
    public static int getDailyActiveCount() {
        int dailyActiveCount = 1;
        // The stored count counts only on the same day as the last active open. On a new day the
        // answer falls back to 1, and Math.max also lifts a missing or zero count to 1.
        if (DateUtil.isSameDay(PrefsHelper.getInstance().getLong("last_active_open_time", 0L), System.currentTimeMillis())) {
            dailyActiveCount = PrefsHelper.getInstance().getInt("daily_active_count");
        }
        return Math.max(1, dailyActiveCount);
    }

    /**
     * 获取击活首日
     * 统计的是击活后第几天（可隔天）打开
     */
    public static int getCumulativeActiveDays() {
        // Also returns 1 before recordActiveOpen has ever stored the key.
        if (useCumulativeDays || !PrefsHelper.getInstance().contains("cumulative_active_days")) {
            return 1;
        }
        return PrefsHelper.getInstance().getInt("cumulative_active_days", 0);
    }

    /**
     * 首次打开
     */
    public static long getFirstOpenTime() {
        return PrefsHelper.getInstance().getLong("first_open_time");
    }

    public static boolean isNewInstall(Context context) {
        long firstInstallTime = AppUtils.getFirstInstallTime(context);
        long lastUpdateTime = AppUtils.getLastUpdateTime(context);
        return firstInstallTime != 0 && firstInstallTime == lastUpdateTime;
    }

    public static boolean isFirstRequestWithEmptyUid() {
        // The first call stores a timestamp, so every later call reads the stored flag. The flag
        // is written only when that first call falls on the first-open day; otherwise this method
        // never writes it.
        boolean isFirstRequest = PrefsHelper.getInstance().getLong("first_request_timestamp") == 0;
        if (isFirstRequest) {
            PrefsHelper.getInstance().saveLong("first_request_timestamp", System.currentTimeMillis());
            if (isInstalledToday()) {
                boolean isEmptyUid = TextUtils.isEmpty(ClientIdUtils.getUid(AppContextProvider.getContext(), null));
                PrefsHelper.getInstance().saveBoolean("first_request_with_empty_uid", isEmptyUid);
                return isEmptyUid;
            }
            return false;
        }
        return PrefsHelper.getInstance().getBoolean("first_request_with_empty_uid");
    }

    /**
     * Whether the home header takes refresh requests: not in the session of the very first open.
     */
    public static boolean isHeaderRefreshEnabled() {
        return !isFirstOpenSession();
    }

    /**
     * 新用户：a user on the day of the first open.
     */
    public static boolean isNewUser() {
        return isInstalledToday();
    }

    public static boolean isInstalledToday() {
        return DateUtil.isSameDay(getFirstOpenTime(), System.currentTimeMillis());
    }

    /**
     * Compares the previous and current open times that recordOpen has just shifted, so it is true
     * on the first open of a new calendar day. On the very first open both hold the same time, so
     * it is false.
     */
    private static boolean isNewOpenDay() {
        return !DateUtil.isSameDay(PrefsHelper.getInstance().getLong("last_open_time", 0l),
                PrefsHelper.getInstance().getLong("current_open_time", 0l));
    }

    /**
     * 记录新版本击活信息
     */
    public static void recordActiveOpen() {
        long currentOpenTime = System.currentTimeMillis();
        // Example: last active open yesterday and cumulative_active_days 3 gives 4, with
        // daily_active_count reset to 1. A second open today then raises daily_active_count to 2
        // and leaves the days at 4. A stored time of 0 counts as another day, so the first call
        // sets days to 1.
        if (DateUtil.isSameDay(PrefsHelper.getInstance().getLong("last_active_open_time", 0L), currentOpenTime)) {
            int dailyActiveCount = PrefsHelper.getInstance().getInt("daily_active_count", 0);
            PrefsHelper.getInstance().saveInt("daily_active_count", dailyActiveCount + 1);

        } else {
            int cumulativeActiveDay = PrefsHelper.getInstance().getInt("cumulative_active_days", 0);
            PrefsHelper.getInstance().saveInt("cumulative_active_days", cumulativeActiveDay + 1);
            PrefsHelper.getInstance().saveInt("daily_active_count", 1);
        }

        PrefsHelper.getInstance().saveLong("last_active_open_time", currentOpenTime);
    }

    /**
     * 记录version相关信息
     */
    public static void recordVersionInfo() {
        checkVersionUpgrade();
        recordAppVersion();
    }

    /**
     * 所有打开APP都会触发
     */
    public static void recordOpen() {
        long firstOpenTime = PrefsHelper.getInstance().getLong("first_open_time", 0l);
        long currentOpenTime = PrefsHelper.getInstance().getLong("current_open_time", 0l);
        long now = System.currentTimeMillis();
        // A zero first_open_time means no open was recorded yet. All three times are set to now,
        // which makes isFirstOpenSession true for this session.
        if (firstOpenTime == 0) {
            firstOpenTime = now;
            PrefsHelper.getInstance().saveLong("first_open_time", firstOpenTime);
            PrefsHelper.getInstance().saveLong("last_open_time", firstOpenTime);
            PrefsHelper.getInstance().saveLong("current_open_time", firstOpenTime);
        } else {
            // Otherwise the old current time becomes the last time, shifting the pair forward by
            // one open.
            PrefsHelper.getInstance().saveLong("last_open_time", currentOpenTime);
            PrefsHelper.getInstance().saveLong("current_open_time", now);
        }
        /*
         * 首次启动需要做一些处理
         */
        if (isFirstOpenSession()) {
            PrefsHelper.getInstance().saveBoolean("have_click_set_default_city", false);
        }

        /*
         * 每天的第一次打开需要做一些处理
         */
        if (isNewOpenDay()) {
            WidgetAssistantBehaviorHelper.recordDailyActive();
        }
    }

    /**
     * 记录首次安装的版本
     */
    public static void recordFirstInstallVersion() {
        // Stores the version name only while none is saved, so the value from the first call stays
        // across upgrades.
        if (TextUtils.isEmpty(AppUsageStats.getFirstInstallVersionName())) {
            PrefsHelper.getInstance().saveString("share_pref_first_install_version_name", AppUtils.getVersionName());
        }
    }
}
