/*
 * Finds this process's name, compares it with an expected name, and copies text to the clipboard.
 * The name comes from the first of three sources to give a non-empty result: the framework call on
 * Android P and later, then /proc/<pid>/cmdline, then the ActivityManager process list. That
 * result is cached in a volatile field, so later calls return at once. Concurrent first calls may
 * each repeat the lookup and store the same name.
 */
package com.melvinex.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProcessUtils {

    private static volatile String currentProcessName;

    private ProcessUtils() {
    }

    /**
     * The name of this process, cached after the first lookup; "" when it cannot be found.
     */
    public static String getCurrentProcessName() {
        String name = currentProcessName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        if (TextUtils.isEmpty(name)) {
            name = fromActivityManager();
        }
        // A failed lookup is not cached, so the next call tries all the sources again.
        if (!TextUtils.isEmpty(name)) {
            currentProcessName = name;
        }
        return name == null ? "" : name;
    }

    private static String readCmdline() {
        // cmdline holds the process arguments separated by NUL bytes, and the first argument is
        // the process name.
        try (FileInputStream in = new FileInputStream("/proc/" + Process.myPid() + "/cmdline")) {
            // There is a single read of at most 256 bytes, so a longer name is cut off there.
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // Stops at the first NUL byte. If read returns -1 on an empty file, the loop does not
            // run and null is returned.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String fromActivityManager() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either a missing service or a null list gives null.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True when this process has the given name.
     */
    public static boolean isCurrentProcess(String processName) {
        // An empty expected name never matches, even when the lookup also failed and gave "".
        return !TextUtils.isEmpty(processName) && TextUtils.equals(processName, getCurrentProcessName());
    }

    /**
     * The main process carries the package name itself.
     */
    public static boolean isMainProcess(String packageName) {
        return isCurrentProcess(packageName);
    }

    public static boolean copyToClipboard(Context context, String text) {
        if (context == null) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // Null text is copied as empty; this method returns false only when there is no context or
        // no clipboard service.
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        return true;
    }
}
