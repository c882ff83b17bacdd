// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alliance.ssp.ad.api.nativead.SANativeFeedAdLoadListener;
import com.alliance.ssp.ad.api.splash.SASplashAdLoadListener;
import com.alliance.ssp.ad.event.AdnTypeEnum;
import com.alliance.ssp.ad.event.CurrencyEnum;
import com.alliance.ssp.ad.event.LoseReasonEnum;

import java.util.Map;

/** The ad loader of one activity. */
public class SAAllianceAd {
    public static final int NO_AD = 100001;
    private final Activity activity;

    public SAAllianceAd(Activity activity) {
        this.activity = activity;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void loadSASplashAd(SAAllianceAdParams params, ViewGroup container, int timeout, SASplashAdLoadListener listener) {
        if (listener != null) {
            post(() -> listener.onError(NO_AD, "no ad"));
        }
    }

    /** Only a loaded splash is drawn; none ever loads here. */
    public void showSplash(ViewGroup container) {
    }

    public void loadSANativeFeedAd(SAAllianceAdParams params, SANativeFeedAdLoadListener listener) {
        if (listener != null) {
            post(() -> listener.onError(NO_AD, "no ad"));
        }
    }

    public void notifyBiddingWin(float price, CurrencyEnum currency, AdnTypeEnum adnType, Map<String, Object> extra) {
    }

    public void notifyBiddingLose(float price, CurrencyEnum currency, AdnTypeEnum adnType, LoseReasonEnum reason, Map<String, Object> extra) {
    }
}
