/*
 * Holds the splash-screen ad settings taken from the ad list that AdManager holds. The static
 * helpers fetch the current settings through getConfig and fall back to fixed defaults when there
 * is no list or no splash entry. The two max-time getters replace a non-positive value with its
 * default when read and store it back. toRequestStatColumn joins ten fields into one
 * underscore-separated string.
 */
package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;

public class DTOSplashAd extends DTOBaseModel {

    // 单一开屏最大限制
    private static final long DEFAULT_SINGLE_SPLASH_MAX_TIME = 15000L;

    // 双开屏最大限制
    private static final long DEFAULT_DOUBLE_SPLASH_MAX_TIME = 20000L;

    // 请求超时
    private int totalRequestTime;
    // 含渲染的请求超时
    private int totalRequestTimeWithRender;
    // 热启动显示限制
    private int warmLaunchShowLimit = 15;

    private boolean showForTheFirstTimePerDay;
    private int showLimitCount;
    private long singleSplashMaxTimeLimit;
    private long doubleSplashMaxTimeLimit;
    /**
     * Defaults to true, matching the static fallback used when no config exists.
     */
    private boolean doubleSplashEnable = true;
    private int silentTime;
    private int silentDailyActiveCount;

    public DTOSplashAd() {
    }

    /**
     * Overrides the base check so every instance reports itself as available.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Reads the fields directly, not through the getters, so unset max times appear as 0 unless a
     * getter has already stored its default. A freshly built object gives "0_0_15_0_0_0_0_1_0_0":
     * the two booleans are written as 1 or 0 and the warm-launch limit keeps its initial 15.
     */
    public static String toRequestStatColumn() {
        DTOSplashAd config = getConfig();
        if (config == null) {
            return null;
        } else {
            return config.totalRequestTime + "_" + config.totalRequestTimeWithRender + "_"
                    + config.warmLaunchShowLimit
                    + "_" + (config.showForTheFirstTimePerDay ? 1 : 0) + "_"
                    + config.showLimitCount
                    + "_" + config.singleSplashMaxTimeLimit
                    + "_" + config.doubleSplashMaxTimeLimit
                    + "_" + (config.doubleSplashEnable ? 1 : 0)
                    + "_" + config.silentTime
                    + "_" + config.silentDailyActiveCount;
        }
    }

    /**
     * Returns null when there is no ad list or when the list has no splash entry.
     */
    public static DTOSplashAd getConfig() {
        DTOAdList adList = AdManager.getInstance().getAdList();
        return adList == null ? null : adList.getOpenad();
    }

    /**
     * 5000 applies only without a config; a config whose request time was never set returns 0.
     */
    public static int getRequestTime() {
        DTOSplashAd openAd = getConfig();
        return openAd == null ? 5000 : openAd.getTotalRequestTime();
    }

    /**
     * Unlike getRequestTime, the fallback here is 0.
     */
    public static int getRequestTimeWithRender() {
        DTOSplashAd openAd = getConfig();
        return openAd == null ? 0 : openAd.getTotalRequestTimeWithRender();
    }

    /**
     * With no config, a double splash gives 20000 and a single gives 15000. With a config, the
     * getter's own fallback applies: a stored limit of -1 for a double splash is returned as
     * 20000.
     */
    public static long getSplashMaxTimeLimit(boolean isDoubleSplash) {
        DTOSplashAd config = getConfig();
        if (config == null) {
            return isDoubleSplash ? DEFAULT_DOUBLE_SPLASH_MAX_TIME : DEFAULT_SINGLE_SPLASH_MAX_TIME;
        } else {
            return isDoubleSplash ? config.getDoubleSplashMaxTimeLimit() :
                    config.getSingleSplashMaxTimeLimit();
        }
    }

    public static boolean getDoubleSplashEnable() {
        DTOSplashAd config = getConfig();
        return config == null ? true : config.isDoubleSplashEnable();
    }

    public int getSilentTime() {
        return silentTime;
    }

    public int getSilentDailyActiveCount() {
        return silentDailyActiveCount;
    }

    public int getTotalRequestTime() {
        return totalRequestTime;
    }

    public int getTotalRequestTimeWithRender() {
        return totalRequestTimeWithRender;
    }

    public int getWarmLaunchShowLimit() {
        return warmLaunchShowLimit;
    }

    public boolean isShowForTheFirstTimePerDay() {
        return showForTheFirstTimePerDay;
    }

    public int getShowLimitCount() {
        return showLimitCount;
    }

    /**
     * The default is written back into the field, so later stat strings show 15000 instead of 0.
     */
    public long getSingleSplashMaxTimeLimit() {
        if (singleSplashMaxTimeLimit <= 0) {
            singleSplashMaxTimeLimit = DEFAULT_SINGLE_SPLASH_MAX_TIME;
        }
        return singleSplashMaxTimeLimit;
    }

    /**
     * Same lazy default as the single limit, using 20000 and storing it.
     */
    public long getDoubleSplashMaxTimeLimit() {
        if (doubleSplashMaxTimeLimit <= 0) {
            doubleSplashMaxTimeLimit = DEFAULT_DOUBLE_SPLASH_MAX_TIME;
        }
        return doubleSplashMaxTimeLimit;
    }

    public boolean isDoubleSplashEnable() {
        return doubleSplashEnable;
    }

    public void setSilentTime(int silentTime) {
        this.silentTime = silentTime;
    }

    public void setSilentDailyActiveCount(int silentDailyActiveCount) {
        this.silentDailyActiveCount = silentDailyActiveCount;
    }

    public void setTotalRequestTime(int totalRequestTime) {
        this.totalRequestTime = totalRequestTime;
    }

    public void setTotalRequestTimeWithRender(int totalRequestTimeWithRender) {
        this.totalRequestTimeWithRender = totalRequestTimeWithRender;
    }

    public void setWarmLaunchShowLimit(int warmLaunchShowLimit) {
        this.warmLaunchShowLimit = warmLaunchShowLimit;
    }

    public void setShowForTheFirstTimePerDay(boolean showForTheFirstTimePerDay) {
        this.showForTheFirstTimePerDay = showForTheFirstTimePerDay;
    }

    public void setShowLimitCount(int showLimitCount) {
        this.showLimitCount = showLimitCount;
    }

    /**
     * Any value is accepted; a zero or negative one is replaced by the default on the next read.
     */
    public void setSingleSplashMaxTimeLimit(long singleSplashMaxTimeLimit) {
        this.singleSplashMaxTimeLimit = singleSplashMaxTimeLimit;
    }

    public void setDoubleSplashMaxTimeLimit(long doubleSplashMaxTimeLimit) {
        this.doubleSplashMaxTimeLimit = doubleSplashMaxTimeLimit;
    }

    public void setDoubleSplashEnable(boolean doubleSplashEnable) {
        this.doubleSplashEnable = doubleSplashEnable;
    }
}
