package com.galdetix.permissionsdk.callback;

/**
 * Result of a periodic single-permission check, with the check count of its scene.
 */
public interface IPermissionSingleCheckCallback {
    void onCheckResult(String permission, int checkCount, boolean granted);
}
