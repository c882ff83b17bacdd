package com.melvinex.core.log;

import com.melvinex.core.statistic.wlb.WlbReporter;

/**
 * Quality monitoring: counts requests and failures of the app's APIs and ad loads (the names are
 * in {@link QualityMonitor}, e.g. "api_weather_40day" with "req_total" for a request and an
 * error info for a failure). Sent through the statistics SDK's custom error channel.
 */
public class QualityLogger {

    protected QualityLogger() {
    }

    /** A count of the event, e.g. ("api_weather_map", "req_total"). */
    public static void reportEvent(String event, String detail) {
        WlbReporter.reportError2(event, detail);
    }

    /** A failure of the event with its error info (see {@link AqiDetailData#create}). */
    public static void reportError(String event, String errorInfo) {
        WlbReporter.reportError2(event, errorInfo);
    }
}
