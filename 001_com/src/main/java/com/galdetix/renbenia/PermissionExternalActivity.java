/*
 * Shows an explanatory dialog, then opens the system screen for all-files access and reports
 * whether the app is now an external storage manager. launch stores the callback and an optional
 * PermissionItem in statics, increments requestSeq and passes that value to the new activity,
 * which keeps it as requestId. Only an instance whose requestId still equals requestSeq may
 * report, so a newer launch silences an older instance. Reporting happens in onDestroy or in a 500
 * ms fallback posted by finish, whichever runs first, and clearing the statics makes the second
 * call do nothing.
 */
package com.galdetix.renbenia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.renbenia.rom.MainThread;
import com.galdetix.renbenia.rom.PermissionLog;
import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

public class PermissionExternalActivity extends FragmentActivity {
    /**
     * Shared with the running instance and cleared once a result has been reported.
     */
    public static IPermissionSimpleCallback callback;
    private static PermissionItem permissionItem;
    /**
     * Incremented on each launch, and its latest value marks the only instance allowed to report.
     */
    private static int requestSeq;

    private Runnable finishRunnable;
    private int requestId;

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void launch(Context context, IPermissionSimpleCallback listener,PermissionItem permissionItemPre) {
        if (context == null || listener == null) {
            return;
        }
        try {
            // A callback still pending from an earlier launch is answered now with the current
            // storage-manager state. The earlier instance then no longer matches requestSeq and
            // stays silent.
            if (callback != null) {
                notifyResult(callback);
            }
            permissionItem = permissionItemPre;
            callback = listener;
            // Example: two launches give sequence values 1 and 2, so the first activity keeps
            // requestId 1 and its later dispatch returns early.
            requestSeq++;
            Intent intent = new Intent(context, PermissionExternalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("request_seq", requestSeq);
            context.startActivity(intent);
        } catch (Exception e) {
            callback = null;
        }
    }

    /**
     * The outcome is read from isExternalStorageManager() at call time, not from the activity
     * result. Below API 30 no callback method is called.
     */
    private static void notifyResult(IPermissionSimpleCallback cb) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                cb.onPermissionsGranted();
            } else {
                cb.onPermissionsDenied();
            }
        }
    }

    /**
     * Clearing the statics makes a second call, from onDestroy after the fallback, do nothing.
     */
    void dispatchPermissionResult() {
        PermissionLog.logDebug("onCallPermission");
        // A stale instance from an older launch returns here and leaves the newer request's
        // statics untouched.
        if (requestId != requestSeq) {
            return;
        }
        if (callback != null) {
            notifyResult(callback);
        }
        callback = null;
        permissionItem = null;
    }

    void showDialog(){
        // Without an item from launch, a default one is created, and an empty permission falls
        // back to MANAGE_EXTERNAL_STORAGE so the dialog has a permission to describe.
        if (permissionItem == null) {
            permissionItem = new PermissionItem();
        }
        if (TextUtils.isEmpty(permissionItem.permission)) {
            permissionItem.permission = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        }
        PermissionDialogHelper.showSettingDialog(PermissionExternalActivity.this, 1, permissionItem,new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View view) {
                // Declining still finishes through the normal path, so the current state is
                // reported.
                finish();
            }

            @Override
            public void onPositiveClick(View view) {
                PermissionDialogHelper.dismissDialog(PermissionExternalActivity.this,"PmsSettingDialog");
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Request code 10 is never checked, and any result leads to finish in
                // onActivityResult.
                startActivityForResult(intent, 10);
            }
        });
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            // The dialog is dismissed before the single guarded call to super.finish.
            PermissionDialogHelper.dismissDialog(PermissionExternalActivity.this,"PmsSettingDialog");
            super.finish();
            if (finishRunnable == null) {
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dispatchPermissionResult();
                    }
                };
            }
            // After 500 ms the result is dispatched even if onDestroy has not run yet.
            MainThread.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        PermissionLog.logDebug("onActivityResult:"+requestCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionLog.logDebug("PermissionExternalActivity");
        // An intent without the extra yields 0, which does not match requestSeq once any launch
        // has happened.
        requestId = getIntent().getIntExtra("request_seq", 0);
        showDialog();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy dispatches directly, so the pending fallback is no longer needed.
        MainThread.cancel(finishRunnable);
        dispatchPermissionResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PermissionLog.logDebug("onKeyDown");
        // Back is swallowed, which leaves the dialog buttons as the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionLog.logDebug("onResume");
    }
}
