package com.welvalor.sdk.api;

/**
 * Answer of a feedback server request, on the main thread, with the id the caller gave it.
 */
public interface FeedbackCallback {
    void onSuccess(long requestId, String result);

    void onFailure(long requestId, Throwable error);
}
