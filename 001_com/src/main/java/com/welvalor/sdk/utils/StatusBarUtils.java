/*
 * Switches status-bar icons between dark and light on two vendor-specific Android builds by
 * reaching hidden window flags through reflection. Each method does nothing when the vendor class,
 * field or method is missing, so both are callable on any device.
 */
package com.welvalor.sdk.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static void setDarkModeMiui(Activity activity, boolean isDarkMode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method addedExtraFlagMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags(value, mask) is given the flag as its mask. It sets the bit when
            // isDarkMode is true and clears it otherwise.
            addedExtraFlagMethod.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable ignored) {}
    }

    public static void setDarkModeMeizu(Activity activity, boolean isDarkMode) {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            Field flagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field valueField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            flagField.setAccessible(true);
            valueField.setAccessible(true);

            int flagValue = flagField.getInt(null);
            int currentFlag = valueField.getInt(params);
            // Changes only the flag bit within the existing vendor flags. For example, current
            // 0b0100 with flag 0b0010 becomes 0b0110 for dark and goes back to 0b0100 for light.
            // setAttributes then applies the changed params to the window.
            valueField.setInt(params, isDarkMode ? (currentFlag | flagValue) : (currentFlag & ~flagValue));
            activity.getWindow().setAttributes(params);
        } catch (Throwable ignored) {}
    }
}
