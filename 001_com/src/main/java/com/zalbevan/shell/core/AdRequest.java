/*
 * Runs one bidding round for an ad id across every network source configured for it. start() reads
 * the position from CloudSdk's config, posts a timeout on the main handler and asks each source.
 * Every source answer, success or error, goes through answered(), which counts pending down and
 * calls finish() at zero. finish() can also run from the timeout, and the finished flag lets only
 * the first call decide the round. Later answers are dropped if they are errors, or told they lost
 * and released if they are ads. The caller's Callback hears one result.
 */
package com.zalbevan.shell.core;

import android.content.Context;

import com.zalbevan.common.util.LogUtil;
import com.zalbevan.common.util.MainHandler;
import com.zalbevan.common.util.NumberUtil;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudAd;
import com.zalbevan.protocol.core.ICloudInterstitialExpress;
import com.zalbevan.protocol.core.ICloudLoadManager;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.protocol.core.ICloudNativeExpress;
import com.zalbevan.protocol.core.ICloudSplash;
import com.zalbevan.shell.CloudAdManagerFactory;
import com.zalbevan.shell.sdk.CloudSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad request of the app: every network configured for the ad id is asked at once, each through
 * the load manager CloudAdManagerFactory makes for its channel. When all have answered, or the
 * position's time is up, the highest price wins: the winner is told biddingSuccess with the best
 * loser's price and channel, the others biddingFailed (code 1 lower price, code 2 too late) with
 * the winner's, and are released. With no ad the last network error is reported, or -200 when time
 * ran out first.
 */
public final class AdRequest {

    private static final String TAG = "AdRequest";

    public static final int SPLASH = 1;
    public static final int NATIVE = 2;
    public static final int INTERSTITIAL = 3;

    public interface Callback {
        void onLoaded(ICloudAd ad);

        void onError(CloudError error);
    }

    private final String adId;
    private final int type;
    private final Context context;
    private final String expandParam;
    private final int requestTime;
    private final Callback callback;

    /**
     * Ads that arrived before the round was decided, in arrival order; that order breaks price
     * ties in finish().
     */
    private final List<ICloudAd> loaded = new ArrayList<>();
    /**
     * Sources that have not answered yet; set to the source count in start() and only ever counted
     * down.
     */
    private int pending;
    private boolean finished;
    private ICloudAd winner;
    private CloudError lastError;
    /**
     * A single Runnable instance, so finish() can remove the very callback that start() posted.
     */
    private final Runnable timeoutTask = this::finish;

    /**
     * @param requestTime time allowed in ms; 0 or less takes the position's configured time
     */
    public AdRequest(String adId, int type, Context context, String expandParam, int requestTime, Callback callback) {
        this.adId = adId;
        this.type = type;
        this.context = context;
        this.expandParam = expandParam;
        this.requestTime = requestTime;
        this.callback = callback;
    }

    public void start() {
        CloudConfig.AdSense adSense = CloudSdk.getConfig().getAdSense(adId);
        // Both early exits set finished and report at once, before the timeout is posted, so no
        // source is asked.
        if (context == null) {
            finished = true;
            callback.onError(CloudError.obtain(-10000, "no context to load " + adId + " in"));
            return;
        }
        if (adSense == null || adSense.sources.isEmpty()) {
            finished = true;
            callback.onError(CloudError.obtain(-10000, "广告位未配置: " + adId));
            return;
        }
        // Every source gets the whole time, not a share of it: requestTime 0 with a configured
        // 3000 posts the timeout at 3000 ms and hands 3000 to each LoadParam.
        int timeout = requestTime > 0 ? requestTime : adSense.timeout;
        pending = adSense.sources.size();
        // Posted before any source is asked. A missing manager or a failing load answers inside
        // the loop, and if every source does, finish() runs there and can already remove this
        // callback.
        MainHandler.getHandler().postDelayed(timeoutTask, timeout);
        for (CloudConfig.Source source : adSense.sources) {
            requestSource(source, timeout);
        }
    }

    private void requestSource(CloudConfig.Source source, int timeout) {
        // A new manager is requested for each source, with start settings built from that
        // channel's thirdSdkConfig entry.
        ICloudLoadManager manager = CloudAdManagerFactory.getInstance()
                .createAdManager(source.channel, CloudSdk.createSdkParam(source.channel));
        if (manager == null) {
            onSourceError(CloudError.obtain(-10000, "广告源不可用: " + source.channel));
            return;
        }
        LoadParam param = new LoadParam(context, source.slotId, expandParam, timeout);
        // A load that throws counts as that source's error, so pending still reaches zero.
        try {
            load(manager, param, source.express);
        } catch (Throwable t) {
            LogUtil.e(TAG, "load " + source.channel + ": " + t);
            onSourceError(CloudError.obtain(-10000, String.valueOf(t.getMessage())));
        }
    }

