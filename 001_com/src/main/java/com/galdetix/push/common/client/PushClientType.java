package com.galdetix.push.common.client;

/**
 * Push channel a message or registration came through.
 */
public enum PushClientType {
    JPUSH
}
