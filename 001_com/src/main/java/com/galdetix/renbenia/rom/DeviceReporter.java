/*
 * Holds device build values captured when the class loads, plus report methods that each hand a
 * fixed lowercase event key to sendEvent. sendEvent has an empty body, so calling any report
 * method has no effect beyond building its key.
 */
package com.galdetix.renbenia.rom;

import android.content.Context;
import android.os.Build;

public class DeviceReporter {
    /**
     * These public static fields are copied from Build once, at class load. Assigning them later
     * changes what every reader sees.
     */
    public static int sdkInt = Build.VERSION.SDK_INT;
    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;
    public static String manufacturer = Build.MANUFACTURER;

    // Reporting is disabled; events are dropped.
    public static void sendEvent(Context context, String maxlog) {
    }

    public static void reportRomCheckFailed(Context context) {
        sendEvent(context, "romcheckfailed");
    }

    public static void reportActivityBackDestroy(Context context) {
        sendEvent(context, "activitybackdestroy");
    }

    public static void reportActivityNotStopped(Context context) {
        sendEvent(context, "activitynotstop");
    }

    public static void reportDrawOverlaysFailed(Context context) {
        sendEvent(context, "candrawoverlaysfailed");
    }

    public static void reportCheckPermissionOp(Context context) {
        sendEvent(context, "checkpermissionop");
    }

    public static void reportDestroyOvertime(Context context) {
        sendEvent(context, "destroyovertime");
    }

    public static void reportCheckPermissionResult(Context context) {
        sendEvent(context, "checkpermissionresult");
    }

    public static void reportPermissionResumeTwice(Context context) {
        sendEvent(context, "onpermissionresumetwice");
    }

    /**
     * This is the only report method that builds its key from input. A permission of "CAMERA"
     * gives "strickcheckfailed_CAMERA", and string concatenation turns a null permission into
     * "strickcheckfailed_null".
     */
    public static void reportStrictCheckFailed(Context context, String permission) {
        sendEvent(context, "strickcheckfailed_" + permission);
    }

    public static void reportFloatSettingStartFailed(Context context) {
        sendEvent(context, "startfloatsettingfailed");
    }

    public static void reportPermissionActivityStart(Context context) {
        sendEvent(context, "startpermissionactivity");
    }

    public static void reportPermissionSettingStartFailed(Context context) {
        sendEvent(context, "startpermissionsettingfailed");
    }

    public static void reportPermissionStartFailed(Context context) {
        sendEvent(context, "startpermissionfailed");
    }
}
