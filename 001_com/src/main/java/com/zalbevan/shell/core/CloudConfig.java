/*
 * Parses the shell's ad configuration from a JSON string in preferences, once per load(), and
 * answers lookups against that JSONObject: the app id, the ad id of a host position, a network's
 * start settings, and an ad position with its sources. Missing or malformed pieces fall back to
 * empty values instead of throwing, so callers test for "" or null. sdkKey() maps the several
 * channel ids of one network onto a single settings key.
 */
package com.zalbevan.shell.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalbevan.protocol.ICloudSdkConfig;
import com.zalbevan.protocol.core.SdkChannel;
import com.zalbevan.shell.util.ShellSpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shell's ad configuration, kept as JSON in the shell's preferences under "cloud_sdk_config":
 * <pre>
 * {"appId": "...",
 *  "adIds": {"splash": "id1", "interstitial": "id2"},
 *  "thirdSdkConfig": {"honor": {"appId": "...", "appKey": "..."}, ...},
 *  "adSenseConfig": {"id1": {"timeout": 3000,
 *                            "sources": [{"channel": 10057, "slotId": "...", "express": false}, ...]}}}
 * </pre>
 * With nothing stored every ad position has no source, so every request answers "no ad".
 */
public final class CloudConfig {

    public static final String PREF_KEY = "cloud_sdk_config";
    /**
     * Milliseconds, used when an ad position has no usable "timeout" entry.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * One network slot an ad position may be filled from.
     */
    public static final class Source {
        /**
         * Network channel id, 0 when the entry has none.
         */
        public final int channel;
        public final String slotId;
        /**
         * Chooses the native express load over the plain native load for feed positions; false
         * when absent.
         */
        public final boolean express;

        Source(int channel, String slotId, boolean express) {
            this.channel = channel;
            this.slotId = slotId;
            this.express = express;
        }
    }

    /**
     * An ad position: the networks asked for it together, and the time they get.
     */
    public static final class AdSense {
        /**
         * Milliseconds; AdRequest uses this only when the caller passes no time of its own.
         */
        public final int timeout;
        /**
         * Never null and unmodifiable. It may be empty, and AdRequest treats an empty list like an
         * unconfigured id.
         */
        public final List<Source> sources;

        AdSense(int timeout, List<Source> sources) {
            this.timeout = timeout;
            this.sources = sources;
        }
    }

    /**
     * Never null, because load() substitutes an empty object, so every getter can call opt methods
     * on it.
     */
    private final JSONObject json;

    private CloudConfig(JSONObject json) {
        this.json = json;
    }

