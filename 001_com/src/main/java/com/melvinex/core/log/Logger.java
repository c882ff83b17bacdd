package com.melvinex.core.log;

import com.melvinex.core.utils.Trace;

/**
 * Writes log lines forwarded from other processes to the app's log ({@link Trace}).
 */
public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String msg) {
        Trace.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Trace.d(tag, msg);
    }
}
