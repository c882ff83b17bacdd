package com.zalrevio.notification.constant;

import android.app.NotificationChannelGroup;
import android.os.Build;

import com.zalrevio.notification.channel.NotificationChannelHelper;

/**
 * Notification channel groups the app registers. Every channel of CustomNotificationChannel names
 * its group by id.
 */
public enum CustomNotificationChannelGroup {
    WEATHER("weather", "天气");

    private final String groupId;
    private final String groupName;

    CustomNotificationChannelGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Below API 26 groups do not exist, so this reports success without creating anything.
     */
    public boolean create() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return NotificationChannelHelper.createChannelGroup(new NotificationChannelGroup(groupId, groupName));
    }
}
