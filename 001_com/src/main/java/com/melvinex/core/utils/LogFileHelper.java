/*
 * Appends timestamped lines to the current day's file and reports where the files are and how
 * large they are. One lazily created instance holds two SimpleDateFormat objects, which are not
 * thread-safe, so write and getLogFile are synchronized. Each write opens the day's file in append
 * mode and closes it again. The first write of a day creates the directory and then trims old
 * files.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes Trace lines to one file per day under the app's files directory ("logs/yyyyMMdd.log").
 * Files older than the newest {@link #KEEP_FILES} are removed when a new day's file is started.
 */
public class LogFileHelper {

    /**
     * Trimming counts every file in the directory, not only .log files.
     */
    private static final int KEEP_FILES = 7;
    private static volatile LogFileHelper instance;

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private LogFileHelper() {
    }

    public static LogFileHelper getInstance() {
        if (instance == null) {
            synchronized (LogFileHelper.class) {
                if (instance == null) {
                    instance = new LogFileHelper();
                }
            }
        }
        return instance;
    }

    private File getLogDir() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return null;
        }
        // External app storage is preferred, and internal files are used when it is unavailable.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "logs");
    }

    public String getLogDirPath() {
        File dir = getLogDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    private synchronized File getLogFile() {
        File dir = getLogDir();
        if (dir == null) {
            return null;
        }
        return new File(dir, dayFormat.format(new Date()) + ".log");
    }

    public String getLogFilePath() {
        File file = getLogFile();
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Lists the log files with their sizes, newest first.
     */
    public String getLogSummary() {
        File dir = getLogDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) {
            // Returned when there is no directory or when it holds no files.
            return "暂无日志文件";
        }
        // Names are fixed-width yyyyMMdd digits, so a descending text sort puts the newest day
        // first.
        java.util.Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        StringBuilder sb = new StringBuilder();
        long total = 0;
        for (File f : files) {
            total += f.length();
            // Sizes are cut to whole KB, so a 1500-byte file shows 1KB. The total is summed in
            // bytes before dividing.
            sb.append(f.getName()).append("  ").append(f.length() / 1024).append("KB\n");
        }
        sb.append("共").append(files.length).append("个文件，").append(total / 1024).append("KB");
        return sb.toString();
    }

    /**
     * Builds one line in the form "MM-dd HH:mm:ss.SSS W/tag: msg" for each call, then opens and
     * closes the file.
     */
    synchronized void write(int priority, String tag, String msg) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        // Checked before writing because the append below creates the file, so trimming runs once
        // per new file.
        boolean newFile = !file.exists();
        // When the directory cannot be made, the line is dropped without a message.
        if (newFile && dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        String line = timeFormat.format(new Date()) + ' ' + level(priority) + '/' + tag + ": " + msg + '\n';
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
        } catch (IOException e) {
            // On failure the error goes to logcat only, and the line is lost.
            Log.w("LogFileHelper", "write log failed", e);
        }
        if (newFile) {
            trimOldFiles(dir);
        }
    }

    private void trimOldFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length <= KEEP_FILES) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        // With 9 files sorted newest first, indices 7 and 8 (the two oldest) are deleted. The
        // delete results are not checked.
        for (int i = KEEP_FILES; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * ERROR, ASSERT and any unknown priority all print as E.
     */
    private static char level(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return 'V';
            case Log.DEBUG:
                return 'D';
            case Log.INFO:
                return 'I';
            case Log.WARN:
                return 'W';
            default:
                return 'E';
        }
    }
}
