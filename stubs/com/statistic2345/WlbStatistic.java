// Stand-in for the in-house statistics SDK (com.statistic2345), which no registry serves: clients
// record what they are given in memory; nothing is sent anywhere.
package com.statistic2345;

import android.content.Context;
import android.content.Intent;

/** Entry point: init creates the app's client; newClientBuilder makes clients for other modules. */
public final class WlbStatistic {

    private static volatile WlbClient appClient;

    private WlbStatistic() {
    }

    /**
     * Creates the app's client once (channel from {@link WlbConfigure}) and announces the launch
     * with the event broadcast (extra "extra_event_type" = 1).
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        boolean created = false;
        synchronized (WlbStatistic.class) {
            if (appClient == null) {
                appClient = new WlbClient(context.getPackageName(), null,
                        WlbConfigure.getMainChannel(), null, 0);
                created = true;
            }
        }
        if (created) {
            appClient.onSdkLaunch();
            Intent intent = new Intent(WlbConfigure.getEventNotifyAction(context));
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_event_type", 1);
            context.sendBroadcast(intent);
        }
    }

    /** The app's client, or null before {@link #init}. */
    public static IWlbClient getAppClient(Context context) {
        return appClient;
    }

    public static Builder newClientBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private String projectName;
        private String appKey;
        private String versionName;
        private int versionCode;
        private String channel;

        public Builder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public IWlbClient build() {
            return new WlbClient(projectName, appKey, channel, versionName, versionCode);
        }
    }
}
