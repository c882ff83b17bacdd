package com.melvinex.core.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to a receiver it holds weakly, so pending
 * messages do not keep a closed page in memory; messages arriving after the receiver is gone are
 * dropped.
 */
public class MessageHandler extends Handler {

    private final WeakReference<IHandler> receiver;

    public MessageHandler(IHandler receiver) {
        super(Looper.getMainLooper());
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        IHandler target = receiver.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
