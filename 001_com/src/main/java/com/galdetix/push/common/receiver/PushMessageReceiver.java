/*
 * Turns JPush message broadcasts into calls on the listener held by PushClient. onReceive drops a
 * broadcast that is not JPush's message action, that has no type extra, or that arrives while no
 * listener is set. Otherwise the type picks one listener method, and a converter copies the
 * intent's extras into one of the library's message objects. Every call passes JPUSH as the
 * channel.
 */
package com.galdetix.push.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MCmdMessage;
import com.galdetix.push.common.entity.MCustomMessage;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.entity.MPushMessage;
import com.galdetix.push.common.interfaces.IPushMessageListener;
import com.galdetix.push.common.sdk.PushClient;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Receives what the JPush channel delivers to this package and hands it, converted to the library's
 * message types, to the listener of PushClient. Nothing is handed on while no listener is set.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only JPush's message action is handled; a null intent or any other action ends here.
        if (intent == null || !JPushInterface.ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        // The listener is read on every broadcast, so setting or replacing it in PushClient takes
        // effect on the next message without registering the receiver again.
        IPushMessageListener listener = PushClient.getInstance().getPushMessageListener();
        String type = intent.getStringExtra(JPushInterface.EXTRA_TYPE);
        // Without a type there is nothing to dispatch to. Without a listener the message is
        // dropped, not queued.
        if (listener == null || TextUtils.isEmpty(type)) {
            return;
        }
        // Only one channel exists, so every dispatch below carries JPUSH.
        PushClientType clientType = PushClientType.JPUSH;
        // Each known type maps to exactly one listener method, and the converter used matches the
        // message type that method takes.
        switch (type) {
            case JPushInterface.TYPE_REGISTER:
                listener.onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID), clientType);
                break;
            case JPushInterface.TYPE_CONNECTION:
                listener.onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTED, false), clientType);
                break;
            case JPushInterface.TYPE_CUSTOM:
                listener.onMessage(context, toCustomMessage(intent), clientType);
                break;
            case JPushInterface.TYPE_NOTIFICATION_ARRIVED:
                listener.onNotifyMessageArrived(context, toNotificationMessage(intent), clientType);
                break;
            case JPushInterface.TYPE_NOTIFICATION_OPENED:
                listener.onNotifyMessageOpened(context, toNotificationMessage(intent), clientType);
                break;
            case JPushInterface.TYPE_NOTIFICATION_DISMISSED:
                listener.onNotifyMessageDismiss(context, toNotificationMessage(intent), clientType);
                break;
            case JPushInterface.TYPE_COMMAND:
                listener.onCommandResult(context, toCmdMessage(intent), clientType);
                break;
            case JPushInterface.TYPE_TAGS:
                listener.onTagOperatorResult(context, toPushMessage(intent), clientType);
                break;
            case JPushInterface.TYPE_ALIAS:
                listener.onAliasOperatorResult(context, toPushMessage(intent), clientType);
                break;
            // Unknown types are ignored silently.
            default:
                break;
        }
    }

    /**
     * Missing extras stay null; extra is copied as the raw string.
     */
    private static MCustomMessage toCustomMessage(Intent intent) {
        MCustomMessage message = new MCustomMessage();
        message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        message.message = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        message.contentType = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
        message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    /**
     * notificationId is 0 when the extra is absent, so a real id of 0 cannot be told apart from a
     * missing one.
     */
    private static MNotificationMessage toNotificationMessage(Intent intent) {
        MNotificationMessage message = new MNotificationMessage();
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_CONTENT);
        message.notificationCategory = intent.getStringExtra(JPushInterface.EXTRA_CATEGORY);
        message.notificationChannelId = intent.getStringExtra(JPushInterface.EXTRA_CHANNEL_ID);
        message.notificationBigPicPath = intent.getStringExtra(JPushInterface.EXTRA_BIG_PIC_PATH);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    /**
     * cmd and errorCode default to 0 when absent; extra is the command's bundle, or null.
     */
    private static MCmdMessage toCmdMessage(Intent intent) {
        MCmdMessage message = new MCmdMessage();
        message.cmd = intent.getIntExtra(JPushInterface.EXTRA_CMD, 0);
        message.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
        message.msg = intent.getStringExtra(JPushInterface.EXTRA_MSG);
        message.extra = intent.getBundleExtra(JPushInterface.EXTRA_CMD_EXTRA);
        return message;
    }

    /**
     * Shared by tag and alias results. sequence and errorCode default to 0, so a missing error
     * code reads as success.
     */
    private static MPushMessage toPushMessage(Intent intent) {
        MPushMessage message = new MPushMessage();
        message.sequence = intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0);
        message.errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
        ArrayList<String> tags = intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
        // Copying into a HashSet drops duplicate tags, e.g. [a, a, b] becomes {a, b}. A missing
        // list stays null rather than becoming empty.
        message.tags = tags == null ? null : new HashSet<>(tags);
        message.alias = intent.getStringExtra(JPushInterface.EXTRA_ALIAS);
        return message;
    }
}
