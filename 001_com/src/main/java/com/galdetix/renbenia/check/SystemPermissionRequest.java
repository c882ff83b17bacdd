/*
 * Shows the platform permission dialog for the helper's permissions and turns the system's answer
 * into a granted/denied split. startRequest checks its inputs and lets the callback intercept.
 * execute shows the dialog from API 23, or otherwise goes straight to dispatchResult.
 * dispatchResult lines the system's arrays up with the full permission list, and
 * PermissionHelper.onRequestPermissionsResult makes the final call.
 */
package com.galdetix.renbenia.check;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.renbenia.request.PermissionRequestBuilder;
import com.galdetix.renbenia.rom.MainThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SystemPermissionRequest
 */
public class SystemPermissionRequest extends PermissionRequestBuilder<PermissionHelper> {

    public SystemPermissionRequest(PermissionHelper instance) {
        super(instance);
    }

    @Override
    public void notifyAllDenied() {
        // Posted to the main thread, reporting every permission denied along with an empty granted
        // list.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (SystemPermissionRequest.this.callback != null) {
                    SystemPermissionRequest.this.callback.onPermissionsDenied(Arrays.asList(SystemPermissionRequest.this.permissions),
                            new ArrayList<String>());
                }
            }
        });
    }

    @Override
    public void startRequest() {
        // No permissions or no helper means there is nothing to ask, so the callback gets
        // onPermissionsGranted(null) synchronously.
        if (permissions == null || permissions.length <= 0 || helper == null) {
            if (callback != null) {
                callback.onPermissionsGranted(null);
            }
            return;
        }

        if (callback != null && callback.interceptRequest(context, Arrays.asList(permissions), this)) {
            return;
        }

        execute();
    }

    /**
     * 注意这个方法中传递的 permissions、grantResult 是 某个权限组
     *
     * Activity  Call onRequestPermissionsResult 回调分发结果 通常由系统调用
     *
     * @param permissions
     * @param grantResult
     */
    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResult) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // One slot per requested permission, each starting at 0, the value of
                // PackageManager.PERMISSION_GRANTED. A permission absent from the system's arrays
                // is left to the helper's hasPermissions and strict checks. Example: requested [A,
                // B, C], and the system returns [B] with [DENIED], giving [GRANTED, DENIED,
                // GRANTED].
                int[] totalGrantResults = new int[SystemPermissionRequest.this.permissions.length];
                if (permissions != null && grantResult != null) {
                    for (int i = 0; i < SystemPermissionRequest.this.permissions.length; i++) {
                        String permission = SystemPermissionRequest.this.permissions[i];
                        // Linear search by name; if a name repeats in the system's array, the
                        // first match wins.
                        for (int j = 0; j < permissions.length; j++) {
                            if (permission.equals(permissions[j])) {
                                totalGrantResults[i] = grantResult[j];
                                break;
                            }
                        }
                    }
                }

               helper.onRequestPermissionsResult(totalGrantResults, new RequestCallback() {
                   @Override
                   public void onPermissionsGranted(List<String> permissionsGroup) {
                       if (SystemPermissionRequest.this.callback != null) {
                           SystemPermissionRequest.this.callback.onPermissionsGranted(permissionsGroup);
                       }
                   }

                   @Override
                   public void onPermissionsDenied(List<String> permissionsGroup, List<String> grantedGroup) {
                       if (SystemPermissionRequest.this.callback != null) {
                           SystemPermissionRequest.this.callback.onPermissionsDenied(permissionsGroup, grantedGroup);
                       }
                   }
               });
            }
         });
    }

    @Override
    public void execute() {
        // Below API 23 no dialog is shown, and dispatchResult(null, null) leaves every slot at 0,
        // so the helper decides from its own checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.execute();
        } else {
            dispatchResult(null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermission(Activity activity) {
        if (activity != null) {
            try {
                // Uses the fixed request code 1; a thrown exception is printed, and no result is
                // dispatched from here.
                activity.requestPermissions(permissions, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
