package com.zalrevio.notify.helper;

import android.graphics.Color;

import com.melvinex.core.utils.ThemeUtil;

/**
 * Text colours of the resident notification below API 24, where the system does not colour custom
 * views: light text on a dark theme, dark text otherwise. Title text is stronger than content.
 */
public class NotificationTextColors {
    public static int getTitleColor(int theme) {
        return theme == ThemeUtil.THEME_DARK ? Color.WHITE : Color.parseColor("#222222");
    }

    public static int getContentColor(int theme) {
        return theme == ThemeUtil.THEME_DARK ? Color.parseColor("#B3FFFFFF") : Color.parseColor("#666666");
    }
}
