/*
 * Calls the static methods of com.statistic2345.WlbInfoUtils through reflection, so the library
 * runs whether or not that class is on the classpath. A static initializer tries to load the class
 * once. Every public getter checks isWlbInfoUtilsExist, passes a method name, parameter types and
 * arguments to the private invoke helper, and checks the type of the result. Results fall back to
 * fixed values when the class is absent, and to the caller's default or a fixed value when the
 * call fails or returns another type.
 */
package com.zendevan.library1.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

public class UcWlbInfoReflectUtils {

    private static final String CLASS_NAME = "com.statistic2345.WlbInfoUtils";
    /**
     * Stays null when loading fails; both isWlbInfoUtilsExist and invoke depend on it.
     */
    private static Class<?> sClazz;

    private static final String TAG = "UcWlbInfoReflectUtils";

    static {
        try {
            sClazz = Class.forName(CLASS_NAME);
        } catch (Throwable e) {
            Log.e(TAG, "load wlb info class failed");
        }
    }

    /**
     * Looks the method up on every call with exact parameter types, so float.class matches only a
     * primitive float parameter. The receiver is null, which works only for static methods. Any
     * failure, including a missing method or an exception thrown inside it, is logged and gives
     * null.
     */
    private static Object invoke(String methodName, Class<?>[] parameterTypes, Object[] args){
        if (sClazz == null) {
            return null;
        }
        try {
            Method m = sClazz.getDeclaredMethod(methodName, parameterTypes);
            // Lets non-public methods of the class be called.
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Throwable e) {
            Log.e(TAG, "invoke method failed: " + methodName, e);
        }
        return null;
    }

    /********** 通过反射调用 WlbInfoUtils **********/
    public static String getAndroidID(Context context, String defaultValue) {
        // Returns an empty string, not defaultValue, when the class is absent. defaultValue is
        // used only when the call fails or returns a non-String, and the other String getters that
        // take a default follow the same two fallbacks.
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getAndroidID", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    /**
     * {-1, -1} is returned both when the class is absent and when the call fails or returns
     * another type. x and y are boxed on the way in and unboxed by reflection for the float
     * parameters.
     */
    public static float[] getClickRelativePos(View view, float x, float y) {
        if (!isWlbInfoUtilsExist()) {
            return new float[]{-1, -1};
        }
        Object ret = invoke("getClickRelativePos", new Class[]{View.class, float.class, float.class}, new Object[]{view, x, y});
        return (ret instanceof float[]) ? (float[])ret : new float[]{-1, -1};
    }

    public static String getFirstInstallChannel(Context context) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getFirstInstallChannel", new Class[]{Context.class}, new Object[]{context});
        // The raw result is logged before the type check, so a failed call shows up as null in the
        // log.
        UcLog.d(TAG,"getFirstInstallChannel: " + ret);
        return (ret instanceof String) ? (String)ret : "";
    }

    public static String getICCID(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getICCID", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getIMEI(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getIMEI", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getIMEI2(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getIMEI2", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getIMSI(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getIMSI", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getMAC(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getMAC", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getMEID(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getMEID", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static int getSensorSize(Context context) {
        if (!isWlbInfoUtilsExist()) {
            return 0;
        }
        Object ret = invoke("getSensorSize", new Class[]{Context.class}, new Object[]{context});
        // An Integer result is unboxed, and anything else, including null, gives 0, the same value
        // returned when the class is absent.
        return (ret instanceof Integer) ? (int)ret : 0;
    }

    public static String getSerial(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getSerial", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getWlbQUid(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getWlbQUid", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getWlbUUid(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getWlbUUid", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    public static String getWlbUid(Context context, String defaultValue) {
        if (!isWlbInfoUtilsExist()) {
            return "";
        }
        Object ret = invoke("getWlbUid", new Class[]{Context.class, String.class}, new Object[]{context, defaultValue});
        UcLog.d(TAG,"getWlbUid: " + ret);
        return (ret instanceof String) ? (String)ret : defaultValue;
    }

    /**
     * True only when the static initializer loaded the class. The result never changes afterwards,
     * since sClazz is set just once.
     */
    public static boolean isWlbInfoUtilsExist() {
        return sClazz != null;
    }

}
