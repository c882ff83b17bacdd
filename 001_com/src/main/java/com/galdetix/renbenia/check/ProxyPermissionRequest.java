/*
 * Runs a permission request whose outcome does not come from the dialog's result arrays.
 * dispatchResult ignores them and has PermissionHelper.request check the current state again,
 * logging request success and failure to PermissionStats before the callback.
 */
package com.galdetix.renbenia.check;

import android.app.Activity;

import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.renbenia.request.PermissionRequestBuilder;
import com.galdetix.renbenia.rom.MainThread;
import com.galdetix.renbenia.rom.PermissionStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ProxyPermissionRequest
 */
public class ProxyPermissionRequest extends PermissionRequestBuilder<PermissionHelper> {

    public ProxyPermissionRequest(PermissionHelper instance) {
        super(instance);
    }

    @Override
    public void notifyAllDenied() {
        // Posted to the main thread; every permission is reported denied along with an empty
        // granted list.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (ProxyPermissionRequest.this.callback != null) {
                    ProxyPermissionRequest.this.callback.onPermissionsDenied(Arrays.asList(ProxyPermissionRequest.this.permissions),
                            new ArrayList<String>());
                }
            }
        });
    }

    @Override
    public void startRequest() {
        // A missing context or permissions array ends silently with no callback. A callback that
        // returns true from interceptRequest takes over, and execute is skipped.
        if (context == null || permissions == null) {
            return;
        }

        if (callback != null && callback.interceptRequest(context, Arrays.asList(permissions), this)) {
            return;
        }

        execute();
    }


    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResult) {
        // The helper may answer synchronously from the vendor check or later from a main-thread
        // post, depending on the path it takes.
        helper.request(new RequestCallback() {
            @Override
            public void onPermissionsGranted(List<String> permissionsGroup) {
                PermissionStats.reportRuntimeRequestSuccessAll(context, permissionsGroup);
                if (callback != null) {
                    callback.onPermissionsGranted(permissionsGroup);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedGroup, List<String> grantedGroup) {
                PermissionStats.reportRuntimeRequestSuccessAll(context, grantedGroup);
                PermissionStats.reportRuntimeRequestFailedAll(context, deniedGroup);
                if (callback != null) {
                    callback.onPermissionsDenied(deniedGroup, grantedGroup);
                }
            }
        });
    }

    @Override
    public void requestPermission(Activity activity) {
        // Logs a start for every permission, then hands the dialog to the helper with request code
        // 1.
        PermissionStats.reportRuntimeRequestStartAll(context, Arrays.asList(permissions));
        helper.requestFromActivity(activity, 1);
    }
}
