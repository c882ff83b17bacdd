/*
 * Abstract callback for a permission request's outcome: the granted list, or the denied list with
 * a second list, plus a hook that by default declines to intercept.
 */
package com.galdetix.renbenia.callback;

import android.content.Context;

import java.util.List;

/**
 * 允许/拒绝动作的回调
 */
public abstract class RequestCallback {

    public abstract void onPermissionsGranted(List<String> permissions);

    public abstract void onPermissionsDenied(List<String> deniedPermissions,
                                             List<String> repeatedPermissions);

    /**
     * The default returns false; an override receives the context, the denied permissions and an
     * executor, and returns its own decision.
     */
    public boolean interceptRequest(Context context, List<String> deniedPermissions,
                                    PermissionExecutor executor) {
        return false;
    }
}
