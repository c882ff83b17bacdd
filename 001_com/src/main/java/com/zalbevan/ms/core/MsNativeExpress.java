/*
 * Adapts a Meishu recycler-mix native template ad to the ICloudNativeExpress contract. load builds
 * a one-ad slot from the request, and on success keeps the first express ad plus an empty
 * FrameLayout container, then reports this wrapper as the loaded result.
 * setNativeExpressInteractionListener binds the ad into that container and forwards exposure,
 * click and close events. The bidding callbacks forward win and loss prices to the ad. The
 * interaction and video listener setters do nothing for the ad until load has delivered it, so
 * they must be called after onLoaded.
 */
package com.zalbevan.ms.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalbevan.common.base.BaseNativeExpress;
import com.zalbevan.common.util.CommonUtil;
import com.zalbevan.common.util.LogUtil;
import com.zalbevan.common.util.MapUtil;
import com.zalbevan.common.util.NumberUtil;
import com.zalbevan.ms.MsLoadManager;
import com.zalbevan.protocol.core.CloudAppDownloadListener;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudVideoListener;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudLoadParam;
import com.zalbevan.protocol.core.ICloudNativeExpress;
import com.zalbevan.protocol.core.SdkChannel;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.recycler.ExpressMediaListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class MsNativeExpress extends BaseNativeExpress {

    /**
     * 美数原生模板广告载入器
     */
    @Nullable
    private RecyclerMixAdLoader mAdLoader;

    /**
     * 美数原生模板广告
     */
    @Nullable
    private RecyclerAdData mNativeAd;

    /**
     * 交互事件回调
     */
    @Nullable
    private ICloudNativeExpress.CloudNativeExpressInteractionListener mInteractionListener;

    /**
     * 渲染后的实际视图
     */
    @Nullable
    private FrameLayout mExpressView;

    /**
     * 日志TAG
     */
    @NotNull
    private final String TAG = "MsNativeExpress";

    /**
     * 加载美数原生模板广告
     */
    public final void load(@Nullable final ICloudLoadParam param, @Nullable final ICloudLoadManager.CloudNativeExpressLoadListener adListener) {
        // A null param returns without notifying adListener, so the caller gets neither onLoaded
        // nor onError.
        if (param == null) {
            return;
        }

        // The Meishu loader is only created for an Activity context; any other context fails at
        // once with code -10000.
        if (!(param.getContext() instanceof Activity)) {
            if (adListener != null) {
                adListener.onError(CloudError.obtain(-10000, "请求Context必须为Activity"));
            }
            return;
        }

        //美数原生模板广告载入器初始化
        int expressWidth = 0;
        // The width comes from the expand param JSON; a null or malformed string, or a missing
        // key, leaves it at 0 (optInt yields 0 for an absent key).
        try {
            JSONObject object = new JSONObject(param.getExpandParam());
            expressWidth = object.optInt("accepted_express_width");
        } catch (Throwable ignore) {
        }
        // The slot asks for exactly one ad. The width is taken as dp and converted to pixels
        // before it reaches the SDK.
        mAdLoader = new RecyclerMixAdLoader(param.getContext(),
                new MsAdSlot.Builder().setPid(param.getSlotId()).setWidth(CommonUtil.dp2px(param.getContext(), expressWidth)).setFetchCount(1).build(),
                new RecyclerAdEventListener() {
                    @Override
                    public void onAdError(@Nullable AdErrorInfo adErrorInfo) {
                        LogUtil.e(TAG, "onAdError: " + adErrorInfo);

                        // Every SDK error is reported as -10000, with the SDK's own code and
                        // message kept only in the text; a null info prints both as "null".
                        if (adListener != null) {
                            adListener.onError(CloudError.obtain(-10000,
                                    "onError, thirdOriginCode:" + (adErrorInfo != null ? Integer.valueOf(adErrorInfo.getCode()) : null) + ", " + (adErrorInfo != null ? adErrorInfo.getMessage() : null)));
                        }
                    }

                    @Override
                    public void onAdReady(@Nullable List<? extends RecyclerAdData> list) {
                        LogUtil.d(TAG, "onAdReady");

                        // Only the first non-null item that reports isNativeExpress is kept, and
                        // any further items are ignored.
                        RecyclerAdData expressAd = null;
                        if (list != null) {
                            for (RecyclerAdData ad : list) {
                                if (ad != null && ad.isNativeExpress()) {
                                    expressAd = ad;
                                    break;
                                }
                            }
                        }

                        if (expressAd != null) {
                            mNativeAd = expressAd;
                            // The container starts empty; the ad content is attached only later,
                            // by bindAdToView in setNativeExpressInteractionListener.
                            mExpressView = new FrameLayout(param.getContext());
                            // The loaded list always holds just this wrapper, since fetch count is
                            // 1.
                            List<ICloudNativeExpress> adList = CollectionsKt.mutableListOf(new ICloudNativeExpress[]{MsNativeExpress.this});
                            if (adListener != null) {
                                adListener.onLoaded(adList);
                            }
                        } else {
                            // A null list, an empty list, or one without an express item all end
                            // here as an error.
                            if (adListener != null) {
                                adListener.onError(CloudError.obtain(-10000, "没有符合要求的广告"));
                            }
                        }
                    }
                });

        //美数原生模板广告加载
        mAdLoader.loadAd();
    }

    /**
     * 渲染后的实际视图
     */
    @Nullable
    @Override
    public View getNativeExpressView(@Nullable Context context) {
        // Returns null until onAdReady has stored a container; the context argument is not used.
        return mExpressView;
    }

    @Override
    public void render() {
        // Nothing is drawn here; success is reported immediately, and only if a listener is
        // already set, otherwise the event is lost.
        if (mInteractionListener != null) {
            mInteractionListener.onRenderSuccess();
        }
    }

    /**
     * 绑定广告视图并转发交互事件
     */
    @Override
    public void setNativeExpressInteractionListener(@Nullable final Context context, @Nullable final ICloudNativeExpress.CloudNativeExpressInteractionListener listener) {
        // Stored in the field first so the anonymous callbacks below read the current listener; a
        // later call replaces it for them too.
        mInteractionListener = listener;

        if (mExpressView != null) {
            // Params exist only if the caller has already given the container layout params, for
            // example by adding it to a parent; otherwise sizing is left untouched.
            ViewGroup.LayoutParams params = mExpressView.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        if (mExpressView != null && mNativeAd != null) {
            // The container serves both as the ad root and as the single clickable view passed to
            // the SDK.
            mNativeAd.bindAdToView(context, mExpressView, CollectionsKt.listOf(mExpressView), new RecylcerAdInteractionListener() {
                @Override
                public void onAdExposure() {
                    LogUtil.d(TAG, "onAdExposure");
                    if (mInteractionListener != null) {
                        // Exposure and click are forwarded with null, since this SDK callback
                        // gives no event details.
                        mInteractionListener.onShow(null);
                    }
                }

                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "onAdClicked");
                    if (mInteractionListener != null) {
                        mInteractionListener.onClick(null);
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtil.d(TAG, "onAdClosed");
                    if (mInteractionListener != null) {
                        mInteractionListener.onClose();
                    }
                }

                @Override
                public void onAdRenderFailed() {
                    // A render failure is only logged and is not forwarded to the interaction
                    // listener.
                    LogUtil.e(TAG, "onAdRenderFailed");
                }
            });
        }
    }

    /**
     * 暂不支持下载过程监听
     */
    @Override
    public void setDownloadListener(@Nullable CloudAppDownloadListener listener) {
    }

    @Override
    public boolean isVideo() {
        // Video is derived from the mapped image mode, so only pattern type 2 counts as video.
        return getImageMode() == 6;
    }

    /**
     * 视频监听有效
     */
    @Override
    public void setVideoListener(@Nullable final CloudVideoListener videoListener) {
        if (mNativeAd != null) {
            // If no ad has loaded yet, the listener is dropped without any error. SDK resume is
            // forwarded as onVideoContinuePlay.
            mNativeAd.setExpressMediaListener(new ExpressMediaListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart");
                    if (videoListener != null) {
                        videoListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    LogUtil.d(TAG, "onVideoPause");
                    if (videoListener != null) {
                        videoListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    LogUtil.d(TAG, "onVideoResume");
                    if (videoListener != null) {
                        videoListener.onVideoContinuePlay();
                    }
                }

                @Override
                public void onVideoLoaded() {
                    LogUtil.d(TAG, "onVideoLoaded");
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    LogUtil.d(TAG, "onVideoCompleted");
                    if (videoListener != null) {
                        videoListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(int errorCode, @Nullable String errorInfo) {
                    LogUtil.d(TAG, "onVideoError, code = " + errorCode + ", msg = " + errorInfo);
                    if (videoListener != null) {
                        // The SDK error code and message pass through unchanged, unlike load
                        // errors, which use -10000.
                        videoListener.onVideoError(CloudError.obtain(errorCode, errorInfo));
                    }
                }
            });
        }
    }

    @Override
    public void biddingSuccess(@Nullable Map<String, Object> bidInfos) {
        super.biddingSuccess(bidInfos);

        // The loss price arrives as a string and is parsed below.
        String lossPrice = MapUtil.optString(bidInfos, "lossPrice");
        MapUtil.optInt(bidInfos, "lossChannel");

        Map<String, Object> infos = new HashMap<>();
        // Both prices are parsed as doubles and truncated to int, so "12.9" becomes 12. Our own
        // price comes from getECPMLevel, which is "0" when there is no ad.
        infos.put("expectCostPrice", (int) NumberUtil.str2Double(getECPMLevel()));
        infos.put("highestLossPrice", (int) NumberUtil.str2Double(lossPrice));

        if (mNativeAd != null) {
            mNativeAd.sendWinNotification(infos);
        }
    }

    @Override
    public void biddingFailed(@Nullable Map<String, Object> bidInfos) {
        super.biddingFailed(bidInfos);

        // The winner's price, channel and reason code are read from the bid map and converted into
        // the SDK's loss fields through MsLoadManager.
        String winPrice = MapUtil.optString(bidInfos, "winPrice");
        int winChannel = MapUtil.optInt(bidInfos, "winChannel");
        int code = MapUtil.optInt(bidInfos, "code");

        Map<String, Object> infos = new HashMap<>();
        infos.put("winPrice", (int) NumberUtil.str2Double(winPrice));
        // The raw code and channel integers are not sent directly; the MsLoadManager helpers
        // translate them first.
        infos.put("lossReason", MsLoadManager.lossReason(code));
        infos.put("adnId", MsLoadManager.adnId(winChannel));

        // Without a loaded ad the loss notice is skipped, but super.biddingFailed has already run.
        if (mNativeAd != null) {
            mNativeAd.sendLossNotification(infos);
        }
    }

    @NotNull
    @Override
    public String getECPMLevel() {
        ResultBean data;
        // Falls back to "0" when the ad, its data or its ecpm is missing, so callers always get a
        // parseable string.
        String ecpm = mNativeAd != null && (data = mNativeAd.getData()) != null ? data.getEcpm() : null;
        return ecpm == null ? "0" : ecpm;
    }

    @Override
    public int getImageMode() {
        // 聚合广告平台广告类型，根据不同的广告平台返回的广告类型确定
        Integer adPatternType = mNativeAd != null ? mNativeAd.getAdPatternType() : null;
        // SDK pattern types map as follows: 1 or 11 to 1, 12 to 3, 13 to 2, and 2 to 6. Any other
        // value, or no loaded ad, gives -1.
        if (adPatternType != null && adPatternType == 1
                || (adPatternType != null && adPatternType == 11)) {
            return 1;
        } else if (adPatternType != null && adPatternType == 12) {
            return 3;
        } else if (adPatternType != null && adPatternType == 13) {
            return 2;
        } else if (adPatternType != null && adPatternType == 2) {
            return 6;
        }
        return -1;
    }

    @Override
    public int getInteractionType() {
        Integer interactionType = mNativeAd != null ? mNativeAd.getInteractionType() : null;
        // SDK interaction type 1 maps to 4 and 0 maps to 3; anything else, or no loaded ad, gives
        // -1.
        if (interactionType != null && interactionType == 1) {
            return 4;
        } else if (interactionType != null && interactionType == 0) {
            return 3;
        }
        return -1;
    }

    @Override
    public int getSdkChannelId() {
        return SdkChannel.MS_EXPRESS;
    }

    @Override
    public void destroy() {
        // Only the loader is released; mNativeAd and mExpressView stay referenced. Calling this
        // before load does nothing.
        if (mAdLoader != null) {
            mAdLoader.destroy();
        }
    }
}
