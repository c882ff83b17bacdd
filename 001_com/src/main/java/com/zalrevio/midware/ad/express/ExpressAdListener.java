package com.zalrevio.midware.ad.express;

import android.view.View;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudNative;

/**
 * Events of a template ad slot. onCheck comes first and says whether a request is made at all;
 * then either the ad (as its view and as the SDK's object) or an error, and later show, click and
 * close. A "no ad" answer is an error, possibly without an error object.
 */
public interface ExpressAdListener {
    void onCheck(boolean shouldRequest, String message);

    void onLoaded(View adView);

    void onLoaded(CloudNative cloudNative);

    void onShow();

    void onClick(boolean shaked);

    void onClose();

    void onError(CloudError error);
}
