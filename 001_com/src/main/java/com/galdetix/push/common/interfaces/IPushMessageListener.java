/*
 * Callbacks that PushMessageReceiver invokes, each tagged with the channel the event came through.
 * JPush is the only PushClientType, so every call carries JPUSH.
 */
package com.galdetix.push.common.interfaces;

import android.content.Context;

import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MCmdMessage;
import com.galdetix.push.common.entity.MCustomMessage;
import com.galdetix.push.common.entity.MNotificationMessage;
import com.galdetix.push.common.entity.MPushMessage;

/**
 * Everything the push channel reports to the app.
 */
public interface IPushMessageListener {
    /**
     * connected is false when the broadcast lacks the connection flag.
     */
    void onConnected(Context context, boolean connected, PushClientType pushClientType);

    /**
     * registrationId may be null when the broadcast carries none.
     */
    void onRegister(Context context, String registrationId, PushClientType pushClientType);

    void onMessage(Context context, MCustomMessage message, PushClientType pushClientType);

    void onNotifyMessageArrived(Context context, MNotificationMessage message, PushClientType pushClientType);

    void onNotifyMessageOpened(Context context, MNotificationMessage message, PushClientType pushClientType);

    void onNotifyMessageDismiss(Context context, MNotificationMessage message, PushClientType pushClientType);

    void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType pushClientType);

    /**
     * Answers setTags and getAllTags from PushClient; the message's sequence matches the one
     * passed there.
     */
    void onTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType);

    void onCheckTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType);

    /**
     * Answers setAlias, carrying the sequence that was passed to it.
     */
    void onAliasOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType);

    void onFeedbackOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType);
}
