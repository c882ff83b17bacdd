package com.zalbevan.protocol.core;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

/**
 * A loaded self-rendered ad: its material (title, texts, images, video, app details) and the
 * binding of the views the caller draws it into.
 * Image modes: 1 small image, 2 large image, 3 group image, 6 video, 8 vertical; interaction type
 * 4 is an app download.
 */
public interface ICloudNative extends ICloudAd {

    String getTitle();

    String getDescription();

    String getAppIcon();

    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPermissionUrl();

    String getPermissionText();

    String getPrivacyUrl();

    String getFunctionDescUrl();

    String getFunctionDescText();

    List<String> getImageList();

    int getImageMode();

    int getInteractionType();

    /**
     * The network's "ad" mark as a drawable of this app, 0 when there is none.
     */
    int getClientAdLogoResId();

    /**
     * The network's "ad" mark as an image URL, "" when there is none.
     */
    String getAdLogo();

    boolean isVideo();

    Pair<Integer, Integer> getVideoSize();

    View getVideoView(Context context);

    View getVideoView(Context context, int width, int height);

    /**
     * Puts the video into the container; the default takes getVideoView.
     */
    void addVideoView(Context context, ViewGroup container);

    /**
     * A root view of the network's own that must hold the drawn ad, or null.
     */
    ViewGroup getCustomViewGroup(Context context);

    /**
     * Wraps the drawn ad in the network's container and returns that, or null when not needed.
     */
    ViewGroup wrapThirdAdContainer(Context context, View adView);

    Map<String, View> bindAdView(View adView, Map<String, View> creativeViewIdNameMap, Context context);

    void registerViewForInteraction(ViewGroup container, List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                                    CloudNativeInteractionListener listener, List<View> clickViews,
                                    List<View> directDownloadViews, Map<String, Object> extras);

    void setVideoListener(CloudVideoListener listener);

    void setDownloadListener(CloudAppDownloadListener listener);

    Map<String, Object> getExtraInfo();

    /**
     * Bidding outcome in the form some networks take: this ad's winning price.
     */
    void biddingSuccess(String bidEcpm);

    /**
     * Bidding outcome in the form some networks take: reason code, winning price and a JSON with
     * "winChannelId".
     */
    void biddingFailed(int code, String winEcpm, String extraParams);

    void resume();

    void pause();

    void destroy();

    interface CloudNativeInteractionListener extends CloudInteractionListener {
        void onShowFailed(int code, String message);
    }
}
