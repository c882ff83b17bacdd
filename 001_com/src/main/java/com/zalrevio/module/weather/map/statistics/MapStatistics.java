package com.zalrevio.module.weather.map.statistics;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;

/**
 * Statistics of the weather map bubble's area name.
 */
public class MapStatistics {

    /**
     * A tap on the bubble's area name, which opens the area name page.
     */
    public static void reportClick() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("bubbleAreaName")
                .setPage("weatherMapPage"));
    }
}
