package com.melvinex.core.statistics;

/**
 * The behaviour-event reporter under this module's name: {@link Analytics}.
 */
public final class StatisticsReporter extends Analytics {

    private StatisticsReporter() {
    }
}
