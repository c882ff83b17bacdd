package com.melvinex.core.log;

/**
 * Quality monitoring of an API under this module's name: {@link QualityLogger}.
 */
public final class ApiStatistics extends QualityLogger {

    private ApiStatistics() {
    }

    public static void onEvent(String event, String detail) {
        reportEvent(event, detail);
    }

    public static void onError(String event, String errorInfo) {
        reportError(event, errorInfo);
    }
}
