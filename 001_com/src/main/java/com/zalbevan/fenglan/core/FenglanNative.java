/*
 * Wraps one native ad from the NativeAd SDK behind the ICloudNative protocol. load requests an ad.
 * On success it keeps the first returned NativeAdData in mNativeAdData and passes this instance to
 * the load listener as a one-element list. The getters read creative and app details from that
 * shared field, and bidding results go back to it as win or loss notices.
 * registerViewForInteraction binds the ad to a view and relays its exposure, click, download and
 * video events. destroy releases the ad data and marks the instance invalid, which some getters
 * and registration check.
 */
package com.zalbevan.fenglan.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalbevan.common.base.BaseNative;
import com.zalbevan.common.util.CommonUtil;
import com.zalbevan.common.util.LogUtil;
import com.zalbevan.common.util.MapUtil;
import com.zalbevan.common.util.NumberUtil;
import com.zalbevan.fenglan.R;
import com.zalbevan.protocol.core.CloudAppDownloadListener;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudVideoListener;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudLoadParam;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.protocol.core.SdkChannel;
import com.maplehaze.adsdk.nativ.NativeAd;
import com.maplehaze.adsdk.nativ.NativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class FenglanNative extends BaseNative {
    @NotNull
    public final String TAG = "FenglanNative";
    /**
     * Set by the load success callback to the first ad of the batch. It stays null until then, and
     * also when the load fails.
     */
    @Nullable
    public NativeAdData mNativeAdData;

    /**
     * Set only by destroy; isValid reports its inverse.
     */
    public boolean isDestroyed;
    /**
     * This field and mDownloadListener are read when each event fires, not at registration, so a
     * listener set after registerViewForInteraction still receives later events.
     */
    @Nullable
    public CloudVideoListener mVideoListener;
    @Nullable
    public CloudAppDownloadListener mDownloadListener;

    /**
     * Returns silently when param is null, so no load listener callback happens in that case. The
     * requested image width comes from the accepted_img_width key of the expand-param JSON and is
     * passed through CommonUtil.dp2px with the request context.
     */
    public final void load(@Nullable ICloudLoadParam param, @Nullable ICloudLoadManager.CloudNativeLoadListener adListener) {
        if (param == null) {
            return;
        }
        int imgWidth = 0;
        // Any parse failure, including a null or malformed expand param, is swallowed, so the
        // request still goes out with a width of 0.
        try {
            JSONObject jsonObject = new JSONObject(param.getExpandParam());
            imgWidth = jsonObject.optInt("accepted_img_width");
        } catch (Throwable ignore) {
        }
        NativeAd adRequest = new NativeAd(
                param.getContext(),
                param.getSlotId(),
                CommonUtil.dp2px(param.getContext(), imgWidth),
                0,
                1,
                new NativeAd.NativeAdListener() {
                    @Override
                    public void onADLoaded(@Nullable List<NativeAdData> list) {
                        LogUtil.d(TAG, "onADLoaded");
                        // A null or empty batch is reported as an error with code -10000, the same
                        // code the other two failure callbacks use.
                        if (list == null || list.isEmpty()) {
                            if (adListener != null) {
                                CloudError cloudError = CloudError.obtain(-10000, "no ad");
                                adListener.onError(cloudError);
                            }
                            return;
                        }
                        // Only the first ad is kept and any extra ads in the batch are dropped.
                        // The loaded result is this wrapper itself, so callers read the ad through
                        // the ICloudNative getters rather than the raw data.
                        mNativeAdData = list.get(0);
                        List<ICloudNative> nativeAdList = CollectionsKt.listOf(new ICloudNative[]{
                                FenglanNative.this
                        });
                        if (adListener != null) {
                            adListener.onLoaded(nativeAdList);
                        }
                    }

                    @Override
                    public void onADError(int code) {
                        LogUtil.e(TAG, "onADError: " + code);
                        if (adListener != null) {
                            // The SDK's own code survives only inside the message text; for
                            // example, code 204 gives thirdOriginCode:204.
                            CloudError cloudError = CloudError.obtain(-10000, "thirdOriginCode:" + code);
                            adListener.onError(cloudError);
                        }
                    }

                    @Override
                    public void onNoAD() {
                        LogUtil.e(TAG, "onNoAD");
                        if (adListener != null) {
                            CloudError cloudError = CloudError.obtain(-10000, "onNoAD");
                            adListener.onError(cloudError);
                        }
                    }
                }
        );
        // Both mute settings are applied to the request object before loadAd is called.
        adRequest.setMute(true);
        adRequest.setMuteVisible(true);
        adRequest.loadAd();
    }

    /**
     * 检查资源是否有效
     *
     * @return true：有效
     */
    public final boolean isValid() {
        return !isDestroyed;
    }


    /**
     * Maps the platform's loss code to the SDK's reason: code 1 stays 1, code 3 becomes 2, and any
     * other code becomes 4, so code 5 sends reason 4. The winning price is read as text from
     * winPrice and converted with NumberUtil.str2Int. Nothing is sent if no ad was loaded.
     */
    @Override
    public void biddingFailed(@Nullable Map<String, Object> mapParam) {
        super.biddingFailed(mapParam);
        String winEcpm = MapUtil.optString(mapParam, "winPrice");
        int errorCode = MapUtil.optInt(mapParam, "code");
        int reason = 1;
        if (errorCode != 1) {
            reason = errorCode != 3 ? 4 : 2;
        }
        if (mNativeAdData != null) {
            mNativeAdData.sendLossNotification(NumberUtil.str2Int(winEcpm), reason);
        }
    }

    @Override
    public void biddingSuccess(@Nullable Map<String, Object> mapParam) {
        // Reports the ad's own eCPM as the winning price.
        super.biddingSuccess(mapParam);
        if (mNativeAdData != null) {
            mNativeAdData.sendWinNotification(mNativeAdData.getEcpm());
        }
    }

    @Override
    public void destroy() {
        // The data object is destroyed, but the reference is kept. Getters that do not check
        // isValid keep reading from it afterwards.
        super.destroy();
        LogUtil.d(TAG, "Destroy mNativeAdData = " + mNativeAdData);
        if (mNativeAdData != null) {
            mNativeAdData.destroy();
        }
        isDestroyed = true;
    }

    @Override
    public int getClientAdLogoResId() {
        return R.drawable.cad_plugin_logo_fenglan_white;
    }

    @Override
    public int getSdkChannelId() {
        return SdkChannel.FENGLAN_V2;
    }

    @Override
    @Nullable
    public String getAppIcon() {
        // Checks validity first, then whether ad data exists; if either check fails, the result is
        // null.
        return isValid() ? mNativeAdData != null ? mNativeAdData.getIconUrl() : null : null;
    }

    @Override
    @Nullable
    public String getAppName() {
        return mNativeAdData != null ? mNativeAdData.getAppName() : null;
    }

    @Override
    @Nullable
    public String getAppVersion() {
        return mNativeAdData != null ? mNativeAdData.getAppVersion() : null;
    }

    @Override
    @Nullable
    public ViewGroup getCustomViewGroup(@Nullable Context context) {
        // Needs both a context and loaded data; otherwise returns null.
        if (context != null && mNativeAdData != null) {
            return mNativeAdData.getAdRootView(context);
        }
        return null;
    }

    @Override
    @Nullable
    public String getDescription() {
        return isValid() ? mNativeAdData != null ? mNativeAdData.getDesc() : null : null;
    }

    @Override
    @Nullable
    public String getDeveloperName() {
        return mNativeAdData != null ? mNativeAdData.publisher : null;
    }

    @Override
    @NotNull
    public String getECPMLevel() {
        // With no ad loaded, the boxed value is null and String.valueOf turns it into the text
        // null, so this never returns a null reference.
        return String.valueOf(mNativeAdData != null ? mNativeAdData.getEcpm() : null);
    }

    @Override
    @Nullable
    public String getFunctionDescText() {
        return mNativeAdData != null ? mNativeAdData.getAppInfo() : null;
    }

    @Override
    @Nullable
    public String getFunctionDescUrl() {
        return mNativeAdData != null ? mNativeAdData.getAppInfoUrl() : null;
    }

    @Override
    @Nullable
    public List<String> getImageList() {
        if (!isValid()) {
            return null;
        }
        // Once valid, this always returns a one-element list; a missing image URL becomes an empty
        // string rather than an empty list.
        String imgUrl = mNativeAdData != null ? mNativeAdData.getImgUrl() : null;
        return CollectionsKt.arrayListOf(new String[]{imgUrl == null ? "" : imgUrl});
    }

    @Override
    public int getImageMode() {
        // Native type 1 maps to mode 6 and type 0 to mode 3; any other type, or no data, gives -1.
        int imageMode = -1;
        if (mNativeAdData != null && (1 == mNativeAdData.getNativeType())) {
            imageMode = 6;
        } else if (mNativeAdData != null && mNativeAdData.getNativeType() == 0) {
            imageMode = 3;
        }
        return imageMode;
    }

    @Override
    public int getInteractionType() {
        // Download-type ads report interaction type 4; all others, including the no-data case,
        // report -1.
        return mNativeAdData != null && mNativeAdData.isDownloadType()
                ? 4
                : -1;
    }

    @Override
    @Nullable
    public String getPermissionText() {
        return mNativeAdData != null ? mNativeAdData.permission : null;
    }

    @Override
    @Nullable
    public String getPermissionUrl() {
        return mNativeAdData != null ? mNativeAdData.getPermissionUrl() : null;
    }

    @Override
    @Nullable
    public String getPrivacyUrl() {
        return mNativeAdData != null ? mNativeAdData.getPrivacyUrl() : null;
    }

    @Override
    @Nullable
    public String getTitle() {
        return isValid() ? mNativeAdData != null ? mNativeAdData.getTitle() : null : null;
    }

    @Override
    @Nullable
    public View getVideoView(@Nullable Context context) {
        return mNativeAdData != null ? mNativeAdData.getVideoView(context) : null;
    }

    @Override
    public void registerViewForInteraction(@Nullable ViewGroup viewGroup, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams logoParam, @Nullable ICloudNative.CloudNativeInteractionListener listener, @Nullable List<View> clickViews, @Nullable List<View> directViews, @Nullable Map<String, Object> expandMap) {
        // Does nothing after destroy or when no container view is given.
        if (!isValid() || viewGroup == null) {
            return;
        }
        // When no click views are given, the container becomes the single clickable view.
        // Otherwise a copy of the given list is used, so later changes to the caller's list do not
        // reach the SDK.
        ArrayList<View> realClickView = clickViews == null || clickViews.isEmpty()
                ? CollectionsKt.arrayListOf(new View[]{viewGroup})
                : new ArrayList<>(clickViews);
        // The package name is captured once here and reused by every download callback of this
        // registration.
        String packageName = mNativeAdData != null ? mNativeAdData.getPackage() : null;
        if (mNativeAdData != null) {
            // The item listener is registered before onExposed is called on the view.
            mNativeAdData.registerNativeItemListener(new NativeAdData.NativeAdItemListener() {
                @Override
                public void onADExposed() {
                    LogUtil.d(TAG, "onADExposed");
                    if (listener != null) {
                        // Show and click events go to the listener passed into this method, with
                        // null as the argument.
                        listener.onShow(null);
                    }
                }

                @Override
                public void onADClicked() {
                    LogUtil.d(TAG, "onADClicked");
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }

                @Override
                public void onInstalled() {
                    LogUtil.d(TAG, "onInstalled");
                    if (mDownloadListener != null) {
                        mDownloadListener.onInstalled(packageName);
                    }
                }

                @Override
                public void onDownloadFailed() {
                    LogUtil.e(TAG, "onDownloadFailed");
                    if (mDownloadListener != null) {
                        // The SDK callback carries no failure code, so 0 is passed.
                        mDownloadListener.onDownloadFailed(packageName, 0);
                    }
                }

                @Override
                public void onDownloadFinished() {
                    LogUtil.d(TAG, "onDownloadFinished");
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFinished(packageName);
                    }
                }

                // Cancel and stop are both reported as a pause with progress 0.
                @Override
                public void onCancel() {
                    LogUtil.d(TAG, "onCancel");
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadPaused(packageName, 0);
                    }
                }

                @Override
                public void onStop() {
                    LogUtil.d(TAG, "onStop");
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadPaused(packageName, 0);
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {
                    LogUtil.d(TAG, "onProgressUpdate: " + progress);
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadActive(packageName, progress);
                    }
                }

                @Override
                public void onVideoPlayError(int code) {
                    LogUtil.e(TAG, "onVideoPlayError:" + code);
                    if (mVideoListener != null) {
                        // Unlike load failures, which use -10000, the SDK's play error code
                        // becomes the CloudError code here.
                        mVideoListener.onVideoError(CloudError.obtain(code, "onVideoPlayError"));
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtil.d(TAG, "onVideoPlayStart");
                    if (mVideoListener != null) {
                        mVideoListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    LogUtil.d(TAG, "onVideoPlayComplete");
                    if (mVideoListener != null) {
                        mVideoListener.onVideoCompleted();
                    }
                }

                @Override
                public void onADClosed() {
                    // Closing is only logged; no listener is notified.
                    LogUtil.d(TAG, "onADClosed");
                }
            });
        }

        // Binds the ad to the container with the resolved click views, passing null as the third
        // argument.
        if (mNativeAdData != null) {
            mNativeAdData.onExposed(viewGroup, realClickView, null);

        }

    }

    @Override
    public void setDownloadListener(@Nullable CloudAppDownloadListener downloadListener) {
        // Replaces any earlier listener; events that already fired are not replayed.
        this.mDownloadListener = downloadListener;
    }

    @Override
    public void setVideoListener(@Nullable CloudVideoListener videoListener) {
        this.mVideoListener = videoListener;
    }
}
