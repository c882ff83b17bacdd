package com.zalrevio.midware.config;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;

/**
 * Remembers when the user closed an ad slot, so the slot stays away for the rest of that day.
 */
public class AdCloseManager {
    private static final String KEY_PREFIX = "ad_close_time_";

    public static void markClosed(String slot) {
        PrefsHelper.getInstance().saveLong(KEY_PREFIX + slot, System.currentTimeMillis());
    }

    public static boolean isClosedToday(String slot) {
        return DateUtil.isToday(PrefsHelper.getInstance().getLong(KEY_PREFIX + slot, 0L));
    }
}
