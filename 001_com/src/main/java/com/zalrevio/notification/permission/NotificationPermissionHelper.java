/*
 * Decides whether the notification guide dialog is due, shows it, and opens the system
 * notification or channel settings screens. shouldShowGuideDialog runs its checks in order and
 * stops at the first that fails: tourist mode, not a cold start, first-use day, permission and
 * required subscription already on, shown today, and too little time since the last show. It reads
 * the show time and count that NotificationPermissionDialog writes, so the two share those
 * PrefsHelper keys. The settings openers choose an intent by Android version and fall back from
 * channel settings to app settings.
 */
package com.zalrevio.notification.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.module.weather.commute.CommutePushManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageStats;
import com.zalrevio.utils.WeatherRouter;

import java.util.concurrent.TimeUnit;

/**
 * 通知权限引导
 */
public class NotificationPermissionHelper {

    private static final String TAG = "NotificationPermissionHelper";

    /**
     * Returns early only for a null activity. On Android 8 and later with a non-empty channelId it
     * opens that channel's page; a failure there, an older version or an empty id falls back to
     * the app notification page with the same request code.
     */
    public static void openChannelSettings(Activity activity, String channelId, int requestCode) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(channelId)) {
            try {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (Exception exception) {
                Trace.e(TAG, "打开通知渠道设置失败，channelId=" + channelId, exception);
            }
        }
        startNotificationSettings(activity, requestCode);
    }

    public static void openAppNotificationSettings(Context context) {
        // A request code of -1 makes startNotificationSettings skip startActivityForResult.
        startNotificationSettings(context, -1);
    }

    public static void startNotificationSettings(Context context, int requestCode) {
        if (context == null) {
            return;
        }
        try {
            Intent intent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                // android8以下适配(跳转应用程序信息界面)
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
            }
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Reached when the context is not an Activity or the code is negative, as with -1
                // from openAppNotificationSettings or an application context.
                WeatherRouter.startIntent(context, intent);
            }
        } catch (Throwable e) {
            // Any failure, including no activity able to handle the intent, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 是否应当展示引导弹框
     */
    public static boolean shouldShowGuideDialog() {
        if (PrivacyStateManager.isTouristMode()) {
            Trace.i(TAG, "show guide dialog suspend，is tourists");
            return false;
        }
        if (!IntentDispatcher.isColdStart()) {
            Trace.i(TAG, "show guide dialog suspend，isn't cold start");
            return false;
        }
        long nowTime = System.currentTimeMillis();
        long firstOpenTime = AppUsageStats.getFirstOpenTime();
        if (DateUtil.isSameDay(nowTime, firstOpenTime)) {
            Trace.i(TAG, "show guide dialog suspend，is first day");
            return false;
        }
        boolean showFourNotificationRemind = AbTestManager.isWptqCommuteNotGroupB();

        // && binds tighter than ||, so with the flag off, enabled notifications alone suppress the
        // dialog. With the flag on, the commute notification and its channel must also be enabled.
        if (NotificationHelper.areNotificationsEnabled()
                && (!showFourNotificationRemind || CommutePushManager.getInstance().isCommuteNotificationEnabled() && CommutePushManager.getInstance().getChannelState().isEnabled())) {
            Trace.i(TAG, "show guide dialog suspend，permission and required subscription are open");
            return false;
        }
        if (wasShownToday()) {
            Trace.i(TAG, "show guide dialog suspend，today has show");
            return false;
        }
        // 距离上次展示
        long lastDialogShownTime = PrefsHelper.getInstance().getLong("sp_time_show_notification_per_dialog", 0L);

        // Example: flag on and a stored count of 2 gives 3 days; a count of 3 or the flag off
        // gives 7.
        int daysInterval = 7;
        // 展示次数小于3次时隔3天展示，否则隔7天
        if (showFourNotificationRemind && PrefsHelper.getInstance().getInt("sp_count_show_notification_per_dialog", 0) < 3) {
            daysInterval = 3;
        }
        // A stored time of 0, meaning never shown, differs from now by far more than 7 days and
        // passes; Math.abs also makes a stored time in the future count as recent.
        if (Math.abs(System.currentTimeMillis() - lastDialogShownTime) < TimeUnit.DAYS.toMillis(daysInterval)) {
            Trace.i(TAG, "show guide dialog suspend，less than " + daysInterval + " days from last show");
            return false;
        }
        Trace.i(TAG, "show guide dialog，check pass");
        return true;
    }

    private static boolean wasShownToday() {
        long dialogLastShowTime = PrefsHelper.getInstance().getLong("sp_time_show_notification_per_dialog", 0L);
        // Same key the dialog writes when shouldRecordShow is true.
        return DateUtil.isToday(dialogLastShowTime);
    }

    private static void showDialog(FragmentActivity activity, NotificationPermissionDialog.Listener listener, boolean shouldRecordShow, boolean openReminderSettings) {
        // When the activity is not alive, nothing is shown and no open event is sent.
        if (!AppContextProvider.isActivityAlive(activity)) {
            return;
        }
        NotificationPermissionDialog notificationPermissionDialog = new NotificationPermissionDialog(shouldRecordShow, openReminderSettings);
        if (listener != null) {
            notificationPermissionDialog.setListener(listener);
        }
        notificationPermissionDialog.show(activity.getSupportFragmentManager(), "notification");
        Analytics.onEvent(new AnalyticsEvent().setAction("zx").setType("tc").setPage("xxtztc"));
    }

    public static void showGuideDialog(FragmentActivity activity, NotificationPermissionDialog.Listener listener) {
        // The dialog opens the in-app reminder settings only when the flag is on and system
        // notifications are already enabled; otherwise confirm leads to the system page. Shows
        // made here are always recorded.
        showDialog(activity, listener, true, AbTestManager.isWptqCommuteNotGroupB() && NotificationHelper.areNotificationsEnabled());
    }

    public static void showGuideDialogNoCallback(FragmentActivity activity, boolean shouldRecordShow) {
        // Never opens reminder settings and takes no listener; the caller decides whether this
        // show counts toward the schedule.
        showDialog(activity, null, shouldRecordShow, false);
    }

}
