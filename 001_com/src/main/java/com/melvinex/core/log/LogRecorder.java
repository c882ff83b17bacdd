package com.melvinex.core.log;

/**
 * Sends a log record under this module's name: {@link LogReporter}.
 */
public final class LogRecorder extends LogReporter {

    private LogRecorder() {
    }

    public static void record(String key, String message) {
        report(key, message);
    }
}
