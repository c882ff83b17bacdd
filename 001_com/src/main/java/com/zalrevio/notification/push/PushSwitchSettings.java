/*
 * Static getters each read one boolean from AppPrefs by key on every call, with no caching, and
 * default to true. PushTagHelper walks the same keys through isEnabled to build the switch tags.
 */
package com.zalrevio.notification.push;

import com.melvinex.core.repository.prefs.AppPrefs;

/**
 * Reminder switches of the remind settings screen, stored under the keys that screen saves. Every
 * reminder is on until the user turns it off.
 */
public class PushSwitchSettings {
    /**
     * The keys must match the ones the remind settings screen writes. A key that does not match is
     * never found and always reads as on.
     */
    public static final String KEY_MASTER = "notification_master";
    public static final String KEY_DAILY_MORNING = "daily_remind_morning_switch";
    public static final String KEY_DAILY_NIGHT = "daily_remind_night_switch";
    public static final String KEY_ALERT = "push_alert";
    public static final String KEY_AQI_POLLUTION = "aqi_pollution_notification";
    public static final String KEY_AQI_GET_BETTER = "aqi_getbetter_notification";
    public static final String KEY_SHORT_RAIN = "short_term_rainfall_notification";
    public static final String KEY_BIG_WIND = "push_big_wind";
    /**
     * Anti-disturb is read with the same default as the reminders, so it too is on until it is
     * saved as off.
     */
    public static final String KEY_ANTI_DISTURB = "push_anti_disturb";

    public static boolean isMasterEnabled() {
        return isEnabled(KEY_MASTER);
    }

    public static boolean isDailyMorningRemindEnabled() {
        return isEnabled(KEY_DAILY_MORNING);
    }

    public static boolean isDailyNightRemindEnabled() {
        return isEnabled(KEY_DAILY_NIGHT);
    }

    public static boolean isAlertEnabled() {
        return isEnabled(KEY_ALERT);
    }

    public static boolean isAqiPollutionEnabled() {
        return isEnabled(KEY_AQI_POLLUTION);
    }

    public static boolean isAqiGetBetterEnabled() {
        return isEnabled(KEY_AQI_GET_BETTER);
    }

    public static boolean isShortRainEnabled() {
        return isEnabled(KEY_SHORT_RAIN);
    }

    public static boolean isBigWindEnabled() {
        return isEnabled(KEY_BIG_WIND);
    }

    public static boolean isAntiDisturbEnabled() {
        return isEnabled(KEY_ANTI_DISTURB);
    }

    /**
     * The method is package-private so that PushTagHelper can loop over a key list. The
     * Boolean.TRUE default makes a key that was never written read as true, so on a fresh install
     * every switch is on.
     */
    static boolean isEnabled(String key) {
        return AppPrefs.getInstance().getBoolean(key, Boolean.TRUE);
    }
}
