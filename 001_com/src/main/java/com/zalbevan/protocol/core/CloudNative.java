package com.zalbevan.protocol.core;

import android.view.View;

/**
 * A feed ad the shell has loaded and drawn for the app: its view, ready to be added to a screen.
 */
public interface CloudNative {

    View getAdView();

    /**
     * Colour of the ad's texts, so the ad fits the page it sits on.
     */
    void setThemeColor(int color);

    int getSdkChannelId();

    String getECPMLevel();

    void destroy();
}
