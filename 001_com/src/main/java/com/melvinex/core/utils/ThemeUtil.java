/*
 * Maps the night-mode setting in the application context's configuration to one of two theme
 * constants.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtil {

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    private ThemeUtil() {
    }

    /**
     * THEME_DARK while the system is in night mode, else THEME_LIGHT.
     */
    public static int getTheme() {
        // Before the application context is available, the light theme is assumed.
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return THEME_LIGHT;
        }
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED also yields the
        // light theme.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? THEME_DARK : THEME_LIGHT;
    }
}
