/*
 * Default listener for the template ad slot events. It writes the check result, the SDK-object
 * form of onLoaded and errors to the trace log, and it does nothing on the view form of onLoaded
 * or on show, click and close.
 */
package com.zalrevio.midware.ad.express;

import android.view.View;

import com.melvinex.core.utils.Trace;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudNative;

/**
 * An ExpressAdListener that only logs; callers override the events they need.
 */
public class ExpressAdListenerAdapter implements ExpressAdListener {
    private static final String TAG = "ExpressAdListener";

    @Override
    public void onCheck(boolean shouldRequest, String message) {
        Trace.d(TAG, "check " + shouldRequest + "：" + message);
    }

    @Override
    public void onLoaded(View adView) {
    }

    @Override
    public void onLoaded(CloudNative cloudNative) {
        Trace.d(TAG, "loaded");
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(boolean shaked) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError(CloudError error) {
        // A null error is logged as "no ad", because a no-fill can arrive without an error object.
        Trace.d(TAG, "error：" + (error == null ? "no ad" : error.getMessage()));
    }
}
