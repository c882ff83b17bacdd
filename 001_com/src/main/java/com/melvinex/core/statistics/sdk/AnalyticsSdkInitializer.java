package com.melvinex.core.statistics.sdk;

import android.app.Application;

import com.statistic2345.WlbConfigure;

/**
 * Early setup of the statistics SDK, at app start: the channel and the debug switch. The SDK
 * itself is started later, once the user is in ({@link com.melvinex.core.statistic.wlb.WlbReporter#init}).
 */
public final class AnalyticsSdkInitializer {

    private AnalyticsSdkInitializer() {
    }

    public static void init(Application application, boolean debug, String channel) {
        if (application == null) {
            return;
        }
        WlbConfigure.setMainChannel(channel);
        WlbConfigure.setDebugEnable(debug);
    }
}
