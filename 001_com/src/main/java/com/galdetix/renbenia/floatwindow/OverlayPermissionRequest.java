/*
 * Overlay request that, when asked to request permission, records a request-start stat and has its
 * helper open the overlay settings screen with request code 1.
 */
package com.galdetix.renbenia.floatwindow;

import android.app.Activity;

import com.galdetix.renbenia.request.CallbackPermissionRequest;
import com.galdetix.renbenia.rom.PermissionStats;

public class OverlayPermissionRequest extends CallbackPermissionRequest<OverlayPermissionHelper> {

    public OverlayPermissionRequest(OverlayPermissionHelper helper) {
        super(helper);
    }

    @Override
    public void requestPermission(Activity activity) {
        PermissionStats.reportWindowRequestStart(context);
        helper.openSettings(activity, 1);
    }

}
