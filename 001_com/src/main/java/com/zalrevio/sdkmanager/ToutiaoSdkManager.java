package com.zalrevio.sdkmanager;

/**
 * The Toutiao channel SDK, which reads the Toutiao sub-package channel. This build carries no
 * Toutiao SDK, so it is never enabled.
 */
public class ToutiaoSdkManager {

    public static boolean isEnabled() {
        return false;
    }
}
