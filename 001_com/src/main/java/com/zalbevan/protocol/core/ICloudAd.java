package com.zalbevan.protocol.core;

import java.util.Map;

/**
 * What every loaded ad tells the shell for bidding: its price, its channel, and the outcome.
 * A win gets "lossPrice"/"lossChannel" (the best loser); a loss gets "winPrice"/"winChannel" and
 * "code" (1 price too low, 2 too late).
 */
public interface ICloudAd {

    String getECPMLevel();

    int getSdkChannelId();

    void biddingSuccess(Map<String, Object> info);

    void biddingFailed(Map<String, Object> info);
}
