/*
 * Decides, for a fixed array of runtime permissions, which are granted and which are denied, and
 * reports the split through RequestCallback. request first tries VendorPermissionChecker; if that
 * gives no answer, it checks each permission with PermissionChecker, may re-verify through
 * RuntimePermissionRequest, and passes the result through a wrapper that logs PermissionStats and
 * re-checks some denials on one ROM. onRequestPermissionsResult applies the same checks to the
 * results of a system dialog, and the create*Request methods build and start request objects that
 * call back into this helper. When context or permissions is null, most methods do nothing or
 * return a default.
 */
package com.galdetix.renbenia.check;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.renbenia.request.PermissionBaseRequest;
import com.galdetix.renbenia.rom.DeviceReporter;
import com.galdetix.renbenia.rom.MainThread;
import com.galdetix.renbenia.rom.PermissionLog;
import com.galdetix.renbenia.rom.PermissionStats;
import com.galdetix.renbenia.rom.RomUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Permission Helper
 */
public class PermissionHelper extends PermissionBaseRequest<PermissionRequest> {


    /**
     * Every method reads this array; dispatchKnownResults and onRequestPermissionsResult index it
     * in step with their result arrays, so order matters.
     */
    protected String[] permissions;

    public PermissionHelper(Context context, String[] permissions) {
        super(context);
        this.permissions = permissions;
    }

