/*
 * Loads an optional class by name once, when this class is initialized, and exposes no-argument
 * getters that read string identifiers from it through reflection. Each public getter returns ""
 * when that class failed to load. Otherwise it calls invokeOneIdMethod, which first tries a static
 * method of the given name and, if that yields null, a same-named method on the object held in the
 * class's static Companion field. Any result that is not a String, including null, becomes "".
 * Reflection failures are logged and turned into null rather than thrown.
 */
package com.jaltetor.upgradecore.utils;

import android.util.Log;

import com.jaltetor.commonlib.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UbaOneIdReflect {
    private static final String TAG = "UpUbaOneIdReflect";

    private static final String CLASS_NAME = "com.statistic2345.uba.oneid.UbaOneId";

    /**
     * Stays null when loading failed, and every reflective path checks it first, so a missing
     * dependency degrades to empty results.
     */
    private static Class<?> targetClass;

    static {
        try {
            // Catching Throwable covers ClassNotFoundException and linkage errors alike, so class
            // initialization here never fails because the target is absent.
            targetClass = Class.forName(CLASS_NAME);
        } catch (Throwable t) {
            Log.e(TAG, "load uba one id class failed");
        }
    }

    public static boolean isAvailable() {
        return targetClass != null;
    }

    public static String getYanId() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getYanId");
        LogUtils.d(TAG, "getYanId: " + value);
        // The instanceof test maps both null and any non-String return to "", so callers never
        // receive null from these getters.
        return value instanceof String ? (String) value : "";
    }

    public static String getImei() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getIMEI");
        return value instanceof String ? (String) value : "";
    }

    public static String getImei2() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getIMEI2");
        return value instanceof String ? (String) value : "";
    }

    public static String getImsi() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getIMSI");
        return value instanceof String ? (String) value : "";
    }

    public static String getAndroidId() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getAndroidId");
        return value instanceof String ? (String) value : "";
    }

    public static String getSerialNumber() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getSerial");
        return value instanceof String ? (String) value : "";
    }

    public static String getOaid() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getOAID");
        return value instanceof String ? (String) value : "";
    }

    public static String getIccid() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getICCID");
        return value instanceof String ? (String) value : "";
    }

    public static String getDeviceId() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getDeviceId");
        LogUtils.d(TAG, "getDeviceId: " + value);
        return value instanceof String ? (String) value : "";
    }

    public static String getDeviceMacAddress() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getDeviceMacAddress");
        return value instanceof String ? (String) value : "";
    }

    public static String getFirstInstallChannel() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getFirstInstallChannel");
        LogUtils.d(TAG, "getFirstInstallChannel: " + value);
        return value instanceof String ? (String) value : "";
    }

    public static String getWlbIdInfo() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getWlbIdInfo");
        return value instanceof String ? (String) value : "";
    }

    public static String getCommonInfo() {
        if (!isAvailable()) {
            return "";
        }
        Object value = invokeOneIdMethod("getCommonInfo");
        return value instanceof String ? (String) value : "";
    }

    /**
     * Tries the static form first and falls back to the companion form only on null. A static
     * method that legitimately returns null therefore also triggers the companion lookup.
     */
    private static Object invokeOneIdMethod(String methodName) {
        if (targetClass == null) {
            return null;
        }
        Object value = invokeStaticMethod(methodName);
        if (value != null) {
            return value;
        }
        return invokeCompanionMethod(methodName);
    }

    private static Object invokeStaticMethod(String methodName) {
        try {
            // Without parameter types this finds only a zero-argument method declared on the class
            // itself, not an inherited one.
            Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // A null receiver works only for a static method. An instance method would throw
            // NullPointerException, which the generic branch below logs.
            return method.invoke(null);
        } catch (NoSuchMethodException ignore) {
            // Not logged, because the method is expected to be absent when it exists only on the
            // companion object.
            return null;
        } catch (Throwable t) {
            Log.e(TAG, "invoke static method failed: " + methodName, t);
            return null;
        }
    }

    private static Object invokeCompanionMethod(String methodName) {
        try {
            // "Companion" is the static field Kotlin generates for a companion object, so it is
            // read with a null receiver.
            Field companionField = targetClass.getDeclaredField("Companion");
            companionField.setAccessible(true);
            Object companion = companionField.get(null);
            if (companion == null) {
                return null;
            }
            // The lookup uses the runtime class of the companion instance, which is where the
            // companion's methods are declared.
            Method method = companion.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(companion);
        } catch (Throwable t) {
            // Any failure, including a missing Companion field, ends as null, which the public
            // getters convert to "".
            Log.e(TAG, "invoke companion method failed: " + methodName, t);
            return null;
        }
    }


}
