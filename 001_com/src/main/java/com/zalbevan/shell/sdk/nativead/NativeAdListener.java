package com.zalbevan.shell.sdk.nativead;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudNative;

/**
 * A feed ad request's answer (onLoaded with the drawn ad, or onError), then the ad's events.
 */
public interface NativeAdListener {

    void onLoaded(CloudNative ad);

    void onError(CloudError error);

    void onShow();

    void onClick();

    /**
     * The user closed the ad; its view has been taken off the screen.
     */
    void onClose();
}
