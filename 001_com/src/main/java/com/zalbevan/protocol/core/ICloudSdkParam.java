package com.zalbevan.protocol.core;

import android.content.Context;

import java.util.HashMap;

/**
 * What one ad network needs to start: its app id and key from the shell's config, and the shared
 * flags in getParams (key_oaid, key_imei, key_can_use_location2, key_can_use_app_list ...).
 */
public interface ICloudSdkParam {

    Context getContext();

    String getAppId();

    String getAppKey();

    String getAppName();

    HashMap<String, Object> getParams();
}
