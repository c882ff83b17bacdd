package com.zalrevio.midware.advertise.selfScreenAd;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.utils.AppUsageStats;

/**
 * Interstitial ("screen") ad settings from the ad list: how often it may show, whom it spares and
 * how long the app must have been in the background for a warm show. warm and retry describe the
 * current show attempt and are not sent by the server.
 */
public class DTOSelfScreenAd extends DTOBaseModel {
    private int id;
    private int showCount;
    private int showInterval;
    private int silentTime;
    private int silentDailyActiveCount;
    private int warmInterstitialShowLimit;
    private boolean showForTheFirstTime;
    private boolean oldUserShowForTheFirstTime;
    private transient boolean warm;
    private transient boolean retry;

    /**
     * Fields joined with underscores for the request event, in a fixed order; null without a
     * config.
     */
    public static String toRequestStatColumn(DTOSelfScreenAd config) {
        if (config == null) {
            return null;
        }
        return config.id + "_" + config.showCount + "_" + config.showInterval + "_" + config.silentTime
                + "_" + config.silentDailyActiveCount + "_" + config.warmInterstitialShowLimit
                + "_" + (config.showForTheFirstTime ? 1 : 0) + "_" + (config.oldUserShowForTheFirstTime ? 1 : 0);
    }

    public int getId() {
        return id;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public int getSilentDailyActiveCount() {
        return silentDailyActiveCount;
    }

    public int getWarmInterstitialShowLimit() {
        return warmInterstitialShowLimit;
    }

    public boolean isShowForTheFirstTime() {
        return showForTheFirstTime;
    }

    public boolean isOldUserShowForTheFirstTime() {
        return oldUserShowForTheFirstTime;
    }

    /**
     * New users see no interstitial during the first silentTime days after the first open.
     */
    public boolean isInSilentPeriod() {
        return silentTime > 0
                && DateUtil.getSpanDays(AppUsageStats.getFirstOpenTime(), System.currentTimeMillis()) < silentTime;
    }

    public boolean isWarm() {
        return warm;
    }

    public void setWarm(boolean warm) {
        this.warm = warm;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    @Override
    public boolean isAvailable() {
        return id > 0;
    }
}
