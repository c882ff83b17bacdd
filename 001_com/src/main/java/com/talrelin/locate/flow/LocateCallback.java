package com.talrelin.locate.flow;

import com.talrelin.locate.model.LocateResult;

/**
 * Steps of one locate run, all on the main thread: the permission prompt (only when the run may
 * ask for it), the start of locating, and the result. Override what you need.
 */
public abstract class LocateCallback {

    public void onPermissionRequestStart() {
    }

    /**
     * @param neverAsk the user chose not to be asked again, so only the settings screen can grant
     */
    public void onPermissionRequestComplete(boolean granted, boolean neverAsk) {
    }

    public void onStartLocate() {
    }

    /**
     * Called once per run that was not cancelled, with a result that is never null.
     */
    public void onLocationRequestComplete(LocateResult result) {
    }
}