    private void load(ICloudLoadManager manager, LoadParam param, boolean express) {
        // Any type other than SPLASH or INTERSTITIAL loads as a feed ad, using native express when
        // the source is marked express.
        switch (type) {
            case SPLASH:
                manager.loadSplash(param, new ICloudLoadManager.CloudSplashLoadListener() {
                    @Override
                    public void onLoaded(ICloudSplash splash) {
                        onSourceLoaded(splash);
                    }

                    @Override
                    public void onError(CloudError error) {
                        onSourceError(error);
                    }
                });
                break;
            case INTERSTITIAL:
                manager.loadInterstitialExpress(param, new ICloudLoadManager.CloudInterstitialExpressLoadListener() {
                    @Override
                    public void onLoaded(ICloudInterstitialExpress interstitial) {
                        onSourceLoaded(interstitial);
                    }

                    @Override
                    public void onError(CloudError error) {
                        onSourceError(error);
                    }
                });
                break;
            default:
                if (express) {
                    manager.loadNativeExpress(param, new ICloudLoadManager.CloudNativeExpressLoadListener() {
                        @Override
                        public void onLoaded(List<ICloudNativeExpress> expressList) {
                            // Only the first non-null ad of the list takes part in the bidding.
                            onSourceLoaded(first(expressList));
                        }

                        @Override
                        public void onError(CloudError error) {
                            onSourceError(error);
                        }
                    });
                } else {
                    manager.loadNative(param, new ICloudLoadManager.CloudNativeLoadListener() {
                        @Override
                        public void onLoaded(List<ICloudNative> nativeList) {
                            onSourceLoaded(first(nativeList));
                        }

                        @Override
                        public void onError(CloudError error) {
                            onSourceError(error);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns null for a null, empty or all-null list, and onSourceLoaded turns that into a source
     * error.
     */
    private static ICloudAd first(List<? extends ICloudAd> ads) {
        if (ads != null) {
            for (ICloudAd ad : ads) {
                if (ad != null) {
                    return ad;
                }
            }
        }
        return null;
    }

    private void onSourceLoaded(ICloudAd ad) {
        if (ad == null) {
            onSourceError(CloudError.obtain(-10000, "no ad"));
            return;
        }
        // lossInfo(2) carries the winner's price and channel, or "0" and 0 when the round ended
        // with no ad.
        if (finished) {
            // Too late: the request is decided already.
            ad.biddingFailed(lossInfo(2));
            release(ad);
            return;
        }
        loaded.add(ad);
        answered();
    }

    private void onSourceError(CloudError error) {
        LogUtil.d(TAG, adId + " source error: " + error);
        // Once the round is decided an error changes nothing. Before that, it replaces any earlier
        // error, so finish() reports the last one to arrive.
        if (finished) {
            return;
        }
        lastError = error;
        answered();
    }

    private void answered() {
        pending--;
        // Reaching zero means every source has answered, so the round ends without waiting for the
        // timeout.
        if (pending <= 0) {
            finish();
        }
    }

    private static double price(ICloudAd ad) {
        // The eCPM level is a string, and NumberUtil.str2Double turns it into the number that
        // prices are compared by.
        return NumberUtil.str2Double(ad.getECPMLevel());
    }

    private Map<String, Object> lossInfo(int code) {
        Map<String, Object> info = new HashMap<>();
        info.put("winPrice", winner == null ? "0" : winner.getECPMLevel());
        info.put("winChannel", winner == null ? 0 : winner.getSdkChannelId());
        info.put("code", code);
        return info;
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        MainHandler.getHandler().removeCallbacks(timeoutTask);
        // With no ad, pending above zero means the timeout fired before all sources answered, and
        // that is reported as -200 even if some errors came in. When every source has answered,
        // each one answered through onSourceError, so lastError is set.
        if (loaded.isEmpty()) {
            callback.onError(pending > 0 || lastError == null ? CloudError.obtain(-200, "请求超时") : lastError);
            return;
        }
        ICloudAd best = loaded.get(0);
        ICloudAd second = null;
        // The strict comparison keeps the earliest-arrived ad on a tie. Example: prices 5, 8, 8 in
        // arrival order make the first 8 the winner. The second pass then picks the other 8 over
        // the 5, so the winner is told a loss price of 8.
        for (ICloudAd ad : loaded) {
            if (price(ad) > price(best)) {
                best = ad;
            }
        }
        for (ICloudAd ad : loaded) {
            if (ad != best && (second == null || price(ad) > price(second))) {
                second = ad;
            }
        }
        // winner must be set before the losers' lossInfo(1) is built and before any late ads
        // arrive, so that both report the winning price.
        winner = best;
        Map<String, Object> winInfo = new HashMap<>();
        winInfo.put("lossPrice", second == null ? "0" : second.getECPMLevel());
        winInfo.put("lossChannel", second == null ? 0 : second.getSdkChannelId());
        // Every network hears its bidding result before the callback runs, so losers are already
        // released when the app receives the winner.
        best.biddingSuccess(winInfo);
        for (ICloudAd ad : loaded) {
            if (ad != best) {
                ad.biddingFailed(lossInfo(1));
                release(ad);
            }
        }
        callback.onLoaded(best);
    }

    /**
     * Frees an ad that will not be shown.
     */
    static void release(ICloudAd ad) {
        // A splash has no destroy here and is closed with onForceClose instead. An ad of any other
        // kind is left as it is.
        if (ad instanceof ICloudNative) {
            ((ICloudNative) ad).destroy();
        } else if (ad instanceof ICloudNativeExpress) {
            ((ICloudNativeExpress) ad).destroy();
        } else if (ad instanceof ICloudInterstitialExpress) {
            ((ICloudInterstitialExpress) ad).destroy();
        } else if (ad instanceof ICloudSplash) {
            ((ICloudSplash) ad).onForceClose();
        }
    }
}
