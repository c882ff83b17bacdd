package com.melvinex.core.statistics;

/**
 * The behaviour-event reporter under this module's name: {@link Analytics}.
 */
public final class StatisticsManager extends Analytics {

    private StatisticsManager() {
    }

    public static void trackEvent(BaseAnalyticsEvent<?> event) {
        report(event);
    }
}
