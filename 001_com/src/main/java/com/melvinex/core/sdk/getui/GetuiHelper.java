package com.melvinex.core.sdk.getui;

import android.content.Context;

import com.melvinex.core.utils.AppContextProvider;

import java.lang.reflect.Method;

/**
 * The Getui push SDK's client id, read by reflection: the SDK is only in builds that ship it.
 */
public final class GetuiHelper {

    private static final String PUSH_MANAGER = "com.igexin.sdk.PushManager";

    private GetuiHelper() {
    }

    public static boolean isAvailable() {
        try {
            Class.forName(PUSH_MANAGER);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The client id, or "" without the SDK or before it has one. */
    public static String getClientId() {
        try {
            Class<?> cls = Class.forName(PUSH_MANAGER);
            Object manager = cls.getMethod("getInstance").invoke(null);
            Method getClientid = cls.getMethod("getClientid", Context.class);
            Object id = getClientid.invoke(manager, AppContextProvider.getContext());
            return id == null ? "" : String.valueOf(id);
        } catch (Throwable e) {
            return "";
        }
    }
}
