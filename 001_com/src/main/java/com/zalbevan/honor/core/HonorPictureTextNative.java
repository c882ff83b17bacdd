/*
 * Wraps one Honor picture-text express feed ad as a BaseNative, so the common layer can read its
 * creative data, show it and report bidding results. The constructor attaches an AdListener that
 * forwards click, impression and impression-failure events to the interaction listener stored by
 * registerViewForInteraction. Events that arrive before that call reach no one. The getters read
 * straight from the wrapped ad and fall back to null or a neutral value when it is null. The
 * bidding callbacks send win or loss notices to the ad, and destroy releases the video player and
 * then the ad.
 */
package com.zalbevan.honor.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalbevan.common.base.BaseNative;
import com.zalbevan.common.util.MapUtil;
import com.zalbevan.common.util.NumberUtil;
import com.zalbevan.honor.HonorLoadManager;
import com.zalbevan.protocol.core.CloudAppDownloadListener;
import com.zalbevan.protocol.core.CloudInteractionListener;
import com.zalbevan.protocol.core.CloudVideoListener;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.protocol.core.SdkChannel;
import com.hihonor.adsdk.base.api.AdVideo;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;

import java.util.List;
import java.util.Map;

//图文信息流
public final class HonorPictureTextNative extends BaseNative {

    /**
     * The wrapped ad may be null, and every method checks it before use.
     */
    @Nullable
    private PictureTextExpressAd nativeAd;
    /**
     * Only registerViewForInteraction sets this field, and the AdListener callbacks read it when
     * each event fires, so it stays null until registration.
     */
    @Nullable
    private ICloudNative.CloudNativeInteractionListener interactionListener;

