/*
 * Static helpers around the RenbeNia permission library. They check whether permission groups are
 * granted, request the calendar group, and show the policy guide fragment. The denied branch of
 * requestCalendarPermissions calls isCalendarPermanentlyDenied and passes its answer as the third
 * argument of PermissionCalendarCallback.onPermissionsDenied. Two public static flags hold
 * process-wide state about the policy guide.
 */
package com.zalrevio.sdkmanager.permission;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.FragmentHelper;
import com.melvinex.core.utils.Trace;
import com.galdetix.renbenia.RenbeNia;
import com.galdetix.renbenia.Permissions;
import com.galdetix.renbenia.callback.RequestCallback;
import com.galdetix.permissionsdk.bean.PermissionItem;
import com.zalrevio.privacy.IPolicyClickListener;
import com.zalrevio.privacy.PolicyGuideFragment;
import com.zalrevio.utils.PermissionRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    //首次引导页是否已显示
    public static boolean policyGuideShown = false;
    public static boolean guideEnabled = true;

    /**
     * 是否申请了一些权限
     *
     * @return boolean
     */
    public static boolean hasPermissions(String... permissions) {
        // Uses the application context from AppContextHolder, so no activity is needed for the
        // check.
        return RenbeNia.runtime(AppContextHolder.get(), permissions).isGranted();
    }

    /**
     * 日历权限组如果是永久拒绝了
     *
     * @param deniedPermissions 拒绝权限
     * @return boolean
     */
    public static boolean isCalendarPermanentlyDenied(List<String> deniedPermissions) {
        // A null or empty denied list means nothing was denied, so the answer is false.
        if (!CollectionUtil.isNotEmpty(deniedPermissions)) {
            return false;
        }
        // Either calendar permission in the denied list counts as a calendar denial.
        boolean isDenied = deniedPermissions.contains("android.permission.READ_CALENDAR")
                || deniedPermissions.contains("android.permission.WRITE_CALENDAR");

        return isDenied && hasPermissions(Permissions.PermissionGroups.CALENDAR);
    }

    /**
     * Result of the latest checkCalendarPermission call; null until that method has run once.
     */
    private static Boolean lastCheckResult;

    private static List<String> collectPermissions(PermissionItem[] necessaryPermission) {
        // Returns a new empty list, never null, for null or empty input.
        if (necessaryPermission == null || necessaryPermission.length == 0) {
            return new ArrayList<>();
        }
        List<String> permissionItems = new ArrayList<>();
        for (PermissionItem item : necessaryPermission) {
            // Flattens each item's permissions into one list, keeping order and duplicates: items
            // [A,B] and [B] give [A,B,B].
            permissionItems.addAll(Arrays.asList(item.permissions));
        }
        return permissionItems;
    }

    public static void requestCalendarPermission(FragmentActivity activity, int requestCode) {
        // Unlike requestCalendarPermissions, this takes a request code and no callback and hands
        // the request to PermissionRequester.
        PermissionRequester.request(activity, requestCode, Permissions.PermissionGroups.CALENDAR);
    }

    public static boolean checkCalendarPermission() {
        boolean hasPermission = RenbeNia.checkPermission(AppContextHolder.get(),
                Permissions.PermissionGroups.LOCATION);
        lastCheckResult = hasPermission;
        return hasPermission;
    }

    /**
     * 定位权限组如果是永久拒绝了
     *
     * @param deniedPermissions 拒绝权限
     * @return boolean
     */
    public static boolean isLocationPermanentlyDenied(List<String> deniedPermissions) {
        // A null or empty denied list yields false, as in the calendar variant.
        if (!CollectionUtil.isNotEmpty(deniedPermissions)) {
            return false;
        }

        // Only fine location is checked, so a denied coarse location on its own is not counted as
        // a location denial.
        boolean isDenied = deniedPermissions.contains("android.permission.ACCESS_FINE_LOCATION");

        return isDenied && hasPermissions(Permissions.PermissionGroups.LOCATION);
    }

    public static boolean hasCalendarPermission() {
        return hasPermissions(Permissions.PermissionGroups.CALENDAR);
    }


    public static void requestCalendarPermissions(Activity activity, PermissionCalendarCallback callback) {
        // A null activity gets no request and no callback.
        if (activity == null) {
            return;
        }
        // 申请日历权限
        RenbeNia.runtime(activity, Permissions.PermissionGroups.CALENDAR).request(new RequestCallback() {
            @Override
            public void onPermissionsDenied(List<String> denied, List<String> granted) {
                // The denied branch reports back in both cases; the third argument tells the
                // caller which case applies, as the log lines spell out.
                if (isCalendarPermanentlyDenied(denied)) {
                    Trace.info("calendarPermissions", "checkPermission necessaryPermission :onPermissionsDenied 不再询问");
                    // The callback is optional, and each branch null-checks it before calling.
                    if (callback != null) {
                        callback.onPermissionsDenied(denied, granted,true);
                    }
                } else {
                    Trace.info("calendarPermissions", "checkPermission necessaryPermission :onPermissionsDenied 系统会再次询问");
                    if (callback != null) {
                        callback.onPermissionsDenied(denied, granted,false);
                    }
                }
            }

            @Override
            public void onPermissionsGranted(List<String> granted) {
                Trace.info("calendarPermissions", "checkPermission necessaryPermission :granted");
                if (callback != null) {
                    callback.onPermissionsGranted(granted);
                }
            }
        });
    }

    /**
     * 显示协议引导弹框
     */
    public static void showPolicyGuide(Activity activity, IPolicyClickListener listener) {
        // 添加引导页面
        if(!(activity instanceof FragmentActivity)){
            // The guide is added as a fragment, so other activity types get nothing and
            // policyGuideShown stays unchanged.
            return;
        }

        FragmentHelper.addFragment(activity, PolicyGuideFragment.newInstance(listener));
        // Set after addFragment returns; nothing in this class resets it.
        policyGuideShown = true;
    }
    
    /**
     * Receives the outcome of requestCalendarPermissions; the denied method also carries the
     * granted permissions and whether the denial is permanent.
     */
    public interface PermissionCalendarCallback {
        /**
         * 申请完日历权限，如果失败的方法
         *
         * @param deniedPermissions  拒绝权限组
         * @param grantedPermission  允许权限组
         * @param isAlwaysDeniedPermission 是否是不再提醒状态
         */
        void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermission, boolean isAlwaysDeniedPermission);

        /**
         * Receives the permission names that the library reports as granted.
         */
        void onPermissionsGranted(List<String> grantedPermissionNames);
    }
}
