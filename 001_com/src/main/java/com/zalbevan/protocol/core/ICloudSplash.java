package com.zalbevan.protocol.core;

import android.view.View;

/**
 * A loaded splash ad. The caller adds getSplashView() to its screen, sets the listener and calls
 * show(); notNeedCountDown() is true when the network draws its own countdown and skip button.
 */
public interface ICloudSplash extends ICloudAd {

    View getSplashView();

    void setSplashInteractionListener(CloudSplashInteractionListener listener);

    void show();

    boolean notNeedCountDown();

    /**
     * The caller ends the splash before the network did (its own countdown ran out).
     */
    void onForceClose();

    interface CloudSplashInteractionListener {
        void onShowSuccess();

        void onShowError(String message);

        void onShow(View view);

        void onClick(View view);

        void onSkip();

        void onDismiss();

        void onTick(long millisUntilFinished);
    }
}
