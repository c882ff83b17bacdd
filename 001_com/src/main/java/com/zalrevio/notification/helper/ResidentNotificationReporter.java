/*
 * Sends analytics for the resident notification, but only when that notification is enabled. An
 * "add" event is sent once, on the first report, and an "open" event on every call. A SUCCESS copy
 * of each is also sent when app notifications and the resident channel are both enabled. A
 * preference flag records whether "add" is still due.
 */
package com.zalrevio.notification.helper;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.notification.channel.NotificationChannelHelper;

/**
 * 常驻通知埋点
 */
public class ResidentNotificationReporter {
    private static final String residentNotificationAddKey = "resident_notification_add_key";

    public static void reportResidentNotification() {
        if (!ResidentNotificationHelper.isResidentEnabled()) {
            return;
        }

        // The flag defaults to true, so the first call reports "add". It is cleared at the end, so
        // later calls report only "open".
        boolean isReportAdd = PrefsHelper.getInstance().
                getBoolean(residentNotificationAddKey, Boolean.TRUE);
        if (isReportAdd) {
            Analytics.report(new AnalyticsEvent().setAction("add").setPosition("cztzl"));
        }
        Analytics.report(new AnalyticsEvent().setAction("open").setPosition("cztzl"));
        // SUCCESS needs both the app-level switch and the resident channel to be on; either one
        // off sends only the plain events.
        if (NotificationHelper.areNotificationsEnabled() &&
                NotificationChannelHelper.isChannelEnabled(AppContextProvider.getContext(),
                        CustomNotificationChannel.RESIDENT.getId())) {
            if (isReportAdd) {
                Analytics.report(new AnalyticsEvent().setAction("add").setPosition("cztzl").setStatus("SUCCESS"));
            }
            Analytics.report(new AnalyticsEvent().setAction("open").setPosition("cztzl").setStatus("SUCCESS"));
        }
        // The flag is cleared whether or not the SUCCESS variant was sent, so a failed first "add"
        // is never retried.
        if (isReportAdd) {
            PrefsHelper.getInstance().
                    saveBoolean(residentNotificationAddKey, false);
        }

    }
}
