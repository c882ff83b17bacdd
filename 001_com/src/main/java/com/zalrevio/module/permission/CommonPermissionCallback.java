package com.zalrevio.module.permission;

/**
 * Result of a runtime permission request.
 */
public interface CommonPermissionCallback {

    void onGranted();

    /**
     * @param alwaysDenied the user chose "don't ask again"
     */
    void onDenied(boolean alwaysDenied);
}
