package com.zalrevio.module.user.member;

import com.melvinex.core.repository.prefs.PrefsHelper;

/**
 * What the member pops remember between starts: when a pop was shown last and how often today,
 * each under the key its interceptor names.
 */
public class MemberPopCache {

    private static final String POP_SHOWN_KEY_PREFIX = "member_pop_shown_";

    public static long getLastShowTime(String key) {
        return PrefsHelper.getInstance().getLong(key, 0L);
    }

    public static void setLastShowTime(String key, long time) {
        PrefsHelper.getInstance().saveLong(key, time);
    }

    public static int getShowCount(String key) {
        return PrefsHelper.getInstance().getInt(key, 0);
    }

    public static void setShowCount(String key, int count) {
        PrefsHelper.getInstance().saveInt(key, count);
    }

    public static void resetShowCount(String key) {
        setShowCount(key, 0);
    }

    /**
     * The key of when the pop of this type was shown last.
     */
    public static String getPopShownKey(String popType) {
        return POP_SHOWN_KEY_PREFIX + popType;
    }
}
