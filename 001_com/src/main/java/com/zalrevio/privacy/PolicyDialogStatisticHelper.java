package com.zalrevio.privacy;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * Reports the consent dialog's events. An event key is '#'-separated:
 * action#position##source###platform# (e.g. "click#privacyWindow##newUserGuide###doov#").
 * They are sent at once, whatever the privacy state, as the launch page's own privacy events are.
 */
public class PolicyDialogStatisticHelper {

    public static void onEvent(String key) {
        if (key == null) {
            return;
        }
        String[] parts = key.split("#", -1);
        AnalyticsEvent event = new AnalyticsEvent()
                .setAction(part(parts, 0))
                .setPosition(part(parts, 1))
                .setSource(part(parts, 3))
                .setModule(part(parts, 6));
        Analytics.reportWithOption(event, true);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }
}
