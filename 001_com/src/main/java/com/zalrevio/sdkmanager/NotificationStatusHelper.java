package com.zalrevio.sdkmanager;

import android.content.Context;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppUtils;
import com.zalrevio.notification.helper.NotificationHelper;

/**
 * Badge states of the settings and about pages: whether notifications are allowed, and whether a
 * newer version (its version code saved under KEY_NEW_VERSION_CODE by the upgrade check) exists
 * that the user has not looked at yet.
 */
public class NotificationStatusHelper {
    public static final String KEY_NEW_VERSION_CODE = "upgrade_new_version_code";
    private static final String KEY_VIEWED_VERSION_CODE = "upgrade_viewed_version_code";

    public static boolean isNotificationEnabled() {
        return NotificationHelper.areNotificationsEnabled();
    }

    public static boolean hasNewVersion() {
        int newVersionCode = PrefsHelper.getInstance().getInt(KEY_NEW_VERSION_CODE, 0);
        return newVersionCode > AppUtils.getVersionCode()
                && PrefsHelper.getInstance().getInt(KEY_VIEWED_VERSION_CODE, 0) < newVersionCode;
    }

    public static void setVersionViewed(Context context, boolean viewed) {
        int newVersionCode = PrefsHelper.getInstance().getInt(KEY_NEW_VERSION_CODE, 0);
        PrefsHelper.getInstance().saveInt(KEY_VIEWED_VERSION_CODE, viewed ? newVersionCode : 0);
    }
}
