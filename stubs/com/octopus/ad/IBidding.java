// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

/** Bidding results reported back to the SDK. */
public interface IBidding {
    void sendWinNotice(int price);

    void sendLossNotice(int winPrice, String lossReason, String winBidder);
}
