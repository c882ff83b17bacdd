package com.umeng.crash.internal;

/**
 * Debug switch of the crash module: its helpers log only while a is on (off unless the crash SDK
 * is started in debug mode).
 */
public final class d {

    public static volatile boolean a = false;

    private d() {
    }
}
