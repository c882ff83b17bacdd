package com.melvinex.core.statistics;

/**
 * The behaviour-event reporter under this module's name: {@link Analytics}.
 */
public final class StatisticsUtils extends Analytics {

    private StatisticsUtils() {
    }
}
