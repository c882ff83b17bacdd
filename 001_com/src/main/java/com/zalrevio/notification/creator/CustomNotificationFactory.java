/*
 * Builds push notifications from an MNotificationMessage and sends taps back to the push handler.
 * buildNotification picks the channel, sets the group, and for a non-summary notification adds the
 * text, category, an optional big picture, and a content intent to NewMainActivity. That intent
 * carries the message as JSON under EXTRA_NOTIFICATION. handleIntent reads that JSON back and
 * passes it to NotificationPushHandler.onNotificationClicked, so both methods depend on the same
 * extra key.
 */
package com.zalrevio.notification.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.ImageUtil;
import com.melvinex.core.utils.JsonUtil;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.notification.push.NotificationPushHandler;
import com.zalrevio.notification.channel.NotificationChannelManager;
import com.zalrevio.notify.support.BigPictureChecker;

public class CustomNotificationFactory {

    public static final String ACTION_CUSTOM_NOTIFICATION = "com.caldenix.action.custom.notification";
    public static final String EXTRA_NOTIFICATION         = "notification";

    public static Notification buildNotification(Context context,
                                                 MNotificationMessage notificationMessage,
                                                 CustomNotificationGroup notificationGroup,
                                                 boolean isSummary) {
        // Returns null for an invalid context or a missing message, so callers must check for null
        // before posting.
        if (!AppContextProvider.isContextValid(context) || notificationMessage == null) {
            return null;
        }
        NotificationChannelManager channelManager = NotificationChannelManager.getInstance();
        // The message's own channel id goes through the manager, which may replace it before it is
        // used.
        String channelId = channelManager.resolveChannelId(notificationMessage.notificationChannelId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        if (notificationGroup != null) {
            builder.setGroupSummary(isSummary);
            // The group key is the enum constant's name, so every notification with the same
            // CustomNotificationGroup stacks under one key. Priority also comes from the group.
            builder.setGroup(notificationGroup.name());
            builder.setPriority(notificationGroup.getPriority());
        }
        // A summary gets a title and text only on brands that need them; child notifications
        // always get them.
        if (!isSummary || BrandUtil.needsSummaryContent()) {
            builder.setContentTitle(notificationMessage.notificationTitle);
            builder.setContentText(notificationMessage.notificationContent);
        }

        if (!isSummary) {
            builder.setCategory(notificationMessage.notificationCategory);
            // 大图
            if (BigPictureChecker.hasBigPicture(notificationMessage)) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                // If decoding fails, no style is set and the notification shows in the plain
                // layout.
                Bitmap bigPicture = ImageUtil.decodeBitmap(notificationMessage.notificationBigPicPath, true, 500);
                if (bigPicture != null) {
                    bigPictureStyle.bigPicture(bigPicture);
                    builder.setStyle(bigPictureStyle);
                }
            }
            // 跳转
            Intent intent = new Intent(context, NewMainActivity.class);
            intent.setAction(ACTION_CUSTOM_NOTIFICATION);
            intent.setPackage("com.caldenix");
            intent.putExtra("isPush", true);
            intent.putExtra(EXTRA_NOTIFICATION, JsonUtil.toJson(notificationMessage));
            // Using notificationId as the request code keeps each message's PendingIntent
            // distinct. FLAG_CANCEL_CURRENT replaces an earlier intent that has the same id.
            builder.setContentIntent(PendingIntent.getActivity(context,
                                                               notificationMessage.notificationId,
                                                               intent,
                                                               PendingIntent.FLAG_CANCEL_CURRENT));
        }
        return builder.build();
    }

    public static void handleIntent(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        MNotificationMessage notificationMessage = null;

        // When the extra is absent or empty, the message stays null and onNotificationClicked is
        // still called with null.
        if (intent.hasExtra(EXTRA_NOTIFICATION)) {
            String notificationJson = intent.getStringExtra(EXTRA_NOTIFICATION);
            if (!TextUtils.isEmpty(notificationJson)) {
                notificationMessage = JsonUtil.fromJson(notificationJson, MNotificationMessage.class);
            }
        }
        NotificationPushHandler.getInstance().onNotificationClicked(context, notificationMessage);
    }
}
