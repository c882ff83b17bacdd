package com.zalbevan.shell.sdk.setting;

import android.util.Pair;

/**
 * The host app's answers the shell asks for while it runs; read each time, so changes of the
 * user's settings take effect at once.
 */
public interface IHostSetting {

    String getAppChannelId();

    boolean isAllowAdShake();

    /**
     * Whether the ad networks may read the list of installed apps.
     */
    boolean isAdSdkGetAppInfoEnable();

    /**
     * The last known device location (latitude, longitude), or null.
     */
    Pair<Double, Double> getLocation();
}
