package com.zalrevio.weather.camera.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.module.permission.CommonPermissionCallback;

/**
 * 相机权限Util
 */
public class CameraPermissionUtils {

    /**
     * 获取是否有相机权限
     */
    public static boolean hasCameraPermission() {
        // Delegates to MainServiceProxy. This class keeps no permission state of its own.
        return MainServiceProxy.hasCameraPermission();
    }

    /**
     * 申请相机权限
     *
     * @param fragment
     * @param commonPermissionCallback 回调
     */

    public static void requestCameraPermissionForAIPlant(Fragment fragment, CommonPermissionCallback commonPermissionCallback) {
        // Both the request and its callback are passed through unchanged. The result comes back
        // through onCameraRequestPermissionsResult.
        MainServiceProxy.requestCameraPermissionForAIPlant(fragment, commonPermissionCallback);
    }

    /**
     * 删除权限申请回调
     */
    public static void clearCameraPermissionCallbacks() {
        // Clears the callbacks held by MainServiceProxy for camera permission requests.
        MainServiceProxy.clearCameraPermissionCallbacks();
    }

    /**
     * 显示相机权限拒绝的提示框
     * @param activity                 所属activity
     * @param commonPermissionCallback 回调
     */
    public static void showCameraPermissionGuideDialog(Activity activity, CommonPermissionCallback commonPermissionCallback) {
        MainServiceProxy.showCameraPermissionGuideDialog(activity, commonPermissionCallback);
    }

    /**
     * 回调结果
     *
     * @param fragment          当前fragment
     * @param requestCode       requestCode
     * @param grantResults      权限申请结果
     */
    public static void onCameraRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull int[] grantResults) {
        // grantResults is marked @NonNull and is forwarded as-is with requestCode.
        MainServiceProxy.onCameraRequestPermissionsResult(fragment, requestCode, grantResults);
    }
}
