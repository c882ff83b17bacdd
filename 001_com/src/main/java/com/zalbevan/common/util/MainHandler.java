package com.zalbevan.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread, for work the ad networks need done there.
 */
public final class MainHandler {

    private static volatile Handler handler;

    private MainHandler() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
