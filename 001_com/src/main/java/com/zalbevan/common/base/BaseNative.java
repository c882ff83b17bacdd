/*
 * Gives a self-rendered ad empty defaults, so a network subclass overrides only what it provides.
 * Video views are built through getVideoView, which addVideoView and the sized form both reach.
 * Bidding results arrive as maps, are logged, and are then turned into the string forms, which do
 * nothing unless a subclass overrides them.
 */
package com.zalbevan.common.base;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevan.common.util.LogUtil;
import com.zalbevan.common.util.MapUtil;
import com.zalbevan.protocol.core.ICloudNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defaults of a self-rendered ad for what a network does not provide: no text, no image, no
 * video, mode and type -1, price "0". The bidding maps are handed on to the text form, so a network
 * may override either form.
 */
public abstract class BaseNative implements ICloudNative {

    private static final String TAG = "BaseNative";

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getAppIcon() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getDeveloperName() {
        return null;
    }

    @Override
    public String getPermissionUrl() {
        return null;
    }

    @Override
    public String getPermissionText() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public String getFunctionDescUrl() {
        return null;
    }

    @Override
    public String getFunctionDescText() {
        return null;
    }

    @Override
    public List<String> getImageList() {
        return null;
    }

    @Override
    public int getImageMode() {
        // -1 marks the image mode as unknown.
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
    public int getClientAdLogoResId() {
        // 0 means there is no logo resource.
        return 0;
    }

    @Override
    public String getAdLogo() {
        return "";
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public Pair<Integer, Integer> getVideoSize() {
        return null;
    }

    @Override
    public View getVideoView(Context context) {
        return null;
    }

    @Override
    public View getVideoView(Context context, int width, int height) {
        // Width and height are ignored; the call goes to the plain form, so overriding that one
        // covers both.
        return getVideoView(context);
    }

    @Override
    public void addVideoView(Context context, ViewGroup container) {
        // This is null by default, so nothing is added unless a subclass provides a view.
        View videoView = getVideoView(context);
        // A view that already has a parent is skipped, because adding it again would make addView
        // throw IllegalStateException.
        if (container != null && videoView != null && videoView.getParent() == null) {
            // The video fills the container in both directions.
            container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public ViewGroup getCustomViewGroup(Context context) {
        return null;
    }

    @Override
    public ViewGroup wrapThirdAdContainer(Context context, View adView) {
        return null;
    }

    @Override
    public Map<String, View> bindAdView(View adView, Map<String, View> creativeViewIdNameMap, Context context) {
        // The given map comes back unchanged, so a caller sees exactly the views it passed in.
        return creativeViewIdNameMap;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        // A new map on each call, so a caller may change it freely.
        return new HashMap<>();
    }

    @Override
    public void biddingSuccess(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingSuccess " + getSdkChannelId() + ": " + info);
        // The string form gets this ad's own price, "0" unless getECPMLevel is overridden.
        biddingSuccess(getECPMLevel());
    }

    @Override
    public void biddingFailed(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingFailed " + getSdkChannelId() + ": " + info);
        // For example, info {code:"3", winPrice:150, winChannel:2} gives biddingFailed(3, "150",
        // "{\"winChannelId\":2}"). Missing keys give 0, "" and a winChannelId of 0.
        biddingFailed(MapUtil.optInt(info, "code"), MapUtil.optString(info, "winPrice"), BiddingForms.winChannelJson(info));
    }

    @Override
    public void biddingSuccess(String bidEcpm) {
    }

    @Override
    public void biddingFailed(int code, String winEcpm, String extraParams) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }
}
