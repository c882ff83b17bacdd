package com.melvinex.core.statistic;

import com.melvinex.core.statistics.Analytics;

/**
 * The behaviour-event reporter under this module's name: {@link Analytics}.
 */
public final class StatisticsUtil extends Analytics {

    private StatisticsUtil() {
    }
}
