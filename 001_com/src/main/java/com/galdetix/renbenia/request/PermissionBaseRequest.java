package com.galdetix.renbenia.request;

import android.app.Activity;
import android.content.Context;

import com.galdetix.renbenia.callback.RequestCallback;

/**
 * Checks and requests a list of runtime permissions; T is the request it creates.
 */
public abstract class PermissionBaseRequest<T extends PermissionRequest> {
    protected Context context;

    public PermissionBaseRequest(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Finds the current state and reports it, without showing the system prompt.
     */
    public abstract void request(RequestCallback callback);

    /**
     * Maps the system's answer (one entry per permission of this helper) to the callback.
     */
    public abstract void onRequestPermissionsResult(int[] grantResults, RequestCallback callback);

    /**
     * Asks from the given activity by other means than the runtime prompt.
     */
    public abstract void requestFromActivity(Activity activity, int requestCode);

    /**
     * Creates and starts a request that asks the system for what is not granted yet.
     */
    public abstract T createRequest(RequestCallback callback);
}
