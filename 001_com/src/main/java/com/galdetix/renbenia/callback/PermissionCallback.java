package com.galdetix.renbenia.callback;

import android.content.Context;

/**
 * Result of a special permission (overlay, notifications, listener access), which has one state
 * instead of a list of permission names.
 */
public abstract class PermissionCallback {

    public abstract void onSuccess();

    public abstract void onFailure();

    /**
     * Returns false unless overridden, so the settings screen opens at once. A callback that
     * returns true resumes later with {@link PermissionExecutor#execute()} or stops with
     * {@link PermissionExecutor#cancel()}.
     */
    public boolean interceptRequest(Context context, PermissionExecutor executor) {
        return false;
    }
}
