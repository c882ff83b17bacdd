/*
 * Static wrappers over the system NotificationManager for creating, deleting and querying
 * notification channels and channel groups. Every method first rejects null or empty input, then
 * treats Android versions before 8.0 as having no channels: create and query calls return true
 * there, and deletes do nothing. The create and delete calls also stop on Android 13 and later
 * when notifications are not enabled, but the two query methods do not make that check. A null
 * manager from NotificationHelper, or an exception the manager throws, turns into false or a
 * silent return.
 */
package com.zalrevio.notification.channel;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.notification.helper.NotificationHelper;

/**
 * 封装通知通道操作：通道创建，通道删除，通道是否可用
 * 封装通知通道组操作：分组创建，分组删除
 */
public class NotificationChannelHelper {

    /**
     * 创建通知通道
     */
    public static boolean createChannel(NotificationChannel notificationChannel) {
        // Null is rejected before the version check, so a null channel is reported as a failure
        // even below 8.0.
        if (notificationChannel == null) {
            return false;
        }
        // Returning true below 8.0 lets callers treat the channel as created there and record that
        // result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 8.0以下没有 notificationChannel 概念
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationHelper.areNotificationsEnabled()) {
            // Android13.0以上未授予通知权限，不创建通道
            return false;
        }
        // A null manager skips the call and falls through to false, just as a thrown exception
        // does.
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            try {
                notificationManager.createNotificationChannel(notificationChannel);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 创建通知通道分组
     */
    public static boolean createChannelGroup(NotificationChannelGroup notificationChannelGroup) {
        // Follows the same order as createChannel: null input, then version, then the Android 13
        // permission check.
        if (notificationChannelGroup == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 8.0以下没有 notificationChannel 概念
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationHelper.areNotificationsEnabled()) {
            // Android13.0以上未授予通知权限，不创建分组
            return false;
        }
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            try {
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除渠道:channelId有效时删除通道，否则不执行删除
     */
    public static void deleteChannel(String channelId) {
        // A null or empty id is a no-op; the method is void, so callers get no sign of whether
        // anything was deleted.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 不支持不做处理
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationHelper.areNotificationsEnabled()) {
            // Android13.0以上未授予通知权限，不删除通道
            return;
        }
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            try {
                // A failed delete is only printed; the caller cannot tell it apart from a
                // successful one.
                notificationManager.deleteNotificationChannel(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除通知通道分组
     *
     * @param channelGroupId
     */
    public static void deleteChannelGroup(String channelGroupId) {
        // Same guards as deleteChannel, applied to a group id.
        if (TextUtils.isEmpty(channelGroupId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 不支持不做处理
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationHelper.areNotificationsEnabled()) {
            // Android13.0以上未授予通知权限，不删除分组
            return;
        }
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            try {
                notificationManager.deleteNotificationChannelGroup(channelGroupId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取某渠道是否开启推送
     *
     * @param context Context
     * @param channelId 推送渠道Id
     * @return true 开启，false 关闭
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        // An unavailable context or an empty id gives false even below 8.0, before the version
        // shortcut is reached.
        if (!AppContextProvider.isContextAvailable(context) || TextUtils.isEmpty(channelId)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // SDK 8.0以下，不支持渠道功能
            return true;
        }
        // Stays false when the manager is null, the lookup throws, or no channel has this id.
        boolean hasEnabled = false;
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            NotificationChannel notificationChannel = null;
            try {
                // Channel的Importance不为 NotificationManager.IMPORTANCE_NONE 即开启了通知
                notificationChannel = notificationManager.getNotificationChannel(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (notificationChannel != null) {
                // Any importance above IMPORTANCE_NONE counts as enabled; for example, a channel
                // at IMPORTANCE_LOW returns true. The app-level notification switch is not
                // consulted here.
                hasEnabled = (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE);
            }
        }

        return hasEnabled;
    }

    /**
     * 检测是否存在指定的推送通道Id
     *
     * @param channelId Channel Id
     * @return Channel Id 存在返回true，否则返回false
     */
    public static boolean channelExists(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // SDK 8.0以下，不支持渠道功能
            return true;
        }

        // Only checks presence: a channel the user has turned off (importance NONE) still counts
        // as existing.
        boolean hasExists = false;
        NotificationManager notificationManager = NotificationHelper.getNotificationManager();
        if (notificationManager != null) {
            NotificationChannel notificationChannel = null;
            try {
                notificationChannel = notificationManager.getNotificationChannel(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (notificationChannel != null) {
                hasExists = true;
            }
        }
        return hasExists;
    }
}
