/*
 * A show runs from show() to one teardown in finish(). show() resets the state, starts the
 * overtime timer and asks the ad shell for a splash; every ending callback of the shell, and the
 * timer, goes through finish(). The finished flag makes that teardown and its onSplashAdHide
 * happen once per show, and makes late shell callbacks do nothing. The host page must forward
 * onPause, onResume and onDestroy, because a deferred end is carried out only on resume and
 * onDestroy is the one place the listener is dropped.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.shell.sdk.CloudSdk;
import com.zalbevan.shell.sdk.splash.CloudSplashAd;
import com.zalbevan.shell.sdk.splash.SplashAdListener;
import com.zalbevan.shell.sdk.splash.SplashRequestParam;
import com.zalrevio.midware.advertise.launchads.AdManager;
import com.zalrevio.midware.advertise.launchads.DTOSplashAd;

/**
 * Full-screen view the splash ad is shown in. show() requests the splash from the ad shell (a
 * preloaded one is handed over at once) and shows it; the view hides itself and tells the
 * listener when the ad fails, is skipped or ends, or when the configured longest splash time has
 * passed. An end that comes while the page is paused (the user opened the ad) waits for resume.
 */
public class SplashAdView extends FrameLayout {

    private static final String TAG = "SplashAdView";

    private final Activity activity;
    private ISplashAdListener listener;
    /**
     * Starts true, so finish() or the timer before any show() does nothing.
     */
    private boolean finished = true;
    private boolean paused;
    private boolean finishPending;

    /**
     * The !finished check keeps a late timer from reporting over time after the ad has already
     * ended. If the page is paused when the timer fires, finish() only marks the end as pending.
     */
    private final Runnable overTimeTask = () -> {
        Trace.warn(TAG, "splash ad over time");
        if (listener != null && !finished) {
            listener.onSplashAdOverTime();
        }
        finish();
    };

    public SplashAdView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    public static int getAdWidth() {
        return ScreenUtil.getScreenWidth(AppContextProvider.getContext());
    }

    /**
     * The whole screen height; an activity gives its own window's metrics.
     */
    public static int getAdHeight(Context context) {
        return ScreenUtil.getScreenHeight(context == null ? AppContextProvider.getContext() : context);
    }

    public void show(ISplashAdListener listener, boolean isHotSplashAd) {
        this.listener = listener;
        finished = false;
        finishPending = false;
        setVisibility(VISIBLE);
        removeAllViews();
        SplashRequestParam.Builder builder = new SplashRequestParam.Builder();
        builder.setAdSize(getAdWidth(), getAdHeight(activity))
                .setLaunchType(isHotSplashAd ? SplashRequestParam.HOT : SplashRequestParam.COLD)
                .setRequestTime(DTOSplashAd.getRequestTime())
                .setActivity(activity);
        String controlType = AdManager.getInstance().getControlType("openScreen");
        if (!TextUtils.isEmpty(controlType)) {
            builder.setControlType(controlType);
        }
        // Posted before the load, so a load that never answers still ends the splash; finish()
        // removes the timer.
        postDelayed(overTimeTask, DTOSplashAd.getSplashMaxTimeLimit(false));
        CloudSdk.loadSplash(builder.build(), new SplashAdListener() {
            @Override
            public void onLoaded(CloudSplashAd ad) {
                // A splash that arrives after an error, the timeout or onDestroy is dropped
                // instead of shown.
                if (finished) {
                    return;
                }
                ad.show(SplashAdView.this);
            }

            @Override
            public void onError(CloudError error) {
                Trace.warn(TAG, "splash ad fail" + (error == null ? "" : "：" + error.getMessage()));
                // The field is read through SplashAdView.this because the show() parameter of the
                // same name would shadow it. The field is null after onDestroy, so no callbacks
                // follow a destroy.
                if (SplashAdView.this.listener != null && !finished) {
                    SplashAdView.this.listener.onSplashAdFailed();
                }
                finish();
            }

            @Override
            public void onShow() {
                if (SplashAdView.this.listener != null && !finished) {
                    SplashAdView.this.listener.onSplashAdPresent();
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onSkip() {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    private void finish() {
        if (finished) {
            return;
        }
        // While paused, the end is only noted. onResume calls finish() again, so the view stays up
        // until the user returns to the page.
        if (paused) {
            finishPending = true;
            return;
        }
        // Set before the listener runs, so a finish() reached again from within onSplashAdHide
        // returns at once.
        finished = true;
        removeCallbacks(overTimeTask);
        setVisibility(GONE);
        removeAllViews();
        if (listener != null) {
            listener.onSplashAdHide();
        }
    }

    public void onResume() {
        paused = false;
        if (finishPending) {
            finishPending = false;
            finish();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        removeCallbacks(overTimeTask);
        // Unlike finish(), this skips onSplashAdHide and ignores the paused state. The listener
        // gets onSplashDestroy instead and is then cleared.
        finished = true;
        removeAllViews();
        if (listener != null) {
            listener.onSplashDestroy();
            listener = null;
        }
    }

    public interface ISplashAdListener {
        void onSplashAdHide();

        void onSplashAdFailed();

        void onSplashAdOverTime();

        void onSplashDestroy();

        void onSplashAdPresent();
    }
}
