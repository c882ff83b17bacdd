package com.zalbevan.common.base;

import com.zalbevan.common.util.LogUtil;
import com.zalbevan.common.util.MapUtil;
import com.zalbevan.protocol.core.ICloudNativeExpress;

import java.util.HashMap;
import java.util.Map;

/**
 * Defaults of a template ad for what a network does not provide (no video, mode and type -1, price
 * "0"); the bidding maps are handed on to the text form, as in BaseNative.
 */
public abstract class BaseNativeExpress implements ICloudNativeExpress {

    private static final String TAG = "BaseNativeExpress";

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public int getImageMode() {
        return -1;
    }

    @Override
    public int getInteractionType() {
        return -1;
    }

    @Override
    public String getECPMLevel() {
        return "0";
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public void biddingSuccess(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingSuccess " + getSdkChannelId() + ": " + info);
        biddingSuccess(getECPMLevel());
    }

    @Override
    public void biddingFailed(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingFailed " + getSdkChannelId() + ": " + info);
        biddingFailed(MapUtil.optInt(info, "code"), MapUtil.optString(info, "winPrice"), BiddingForms.winChannelJson(info));
    }

    @Override
    public void biddingSuccess(String bidEcpm) {
    }

    @Override
    public void biddingFailed(int code, String winEcpm, String extraParams) {
    }

    @Override
    public void destroy() {
    }
}
