package com.zalrevio.utils;

import com.zalrevio.R;

/**
 * Art of a weather alert in the notification bar: the alert icon, tinted there with its level's
 * colour.
 */
public class AlertResUtil {

    /**
     * The alert icon; the level's colour is laid over it, so every type shares the plain one.
     */
    public static int getTypeIcon(String type) {
        return R.drawable.ic_warning_white;
    }

    public static int getLevelColor(String level) {
        return WarningUtils.getLevelColor(level);
    }
}
