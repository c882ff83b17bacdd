/*
 * Helpers for tombstone files kept in the directory set up by b_2.a(Context). They prune files
 * older than a week, build file names from the fields of b_2.n, write UTF-8 text to a stream and
 * close streams without throwing. The names built here carry the suffixes that e_2 matches to
 * choose an upload budget.
 */
package com.umeng.crash.internal;

import android.os.Build;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class h {

    /**
     * 分隔线
     */
    public static final byte[] a =
            "\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n".getBytes();

    /**
     * 清理超过 7 天的 Tombstone 文件。
     */
    public static void a() {
        // c stays null until b_2.a(Context) has run, and listFiles gives null when the path is not
        // a readable directory; both cases skip the cleanup.
        String dirPath = b_2.n.c;
        if (dirPath == null) return;
        File[] files = new File(dirPath).listFiles();
        if (files == null) return;
        for (File f : files) {
            // Age is judged by last-modified time against a cutoff seven days before now.
            if (f.lastModified() < System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)) {
                f.delete();
                String msg = "delete old file over one week:" + f.getName();
                if (d.a) {
                    android.util.Log.i("UCrash.Tombstone", msg);
                }
            }
        }
    }

    /**
     * 构造 Tombstone 文件名。
     */
    public static String a(long startTime, String suffix) {
        b_2 cfg = b_2.n;
        // Requires b_2.a(Context) to have set e. With b = KEY, e = com.app:push, f = 1.2, model
        // "Pixel 7", SDK 33, j = 1000, startTime = 2000 and suffix _java.log.gz, the result is
        // KEY_com.app_push_1.2_Pixel7_33_1000_2000_java.log.gz; the suffix supplies its own
        // leading underscore.
        String safeProcess = cfg.e.replace(":", "_");
        String os;
        int sdk;
        // When a custom controller is registered, it decides whether the real model and SDK level
        // may appear. Otherwise both are used as they are.
        if (ControllerCenter.getGlobalEnvStruct().getCustomController() != null) {
            os = ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseDeviceModel()
                    ? Build.MODEL.replaceAll(" ", "") : "UNKNOWN";
            sdk = ControllerCenter.getGlobalEnvStruct().getCustomController().isCanUseSystemVersion()
                    ? Build.VERSION.SDK_INT : 0;
        } else {
            os = Build.MODEL.replaceAll(" ", "");
            sdk = Build.VERSION.SDK_INT;
        }
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%s_%s_%s_%s_%d_%d_%d%s", cfg.b, safeProcess, cfg.f, os, sdk, cfg.j, startTime, suffix);
    }

    /**
     * 将字符串写入输出流。
     */
    public static void a(OutputStream os, String content) throws IOException {
        os.write(content.getBytes("UTF-8"));
    }

    /**
     * 安静地关闭 Closeable，忽略异常。
     */
    public static void a(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

}
