/*
 * Reports typhoon interactions on the weather map page to StatisticsReporter. Each method builds
 * one event from a fixed type and element, plus values supplied by the caller, such as the typhoon
 * name, a forecast source code or a path point type.
 */
package com.zalrevio.module.weather.map.statistics;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;

/**
 * 台风统计工具类
 */
public class TyphoonStatistics {

    /**
     * The position comes from the caller, so clicks on the same list element are told apart by
     * where they happened. The typhoon name is the property value.
     */
    public static void onTyphoonListClick(String position, String typhoonName) {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("typhoonList")
                .setPage("weatherMapPage")
                .setPosition(position)
                .setPropertyValue(typhoonName));
    }

    /**
     * The source code is the only property this slide event sends.
     */
    public static void onTyphoonPredictionSlide(String sourceCode) {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("slide")
                .setElement("typhoonPrediction")
                .setPage("weatherMapPage")
                .setPropertyValue(sourceCode));
    }

    /**
     * Sends no position, unlike the earthquake version of this event, which reports earthquakeMap.
     */
    public static void onHistoryBubbleClick() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("historyBubble")
                .setPage("weatherMapPage"));
    }

    public static void onLegendClick() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("legend")
                .setPage("weatherMapPage"));
    }

    public static void onDisasterPreventionClick() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("disasterPrevention")
                .setPage("weatherMapPage"));
    }

    /**
     * Turns the numeric point type into its decimal text, so 2 becomes "2", and reports through
     * the String overload.
     */
    public static void onTyphoonPathClick(String typhoonName, String sourceCode, int typhoonPointType) {
        onTyphoonPathClick(typhoonName, sourceCode, String.valueOf(typhoonPointType));
    }

    /**
     * A path point's click, with the point's type as the path data names it (history, current,
     * forecast).
     */
    public static void onTyphoonPathClick(String typhoonName, String sourceCode, String typhoonPointType) {
        // Fills the three property slots in order: typhoon name, source code, then point type.
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("typhoonPath")
                .setPosition("typhoonMap")
                .setPage("weatherMapPage")
                .setPropertyValue(typhoonName)
                .setSecondPropertyValue(sourceCode)
                .setThirdPropertyValue(typhoonPointType));
    }

    /**
     * Apart from the path click, this is the only event here with a fixed position, typhoonPop.
     */
    public static void onHistoryTyphoonClick() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("historyTyphoon")
                .setPage("weatherMapPage")
                .setPosition("typhoonPop"));
    }

    /**
     * Sends the chosen source code as the property value, like the prediction slide event, but as
     * a click.
     */
    public static void onPredictionModelClick(String sourceCode) {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("predictionModel")
                .setPage("weatherMapPage")
                .setPropertyValue(sourceCode));
    }

    /**
     * 台风预测展示统计
     */
    public static void onTyphoonPredictShow() {
        StatisticsReporter.report(new StatisticsEvent()
                .setType("show")
                .setElement("typhoonPredict")
                .setPage("weatherMapPage"));
    }


}
