package com.galdetix.permissionsdk.callback;

/**
 * Result of a check without request; denied is null when everything is granted.
 */
public interface IPermissionCheckCallback {
    void onCheckResult(String[] granted, String[] denied);
}
