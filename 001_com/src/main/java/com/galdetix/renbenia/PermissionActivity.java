/*
 * Runs a 1x1, nearly invisible activity that hosts one permission request handed over through the
 * static pendingRequest. launch stores the listener and starts the activity. onCreate shrinks the
 * window and calls startRequest, which takes the listener into this instance and clears the static
 * slot. The system result arrives in onRequestPermissionsResult or onActivityResult, and both call
 * finish. The listener then gets dispatchResult at most once, from onDestroy or from a 500 ms
 * fallback posted by finish, whichever runs first.
 */
package com.galdetix.renbenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galdetix.renbenia.callback.RequestListener;
import com.galdetix.renbenia.rom.DeviceReporter;
import com.galdetix.renbenia.rom.MainThread;
import com.galdetix.renbenia.rom.PermissionLog;

import java.util.Arrays;

/**
 * 只用来尝试请求权限
 */
public class PermissionActivity extends Activity {
    /**
     * Set only by onRequestPermissionsResult, so when the activity ends any other way
     * dispatchResult receives nulls.
     */
    private String[] permissions;
    private int[] grantResults;
    /**
     * Set on the first onResume so that a second resume can be reported.
     */
    private boolean hasResumed;
    /**
     * True between onStop and the next onStart, and read in onActivityResult.
     */
    private boolean isStopped;
    private RequestListener listener;
    /**
     * A single slot shared between launch and the next created instance, so at most one request
     * waits at a time.
     */
    public static RequestListener pendingRequest;
    private Runnable finishRunnable;


    /**
     * With no waiting request, for example in an instance created after the slot was cleared, the
     * activity finishes without dispatching anything.
     */
    private void startRequest() {
        listener = pendingRequest;
        if (listener != null) {
            PermissionLog.logWarning("startRequest");
            DeviceReporter.reportPermissionActivityStart(this);
            listener.requestPermission(this);
        } else {
            DeviceReporter.reportActivityBackDestroy(this);
            finish();
        }
        // Cleared in both branches so that no later instance can pick up the same listener.
        pendingRequest = null;
    }

    public static void launch(Context context, RequestListener listener) {
        if (context == null || listener == null) {
            return;
        }
        try {
            // A request still waiting in the slot gets a null result before it is replaced, so its
            // caller is not left without an answer.
            if (pendingRequest != null) {
                pendingRequest.dispatchResult(null, null);
            }
            pendingRequest = listener;
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            DeviceReporter.reportPermissionStartFailed(context);
            pendingRequest = null;
            listener.dispatchResult(null, null);
        }
    }

    @Override
    public void finish() {
        // The isFinishing check stops repeated finish calls from posting extra fallbacks.
        if (!isFinishing()) {
            super.finish();
            if (finishRunnable == null) {
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        DeviceReporter.reportDestroyOvertime(PermissionActivity.this);
                        if (listener != null) {
                            listener.dispatchResult(permissions, grantResults);
                            listener = null;
                        }
                    }
                };
            }
            // If onDestroy is late, the stored result is dispatched after 500 ms anyway. Both
            // paths null the listener, so only the first one to run delivers the result.
            MainThread.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result that comes back while the activity still counts as started is reported.
        if (!isStopped) {
            DeviceReporter.reportActivityNotStopped(this);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        wlp.height = 1;
        wlp.width = 1;
        window.setAttributes(wlp);
        startRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the fallback keeps the listener from being called a second time by it.
        MainThread.cancel(finishRunnable);
        if (listener != null) {
            listener.dispatchResult(permissions, grantResults);
            listener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot close the host before a result arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions = permissions;
        this.grantResults = grantResults;
        PermissionLog.logInfo("onRequestPermissionsResult:" + Arrays.toString(grantResults));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            DeviceReporter.reportPermissionResumeTwice(this);
        }
        hasResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }
}
