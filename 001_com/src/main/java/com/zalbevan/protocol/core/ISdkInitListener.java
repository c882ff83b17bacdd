package com.zalbevan.protocol.core;

/**
 * Told when the network of a channel cannot be started (no such SDK, unknown channel).
 */
public interface ISdkInitListener {

    void onFailed(int code, String message);
}
