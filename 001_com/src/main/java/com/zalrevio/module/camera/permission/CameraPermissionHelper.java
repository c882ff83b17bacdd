/*
 * Asks for the camera runtime permission from a fragment and passes the outcome to a caller's
 * callback. requestCameraPermission answers at once when no prompt is needed. Otherwise it takes a
 * new request code, stores the callback and a scheduled cover layer under that code in two static
 * maps, then shows the system prompt. The host must forward its permission result to
 * onRequestPermissionsResult. That method removes both entries, dismisses the cover and reports a
 * grant, a plain denial, or a denial with no further prompt; the last case also opens a hint
 * dialog.
 */
package com.zalrevio.module.camera.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DialogHelper;
import com.zalrevio.module.permission.CommonPermissionCallback;
import com.zalrevio.module.weather.camera.dialog.CameraHintDialog;
import com.zalrevio.sdkmanager.permission.PermissionCoverLayerManager;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.utils.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 相机权限申请助手类
 */
public class CameraPermissionHelper {

    /**
     * Holds the most recently created cover. The result handler resets it only when the finished
     * cover is this same instance, so an older result cannot clear a newer cover.
     */
    private static PermissionCoverLayerManager permissionHelper;
    // 每个请求码对应的封面
    private static final Map<Integer, PermissionCoverLayerManager> covers = new HashMap<>();

    // 回调管理
    private static final Map<Integer, CommonPermissionCallback> callbacks = new HashMap<>();
    /**
     * Request codes start at 3000 and rise by one per prompt, so the first request uses 3000 and
     * the next 3001. Overlapping requests therefore keep separate map entries.
     */
    private static final AtomicInteger nextRequestCode = new AtomicInteger(3000);

    /**
     * 清除所有权限回调
     */
    public static void clearCallbacks() {
        if (callbacks != null) {
            callbacks.clear();
        }
        // Pending covers are dropped without being dismissed. Any result that arrives afterwards
        // finds no callback and is ignored.
        covers.clear();
    }

    /**
     * 检查是否有相机权限
     */
    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(AppContextProvider.getContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 请求相机权限
     *
     * @param fragment           调用的Fragment
     * @param callback           权限结果回调
     * @param permissionBusiness 权限业务类型，用于显示对应的封面
     */
    public static void requestCameraPermission(Fragment fragment,
                                               CommonPermissionCallback callback, PermissionType permissionBusiness) {
        // Android 6.0 以下直接返回已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // 已经有权限，直接回调
        if (hasCameraPermission()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // fragment为空的时候直接取消
        if (fragment == null) {
            return;
        }
        // A missing, finishing or destroyed activity ends the call without invoking the callback.
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return; // 代码终止
        }
        int requestCode = nextRequestCode.getAndIncrement();
        callbacks.put(requestCode, callback);

        // 创建 PermissionCoverLayerManager 并在请求权限前设置
        permissionHelper = new PermissionCoverLayerManager(activity);

        // The cover is scheduled before requestPermissions so it is in place while the prompt
        // shows. Both maps are filled before the prompt so the result handler can find the entries
        // by code.
        permissionHelper.scheduleShowCover(permissionBusiness);
        covers.put(requestCode, permissionHelper);


        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode,
                                                  @NonNull int[] grantResults) {
        // Codes that this class did not store stop here with no effect.
        if (!callbacks.containsKey(requestCode)) {
            return;
        }
        CommonPermissionCallback callback = callbacks.remove(requestCode);
        PermissionCoverLayerManager cover = covers.remove(requestCode);
        if (cover == permissionHelper) {
            permissionHelper = null;
        }
        // If the host activity is gone, the cover is still dismissed but the callback never hears
        // the result.
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (cover != null) {
                cover.dismissCover();
            }
            return; // 代码终止
        }

        // Only the first entry is checked because a single permission was requested. An empty
        // array takes the denial branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 授权成功
            if (callback != null) {
                callback.onGranted();
            }
            if (cover != null) {
                cover.dismissCover();
            }
        } else {
            // 用户拒绝权限，检查是否点击了"不再提示"
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.CAMERA);
            // After a denial, a false rationale flag means the prompt will not be shown again, so
            // the callback gets onDenied(true) and the hint dialog opens. If the user then cancels
            // that dialog, the same callback also receives onDenied(false).
            if (!shouldShow) {
                // 用户点击了"不再提示"，显示相机权限引导弹窗
                if (callback != null) {
                    callback.onDenied(true);
                }
                onPermanentlyDenied(new WeakReference<>(activity), callback);
            } else {
                // 用户只是拒绝，没有点击"不再提示"
                if (callback != null) {
                    callback.onDenied(false);
                }
            }
            if (cover != null) {
                cover.dismissCover();
            }
        }
    }

    /**
     * 处理权限被永久拒绝的情况
     */
    private static void onPermanentlyDenied(WeakReference<Activity> activity,
                                            CommonPermissionCallback callback) {
        if (activity == null) {
            return;
        }
        showCameraHintDialog(activity.get(), callback);
    }

    /**
     * 显示相机权限引导弹窗
     *
     * @param activity Activity实例
     * @param callback 权限回调
     */
    public static void showCameraHintDialog(Activity activity, CommonPermissionCallback callback) {
        if (!AppContextProvider.isActivityValid(activity)) {
            return;
        }

        CameraHintDialog dialog = new CameraHintDialog();
        dialog.setOnClickListener(new CameraHintDialog.OnClickListener() {
            @Override
            public void onExactCamera() {
                // This request goes through the activity under a fixed code and is never stored in
                // the callback map, so this class does not pass its outcome to the stored
                // callback.
                PermissionUtils.requestPermission(activity, 30015, Manifest.permission.CAMERA);
            }

            @Override
            public void onCancel() {
                // 点击"取消"
                if (callback != null) {
                    callback.onDenied(false);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        DialogHelper.showDialog(activity, dialog);
    }

}
