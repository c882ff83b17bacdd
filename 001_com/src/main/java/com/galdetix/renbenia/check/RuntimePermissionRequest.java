/*
 * Adapts a runtime permission request to the PermissionRequestBuilder flow. tryExecute starts the
 * request only when both permissions and a callback are set and the device runs API 23 or higher.
 * A host activity then calls requestPermission, which asks the system for the stored permissions.
 * dispatchResult later sorts the raw arrays into granted and denied lists and calls the callback
 * from the main thread.
 */
package com.galdetix.renbenia.check;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdetix.renbenia.request.PermissionRequestBuilder;
import com.galdetix.renbenia.rom.MainThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequest extends PermissionRequestBuilder<PermissionHelper> {

    public RuntimePermissionRequest(PermissionHelper listener) {
        super(listener);
    }

    @Override
    public void tryExecute() {
        // Below API 23 nothing is started, so the callback is never called.
        if (permissions != null && callback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                execute();
            }
        }
    }

    @Override
    public void release() {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermission(Activity activity) {
        if (activity != null) {
            // Request code 1 is fixed, and PermissionActivity ignores requestCode when the result
            // arrives.
            activity.requestPermissions(permissions, 1);
        }
    }

    @Override
    public void dispatchResult(final String[] permissions, final int[] grantResults) {
        // The callback always runs from the main thread queue, whichever thread calls
        // dispatchResult.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // Cancelled, failed or superseded requests arrive here with nulls, and every
                // requested permission is then reported as denied with an empty granted list.
                if (permissions == null || grantResults == null
                        || permissions.length == 0 || grantResults.length == 0) {
                    callback.onPermissionsDenied(Arrays.asList(RuntimePermissionRequest.this.permissions),
                            new ArrayList<String>());
                    return;
                }
                List<String> grantedList = new ArrayList<>();
                List<String> deniedList = new ArrayList<>();
                // grantResults is parallel to permissions. One denial selects onDenied: [A, B]
                // with [GRANTED, DENIED] gives onDenied([B], [A]). Null or empty arrays give
                // onDenied with all requested permissions.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(permission);
                    } else {
                        deniedList.add(permission);
                    }
                }
                if (deniedList.isEmpty()) {
                    callback.onPermissionsGranted(grantedList);
                } else {
                    callback.onPermissionsDenied(deniedList, grantedList);
                }
            }
        });
    }
}
