package com.zalbevan.protocol.core;

import android.app.Activity;

/**
 * An interstitial the shell has loaded for the app.
 */
public interface CloudInterstitial {

    void show(Activity activity);

    int getSdkChannelId();

    String getECPMLevel();

    void destroy();
}
