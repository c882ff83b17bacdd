// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.api.bid;

/** Bidding results reported back to the SDK. */
public interface HnClientBidding {
    void sendWinNotification(long price, long secondPrice);

    void sendLossNotification(long winPrice, int lossReason, String winBidder, String extra);
}
