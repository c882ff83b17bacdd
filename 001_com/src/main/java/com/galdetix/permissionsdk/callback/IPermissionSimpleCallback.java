/*
 * Two-way outcome of a permission request: granted or denied.
 */
package com.galdetix.permissionsdk.callback;

public interface IPermissionSimpleCallback {
    void onPermissionsGranted();

    void onPermissionsDenied();
}
