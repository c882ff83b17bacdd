package com.bykv.vk.openvk.core;

/**
 * The host app's version as the SDK reports it to its pages; filled when the SDK starts (empty
 * until then).
 */
public final class AppVersionInfo {

    public static volatile String appVersion = "";
    public static volatile String updateVersionCode = "";

    private AppVersionInfo() {
    }
}