    public HonorPictureTextNative(@Nullable PictureTextExpressAd ad) {
        this.nativeAd = ad;
        // The listener is attached only for a non-null ad, so a null ad gives a wrapper whose
        // getters return empty values and which fires no events.
        if (ad != null) {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // The field is copied to a local so the null check and the call use the same
                    // listener.
                    CloudInteractionListener listener = interactionListener;
                    if (listener != null) {
                        // Clicks and impressions are reported without a view argument.
                        listener.onClick(null);
                    }
                }

                @Override
                public void onAdImpression() {
                    CloudInteractionListener listener = interactionListener;
                    if (listener != null) {
                        listener.onShow(null);
                    }
                }

                @Override
                public void onAdImpressionFailed(int code, @Nullable String errorMsg) {
                    ICloudNative.CloudNativeInteractionListener listener = interactionListener;
                    if (listener != null) {
                        listener.onShowFailed(code, errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void biddingFailed(@Nullable Map<String, Object> networkInfo) {
        // The base handling runs first. The loss notice is then built from the network info: the
        // winning price string parsed to long, the winning channel mapped to the Honor bidding
        // source, and the reason taken from "code".
        super.biddingFailed(networkInfo);
        String price = MapUtil.optString(networkInfo, "winPrice");
        int channel = MapUtil.optInt(networkInfo, "winChannel");
        int reason = MapUtil.optInt(networkInfo, "code");
        // Any exception from parsing or from the SDK call is printed and swallowed, so a failed
        // notice does not stop the caller's bidding flow.
        try {
            if (nativeAd != null) {
                nativeAd.sendLossNotification(
                    NumberUtil.str2long(price), reason,
                    HonorLoadManager.Companion.mapBiddingSource(channel), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(@Nullable Map<String, Object> networkInfo) {
        super.biddingSuccess(networkInfo);
        String price = MapUtil.optString(networkInfo, "lossPrice");
        try {
            if (nativeAd != null) {
                // The win notice pairs the ad's own eCPM with the "lossPrice" entry parsed to
                // long.
                nativeAd.sendWinNotification(nativeAd.getEcpm(), NumberUtil.str2long(price));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            // The player is taken from the ad and released before the ad itself is released.
            AdVideo adVideo = nativeAd.getAdVideo();
            if (adVideo != null) {
                adVideo.releasePlayer();
            }
        }
        if (nativeAd != null) {
            nativeAd.release();
        }
    }

    @Override
    public int getSdkChannelId() {
        return SdkChannel.HONOR_V2;
    }

    @Nullable
    @Override
    public String getAppIcon() {
        return nativeAd != null ? nativeAd.getLogo() : null;
    }

    @Nullable
    @Override
    public String getAppName() {
        return nativeAd != null ? nativeAd.getBrand() : null;
    }

    @Nullable
    @Override
    public String getAppVersion() {
        return nativeAd != null ? nativeAd.getAppVersion() : null;
    }

    @Nullable
    @Override
    public ViewGroup getCustomViewGroup(@Nullable Context context) {
        // Each call builds a new root view bound to the wrapped ad. Without a context, no view is
        // made.
        if (context != null) {
            // 创建根布局对象
            PictureTextAdRootView rootView = new PictureTextAdRootView(context);
            // 设置native广告对象
            rootView.setAd(nativeAd);
            return rootView;
        }
        return null;
    }

    @Nullable
    @Override
    public String getDescription() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    @Nullable
    @Override
    public String getDeveloperName() {
        return nativeAd != null ? nativeAd.getDeveloperName() : null;
    }

    @Override
    public void setDownloadListener(@Nullable CloudAppDownloadListener listener) {
    }

    @NotNull
    @Override
    public String getECPMLevel() {
        String price = nativeAd != null ? String.valueOf(nativeAd.getEcpm()) : null;
        // This gives the eCPM as text, for example 150 becomes "150", and gives "0" when no ad is
        // wrapped.
        return price != null ? price : "0";
    }

    @Override
    public int getClientAdLogoResId() {
        return 0;
    }

    @Nullable
    @Override
    public String getFunctionDescUrl() {
        // The intro URL is preferred, and the home page is used only when the intro URL is null.
        String desc = nativeAd != null ? nativeAd.getIntroUrl() : null;
        if (desc != null) {
            return desc;
        }
        return nativeAd != null ? nativeAd.getHomePage() : null;
    }

    @Nullable
    @Override
    public List<String> getImageList() {
        return nativeAd != null ? nativeAd.getImages() : null;
    }

    @Override
    public int getImageMode() {
        // Video creatives give 6 and all others give -1.
        return isVideo() ? 6 : -1;
    }

    @Override
    public int getInteractionType() {
        // The result is 4 only when the promotion purpose is 0. A null ad or any other purpose
        // gives -1.
        boolean isLaunch = nativeAd != null && nativeAd.getPromotionPurpose() == 0;
        return isLaunch ? 4 : -1;
    }

    @Nullable
    @Override
    public String getPermissionUrl() {
        return nativeAd != null ? nativeAd.getPermissionsUrl() : null;
    }

    @Nullable
    @Override
    public String getPrivacyUrl() {
        return nativeAd != null ? nativeAd.getPrivacyAgreementUrl() : null;
    }

    @Nullable
    @Override
    public String getTitle() {
        // The title and the app name both come from the brand field, while the description comes
        // from the ad title.
        return nativeAd != null ? nativeAd.getBrand() : null;
    }

    @Nullable
    @Override
    public Pair<Integer, Integer> getVideoSize() {
        int width = nativeAd != null ? nativeAd.getVideoWidth() : 0;
        int height = nativeAd != null ? nativeAd.getVideoHeight() : 0;
        // Both sides must be positive. For example, 1280x0 returns null rather than a pair with a
        // zero side.
        if (width > 0 && height > 0) {
            return new Pair<>(width, height);
        }
        return null;
    }

    @Nullable
    @Override
    public View getVideoView(@Nullable Context context, int viewWidth, int viewHeight) {
        AdVideo adVideo = nativeAd != null ? nativeAd.getAdVideo() : null;
        // A positive size such as 640x360 asks the player for a view of that size. If either side
        // is 0 or less, such as 640x0, the player's default view is returned.
        if (viewWidth > 0 && viewHeight > 0) {
            return adVideo != null
                ? adVideo.getVideoView(new AdVideoSize(viewWidth, viewHeight)) : null;
        }
        return adVideo != null
            ? adVideo.getVideoView() : null;
    }

    @Nullable
    @Override
    public View getVideoView(@Nullable Context context) {
        AdVideo adVideo = nativeAd != null ? nativeAd.getAdVideo() : null;
        return adVideo != null ? adVideo.getVideoView() : null;
    }

    @Override
    public boolean isVideo() {
        return nativeAd != null && nativeAd.hasVideo();
    }

    @Override
    public void setVideoListener(@Nullable CloudVideoListener listener) {
        AdVideo adVideo = nativeAd != null ? nativeAd.getAdVideo() : null;
        if (adVideo != null) {
            // The common listener is wrapped so SDK playback events reach it under its own method
            // names, and a null listener is accepted by the adapter. Nothing is registered when
            // the ad has no video object.
            adVideo.setVideoListener(new VideoPlayListenerAdapter(listener));
        }
    }

    @Override
    public void registerViewForInteraction(@Nullable ViewGroup container, @Nullable List<View> clickViews, @Nullable FrameLayout.LayoutParams logoLayoutParams,
                                           @Nullable ICloudNative.CloudNativeInteractionListener interactionListener,
                                           @Nullable List<View> creativeClickViews, @Nullable List<View> notUseClickViews,
                                           @Nullable Map<String, Object> localExtraMap) {
        // Only the listener is kept, and the AdListener set up in the constructor reads it for
        // later events.
        this.interactionListener = interactionListener;
    }
}
