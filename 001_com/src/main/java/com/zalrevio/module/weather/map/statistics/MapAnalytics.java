package com.zalrevio.module.weather.map.statistics;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;

/**
 * Statistics of the weather map bubble's summary line.
 */
public class MapAnalytics {

    /**
     * A tap on the bubble's summary, which opens the explanation page.
     */
    public static void reportClick() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("bubbleSummary")
                .setPage("weatherMapPage"));
    }
}
