package com.melvinex.core.log;

/**
 * Sends a log record (key and message, see {@link LogMessageBuilder}) to the log service through
 * {@link AliLogManager}.
 */
public class LogReporter {

    protected LogReporter() {
    }

    public static void report(String key, String message) {
        AliLogManager.getInstance().send(LogMessageBuilder.build(key, message));
    }
}
