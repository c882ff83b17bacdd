/*
 * Built anew on each CloudSdk.createSdkParam call, so the host flags, location flag and OAID are
 * read at construction and never refreshed. The constructor fills appId and appKey from the
 * channel's settings entry, and fills the params map with the fixed keys the networks read.
 */
package com.zalbevan.shell.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.zalbevan.common.util.LogUtil;
import com.zalbevan.protocol.core.ICloudSdkParam;
import com.zalbevan.protocol.core.ISdkInitListener;
import com.zalbevan.shell.LocationSettingProvider;
import com.zalbevan.shell.sdk.setting.IHostSetting;
import com.statistic2345.util.WlbOAIDUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * What one network gets to start: app id and key from its thirdSdkConfig entry, and the shared
 * flags taken from the host's settings at the time of the call.
 */
public final class SdkParam implements ICloudSdkParam {

    private static final String TAG = "SdkParam";

    private final Context context;
    private final String appId;
    private final String appKey;
    private final HashMap<String, Object> params = new HashMap<>();

    public SdkParam(Context context, int channelId, CloudConfig config, IHostSetting host) {
        this.context = context;
        JSONObject sdkConfig = config.getThirdSdkConfig(channelId);
        // optString gives "" when the entry or the key is missing.
        this.appId = sdkConfig.optString("appId");
        this.appKey = sdkConfig.optString("appKey");
        String oaid = WlbOAIDUtils.getOaid();
        // A null OAID is stored as "", so the map never holds null under this key.
        params.put("key_oaid", oaid == null ? "" : oaid);
        // The app never reads the IMEI (not readable by apps since Android 10).
        params.put("key_imei", "");
        params.put("key_support_muti_proccess", false);
        params.put("key_can_use_location2", LocationSettingProvider.getLocationSetting().allowThirdSdkObtainLocation());
        // Without a host setting the app list flag is false.
        params.put("key_can_use_app_list", host != null && host.isAdSdkGetAppInfoEnable());
        // The init listener only logs the failure; it neither drops the channel nor tells
        // AdRequest.
        params.put("key_sdk_init_listener", (ISdkInitListener) (code, message) ->
                LogUtil.e(TAG, "channel " + channelId + " unavailable: " + code + " " + message));
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAppName() {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        // Falls back to the package name when there is no application info or its label is empty.
        return TextUtils.isEmpty(label) ? context.getPackageName() : label.toString();
    }

    @Override
    public HashMap<String, Object> getParams() {
        // The map itself is returned, so changes made through it show in later getParams calls on
        // this instance.
        return params;
    }
}
