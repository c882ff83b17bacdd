package com.galdetix.renbenia.request;

import android.app.Activity;
import android.content.Context;

import com.galdetix.renbenia.callback.PermissionCallback;

/**
 * A special permission that is switched on in a settings screen rather than through the runtime
 * prompt; T is the request it creates.
 */
public abstract class PermissionHelper<T extends CallbackPermissionRequest> {
    protected Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean isEnabled();

    /**
     * Reports the current state to the callback.
     */
    public abstract void checkPermission(PermissionCallback callback);

    /**
     * Creates a request and starts it: success at once when enabled, else the settings screen.
     */
    public abstract T createRequest(PermissionCallback callback);

    public abstract void openSettings(Activity activity, int requestCode);
}
