/*
 * Persists a shown count and a last-shown time in prefs to limit how often the detail scroll guide
 * appears. shouldShowGuide reads both values against the current clock. recordGuideShown
 * increments the count and stamps the time. completeGuide raises the count to 3, after which
 * isGuideDue returns false for good.
 */
package com.zalrevio.module.weather.commute.detail;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;

final class CommuteScrollGuide {
    private CommuteScrollGuide() {
    }

    static boolean shouldShowGuide() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        int count = prefs.getInt("commute_detail_scroll_guide_count", 0);
        long lastShowTime = prefs.getLong("commute_detail_scroll_guide_shown_at", 0L);
        return isGuideDue(count, lastShowTime, System.currentTimeMillis());
    }

    /** The guide is shown at most three times and not twice on the same day. */
    static boolean isGuideDue(int count, long lastShowTime, long now) {
        // For example, count 1 with the last showing yesterday gives true, and count 1 shown today
        // gives false. A stored time of 0 or less, the default before any save, skips the same-day
        // check.
        return count < 3 && (lastShowTime <= 0L || !DateUtil.isSameDay(lastShowTime, now));
    }

    static void recordGuideShown() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        int count = prefs.getInt("commute_detail_scroll_guide_count", 0);
        prefs.saveInt("commute_detail_scroll_guide_count", count + 1);
        prefs.saveLong("commute_detail_scroll_guide_shown_at", System.currentTimeMillis());
    }

    static void completeGuide() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // A count already at 3 or above is left unchanged rather than rewritten.
        if (prefs.getInt("commute_detail_scroll_guide_count", 0) < 3) {
            prefs.saveInt("commute_detail_scroll_guide_count", 3);
        }
    }

    private static final int MAX_GUIDE_COUNT = 3;
}
