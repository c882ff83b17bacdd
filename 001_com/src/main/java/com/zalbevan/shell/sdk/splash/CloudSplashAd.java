/*
 * Shows a loaded network splash inside the app's container and passes its events to
 * SplashAdListener. show() attaches the network view, installs the interaction listener and starts
 * the splash. When the network reports a successful show and has no countdown of its own, the tick
 * runnable counts down on the main handler and ends the splash itself. Every exit path goes
 * through the ended flag and end(), so once the splash is over no countdown starts or keeps
 * running.
 */
package com.zalbevan.shell.sdk.splash;

import android.view.View;
import android.view.ViewGroup;

import com.zalbevan.common.util.MainHandler;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudSplash;

/**
 * A loaded splash ad for the app. show() puts it into the app's container; for networks without a
 * countdown of their own the shell counts down COUNT_DOWN_MS and ends the splash itself.
 */
public final class CloudSplashAd {

    /**
     * With one-second ticks the app sees onTick 5000 at show, then 4000, 3000, 2000 and 1000. The
     * fifth tick reaches 0, force-closes the network splash and reports onDismiss, about five
     * seconds after show.
     */
    static final long COUNT_DOWN_MS = 5000L;
    private static final long TICK_MS = 1000L;

    private final ICloudSplash splash;
    private SplashAdListener listener;
    private long remaining;
    /**
     * Set by end(). It keeps a late onShowSuccess from starting the countdown and keeps destroy()
     * from force-closing the splash again.
     */
    private boolean ended;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= TICK_MS;
            if (remaining <= 0) {
                splash.onForceClose();
                end();
                if (listener != null) {
                    listener.onDismiss();
                }
            } else {
                if (listener != null) {
                    listener.onTick(remaining);
                }
                MainHandler.getHandler().postDelayed(this, TICK_MS);
            }
        }
    };

    public CloudSplashAd(ICloudSplash splash) {
        this.splash = splash;
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public int getSdkChannelId() {
        return splash.getSdkChannelId();
    }

    public String getECPMLevel() {
        return splash.getECPMLevel();
    }

    /**
     * A missing container or network view ends the splash at once with onError, and nothing is
     * added to the screen.
     */
    public void show(ViewGroup container) {
        View view = splash.getSplashView();
        if (container == null || view == null) {
            end();
            if (listener != null) {
                listener.onError(CloudError.obtain(-300001, "no container for the splash"));
            }
            return;
        }
        // A view can have only one parent, so it is detached from any earlier one before addView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splash.setSplashInteractionListener(new ICloudSplash.CloudSplashInteractionListener() {
            @Override
            public void onShowSuccess() {
                if (!splash.notNeedCountDown() && !ended) {
                    remaining = COUNT_DOWN_MS;
                    if (listener != null) {
                        listener.onTick(remaining);
                    }
                    MainHandler.getHandler().postDelayed(tick, TICK_MS);
                }
            }

            @Override
            public void onShowError(String message) {
                end();
                if (listener != null) {
                    listener.onError(CloudError.obtain(-300001, message));
                }
            }

            @Override
            public void onShow(View view) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSkip() {
                end();
                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onDismiss() {
                end();
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }
        });
        // The listener is set before show(), so the network's first events reach it.
        splash.show();
    }

    /**
     * The app leaves the splash (e.g. its screen closes); the network is told to stop.
     */
    public void destroy() {
        if (!ended) {
            splash.onForceClose();
        }
        end();
    }

    private void end() {
        ended = true;
        MainHandler.getHandler().removeCallbacks(tick);
    }
}
