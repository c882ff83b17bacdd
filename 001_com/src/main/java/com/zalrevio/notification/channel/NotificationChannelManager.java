/*
 * Keeps the app's notification channels in step with persisted preference flags instead of asking
 * the system each time. createChannels creates the weather group and then eight fixed channels,
 * saving a boolean flag per id only after creation succeeds; resolveChannelId reads those same
 * flags to pick a channel, falling back to the OTHER channel. deleteLegacyChannel removes one old
 * channel id a single time, guarded by a separate deleted flag, and clears that id's created flag.
 * reportNotificationStatus sends one analytics event for the master switch and one for each
 * enabled channel.
 */
package com.zalrevio.notification.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.constant.CustomNotificationChannelGroup;
import com.zalrevio.notification.helper.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelManager {
    private static final String TAG = "NotificationChannelManager";

    private static NotificationChannelManager instance;

    private NotificationChannelManager() {
    }

    /**
     * The instance is created on the first call through double-checked locking and is shared by
     * every later caller.
     */
    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            synchronized (NotificationChannelManager.class) {
                if (instance == null) {
                    instance = new NotificationChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据传入的 channel_id 判断通道是否已创建，已创建使用传入的渠道，否则使用“杂项”
     *
     * @return 可用的渠道id
     */
    public String resolveChannelId(String channelId) {
        // Starts from the OTHER channel id, and replaces it only when the given id has a created
        // flag.
        String resolveChannelId = CustomNotificationChannel.OTHER.getId();
        if (TextUtils.isEmpty(channelId)) {
            // 没有传入渠道，则默认使用杂项
            Trace.log(TAG, "channelId is empty, use " + resolveChannelId);
        } else {
            // Decides from the saved flag alone, not from NotificationManager. For example, "abc"
            // with no flag resolves to OTHER's id.
            if (isChannelCreated(channelId)) {
                resolveChannelId = channelId;
                Trace.log(TAG, "channelId has created，direct use " + resolveChannelId);
            } else {
                // 传入的渠道未创建，则默认使用杂项
                Trace.log(TAG, "channelId isn't created， use " + resolveChannelId);
            }
        }
        return resolveChannelId;
    }

    private boolean isChannelCreated(String channelId) {
        // For id "abc" the key is "notification_channel_created_abc". Group ids are stored under
        // the same prefix, so they share one key space with channel ids.
        return PrefsHelper.getInstance().getBoolean("notification_channel_created_" + channelId, false);
    }

    private void markChannelCreated(String channelId) {
        PrefsHelper.getInstance().saveBoolean("notification_channel_created_" + channelId, true);
    }

    /**
     * 清除Shared中的已创建标志位
     * @param channelId
     */
    private void clearChannelCreatedFlag(String channelId) {
        String channelCreatedKey = "notification_channel_created_" + channelId;
        // The key is removed only if present; an absent key means there is nothing to clear.
        if (PrefsHelper.getInstance().contains(channelCreatedKey)) {
            PrefsHelper.getInstance().remove(channelCreatedKey);
        }
    }

    /**
     * A new list is built on each call. Its order of eight entries is the order in which channels
     * are created and reported.
     */
    private List<CustomNotificationChannel> getChannels() {
        List<CustomNotificationChannel> channelList = new ArrayList<>();
        // 常驻通知栏
        channelList.add(CustomNotificationChannel.RESIDENT);
        // 天气预警
        channelList.add(CustomNotificationChannel.WEATHER_ALERT);
        // 订阅
        channelList.add(CustomNotificationChannel.SUBSCRIPTION);
        // 天气资讯
        channelList.add(CustomNotificationChannel.WEATHER_INFORMATION);
        // 杂项
        channelList.add(CustomNotificationChannel.OTHER);
        // 天气预警V2
        channelList.add(CustomNotificationChannel.WEATHER_ALERT_V2);
        // 天气资讯V2
        channelList.add(CustomNotificationChannel.WEATHER_INFORMATION_V2);
        // 杂项V2
        channelList.add(CustomNotificationChannel.OTHER_V2);

        return channelList;
    }

    /**
     * 创建通道（包含分组）
     */
    public void createChannels() {
        // 创建分组
        CustomNotificationChannelGroup channelGroup = CustomNotificationChannelGroup.WEATHER;
        String channelGroupId = channelGroup.getGroupId();
        // Once flagged, the group is never created again in later runs, even if it has since been
        // removed from the system.
        if (isChannelCreated(channelGroupId)) {
            Trace.log(TAG, "channelGroup：" + channelGroupId + " has created");
        } else {
            // The flag is saved only on success, so a failed group is tried again on the next
            // createChannels call.
            if (channelGroup.create()) {
                markChannelCreated(channelGroupId);
                Trace.log(TAG, "channelGroup：" + channelGroupId + " create");
            } else {
                Trace.log(TAG, "channelGroup：" + channelGroupId + " create failed");
            }
        }

        // 创建分组下的所有通道
        for (CustomNotificationChannel notificationChannel : getChannels()) {
            String channelId = notificationChannel.getId();
            if (isChannelCreated(channelId)) {
                Trace.log(TAG, "channel：" + channelId + " has created");
            } else {
                if (notificationChannel.create()) {
                    markChannelCreated(channelId);
                    Trace.log(TAG, "channel：" + channelId + " create");
                } else {
                    Trace.log(TAG, "channel：" + channelId + " create failed");
                }
            }
        }
    }

    private boolean isChannelDeleted(String channelId) {
        // Uses a separate "notification_channel_delete_" prefix, so the deleted and created flags
        // for one id never collide.
        return PrefsHelper.getInstance().getBoolean("notification_channel_delete_" + channelId, false);
    }

    private void markChannelDeleted(String channelId) {
        PrefsHelper.getInstance().saveBoolean("notification_channel_delete_" + channelId, true);
    }


    /**
     * 删除旧通道，是否已删除标志位：True 已删除，直接跳过；False 执行删除流程
     */
    public void deleteLegacyChannel() {
        // 删除的旧通道ID
        String legacyChannelId = "com.caldenix.weather";
        // Runs the delete at most once per install: after the first attempt the flag stays set,
        // and the attempt is never retried.
        if (isChannelDeleted(legacyChannelId)) {
            Trace.log(TAG, "channel：" + legacyChannelId + " has deleted");
        } else {
            Trace.log(TAG, "channel：" + legacyChannelId + " delete");
            // 执行删除流程，同时清除残留标志位
            NotificationChannelHelper.deleteChannel(legacyChannelId);
            // The flag is set whatever the outcome, because deleteChannel returns nothing; a
            // delete skipped on Android 13 without notification permission is therefore never
            // retried.
            markChannelDeleted(legacyChannelId);
            // Clearing the created flag makes resolveChannelId fall back to OTHER if it is ever
            // asked for this legacy id.
            clearChannelCreatedFlag(legacyChannelId);
        }
    }

    /**
     * 上报通知开关状态
     * 总开关、各渠道开关
     *
     * @param context
     */
    public void reportNotificationStatus(Context context) {
        // An unavailable context sends nothing at all.
        if (!AppContextProvider.isContextAvailable(context)) {
            return;
        }

        // 总开关
        if (!NotificationHelper.areNotificationsEnabled()) {
            // With the master switch off, neither the master event nor any channel event is sent.
            return;
        }

        // The master event is sent before the version check, so below 8.0 it is the only event
        // reported.
        Analytics.report(new AnalyticsEvent().setAction("open").setCategory("xxtzqx").setLabel("总开关"));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // 渠道开关
        for (CustomNotificationChannel notificationChannel : getChannels()) {
            if (notificationChannel != null) {
                // Each channel whose importance is above NONE adds one "open" event labelled with
                // that channel's name; for example, three enabled channels give four events in
                // total, counting the master one.
                if (NotificationChannelHelper.isChannelEnabled(context, notificationChannel.getId())) {
                    Analytics.report(new AnalyticsEvent().setAction("open").setCategory("xxtzqx").setLabel(notificationChannel.getName()));
                }
            }
        }
    }
}
