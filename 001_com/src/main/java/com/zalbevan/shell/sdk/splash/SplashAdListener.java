package com.zalbevan.shell.sdk.splash;

import com.zalbevan.protocol.core.CloudError;

/**
 * A splash request's answer (onLoaded or onError), then the shown splash's events; it ends with
 * onSkip, onDismiss, or onError when it cannot be shown.
 */
public interface SplashAdListener {

    void onLoaded(CloudSplashAd ad);

    void onError(CloudError error);

    void onShow();

    void onClick();

    void onTick(long millisUntilFinished);

    void onSkip();

    void onDismiss();
}
