package com.zendevan.library1.network.callback;

/**
 * The answer of a user center request, on the main thread: its body, or why there is none.
 */
public abstract class ResultCallback {

    public abstract void onResponse(String response);

    public abstract void onError(Exception e);
}
