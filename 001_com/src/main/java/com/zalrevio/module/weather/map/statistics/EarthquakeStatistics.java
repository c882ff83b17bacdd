/*
 * Reports earthquake interactions on the weather map page to StatisticsReporter. Each method sends
 * one fixed event built from a type, an element, the page and, for the click events, a position.
 */
package com.zalrevio.module.weather.map.statistics;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;

/**
 * 地震统计工具类
 */
public class EarthquakeStatistics {

    /**
     * 地震列表滑动统计
     */
    public static void onEarthquakeListSlide() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("slide").setElement("earthquakeList").setPage("weatherMapPage"));
    }

    /**
     * 地震点击统计
     */
    public static void onEarthquakeClick(String earthquakeName) {
        // The earthquake's name is sent as the event's property value.
        StatisticsReporter.report(new StatisticsEvent().setType("click").setElement("earthquake")
                .setPage("weatherMapPage").setPosition("earthquakeMap").setPropertyValue(earthquakeName));
    }

    /**
     * 防灾避险统计
     */
    public static void onDisasterPreventionClick() {
        StatisticsReporter.report(new StatisticsEvent().setType("click").setElement("disasterPrevention")
                .setPage("weatherMapPage").setPosition("earthquakeMap"));
    }

    /**
     * 历史气泡点击统计
     */
    public static void onHistoryBubbleClick() {
        StatisticsReporter.report(new StatisticsEvent().setType("click").setElement("historyBubble")
                .setPage("weatherMapPage").setPosition("earthquakeMap"));
    }

    /**
     * 历史地震弹层点击统计
     */
    public static void onHistoryEarthquakeClick() {
        // Uses the earthquakePop position, unlike the other click events here, which report
        // earthquakeMap.
        StatisticsReporter.report(new StatisticsEvent().setType("click").setElement("historyEarthquake")
                .setPage("weatherMapPage").setPosition("earthquakePop"));
    }
}
