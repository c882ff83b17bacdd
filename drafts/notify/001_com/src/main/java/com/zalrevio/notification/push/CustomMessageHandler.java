package com.zalrevio.notification.push;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MCustomMessage;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.melvinex.core.utils.Trace;

/**
 * Custom (pass-through) messages are shown by nobody but the app: one with a text is shown as the
 * app's notification, like a notification message with the same title, text and extras.
 */
public class CustomMessageHandler {

    private static final String TAG = "CustomMessageHandler";

    private static volatile CustomMessageHandler instance;

    private CustomMessageHandler() {
    }

    public static CustomMessageHandler getInstance() {
        if (instance == null) {
            synchronized (CustomMessageHandler.class) {
                if (instance == null) {
                    instance = new CustomMessageHandler();
                }
            }
        }
        return instance;
    }

    public void handleMessage(Context context, MCustomMessage message) {
        if (message == null || TextUtils.isEmpty(message.message)) {
            Trace.d(TAG, "custom message without text: " + message);
            return;
        }
        MNotificationMessage notification = new MNotificationMessage();
        notification.msgId = message.messageId;
        notification.notificationId = message.messageId == null ? message.message.hashCode() : message.messageId.hashCode();
        notification.notificationTitle = message.title;
        notification.notificationContent = message.message;
        notification.notificationExtras = message.extra;
        NotificationPushHandler.getInstance().onNotifyMessageArrived(context, notification, PushClientType.JPUSH);
    }
}
