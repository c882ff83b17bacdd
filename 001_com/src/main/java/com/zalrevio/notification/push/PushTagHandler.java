/*
 * Takes the push client's answer to a tag operation, logs it, and posts it on RxBus as a PushEvent
 * carrying the sequence, error code and tags. The sequence is the operation code the request was
 * sent with (4097 to get tags, 4101 to set them, in PushTagSyncer), so listeners can tell the
 * answers apart.
 */
package com.zalrevio.notification.push;

import android.content.Context;

import com.melvinex.core.framework.RxBus;
import com.melvinex.core.utils.Trace;
import com.galdetix.push.common.client.PushClientType;
import com.galdetix.push.common.entity.MPushMessage;
import com.zalrevio.event.EventHub;

/**
 * Turns the answer of a tag operation into a PushEvent, which PushTagManager handles.
 */
public class PushTagHandler {
    private static final String TAG = "PushTagHandler";
    private static volatile PushTagHandler instance;

    private PushTagHandler() {
    }

    public static PushTagHandler getInstance() {
        if (instance == null) {
            synchronized (PushTagHandler.class) {
                if (instance == null) {
                    instance = new PushTagHandler();
                }
            }
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType pushClientType) {
        // A null answer is dropped without an event, so a listener waiting for it receives
        // nothing.
        if (pushMessage == null) {
            return;
        }
        Trace.d(TAG, "tag operation " + pushMessage.sequence + " result:" + pushMessage.errorCode + "，tags:" + pushMessage.tags);
        // Success and failure are both posted. The error code travels in the event so the listener
        // can decide what to do.
        RxBus.getInstance().post(new EventHub.PushEvent(pushMessage.sequence, pushMessage.errorCode, pushMessage.tags));
    }
}
