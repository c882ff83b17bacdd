package com.galdetix.push.common.entity;

/**
 * A notification message of the push channel. notificationExtras is the JSON the server attached;
 * notificationBigPicPath is the local file of the downloaded big picture, if any.
 */
public class MNotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationCategory;
    public String notificationChannelId;
    public String notificationBigPicPath;
    public String notificationExtras;

    @Override
    public String toString() {
        return "MNotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", title='" + notificationTitle + "', channelId='" + notificationChannelId
                + "', extras='" + notificationExtras + "'}";
    }
}
