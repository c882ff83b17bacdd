package com.melvinex.core.statistics;

import com.melvinex.core.log.QualityLogger;

/**
 * Reports behaviour events ({@link Analytics}) and, under the names some modules use, the quality
 * counts and failures of API requests ({@link QualityLogger}).
 */
public final class EventReporter extends Analytics {

    private EventReporter() {
    }

    public static void reportCount(String event, String detail) {
        QualityLogger.reportEvent(event, detail);
    }

    public static void onEvent(String event, String detail) {
        QualityLogger.reportEvent(event, detail);
    }

    public static void reportParams(String event, String errorInfo) {
        QualityLogger.reportError(event, errorInfo);
    }

    public static void onEventWithParams(String event, String errorInfo) {
        QualityLogger.reportError(event, errorInfo);
    }
}
