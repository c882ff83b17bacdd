package com.zalrevio.notification.constant;

import androidx.core.app.NotificationCompat;

/**
 * Groups push notifications are bundled under. The enum name is the group key, and each group
 * carries the priority its notifications are posted with.
 */
public enum CustomNotificationGroup {
    NORMAL_WEATHER(NotificationCompat.PRIORITY_DEFAULT),
    ABNORMAL_WEATHER(NotificationCompat.PRIORITY_HIGH),
    ALERT(NotificationCompat.PRIORITY_MAX),
    INFORMATION(NotificationCompat.PRIORITY_DEFAULT),
    OTHER(NotificationCompat.PRIORITY_DEFAULT);

    private final int priority;

    CustomNotificationGroup(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Id of the group's summary notification. Each group gets its own id, so summaries of
     * different groups do not replace each other.
     */
    public int getSummaryId() {
        return 200000 + ordinal();
    }
}
