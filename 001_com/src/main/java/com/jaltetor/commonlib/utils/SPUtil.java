/*
 * Reads and writes typed values in one private preferences file, which is looked up again through
 * CommonUtil's application on every call. Until setApplication has been called, prefs returns
 * null. In that case each getter returns its given default, and each setter and remove does
 * nothing. Writes use apply, so they are queued for disk without blocking the caller.
 */
package com.jaltetor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade library's preferences ("upgrade_sp"); before set-up reads give the defaults and
 * writes are dropped.
 */
public class SPUtil {

    private static final String NAME = "upgrade_sp";

    /**
     * Returns null only while CommonUtil holds no application.
     */
    private static SharedPreferences prefs() {
        Context context = CommonUtil.getApplication();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        return getValue(key, "");
    }

    public static String getValue(String key, String def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(key, def);
    }

    /**
     * As with each typed getter, a key stored under a different type makes SharedPreferences throw
     * ClassCastException instead of returning def.
     */
    public static boolean getValue(String key, boolean def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static int getValue(String key, int def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getInt(key, def);
    }

    public static long getValue(String key, long def) {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getLong(key, def);
    }

    /**
     * Passing a null value makes SharedPreferences remove the key instead of storing it.
     */
    public static void setValue(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void setValue(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static void setValue(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void setValue(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
