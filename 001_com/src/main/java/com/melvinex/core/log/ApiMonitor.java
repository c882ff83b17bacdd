package com.melvinex.core.log;

/**
 * Quality monitoring of an API under this module's name: {@link QualityLogger}.
 */
public final class ApiMonitor extends QualityLogger {

    private ApiMonitor() {
    }

    public static void reportRequest(String event, String detail) {
        reportEvent(event, detail);
    }
}
