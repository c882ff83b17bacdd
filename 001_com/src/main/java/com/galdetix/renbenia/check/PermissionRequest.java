/*
 * Drives one runtime permission request through PermissionHelper and answers through the builder's
 * callback on the main thread. checkPermissions asks the helper which requested permissions are
 * missing and stores the denied and granted lists. Unless the callback intercepts, execute
 * follows: on Android 6 and later it goes to the base class, and below that it answers at once
 * through dispatchResult. requestPermission asks the Activity for the stored denied list.
 * dispatchResult maps the system's answer back onto the original order before the helper decides
 * the final outcome. PermissionStats records start, success and failure only for permissions that
 * were denied at check time.
 */
package com.galdetix.renbenia.check;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.renbenia.request.PermissionRequestBuilder;
import com.galdetix.renbenia.rom.MainThread;
import com.galdetix.renbenia.rom.PermissionStats;

import java.util.List;

public class PermissionRequest extends PermissionRequestBuilder<PermissionHelper> {

    /**
     * Set from the helper's answer in checkPermissions and null until then. While null,
     * requestPermission does nothing and dispatchResult marks nothing as denied.
     */
    protected List<String> deniedPermissions;

    /**
     * Granted half of the same answer; notifyResult passes it along unchanged.
     */
    protected List<String> grantedPermissions;

    public PermissionRequest(PermissionHelper permissionHelper) {
        super(permissionHelper);
    }

    /**
     * Delivers the lists stored at check time, not a fresh result, always through
     * onPermissionsDenied and posted to the main thread.
     */
    @Override
    public void notifyResult() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPermissionsDenied(deniedPermissions, grantedPermissions);
                }
            }
        });
    }

    /**
     * With no permissions or no helper, the callback hears granted with a null list and no request
     * is made.
     */
    @Override public void checkPermissions() {
        if (permissions == null || permissions.length == 0 || helper == null) {
            if (callback != null) {
                callback.onPermissionsGranted(null);
            }
            return;
        }

        helper.request(new RequestCallback() {
            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                PermissionRequest.this.deniedPermissions = deniedPermissions;
                PermissionRequest.this.grantedPermissions = grantedPermissions;
                // If interceptRequest returns true, further steps are left to the callback, which
                // receives this request. A false return, or no callback, requests the denied
                // permissions straight away.
                if (callback == null || !callback.interceptRequest(context, deniedPermissions, PermissionRequest.this)) {
                    execute();
                }
            }

            @Override
            public void onPermissionsGranted(List<String> deniedPermissions) {
                if (callback != null) {
                    callback.onPermissionsGranted(deniedPermissions);
                }
            }
        });
    }

    @Override public void dispatchResult(final String[] permissions, final int[] grantResults) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // One slot per originally requested permission, in that order. A permission absent
                // from the system's answer keeps 0, which equals PERMISSION_GRANTED, unless it was
                // asked for, in which case it counts as PERMISSION_DENIED. For example, requesting
                // [A, B] with only B asked, when the system returns [B] with [-1], gives [0, -1]. The
                // null arrays used below API 23 leave every slot at 0.
                int[] results = new int[PermissionRequest.this.permissions.length];
                if (permissions != null && grantResults != null) {
                    for (int i = 0; i < PermissionRequest.this.permissions.length; i++) {
                        String permission = PermissionRequest.this.permissions[i];
                        if (PermissionRequest.this.deniedPermissions != null
                                && PermissionRequest.this.deniedPermissions.contains(permission)) {
                            results[i] = PackageManager.PERMISSION_DENIED;
                        }
                        for (int j = 0; j < permissions.length; j++) {
                            if (permission.equals(permissions[j])) {
                                results[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }
                // The helper judges the merged results. Its denied and granted lists are compared
                // with the check-time denied list, so stats count only permissions that were
                // actually asked for.
                helper.onRequestPermissionsResult(results, new RequestCallback() {
                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                        if (PermissionRequest.this.deniedPermissions != null) {
                            for(String item: deniedPermissions) {
                                if (PermissionRequest.this.deniedPermissions.contains(item)) {
                                    PermissionStats.reportRuntimeRequestFailed(context, item);
                                }
                            }

                            for(String item: grantedPermissions) {
                                if(PermissionRequest.this.deniedPermissions.contains(item)) {
                                    PermissionStats.reportRuntimeRequestSuccess(context, item);
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onPermissionsDenied(deniedPermissions, grantedPermissions);
                        }
                    }

                    @Override
                    public void onPermissionsGranted(List<String> deniedPermissions) {
                        if (PermissionRequest.this.deniedPermissions != null) {
                            // Everything ended granted, so every permission that had to be asked
                            // for is reported as a success in one call.
                            PermissionStats.reportRuntimeRequestSuccessAll(context, PermissionRequest.this.deniedPermissions);
                        }

                        if (callback != null) {
                            callback.onPermissionsGranted(deniedPermissions);
                        }
                    }
                });
            }
        });
    }

    /**
     * 手动申请
     */
    @Override public void execute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.execute();
        } else {
            // Below Android 6 there is no runtime dialog, so the request is answered at once with
            // no system arrays.
            dispatchResult(null, null);
        }
    }

    @Override @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(final Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Without an earlier checkPermissions there is no list to ask for, so nothing happens.
            if (deniedPermissions == null) {
                return;
            }

            PermissionStats.reportRuntimeRequestStartAll(context, deniedPermissions);
            // Request code 1 is fixed. Exceptions from the Activity are printed and not rethrown.
            activity.requestPermissions(deniedPermissions.toArray(new String[0]), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