    /**
     * @param callback
     * @return true 处理完成 false 未处理完毕
     */
    private boolean dispatchKnownResults(RequestCallback callback) {
        // Returns true when the outcome is settled without the runtime path. Missing inputs count
        // as settled but invoke no callback. Otherwise each vendor boolean is matched by index to
        // permissions and sorted into the two lists. Only a null vendor result returns false,
        // which makes request fall back to the runtime checks.
        if (context == null || permissions == null || callback == null) {
            return true;
        }
        boolean[] grantResult = VendorPermissionChecker.checkVendorPermissions(context, permissions);
        if (grantResult == null) {//无法避免异常的验证
            return false;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < grantResult.length; i++) {
            if (grantResult[i]) {
                grantedList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }

        // For permissions [A, B] and vendor result [true, false], this reports
        // onPermissionsDenied([B], [A]); an empty vendor array reports onPermissionsGranted with
        // an empty list.
        if (deniedList.isEmpty()) { // 全部授权
            callback.onPermissionsGranted(grantedList);
        } else {//有拒绝权限
            callback.onPermissionsDenied(deniedList, grantedList);
        }

        return true;
    }

    // 请求未授权的权限
    private void requestUngrantedPermissions(final RequestCallback callback) {
        // Splits permissions by hasPermissions, reporting a check start for each, then takes one
        // of three paths. These list objects are passed to callback, and the wrapper built in
        // request adds to and removes from them.
        if (context == null || permissions == null || callback == null) {
            return;
        }
        final List<String> grantedList = new ArrayList<>();
        final List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            PermissionStats.reportRuntimeCheckStart(context, permission);
            if (PermissionChecker.hasPermissions(context, permission)) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }

        // 若已授权列表为空，则直接回调全拒绝的方法
        if (grantedList.isEmpty()) {
            // With nothing granted there is nothing to verify, so every permission is reported
            // denied on the main thread along with the empty granted list.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPermissionsDenied(deniedList, grantedList);
                }
            });
        } else {
            // 是否需要特殊处理
            if (PermissionUtils.needsSpecialRequest(permissions)) {// 只请求已经获取权限的部分权限，来验证真实授权情况

                // Verifies only the already-granted subset by actually requesting it. Permissions
                // denied above stay denied, and anything this request also denies is appended to
                // deniedList before the combined lists reach callback.
                RequestCallback requestCallback = new RequestCallback() {
                    @Override
                    public void onPermissionsGranted(List<String> permissionsGroup) {
                        if (deniedList.isEmpty()) {
                            callback.onPermissionsGranted(permissionsGroup);
                        } else {
                            callback.onPermissionsDenied(deniedList, permissionsGroup);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedGroup, List<String> grantedGroup) {
                        deniedList.addAll(deniedGroup);
                        callback.onPermissionsDenied(deniedList, grantedGroup);
                    }
                };

                new RuntimePermissionRequest(this).setPermissions(grantedList.toArray(new String[0]))
                        .setCallback(requestCallback).tryExecute();

            } else {
                // Otherwise each granted permission gets a stricter check on the main thread: a
                // failure moves it to deniedList, and empty names are dropped from both lists.
                // Example: granted [A, B], denied [C], strict check fails for B, giving
                // onPermissionsDenied([C, B], [A]).
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        List<String> validGrantedList = new ArrayList<>();
                        for (String permission : grantedList) {
                            if (!TextUtils.isEmpty(permission)) {
                                if (!PermissionChecker.checkStrictPermission(context, permission)) {
                                    deniedList.add(permission);
                                } else {
                                    validGrantedList.add(permission);
                                }
                            }
                        }

                        if (deniedList.isEmpty()) {
                            callback.onPermissionsGranted(validGrantedList);
                        } else {
                            callback.onPermissionsDenied(deniedList, validGrantedList);
                        }
                    }
                });

            }
        }
    }


    // permission 需要验证的权限
    public static boolean shouldShowRationale(Context context, String permission) {
        // Below API 23 there is no runtime rationale, so the answer is false; null input also
        // gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context == null || permission == null) {
            return false;
        }

        // An Activity is asked directly; if that call throws, control falls through to the
        // PackageManager route below.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                return activity.shouldShowRequestPermissionRationale(permission);
            } catch (Throwable ignore) {
            }
        }

        // Looks the method up by name on the PackageManager's runtime class and invokes it
        // reflectively; any failure, including a missing method, yields false.
        try {
            PackageManager pm = context.getPackageManager();
            Class<?> clz = pm.getClass();
            final Method method = clz.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (boolean) method.invoke(pm, permission);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void request(final RequestCallback callback) {
        if (context == null || permissions == null || callback == null) {
            return;
        }

        // A settled vendor result has already been delivered to callback, so nothing more runs.
        if (dispatchKnownResults(callback)) {
            return;
        }

        // Wraps callback so every outcome is logged to PermissionStats before it is passed on; its
        // denial branch also tries to recover denials the platform itself reports as granted.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onPermissionsGranted(final List<String> permissions) {
                PermissionStats.reportRuntimeCheckGranted(context, permissions);
                if (callback != null) {
                    callback.onPermissionsGranted(permissions);
                }
            }

            @Override
            public void onPermissionsDenied(final List<String> deniedList, final List<String> grantedList) {
                // 系统导致的授权验证假阳性，额外验证进行拯救操作
                final List<String> tempList = new ArrayList<>();
                // From API 23, on a ROM that RomUtil flags, any denied permission that the
                // platform's checkPermission reports granted for this process is collected for a
                // second request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtil.isXiaomi()) {
                    for (String permission : deniedList) {
                        if (!TextUtils.isEmpty(permission) &&
                                context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            tempList.add(permission);
                        }
                    }
                }

                // The collected subset is requested again, and deniedList and grantedList are
                // edited in place. Example: denied [B, C], granted [A], tempList [B]; if B is
                // granted, callback gets onPermissionsDenied([C], [A, B]). Had tempList been [B,
                // C] with both granted, it would get onPermissionsGranted([A, B, C]).
                if (!tempList.isEmpty()) {// 若有假阳性集合要验证
                    RequestCallback requestCallback = new RequestCallback() {
                        @Override
                        public void onPermissionsGranted(List<String> permissions) {
                            // On full success every collected name moves from denied to granted,
                            // whatever list the sub-request passes in.
                            grantedList.addAll(tempList);
                            deniedList.removeAll(tempList);

                            PermissionStats.reportRuntimeCheckDenied(context, deniedList);
                            PermissionStats.reportRuntimeCheckGranted(context, grantedList);

                            if (deniedList.isEmpty()) {
                                callback.onPermissionsGranted(grantedList);
                            } else {
                                callback.onPermissionsDenied(deniedList, grantedList);
                            }
                        }

                        @Override
                        public void onPermissionsDenied(List<String> subDeniedList, List<String> subGrantedList) {
                            grantedList.addAll(subGrantedList);
                            deniedList.removeAll(subGrantedList);

                            PermissionStats.reportRuntimeCheckDenied(context, deniedList);
                            PermissionStats.reportRuntimeCheckGranted(context, grantedList);

                            if (deniedList.isEmpty()) {
                                callback.onPermissionsGranted(grantedList);
                            } else {
                                callback.onPermissionsDenied(deniedList, grantedList);
                            }
                        }
                    };

                    new RuntimePermissionRequest(PermissionHelper.this).setPermissions(tempList.toArray(new String[0]))
                            .setCallback(requestCallback).tryExecute();
                } else {
                    // With no candidates to re-check, the denial is logged and forwarded
                    // unchanged.
                    PermissionStats.reportRuntimeCheckDenied(context, deniedList);
                    PermissionStats.reportRuntimeCheckGranted(context, grantedList);
                    if (callback != null) {
                        callback.onPermissionsDenied(deniedList, grantedList);
                    }
                }
            }
        };

        requestUngrantedPermissions(requestCallback);
    }


    /**
     * 复写Activity的 的回调
     * 无论是否是我们内部的请求或者是外部框架使用者的请求
     * 适用于拼接到Activity的回调中
     */
    @Override
    public void onRequestPermissionsResult(int[] grantResults, RequestCallback callback) {
        // Judges each permission again after a dialog and calls back synchronously. A permission
        // must first pass hasPermissions. Then, only when grantResults matches permissions index
        // for index, a PERMISSION_DENIED entry denies it, and any other value requires
        // checkStrictPermission to pass. When grantResults is null or its length differs,
        // hasPermissions alone decides.
        if (context == null || permissions == null || callback == null) {
            return;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            PermissionStats.reportRuntimeCheckStart(context, permission);
            if (PermissionChecker.hasPermissions(context, permission)) {
                if (grantResults != null && permissions.length == grantResults.length) {
                    // 权限授予的操作
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A system denial for a permission that the checker thinks is held is
                        // logged as a warning and sent to DeviceReporter before it counts as
                        // denied.
                        PermissionStats.reportRuntimeCheckFailed(context, permission);
                        DeviceReporter.reportCheckPermissionResult(context);
                        PermissionLog.logWarning("onPermissionResultFailed:" + permission);
                        deniedList.add(permission);
                    } else {// 授权
                        if (PermissionChecker.checkStrictPermission(context, permission)) {
                            PermissionStats.reportRuntimeCheckSuccess(context, permission);
                            grantedList.add(permission);
                        } else {
                            PermissionStats.reportRuntimeCheckFailed(context, permission);
                            deniedList.add(permission);
                        }
                    }
                } else {
                    PermissionStats.reportRuntimeCheckSuccess(context, permission);
                    grantedList.add(permission);
                }
            } else {
                PermissionStats.reportRuntimeCheckFailed(context, permission);
                deniedList.add(permission);
            }
        }

        if (deniedList.isEmpty()) {
            callback.onPermissionsGranted(grantedList);
        } else {
            callback.onPermissionsDenied(deniedList, grantedList);
        }
    }

    @Override
    public void requestFromActivity(Activity activity, int requestCode) {
        PermissionRequestUtils.requestPermission(activity, requestCode);
    }

    @Override
    public PermissionRequest createRequest(RequestCallback callback) {
        // callback and permissions are set before checkPermissions runs, so the returned request
        // has already started.
        PermissionRequest permissionRequest = new PermissionRequest(this);
        permissionRequest.setCallback(callback);
        permissionRequest.setPermissions(permissions);
        permissionRequest.checkPermissions();
        return permissionRequest;
    }

    public SystemPermissionRequest createSystemRequest(RequestCallback callback) {
        // Configured, started, then returned; with an empty permissions array, startRequest gives
        // callback onPermissionsGranted(null) before this method returns.
        SystemPermissionRequest permissionRequest = new SystemPermissionRequest(this);
        permissionRequest.setCallback(callback);
        permissionRequest.setPermissions(permissions);
        permissionRequest.startRequest();
        return permissionRequest;
    }

    public ProxyPermissionRequest createProxyRequest(RequestCallback callback) {
        // With a null context or permissions, startRequest returns without calling back.
        ProxyPermissionRequest permissionRequest = new ProxyPermissionRequest(this);
        permissionRequest.setPermissions(permissions).setCallback(callback).startRequest();
        return permissionRequest;
    }

    /**
     * 是否全部授权
     * @return
     */
    public boolean isAllGranted() {
        // Answers without a callback or dialog, but the fallback path still sends PermissionStats
        // events.
        if (context == null || permissions == null) {
            return false;
        }

        // A non-null vendor result decides on its own: true only if every entry is true, so an
        // empty array counts as all granted.
        boolean[] grantResults = VendorPermissionChecker.checkVendorPermissions(context, permissions);
        if (grantResults != null) {
            for (boolean isGranted : grantResults) {
                if (!isGranted) {
                    return false;
                }
            }

            return true;
        }

        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            PermissionStats.reportRuntimeCheckStart(context, permission);
            if (PermissionChecker.hasPermissions(context, permission)) {
                PermissionStats.reportRuntimeCheckSuccess(context, permission);
                grantedList.add(permission);
            } else {
                PermissionStats.reportRuntimeCheckFailed(context, permission);
                deniedList.add(permission);
            }
        }

        // 判断是否需要只请求已经获取权限部分 不需要的话进行面状况验证判断
        if (!grantedList.isEmpty() && !PermissionUtils.needsSpecialRequest(permissions)) {
            List<String> requestList = new ArrayList<>();
            for (String permission : grantedList) {
                if (!PermissionChecker.checkStrictPermission(context, permission)) {
                    deniedList.add(permission);
                } else {
                    requestList.add(permission);
                }
            }
            if (requestList.size() > 0) {
                grantedList.removeAll(requestList);
            }
        }

        // If denials remain, then from API 23 on a ROM flagged by RomUtil, each permission that
        // the platform's checkPermission reports granted is removed from deniedList. Example:
        // denied [B], platform reports A and B granted, so tempList is [A, B], deniedList empties
        // and the result is true.
        if (!deniedList.isEmpty()) {
            //华为系统导致的授权验证假阳性，额外验证进行拯救操作
            List<String> tempList = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtil.isHuawei()) {
                for (String permission : permissions) {
                    if (!TextUtils.isEmpty(permission) &&
                            context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                        tempList.add(permission);
                    }
                }
            }

            if (!tempList.isEmpty()) {// 若有假阳性集合要验证
                deniedList.removeAll(tempList);
                grantedList.addAll(tempList);
            }
        }

        return deniedList.isEmpty();
    }

    /**
     * 是否有权限永久拒绝
     * @return true: 有权限永久拒绝，false:没有权限永久拒绝
     */
    public boolean isAnyPermanentlyDenied() {
        // True as soon as one permission has no rationale to show; a null array or API below 23
        // also gives true. Example: rationale [true, false] returns true at the second permission,
        // and an empty array returns false.
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (!shouldShowRationale(context, permission)) {
                return true;
            }
        }

        return false;
    }
}
