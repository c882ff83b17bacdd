/*
 * Loads an optional helper class once, when this class is initialized, and forwards calls to its
 * static methods through reflection. Most of these are (Context, String) getters for device and
 * user identifiers; the rest are a sensor count and a click-position helper. Each public method
 * passes its arguments to invokeStatic and keeps the result only when it has the expected type,
 * otherwise falling back to defValue, 0, "" or {-1, -1}. When the class is unavailable, the string
 * getters return "" rather than defValue, while getClickRelativePos relies on invokeStatic
 * returning null.
 */
package com.jaltetor.upgradecore.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.jaltetor.commonlib.utils.LogUtils;

import java.lang.reflect.Method;

public class WlbInfoReflect {
    private static final String TAG = "UpWlbInfoReflectUtils";

    private static final String CLASS_NAME = "com.statistic2345.WlbInfoUtils";

    /**
     * Null when loading failed; invokeStatic and every getter except getClickRelativePos check it.
     */
    private static Class<?> targetClass;

    static {
        try {
            // Catching Throwable keeps a missing class from failing this class's initialization.
            targetClass = Class.forName(CLASS_NAME);
        } catch (Throwable t) {
            Log.e(TAG, "load wlb info class failed");
        }
    }

    public static boolean isAvailable() {
        return targetClass != null;
    }


    public static String getWlbQUid(Context context, String defValue) {
        if(!isAvailable()){
            // This returns "", not defValue, so callers get their default only when the class is
            // present but the call fails or returns a non-String.
            return "";
        }
        // defValue is also passed to the target method. If the call fails or returns a non-String,
        // the same defValue is returned here.
        Object object = invokeStatic("getWlbQUid", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getWlbUUid(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getWlbUUid", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }
    public static String getWlbUid(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getWlbUid", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        LogUtils.d(TAG, "getWlbUid: " + object);
        return object instanceof String ? (String) object : defValue;
    }



    public static String getSerial(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getSerial", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getMac(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        // Reflection names are case-sensitive, so the target is looked up as "getMAC", not by this
        // wrapper's name.
        Object object = invokeStatic("getMAC", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getImsi(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getIMSI", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getMeid(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getMEID", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getImei(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getIMEI", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getIccid(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getICCID", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getAndroidId(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        // Looked up as "getAndroidID", with a different case from this wrapper's name.
        Object object = invokeStatic("getAndroidID", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static String getImei2(Context context, String defValue) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getIMEI2", new Class[]{Context.class, String.class}, new Object[]{context, defValue});
        return object instanceof String ? (String) object : defValue;
    }

    public static int getSensorSize(Context context) {
        if(!isAvailable()){
            return 0;
        }
        Object object = invokeStatic("getSensorSize", new Class[]{Context.class}, new Object[]{context});
        // A null or non-Integer result gives 0; an Integer is unboxed.
        return object instanceof Integer ? (Integer) object : 0;
    }

    public static float[] getClickRelativePos(View view, float x, float y) {
        // The primitive float.class types must match the target signature exactly. The float
        // arguments are boxed into the array and unboxed by invoke.
        Object object = invokeStatic("getClickRelativePos", new Class[]{View.class, float.class, float.class}, new Object[]{view, x, y});
        return object instanceof float[] ? (float[]) object : new float[]{-1, -1};
    }

    public static String getFirstInstallChannel(Context context) {
        if(!isAvailable()){
            return "";
        }
        Object object = invokeStatic("getFirstInstallChannel", new Class[]{Context.class}, new Object[]{context});
        LogUtils.d(TAG, "getFirstInstallChannel: " + object);
        return object instanceof String ? (String) object : "";
    }
    /**
     * Resolves the method by exact name and parameter types among those declared on the loaded
     * class. Invoking with a null receiver requires it to be static.
     */
    private static Object invokeStatic(String methodName, Class<?>[] parameterTypes, Object[] args) {
        if (targetClass == null) {
            return null;
        }
        try {
            Method method = targetClass.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Throwable t) {
            Log.e(TAG, "invoke method failed: " + methodName, t);
            return null;
        }
    }
}
