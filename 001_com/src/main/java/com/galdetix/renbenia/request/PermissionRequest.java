package com.galdetix.renbenia.request;

import android.app.Activity;
import android.content.Context;

import com.galdetix.renbenia.PermissionActivity;
import com.galdetix.renbenia.callback.PermissionExecutor;
import com.galdetix.renbenia.callback.RequestListener;

/**
 * One request run through the transparent PermissionActivity. Subclasses start it with their own
 * entry (check, checkPermissions, startRequest or tryExecute) and end it with their own result
 * (notifyResult, notifyFailure or notifyAllDenied); the other hooks do nothing.
 */
public abstract class PermissionRequest implements PermissionExecutor, RequestListener {
    protected Context context;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    /**
     * Opens PermissionActivity, which calls back requestPermission and then dispatchResult.
     */
    @Override
    public void execute() {
        PermissionActivity.launch(context, this);
    }

    /**
     * Ends an intercepted request with what is known now, without asking the system.
     */
    @Override
    public void cancel() {
        notifyResult();
        notifyFailure();
        notifyAllDenied();
    }

    public void check() {
    }

    public void checkPermissions() {
    }

    public void startRequest() {
    }

    public void tryExecute() {
        execute();
    }

    public void notifyResult() {
    }

    public void notifyFailure() {
    }

    public void notifyAllDenied() {
    }

    public void release() {
    }

    @Override
    public abstract void requestPermission(Activity activity);

    @Override
    public abstract void dispatchResult(String[] permissions, int[] grantResults);
}
