/*
 * This step runs on a hot start. It asks InterstitialAdHelper to show its hot-start interstitial
 * when the host is NewMainActivity, and then it proceeds at once. showPop is left empty.
 */
package com.zalrevio.module.flow.interceptor;

import android.app.Activity;

import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.module.flow.BaseInterceptor;

/**
 * 执行热启动插页广告展示
 */
public class HotStartAdInterceptor extends PopInterceptor {

    private static final String TAG = "HotStartAdInterceptor";

    HotStartAdInterceptor(Activity activity, BaseInterceptor.ProceedListener proceedListener) {
        super(activity, proceedListener);
    }

    @Override
    public void intercept() {
        Trace.d(TAG, "intercept ... ");
        if (getActivity() instanceof NewMainActivity) {
            InterstitialAdHelper.showInterstitialAd(getActivity(), true, InterstitialAdHelper.Scene.HOT_START);
        }
        // Both branches reach this call, so the chain never waits for the ad to close.
        proceed();
    }

    /**
     * 热启动插屏不在此处展示弹窗
     */
    @Override
    protected void showPop() {
    }

    @Override
    protected int getInterceptType() {
        return 0;
    }
}
