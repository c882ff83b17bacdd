package com.melvinex.core.handler;

import android.os.Message;

/**
 * Receives the messages of a MessageHandler.
 */
public interface IHandler {

    void handleMessage(Message msg);
}
