/*
 * Base for one network's splash ad; a subclass supplies createRequest and calls the event methods
 * when the network reports them. load hands a fresh request the listener. The content goes into
 * mContainer, which getSplashView returns. Show, click and success events are always forwarded.
 * Tick and end events pass only until the first skip, dismiss or show error sets mEnded, and that
 * flag is never cleared.
 */
package com.zalbevan.common.base.splash;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zalbevan.common.base.IClientRequest;
import com.zalbevan.common.util.LogUtil;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudLoadParam;
import com.zalbevan.protocol.core.ICloudSplash;

import java.util.Map;

/**
 * A splash ad of one network: its request loads it, show() draws it into mContainer (created from
 * the request's context), and the network's events reach the listener through onShow, onClick,
 * onSkip, onDismiss and onTick. The splash ends once: after a skip or dismiss, further end events
 * are dropped.
 */
public abstract class BaseSplash implements ICloudSplash {

    private static final String TAG = "BaseSplash";

    /**
     * Null when the param or its context is null; mContainer and getSplashView are then null too.
     */
    protected final Context mContext;
    protected final FrameLayout mContainer;
    private CloudSplashInteractionListener mListener;
    private boolean mEnded;

    public BaseSplash(ICloudLoadParam param) {
        mContext = param == null ? null : param.getContext();
        mContainer = mContext == null ? null : new FrameLayout(mContext);
    }

    public abstract IClientRequest<ICloudSplash, ICloudLoadManager.CloudSplashLoadListener> createRequest();

    public void load(ICloudLoadParam param, ICloudLoadManager.CloudSplashLoadListener listener) {
        // Each load gets a new request object from the subclass, so no request state is carried
        // between loads.
        createRequest().request(param, listener);
    }

    @Override
    public View getSplashView() {
        return mContainer;
    }

    @Override
    public void setSplashInteractionListener(CloudSplashInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean notNeedCountDown() {
        // false means the caller runs the countdown itself.
        return false;
    }

    @Override
    public void onForceClose() {
    }

    @Override
    public void biddingSuccess(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingSuccess " + getSdkChannelId() + ": " + info);
    }

    @Override
    public void biddingFailed(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingFailed " + getSdkChannelId() + ": " + info);
    }

    /**
     * The splash view is on screen.
     */
    public void onPresent() {
        // Only logged; the listener is not told.
        LogUtil.d(TAG, "onPresent " + getSdkChannelId());
    }

    public void onShowSuccess() {
        // This is forwarded even after the splash has ended.
        if (mListener != null) {
            mListener.onShowSuccess();
        }
    }

    public void onShowError(String message) {
        // Logged even when the event is then dropped.
        LogUtil.e(TAG, "onShowError " + getSdkChannelId() + ": " + message);
        // mEnded is set only when a listener is present, so an end event that comes before
        // setSplashInteractionListener does not block a later one.
        if (mListener != null && !mEnded) {
            mEnded = true;
            mListener.onShowError(message);
        }
    }

    public void onShow(View view) {
        if (mListener != null) {
            mListener.onShow(view);
        }
    }

    public void onClick(View view) {
        if (mListener != null) {
            mListener.onClick(view);
        }
    }

    public void onTick(long millisUntilFinished) {
        // Ticks stop once the splash has ended.
        if (mListener != null && !mEnded) {
            mListener.onTick(millisUntilFinished);
        }
    }

    public void onSkip() {
        // Only the first of skip, dismiss or show error reaches the listener.
        if (mListener != null && !mEnded) {
            mEnded = true;
            mListener.onSkip();
        }
    }

    public void onDismiss() {
        // A dismiss after a skip is dropped here.
        if (mListener != null && !mEnded) {
            mEnded = true;
            mListener.onDismiss();
        }
    }
}
