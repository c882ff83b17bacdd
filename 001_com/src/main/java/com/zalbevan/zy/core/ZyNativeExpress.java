package com.zalbevan.zy.core;

import android.widget.FrameLayout;

import com.zalbevan.common.util.LogUtil;
import com.zalbevan.protocol.core.CloudInteractionListener;
import com.zalbevan.protocol.core.ICloudNativeExpress;
import com.zalbevan.protocol.core.SdkChannel;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;

import java.util.HashMap;
import java.util.Map;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010%\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J$\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00042\b\u0010\u0010\u001a\u0004\u0018\u00010\u0004H\u0016J\u0012\u0010\u0011\u001a\u00020\f2\b\u0010\u0012\u001a\u0004\u0018\u00010\u0004H\u0016J\b\u0010\u0013\u001a\u00020\fH\u0016J\b\u0010\u0014\u001a\u00020\u0004H\u0016J\u0014\u0010\u0015\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00170\u0016H\u0016J\b\u0010\u0018\u001a\u00020\u000eH\u0016J\u0014\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u000eH\u0016J\b\u0010\u001e\u001a\u00020\u001fH\u0016J\b\u0010 \u001a\u00020\fH\u0016J\u0012\u0010!\u001a\u00020\f2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0016J\u0010\u0010$\u001a\u00020\f2\b\u0010%\u001a\u0004\u0018\u00010\bJ\u0010\u0010&\u001a\u00020\f2\b\u0010\'\u001a\u0004\u0018\u00010\nJ\u001c\u0010(\u001a\u00020\f2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\b\u0010)\u001a\u0004\u0018\u00010\u0006H\u0016J\u0012\u0010*\u001a\u00020\f2\b\u0010+\u001a\u0004\u0018\u00010,H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\u0000R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006-"}, d2 = {"Lcom/zalbevan/zy/core/ZyNativeExpress;", "Lcom/zalbevan/common/base/BaseNativeExpress;", "()V", "TAG", "", "mInteractionListener", "Lcom/zalbevan/protocol/core/ICloudNativeExpress$CloudNativeExpressInteractionListener;", "mNativeAd", "Lcom/octopus/ad/NativeAd;", "mNativeAdResponse", "Lcom/octopus/ad/NativeAdResponse;", "biddingFailed", "", "code", "", "winEcpm", "extraParams", "biddingSuccess", "bidEcpm", "destroy", "getECPMLevel", "getExtraInfo", "", "", "getInteractionType", "getNativeExpressView", "Landroid/view/View;", "context", "Landroid/content/Context;", "getSdkChannelId", "isVideo", "", "render", "setDownloadListener", "downloadListener", "Lcom/zalbevan/protocol/core/CloudAppDownloadListener;", "setNativeAd", "nativeAd", "setNativeAdResponse", "nativeAdResponse", "setNativeExpressInteractionListener", "listener", "setVideoListener", "videoListener", "Lcom/zalbevan/protocol/core/CloudVideoListener;", "ZY_release"}, k = 1, mv = {1, 6, 0}, xi = 48)
public final class ZyNativeExpress extends com.zalbevan.common.base.BaseNativeExpress {
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String TAG = "ZyNativeExpress";
    @org.jetbrains.annotations.Nullable()
    public com.octopus.ad.NativeAd mNativeAd;
    @org.jetbrains.annotations.Nullable()
    public com.octopus.ad.NativeAdResponse mNativeAdResponse;
    @org.jetbrains.annotations.Nullable()
    public com.zalbevan.protocol.core.ICloudNativeExpress.CloudNativeExpressInteractionListener mInteractionListener;
    
    public ZyNativeExpress() {
        super();
    }
    
