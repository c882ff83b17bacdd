package com.zalrevio.module.floatwindow.data;

import android.os.Build;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.BrandUtil;

/**
 * The weather float window's settings. Besides the overlay permission it needs the right to pop
 * up while the app is in the background, which MIUI asks for separately and which the app cannot
 * read: there the user confirms having granted it.
 */
public class FloatWindowConfig {

    private static final String KEY_SWITCH = "float_window_switch";
    private static final String KEY_BACKGROUND_CONFIRMED = "float_window_background_confirmed";
    private static final String KEY_LAST_WINDOW_TYPE = "float_window_last_window_type";

    /**
     * The float window draws over other apps, which Android lets apps ask for from 6.0 on.
     */
    public static boolean isFeatureEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether the user turned the float window on, so that it runs.
     */
    public static boolean isServiceRunning() {
        return PrefsHelper.getInstance().getBoolean(KEY_SWITCH, false);
    }

    public static void setServiceRunning(boolean running) {
        PrefsHelper.getInstance().saveBoolean(KEY_SWITCH, running);
    }

    /**
     * Pop-ups from the background need no separate right outside MIUI.
     */
    public static boolean isPermissionGranted() {
        return !BrandUtil.isMiui();
    }

    /**
     * On MIUI: the user confirmed granting the background pop-up right.
     */
    public static boolean isBackgroundEnabled() {
        return PrefsHelper.getInstance().getBoolean(KEY_BACKGROUND_CONFIRMED, false);
    }

    public static void setBackgroundEnabled(boolean enabled) {
        PrefsHelper.getInstance().saveBoolean(KEY_BACKGROUND_CONFIRMED, enabled);
    }

    /**
     * The kind of the note shown last, so that the server does not send the same kind again.
     */
    public static String getLastWindowType() {
        return PrefsHelper.getInstance().getString(KEY_LAST_WINDOW_TYPE, "");
    }

    public static void setLastWindowType(String windowType) {
        PrefsHelper.getInstance().saveString(KEY_LAST_WINDOW_TYPE, windowType == null ? "" : windowType);
    }
}
