/*
 * Connects a PermissionHelper to a PermissionCallback. check() asks the helper whether the
 * permission is held and either posts success or lets the callback intercept before execute()
 * runs. Every callback delivery is posted to the main thread through MainThread, so results arrive
 * asynchronously even when check is called there. dispatchResult re-checks through the helper once
 * a result comes back.
 */
package com.galdetix.renbenia.request;

import com.galdetix.renbenia.callback.PermissionCallback;
import com.galdetix.renbenia.rom.MainThread;

public abstract class CallbackPermissionRequest<T extends PermissionHelper>
        extends PermissionRequest {
    protected PermissionCallback callback;
    protected T helper;

    public CallbackPermissionRequest(T helper) {
        super(helper.getContext());
        this.helper = helper;
    }

    @Override
    public void notifyFailure() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void check() {
        if (helper.isEnabled()) {
            notifySuccess();
        } else {
            // A null callback, or one whose interceptRequest returns false, lets the request go on
            // to execute(). A true return leaves the request in the callback's hands.
            if (callback == null || !callback.interceptRequest(context, this)) {
                execute();
            }
        }
    }

    public void notifySuccess() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public CallbackPermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void dispatchResult(String[] permissions, int[] grantResults) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The callback field is read when the runnable runs, not when it is posted. The
                // permissions and grantResults arguments are not used; the helper's own check
                // decides the outcome.
                helper.checkPermission(callback);
            }
        });
    }
}