    public final void setNativeAd(@org.jetbrains.annotations.Nullable()
    com.octopus.ad.NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
    
    public final void setNativeAdResponse(@org.jetbrains.annotations.Nullable()
    com.octopus.ad.NativeAdResponse nativeAdResponse) {
        mNativeAdResponse = nativeAdResponse;
    }
    
    @java.lang.Override()
    public int getSdkChannelId() {
        return SdkChannel.ZY;
    }
    
    @java.lang.Override()
    public void setNativeExpressInteractionListener(@org.jetbrains.annotations.Nullable()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    com.zalbevan.protocol.core.ICloudNativeExpress.CloudNativeExpressInteractionListener listener) {
        mInteractionListener = listener;
    }
    
    @java.lang.Override()
    public void setDownloadListener(@org.jetbrains.annotations.Nullable()
    com.zalbevan.protocol.core.CloudAppDownloadListener downloadListener) {
    }
    
    @java.lang.Override()
    public void setVideoListener(@org.jetbrains.annotations.Nullable()
    com.zalbevan.protocol.core.CloudVideoListener videoListener) {
    }
    
    @java.lang.Override()
    public void render() {
        ICloudNativeExpress.CloudNativeExpressInteractionListener listener = mInteractionListener;
        if (listener != null) {
            NativeAd ad = mNativeAd;
            if (ad != null && ad.isValid()) {
                listener.onRenderSuccess();
            } else {
                listener.onRenderFail();
            }
        }
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public android.view.View getNativeExpressView(@org.jetbrains.annotations.Nullable()
    android.content.Context context) {
        if (context == null) {
            return null;
        }
        FrameLayout layout = new FrameLayout(context);
        NativeAdResponse response = mNativeAdResponse;
        if (response != null) {
            response.bindView(layout, new NativeAdEventListener() {
                @Override
                public void onADExposed() {
                    LogUtil.d(TAG, "onADExposed");
                    CloudInteractionListener listener = mInteractionListener;
                    if (listener != null) {
                        listener.onShow(null);
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtil.d(TAG, "onAdClick");
                    CloudInteractionListener listener = mInteractionListener;
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }

                @Override
                public void onAdClose() {
                    LogUtil.d(TAG, "onAdClose");
                    ICloudNativeExpress.CloudNativeExpressInteractionListener listener = mInteractionListener;
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onAdRenderFailed(int code) {
                    LogUtil.d(TAG, "onAdRenderFailed: " + code);
                    ICloudNativeExpress.CloudNativeExpressInteractionListener listener = mInteractionListener;
                    if (listener != null) {
                        listener.onRenderFail();
                    }
                }
            });
        }
        return layout;
    }
    
    @java.lang.Override()
    public void destroy() {
        NativeAdResponse response = mNativeAdResponse;
        if (response != null) {
            response.destroy();
        }
        NativeAd ad = mNativeAd;
        if (ad != null) {
            ad.destroy();
        }
    }
    
    @java.lang.Override()
    public int getInteractionType() {
        NativeAdResponse response = mNativeAdResponse;
        Integer type;
        if (response != null) {
            type = response.getInteractionType();
        } else {
            type = null;
        }
        // Map the SDK's interaction type onto the protocol's values
        if (type != null && type.intValue() == 2) {
            return 4;
        }
        if (type != null && type.intValue() == 4) {
            return 3;
        }
        return -1;
    }
    
    @java.lang.Override()
    public boolean isVideo() {
        NativeAdResponse response = mNativeAdResponse;
        return response != null && response.isVideo();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getECPMLevel() {
        NativeAd ad = mNativeAd;
        if (ad != null) {
            return String.valueOf(ad.getPrice());
        }
        return "0";
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.util.Map<java.lang.String, java.lang.Object> getExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        NativeAd ad = mNativeAd;
        String requestId = ad != null ? ad.getRequestId() : null;
        map.put("request_id", requestId == null ? "" : requestId);
        return map;
    }
    
    @java.lang.Override()
    public void biddingSuccess(@org.jetbrains.annotations.Nullable()
    java.lang.String bidEcpm) {
        ZyBiddingRet.Companion.biddingSuccess(mNativeAd, bidEcpm);
    }
    
    @java.lang.Override()
    public void biddingFailed(int code, @org.jetbrains.annotations.Nullable()
    java.lang.String winEcpm, @org.jetbrains.annotations.Nullable()
    java.lang.String extraParams) {
        ZyBiddingRet.Companion.biddingFailed(mNativeAd, code, winEcpm, extraParams);
    }
}
