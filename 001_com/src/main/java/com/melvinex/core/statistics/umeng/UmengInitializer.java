package com.melvinex.core.statistics.umeng;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the Umeng common SDK with the app key and channel: pre-init first (which only records the
 * key and channel), then init.
 */
public final class UmengInitializer {

    private UmengInitializer() {
    }

    public static void init(Application application, String appKey, String channel) {
        if (application == null) {
            return;
        }
        UMConfigure.preInit(application, appKey, channel);
        UMConfigure.init(application, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
