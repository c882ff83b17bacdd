/*
 * Gives an interstitial ad fixed defaults for what a network does not report. Subclasses supply
 * the rest of the interface, including getSdkChannelId, which the bidding logs use.
 */
package com.zalbevan.common.base;

import com.zalbevan.common.util.LogUtil;
import com.zalbevan.protocol.core.ICloudInterstitialExpress;

import java.util.Map;

/**
 * Defaults of an interstitial the network shows itself: type -1, price "0", bidding only logged.
 */
public abstract class BaseInterstitialExpress implements ICloudInterstitialExpress {

    private static final String TAG = "BaseInterstitialExpress";

    @Override
    public int getInteractionType() {
        // -1 marks the interaction type as unknown.
        return -1;
    }

    @Override
    public String getECPMLevel() {
        // The price is reported as "0" unless a subclass overrides it.
        return "0";
    }

    @Override
    public void biddingSuccess(Map<String, Object> info) {
        // Bidding results are only logged, and only in debug mode; nothing is passed on to the
        // network.
        LogUtil.d(TAG, "biddingSuccess " + getSdkChannelId() + ": " + info);
    }

    @Override
    public void biddingFailed(Map<String, Object> info) {
        LogUtil.d(TAG, "biddingFailed " + getSdkChannelId() + ": " + info);
    }

    /**
     * Nothing is released by default.
     */
    @Override
    public void destroy() {
    }
}
