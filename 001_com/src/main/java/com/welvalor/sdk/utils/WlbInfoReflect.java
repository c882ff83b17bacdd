/*
 * Optional bridge to an external info utility class that is loaded by name once, so this code runs
 * whether or not that class is on the classpath. Each public getter first checks isAvailable and
 * then calls a static method of that class through the private invoke helper. It keeps the result
 * only if it is a String. When the class is missing, every getter returns an empty string. A
 * failed or non-String call falls back to defaultValue, or to an empty string for the install
 * channel. Some getters log their result through FeedbackLog, which prints only in debug mode.
 */
package com.welvalor.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class WlbInfoReflect {

    /**
     * Null when the class could not be loaded, and never reassigned after class initialisation.
     */
    private static Class<?> wlbInfoClass;
    
    static {
        try {
            // Catching Throwable covers a missing class and linkage errors, so initialising this
            // helper never fails. This Log.e call is unconditional, unlike FeedbackLog.
            wlbInfoClass = Class.forName("com.statistic2345.WlbInfoUtils");
        } catch (Throwable ignored) {
            Log.e("FbWlbInfoReflectUtils", "load wlb info class failed");
        }
    }


    public static String getAndroidId(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getAndroidID",
                new Class<?>[]{Context.class, String.class}, new Object[]{context, defaultValue});
        FeedbackLog.logDebugTag("FbWlbInfoReflectUtils", "getAndroidID: " + result);
        // The getters have two different fallbacks. For example, getAndroidId(ctx, "unknown")
        // returns "" when the class is missing, but returns "unknown" when the reflected call
        // fails or returns a non-String.
        return result instanceof String ? (String) result : defaultValue;
    }

    public static boolean isAvailable() {
        return wlbInfoClass != null;
    }

    public static String getMac(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getMAC", new Class<?>[]{Context.class, String.class}, 
                new Object[]{context, defaultValue});
        FeedbackLog.logDebugTag("FbWlbInfoReflectUtils", "getMAC: " + result);
        return result instanceof String ? (String) result : defaultValue;
    }

    public static String getImei(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getIMEI", new Class<?>[]{Context.class, String.class},
                new Object[]{context, defaultValue});
        return result instanceof String ? (String) result : defaultValue;
    }

    public static String getIccid(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getICCID", new Class<?>[]{Context.class, String.class},
                new Object[]{context, defaultValue});
        return result instanceof String ? (String) result : defaultValue;
    }

    public static String getImei2(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getIMEI2", new Class<?>[]{Context.class, String.class},
                new Object[]{context, defaultValue});
        return result instanceof String ? (String) result : defaultValue;
    }

    public static String getImsi(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getIMSI", new Class<?>[]{Context.class, String.class}, 
                new Object[]{context, defaultValue});
        return result instanceof String ? (String) result : defaultValue;
    }

    public static String getFirstInstallChannel(Context context) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getFirstInstallChannel", new Class<?>[]{Context.class}, 
                new Object[]{context});
        FeedbackLog.logDebugTag("FbWlbInfoReflectUtils", "getFirstInstallChannel: " + result);
        // This getter takes no default parameter, so a failed or non-String result also yields "".
        return result instanceof String ? (String) result : "";
    }

    public static String getWlbUuid(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getWlbUUid", new Class<?>[]{Context.class, String.class},
                new Object[]{context, defaultValue});
        return result instanceof String ? (String) result : defaultValue;
    }

    public static String getWlbUid(Context context, String defaultValue) {
        if (!isAvailable()) {
            return "";
        }
        Object result = invoke("getWlbUid", new Class<?>[]{Context.class, String.class}, 
                new Object[]{context, defaultValue});
        FeedbackLog.logDebugTag("FbWlbInfoReflectUtils", "getWlbUid: " + result);
        return result instanceof String ? (String) result : defaultValue;
    }

    /**
     * Looks up the declared method by exact name and parameter types on every call. setAccessible
     * allows non-public methods, and the null receiver works only for static methods.
     */
    private static Object invoke(String name, Class<?>[] parameterTypes, Object[] args) {
        if (wlbInfoClass == null) {
            return null;
        }
        try {
            Method method = wlbInfoClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable e) {
            // Any lookup or invocation failure, including an exception thrown by the target
            // method, is logged unconditionally and becomes null. The getters map that null to
            // their fallback.
            Log.e("FbWlbInfoReflectUtils", "invoke method failed: " + name, e);
            return null;
        }
    }
}
