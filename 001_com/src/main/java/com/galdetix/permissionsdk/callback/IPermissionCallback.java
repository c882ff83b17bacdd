package com.galdetix.permissionsdk.callback;

import com.galdetix.permissionsdk.bean.PermissionItem;

/**
 * Result of a permission request over several items.
 */
public interface IPermissionCallback {
    void onRequestPermissionResult(PermissionItem[] granted, PermissionItem[] denied, boolean allGranted);
}
