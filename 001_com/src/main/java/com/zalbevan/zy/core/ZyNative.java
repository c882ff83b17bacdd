/*
 * Adapts a native ad from the com.octopus.ad SDK to the platform's BaseNative contract. Two
 * objects are handed in from outside through the setters. The NativeAd supplies bidding results,
 * price and request id. The NativeAdResponse supplies text, images, compliance info, the video
 * view and click binding. Getters that read either object return null, an empty string, "0" or -1
 * while it is unset, so the setters must run before the getters return real data.
 */
package com.zalbevan.zy.core;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalbevan.common.base.BaseNative;
import com.zalbevan.common.util.LogUtil;
import com.zalbevan.protocol.core.CloudAppDownloadListener;
import com.zalbevan.protocol.core.CloudVideoListener;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.protocol.core.SdkChannel;
import com.zalbevan.zy.R;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ZyNative extends BaseNative {
    @NonNull
    private final String TAG = "ZyNative";

    @Nullable
    private NativeAd mNativeAd;
    @Nullable
    private NativeAdResponse mNativeAdResponse;

    public ZyNative() {
    }

    public final void setNativeAd(@Nullable NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public final void setNativeAdResponse(@Nullable NativeAdResponse nativeAdResponse) {
        mNativeAdResponse = nativeAdResponse;
    }

    @Override
    public void biddingFailed(int code, @Nullable String winEcpm, @Nullable String extraParams) {
        // Passes mNativeAd to the companion helper as it stands, even when setNativeAd has not
        // been called.
        ZyBiddingRet.Companion.biddingFailed(mNativeAd, code, winEcpm, extraParams);
    }

    @Override
    public void biddingSuccess(@Nullable String bidEcpm) {
        ZyBiddingRet.Companion.biddingSuccess(mNativeAd, bidEcpm);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the response and then the ad are destroyed, each only if
        // it was set.
        super.destroy();
        if (null != mNativeAdResponse) {
            mNativeAdResponse.destroy();
        }
        if (null != mNativeAd) {
            mNativeAd.destroy();
        }
    }

    /**
     * The download listener is not stored, so this class never calls it.
     */
    @Override
    public void setDownloadListener(@Nullable CloudAppDownloadListener downloadListener) {
    }

    /**
     * The video listener is not stored either, so no video callbacks reach the caller from here.
     */
    @Override
    public void setVideoListener(@Nullable CloudVideoListener videoListener) {
    }

    @NonNull
    @Override
    public String getAdLogo() {
        String logoUrl = mNativeAdResponse != null ? mNativeAdResponse.getLogoUrl() : null;
        // A missing response and a missing logo URL both become an empty string, which keeps the
        // NonNull contract.
        return logoUrl == null ? "" : logoUrl;
    }

    @Nullable
    @Override
    public String getAppIcon() {
        String iconUrl;
        // Compliance fields need both the response and its compliance info; if either is absent
        // the result is null, and the other compliance getters below follow the same rule.
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            iconUrl = mNativeAdResponse.getComplianceInfo().getAppIconURL();
        } else {
            iconUrl = null;
        }
        return iconUrl;
    }

    @Nullable
    @Override
    public String getAppName() {
        String appName;
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            appName = mNativeAdResponse.getComplianceInfo().getAppName();
        } else {
            appName = null;
        }
        return appName;
    }

    @Nullable
    @Override
    public String getAppVersion() {
        String appVersion;
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            appVersion = mNativeAdResponse.getComplianceInfo().getAppVersion();
        } else {
            appVersion = null;
        }
        return appVersion;
    }

    @Override
    public int getClientAdLogoResId() {
        // A fixed bundled drawable, returned whether or not an ad is loaded.
        return R.drawable.cad_plugin_logo_zy_ad;
    }

    @Nullable
    @Override
    public String getDescription() {
        return null == mNativeAdResponse ? null : mNativeAdResponse.getDescription();
    }

    @Nullable
    @Override
    public String getDeveloperName() {
        String developerName;
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            developerName = mNativeAdResponse.getComplianceInfo().getDeveloperName();
        } else {
            developerName = null;
        }
        return developerName;
    }

    @NonNull
    @Override
    public String getECPMLevel() {
        // With no ad set, the level falls back to "0"; otherwise the SDK price is turned into its
        // string form.
        if (null != mNativeAd) {
            String priceStr = String.valueOf(mNativeAd.getPrice());
            if (priceStr != null) return priceStr;
        }
        return "0";
    }

    @NonNull
    @Override
    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extraInfo = new HashMap<>();

        String requestId = mNativeAd != null ? mNativeAd.getRequestId() : null;
        // The request_id key is always present, with an empty value when the ad or its id is
        // missing.
        extraInfo.put("request_id", requestId != null ? requestId : "");

        return extraInfo;
    }

    @Nullable
    @Override
    public String getFunctionDescUrl() {
        String url;
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            url = mNativeAdResponse.getComplianceInfo().getFunctionDescUrl();
        } else {
            url = null;
        }
        return url;
    }

    @Nullable
    @Override
    public List<String> getImageList() {
        List<String> imageList = null;
        if (null != mNativeAdResponse) {
            // Hands back the SDK's list itself, or null when no response is set.
            imageList = mNativeAdResponse.getImageUrls();
        }
        return imageList;
    }

    @Override
    public int getImageMode() {
        // 6 marks a video creative
        if (isVideo()) {
            return 6;
        } else {
            // -1 covers every non-video creative, including the case where no response is set.
            return -1;
        }
    }

    @Override
    public int getInteractionType() {
        // Boxed so that a missing response falls through both checks to -1.
        Integer interactionType = null;
        if (null != mNativeAdResponse) {
            interactionType = mNativeAdResponse.getInteractionType();
        }
        // maps the SDK's interaction type (2, 4) to the platform's (4, 3)
        if (null != interactionType && interactionType == 2) {
            return 4;
        }
        if (null != interactionType && interactionType == 4) {
            return 3;
        }
        // Any other SDK value, or no response, yields -1; for example an SDK type of 3 gives -1.
        return -1;
    }

    @Nullable
    @Override
    public String getPermissionUrl() {
        String permissionUrl;
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            permissionUrl = mNativeAdResponse.getComplianceInfo().getPermissionsUrl();
        } else {
            permissionUrl = null;
        }
        return permissionUrl;
    }

    @Nullable
    @Override
    public String getPrivacyUrl() {
        String url;
        if (null != mNativeAdResponse &&
                null != mNativeAdResponse.getComplianceInfo()) {
            url = mNativeAdResponse.getComplianceInfo().getPrivacyUrl();
        } else {
            url = null;
        }
        return url;
    }

    @Override
    public int getSdkChannelId() {
        // A fixed channel constant that identifies this adapter to the platform.
        return SdkChannel.ZY_V2;
    }

    @Nullable
    @Override
    public String getTitle() {
        return null == mNativeAdResponse ? null : mNativeAdResponse.getTitle();
    }

    @Nullable
    @Override
    public Pair<Integer, Integer> getVideoSize() {
        // No video size is reported, so callers always get null here.
        return null;
    }

    @Nullable
    @Override
    public View getVideoView(@Nullable Context context) {
        return null == mNativeAdResponse ? null : mNativeAdResponse.getVideoView(context);
    }

    @Nullable
    @Override
    public View getVideoView(@Nullable Context context, int width, int height) {
        // Width and height play no part; this returns the same view as the one-argument overload.
        return null == mNativeAdResponse ? null : mNativeAdResponse.getVideoView(context);
    }

    @Override
    public boolean isVideo() {
        // False when no response is set, so getImageMode then reports -1.
        return null != mNativeAdResponse && mNativeAdResponse.isVideo();
    }

    @Override
    public void registerViewForInteraction(@Nullable ViewGroup viewGroup, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams logoParam, @Nullable ICloudNative.CloudNativeInteractionListener listener, @Nullable List<View> clickViews, @Nullable List<View> directViews, @Nullable Map<String, Object> expandMap) {
        // Without a container nothing is bound, so no event callbacks ever fire.
        if (null == viewGroup) {
            return;
        }
        if (null != mNativeAdResponse) {
            // Binds the container and the click views to the response; the anonymous listener
            // turns SDK events into calls on the caller's listener, each guarded against a null
            // listener.
            mNativeAdResponse.bindUnifiedView(viewGroup, clickViews, new NativeAdEventListener() {
                @Override
                public void onAdClose() {
                    // Close is only logged and is not forwarded to the caller.
                    LogUtil.d(TAG, "onAdClose");
                }

                @Override
                public void onADExposed() {
                    LogUtil.d(TAG, "onADExposed");
                    if (null != listener) {
                        // Exposure is reported to the caller as a show on the container.
                        listener.onShow(viewGroup);
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtil.d(TAG, "onAdClick");
                    if (null != listener) {
                        // The click is reported against the container, not against the view that
                        // was tapped.
                        listener.onClick(viewGroup);
                    }
                }

                @Override
                public void onAdRenderFailed(int code) {
                    LogUtil.d(TAG, "onAdRenderFailed: " + code);
                    if (null != listener) {
                        // The SDK's render error code is passed through with a fixed message.
                        listener.onShowFailed(code, "onAdRenderFailed");
                    }
                }
            });
        }
    }
}
