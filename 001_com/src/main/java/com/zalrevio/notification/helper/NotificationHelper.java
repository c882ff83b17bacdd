/*
 * Offers static helpers around the system NotificationManager. The manager is fetched lazily and
 * cached, and cancel and show both swallow exceptions. The notification-enabled check defaults to
 * true on error. A Honor-device decision is computed once and cached. showNotification creates the
 * app's channels before each notify.
 */
package com.zalrevio.notification.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;
import com.hihonor.push.sdk.HonorPushClient;
import com.zalrevio.notification.channel.NotificationChannelManager;

public class NotificationHelper {

    private static NotificationManager notificationManager;

    private static volatile Boolean honorPushCache;

    public static void cancelNotification(int notificationId) {
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager != null) {
            try {
                notificationManager.cancel(notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static NotificationManager getNotificationManager() {
        // If getSystemService throws, the field stays null and the lookup is retried on the next
        // call, so callers must null-check the result.
        if (notificationManager == null) {
            try {
                notificationManager = (NotificationManager)
                        AppContextProvider.getContext().
                                getSystemService(Context.NOTIFICATION_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return notificationManager;
    }

    private static boolean isHonorPushSupported() {
        boolean isHonorPush = false;
        // Catching Throwable also turns errors such as an SDK class failing to load into false.
        try {
            isHonorPush = HonorPushClient.getInstance().checkSupportHonorPush(AppContextProvider.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isHonorPush;
    }


    public static boolean areNotificationsEnabled() {
        // If the check fails, notifications are assumed enabled.
        boolean enabled = true;
        try {
            enabled = NotificationManagerCompat.from(AppContextProvider.getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }


    public static boolean shouldUseHonorPush() {
        if (honorPushCache == null) {
            // Evaluated once per process; the field is volatile so other threads see the cached
            // value. It is true only on a Honor device where checkSupportHonorPush reports false,
            // for example a Honor device without push support.
            honorPushCache = BrandUtil.isHonorDevice() && !isHonorPushSupported();
        }
        return  honorPushCache;
    }

    /**
     * The resident notification may be swiped away only where Honor push is used, as the
     * placeholder notification does.
     */
    public static boolean isRemovable() {
        return shouldUseHonorPush();
    }

    public static void showNotification(Notification notification, int id) {
        if (notification == null) {
            return;
        }
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager != null) {
            try {
                NotificationChannelManager channelManager =
                        NotificationChannelManager.getInstance();
                // Channels are created before every notify so the target channel exists. On
                // Android 8 and later, a notification posted to a missing channel is not shown.
                channelManager.createChannels();
                notificationManager.notify(id, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
