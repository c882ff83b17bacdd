/*
 * Decides whether an update prompt should be suppressed, keeping its counters in shared
 * preferences through SPUtil. shouldSkipFirstInstall consumes a one-time first-install flag.
 * shouldIgnoreNotice combines a per-version display policy, a daily cap and a quiet period after
 * install or update. recordNoticeCache and recordTodayOpen are the write side; the checks only see
 * counts these methods have stored. Some checks also write state: isNoticeIgnored resets caches
 * when the version changes, and isPopupShownToday stamps today's date.
 */
package com.jaltetor.upgradecore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.manager.UpgradeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateNoticeUtil {
    private static final String TAG = "UpdateUtil";


    public static boolean shouldSkipFirstInstall(UnityUpdateResponse mResponse) {
        // The flag is cleared on the first call whatever the outcome. Only the very first call
        // after install can return true, and a manual check or a null config uses up the flag
        // without skipping.
        if (SPUtil.getValue("is_first_install_apk", true)) {
            SPUtil.setValue("is_first_install_apk", false);
            if (!mResponse.isFromManualCheck()) {
                if (UpgradeManager.getUpgradeConfig() != null) {
                    // 2: force upgrade
                    if (mResponse.getUpdate_level() == 2) {
                        if (UpgradeManager.getUpgradeConfig().isIgnoreForceUpgradeFirstTime()) {
                            LogUtils.d("UpdateUtil", "finish update, because app ignore force upgrade for first install");
                            return true;
                        }
                    } else {
                        // Every level other than 2 is governed by the normal-upgrade setting.
                        if (UpgradeManager.getUpgradeConfig().isIgnoreNormalUpgradeFirstTime()) {
                            LogUtils.d("UpdateUtil", "finish update, because app ignore normal upgrade for first install");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean shouldIgnoreNotice(String version_name, int update_tips_display_configuration_type, int update_tips_display_configuration_nums, int updateTipCntDaily, int updateTipCntNewUser) {
        // The || short-circuits. When the version policy already ignores the notice, the daily and
        // new-user checks do not run, so isPopupShownToday does not stamp the date on that call.
        return isNoticeIgnored(version_name, update_tips_display_configuration_type, update_tips_display_configuration_nums)
                || isDailyPopupLimitReached(updateTipCntDaily)
                || isNewUserIgnored(updateTipCntNewUser);
    }


    /**
     * noticeType: 0 always show, 1 by request times, 2 by interval days, 3 by ignore times
     */
    public static boolean isNoticeIgnored(String versionName, int noticeType, int noticeNum) {
        LogUtils.d(TAG, "versionName=" + versionName + " noticeType=" + noticeType + " noticeNum=" + noticeNum);
        boolean isIgnore = false;
        // Type 0 clears every cached record, including the version name. A later switch to another
        // type therefore starts as if the version were new.
        if (0 == noticeType) {
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_VERSION_NAME");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
            SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
            LogUtils.d(TAG, "is always show tips");
            isIgnore = false;
        } else {
            String cacheVersion = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_VERSION_NAME", "");


            // With no stored version (default "") or a different one, the else branch resets the
            // records and stores this version. The first check for any version therefore always
            // allows the prompt.
            if (cacheVersion.equals(versionName)) {
                if (1 == noticeType) {
                    SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
                    SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
                    /** 本地记录的次数 */
                    int cacheTimes = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES", 0);
                    LogUtils.d(TAG, "last cache request times=" + cacheTimes);
                    // 0 means recordNoticeCache has not yet stored 1. Example with noticeNum 3:
                    // after a shown prompt stores 1, the next checks see 1, 2 and 3, are ignored,
                    // and store 2, 3 and 4; the fourth check sees 4 > 3 and allows the prompt.
                    if (cacheTimes > 0 && cacheTimes <= noticeNum) {
                        /** 包含次数+1 */
                        int newCacheTimes = cacheTimes + 1;
                        LogUtils.d(TAG, "record new cache request rimes=" + newCacheTimes);
                        SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES", newCacheTimes);
                        isIgnore = true;
                    } else {
                        isIgnore = false;
                    }
                } else if (2 == noticeType) {
                    SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
                    SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
                    /** 首次请求的时间 */
                    long requestTime = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS", 0L);
                    long nowTime = System.currentTimeMillis();
                    // Elapsed milliseconds are converted to fractional days; 86,400,000 fits in an
                    // int. With no recorded time the default 0 yields days since the epoch, so the
                    // prompt is allowed. Example: recorded 36 hours ago gives 1.5, and with
                    // noticeNum 2, 1.5 <= 2 suppresses it.
                    float cacheInterval = (float) (nowTime - requestTime) / (1000 * 60 * 60 * 24);
                    LogUtils.d(TAG, "cacheInterval Days is = " + cacheInterval);
                    if (cacheInterval <= noticeNum) {
                        isIgnore = true;
                    } else {
                        isIgnore = false;
                    }
                } else if (3 == noticeType) {
                    SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
                    SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
                    /** 记录用户忽略次数 */
                    int ignoreTimes = SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES", 0);
                    LogUtils.d(TAG, "cache ignore times = " + ignoreTimes);
                    // The count grows only through recordNoticeCache type 3. Example with
                    // noticeNum 2: after two records, 2 < 2 is false, so the prompt stays
                    // suppressed for this version.
                    if (ignoreTimes < noticeNum) {
                        isIgnore = false;
                    } else {
                        isIgnore = true;
                    }
                }
            } else {
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_VERSION_NAME");
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES");
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS");
                SPUtil.remove("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES");
                SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_VERSION_NAME", versionName);
                LogUtils.d(TAG, "remove all record, && record new version " + versionName);
                isIgnore = false;
            }
        }
        LogUtils.d(TAG, "isIgnore = " + isIgnore);
        return isIgnore;
    }

    /**
     * Type 1 resets the request counter to 1, which opens the suppression window above. Type 2
     * stamps the current time, and type 3 adds one to the ignore count. Other types write nothing.
     */
    public static void recordNoticeCache(String mResponseName, int noticeType) {
        if (1 == noticeType) {
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_REQUEST_TIMES", 1);
        } else if (2 == noticeType) {
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_INTERVAL_DAYS", System.currentTimeMillis());
        } else if (3 == noticeType) {
            SPUtil.setValue("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES", SPUtil.getValue("UPDATE_TIPS_CACHE_KEY_IGNORE_TIMES", 0) + 1);
        }
    }

    public static boolean isDailyPopupLimitReached(int updateTipCntDaily) {
        boolean isReach = false;
        int todayOpenTimes = 0;
        // When this returns false it has already stored today's date, so resetting the counter
        // here starts the new day from zero.
        if (isPopupShownToday()) {
            todayOpenTimes = SPUtil.getValue("UPDATE_TADAY_OPEN_TIMES", 0);
        } else {
            SPUtil.setValue("UPDATE_TADAY_OPEN_TIMES", 0);
        }

        LogUtils.d(TAG, "当天已弹次数：" + todayOpenTimes + ", 最高次数：" + updateTipCntDaily);
        // A cap of 0 means unlimited. Example with cap 3: stored counts 0, 1 and 2 are below the
        // cap; 3 reaches it.
        if (updateTipCntDaily == 0 || todayOpenTimes < updateTipCntDaily) {
            isReach = false;
        } else {
            isReach = true;
        }
        return isReach;
    }

    public static void recordTodayOpen() {
        int todayOpenTimes = 0;
        // On a new day the count restarts, so the first popup of the day stores 1. The call also
        // stamps today's date.
        if (isPopupShownToday()) {
            todayOpenTimes = SPUtil.getValue("UPDATE_TADAY_OPEN_TIMES", 0);
        }

        todayOpenTimes = todayOpenTimes + 1;
        SPUtil.setValue("UPDATE_TADAY_OPEN_TIMES", todayOpenTimes);
    }

    public static boolean isPopupShownToday() {
        String recordDate = SPUtil.getValue("UPDATE_POPUP_DATE");
        // Day precision in the device's default time zone, so the day boundary follows local time
        // and the comparison is plain string equality.
        String todayDateString = new SimpleDateFormat("dd/MM/yyyy").format(System.currentTimeMillis());
        LogUtils.d(TAG, "todayDateString = " + todayDateString);
        // A null or different stored date is replaced by today's date and reported as false.
        // Within one day, only the first call returns false.
        if (recordDate == "" || recordDate == null || !recordDate.equals(todayDateString)) {
            SPUtil.setValue("UPDATE_POPUP_DATE", todayDateString);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断新用户 N天内不弹窗
     */
    public static boolean isNewUserIgnored(int updateTipCntNewUser) {
        long lastUpdateTime = 0L;
        boolean isNewUserIgnored = false;
        try {
            Context context = CommonUtil.getApplication();
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        lastUpdateTime = info.lastUpdateTime;
                        // Falls back to the first install time when the update time is zero. If
                        // the lookup fails, the value stays 0.
                        if (lastUpdateTime == 0) {
                            lastUpdateTime = info.firstInstallTime;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        long nowTime = System.currentTimeMillis();
        //距离当前版本最近安装/更新时间的天数
        float cacheInterval = (float) (nowTime - lastUpdateTime) / (1000 * 60 * 60 * 24);
        LogUtils.d(TAG, "当前版本最近安装/更新时间：" + new Date(lastUpdateTime) + ", " + updateTipCntNewUser + "天内不弹窗");
        if (cacheInterval <= updateTipCntNewUser) {
            isNewUserIgnored = true;
        }
        return isNewUserIgnored;
    }
}
