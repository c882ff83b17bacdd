/*
 * Routes every log call through print, which checks two switches and writes to logcat, to the log
 * file through LogFileHelper, to both or to neither. Each switch is a nullable volatile Boolean.
 * Null means not yet decided and falls back to whether the build is a debug build. finishCacheInit
 * fills both switches from preferences, and the setters change the in-memory value and persist it.
 * finishCacheInit and the setters need AppContextProvider's context for preferences; without it,
 * values stay in memory only.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melvinex.core.framework.AppContextHolder;

/**
 * App-wide log facade over android.util.Log. Console output (logEnabled) and writing to the log
 * file (outputEnabled) are two switches; debug builds start with both on, release builds with both
 * off. The switches chosen on the log settings screen are kept in preferences and read back by
 * finishCacheInit once the app's caches are ready.
 */
public class Trace {

    private static final String DEFAULT_TAG = "Trace";
    private static final String PREFS_NAME = "trace_settings";
    private static final String KEY_LOG = "log_enabled";
    private static final String KEY_OUTPUT = "output_enabled";

    /**
     * Both fields stay null until finishCacheInit or a setter runs. They are volatile so that a
     * change made on one thread is seen by logging on other threads.
     */
    private static volatile Boolean logEnabled;
    private static volatile Boolean outputEnabled;

    private Trace() {
    }

    /**
     * Cached debug flag. It stays null while AppContextHolder is missing, so a later call can
     * still ask.
     */
    private static volatile Boolean debugBuild;

    /**
     * Asked once the holder exists; the answer cannot change while the process runs.
     */
    private static boolean isDebugBuild() {
        Boolean debug = debugBuild;
        if (debug != null) {
            return debug;
        }
        AppContextHolder holder = AppContextHolder.getInstance();
        // Without a holder the build counts as release and nothing is cached, so output stays off
        // until the holder appears.
        if (holder == null) {
            return false;
        }
        debug = holder.isDebugBuild();
        debugBuild = debug;
        return debug;
    }

    private static SharedPreferences prefs() {
        Context context = AppContextProvider.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the stored switches. Debug builds keep both switches on whatever was stored.
     */
    public static void finishCacheInit() {
        boolean debug = isDebugBuild();
        SharedPreferences sp = prefs();
        // Stored values default to false, so a release build with nothing stored logs nothing. A
        // debug build ignores the stored values.
        logEnabled = debug || (sp != null && sp.getBoolean(KEY_LOG, false));
        outputEnabled = debug || (sp != null && sp.getBoolean(KEY_OUTPUT, false));
    }

    public static boolean isLogEnabled() {
        // The volatile field is copied once so that the null check and the unboxing see the same
        // value.
        Boolean enabled = logEnabled;
        return enabled != null ? enabled : isDebugBuild();
    }

    public static boolean isOutputEnabled() {
        Boolean enabled = outputEnabled;
        return enabled != null ? enabled : isDebugBuild();
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes asynchronously. The in-memory switch has already changed above, so
            // logging follows the new value at once.
            sp.edit().putBoolean(KEY_LOG, enabled).apply();
        }
    }

    public static void setOutputEnabled(boolean enabled) {
        outputEnabled = enabled;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_OUTPUT, enabled).apply();
        }
    }

    public static boolean isEnabled() {
        return isLogEnabled();
    }

    public static boolean isDebug() {
        return isLogEnabled();
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        boolean console = isLogEnabled();
        boolean file = isOutputEnabled();
        // When neither output is on, building the text is skipped, including any stack trace.
        if (!console && !file) {
            return;
        }
        String safeTag = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            // The stack trace is appended on new lines, so a single entry carries both the message
            // and the trace.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        if (console) {
            Log.println(priority, safeTag, text);
        }
        if (file) {
            // The file receives the same priority, tag and text as the console line.
            LogFileHelper.getInstance().write(priority, safeTag, text);
        }
    }

    public static void log(String msg) {
        print(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warning(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }
}