    public static CloudConfig load(Context context) {
        SharedPreferences prefs = ShellSpUtil.Companion.get(context);
        // Having no preferences, no stored string or an empty one all lead to the empty
        // configuration below.
        String text = prefs == null ? null : prefs.getString(PREF_KEY, null);
        JSONObject json = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                // Text that is not a JSON object is dropped silently, which gives the same result
                // as nothing stored.
                json = new JSONObject(text);
            } catch (Exception ignore) {
            }
        }
        return new CloudConfig(json == null ? new JSONObject() : json);
    }

    public String getAppId() {
        // optString gives "" when the key is missing.
        return json.optString(ICloudSdkConfig.KEY_APP_ID);
    }

    /**
     * The ad id the host uses for one of its positions ("splash", "interstitial"), "" when none.
     */
    public String getAdId(String position) {
        JSONObject adIds = json.optJSONObject("adIds");
        return adIds == null ? "" : adIds.optString(position);
    }

    /**
     * The network's own start settings (appId, appKey), or an empty object.
     */
    public JSONObject getThirdSdkConfig(int channelId) {
        JSONObject all = json.optJSONObject(ICloudSdkConfig.KEY_THIRD_SDK);
        // Looked up through sdkKey, so the different channel ids of one network read the same
        // entry.
        JSONObject one = all == null ? null : all.optJSONObject(sdkKey(channelId));
        // Returns a new empty object on each call when the entry is missing, so callers reading
        // appId or appKey get "".
        return one == null ? new JSONObject() : one;
    }

    /**
     * The position of the ad id, or null when the id is not configured.
     */
    public AdSense getAdSense(String adId) {
        JSONObject all = json.optJSONObject(ICloudSdkConfig.KEY_AD_SENSE);
        // A null or empty ad id never matches, even if the JSON holds a "" key.
        JSONObject one = all == null || TextUtils.isEmpty(adId) ? null : all.optJSONObject(adId);
        if (one == null) {
            return null;
        }
        List<Source> sources = new ArrayList<>();
        JSONArray array = one.optJSONArray("sources");
        // A missing or non-array "sources" gives an empty list, and entries that are not objects
        // are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // Missing fields default to channel 0, slotId "" and express false.
                sources.add(new Source(item.optInt("channel"), item.optString("slotId"), item.optBoolean("express")));
            }
        }
        // optInt falls back to DEFAULT_TIMEOUT when "timeout" is absent or not a number.
        return new AdSense(one.optInt("timeout", DEFAULT_TIMEOUT), Collections.unmodifiableList(sources));
    }

    /**
     * The key of a channel's settings under thirdSdkConfig; all ids of one network share it.
     */
    static String sdkKey(int channelId) {
        // Each case group maps all channel ids of one network to one key. An unlisted id falls
        // through to its own decimal string, so 42 uses the key "42".
        switch (channelId) {
            case SdkChannel.BD:
            case SdkChannel.BD_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_BAIDU;
            case SdkChannel.GDT:
            case SdkChannel.GDT_V2:
            case SdkChannel.GDT_V3:
            case SdkChannel.GDT_V4:
                return ICloudSdkConfig.KEY_THIRD_SDK_GDT;
            case SdkChannel.CSJ:
            case SdkChannel.CSJ_V2:
            case SdkChannel.CSJ_V3:
            case SdkChannel.CSJ_V4:
            case SdkChannel.CSJ_V5:
                return ICloudSdkConfig.KEY_THIRD_SDK_CSJ;
            case SdkChannel.KS:
            case SdkChannel.KS_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_KS;
            case SdkChannel.IFLY_IMAGE:
            case SdkChannel.IFLY_VIDEO:
            case SdkChannel.IFLY_EXPRESS:
                return ICloudSdkConfig.KEY_THIRD_SDK_IFLY;
            case SdkChannel.SIG_MOB:
                return ICloudSdkConfig.KEY_THIRD_SDK_SIGMOB;
            case SdkChannel.JD:
            case SdkChannel.JD_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_JD;
            case SdkChannel.UMENG:
            case SdkChannel.UMENG_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_UMENG;
            case SdkChannel.HUAWEI:
            case SdkChannel.HUAWEI_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_HUAWEI;
            case SdkChannel.ALI:
            case SdkChannel.ALI_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_ALI;
            case SdkChannel.QUMENG:
            case SdkChannel.QUMENG_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_QUMENG;
            case SdkChannel.IQY:
            case SdkChannel.IQY_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_IQY;
            case SdkChannel.HONOR:
            case SdkChannel.HONOR_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_HONOR;
            case SdkChannel.ZY:
            case SdkChannel.ZY_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_ZY;
            case SdkChannel.HUAXIA:
            case SdkChannel.HUAXIA_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_HUAXIA;
            case SdkChannel.TAKU:
            case SdkChannel.TAKU_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_TAKU;
            case SdkChannel.HUIC:
            case SdkChannel.HUIC_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_HUIC;
            case SdkChannel.FENGLAN:
            case SdkChannel.FENGLAN_V2:
                return ICloudSdkConfig.KEY_THIRD_SDK_FENGLAN;
            case SdkChannel.UBIX:
            case SdkChannel.UBIX_EXPRESS:
                return ICloudSdkConfig.KEY_THIRD_SDK_UBIX;
            case SdkChannel.MS:
            case SdkChannel.MS_EXPRESS:
                return ICloudSdkConfig.KEY_THIRD_SDK_MS;
            case SdkChannel.QIMAO:
            case SdkChannel.QIMAO_EXPRESS:
                return ICloudSdkConfig.KEY_THIRD_SDK_QIMAO;
            case SdkChannel.DUOMENG:
            case SdkChannel.DUOMENG_EXPRESS:
                return ICloudSdkConfig.KEY_THIRD_SDK_DUOMENG;
            default:
                // This lets a configuration still hold settings for an unlisted channel under its
                // number.
                return String.valueOf(channelId);
        }
    }
}
