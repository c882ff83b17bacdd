/*
 * Collects process-wide crash settings into the shared instance n. a(Context) stamps the start
 * time; reads the app key, version name and code, process name, primary CPU ABI and native library
 * directory; and creates the tombstone directory. It then hands off a task that compares the
 * version saved for this process with the current one. e_2 and h read these fields afterwards, so
 * a(Context) must run first: h.a(long, String) dereferences e, and h.a() returns early while c is
 * still null.
 */
package com.umeng.crash.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * UCrash 进程级配置，通过静态实例 {@link #n} 共享。
 */
public final class b_2 {

    /**
     * Shared instance that e_2 and h read through b_2.n; a(Context) fills its fields in place.
     */
    public static final b_2 n = new b_2();

    // ---- App 标识 ----
    public Application a; // 宿主 Application
    public String      b;          // Umeng App Key（用于文件名）
    public String      f;  // 显示的版本名
    public String      g;  // 版本号
    public String      d_3; // 上次记录的版本（后台线程异步填充）
    public String      e;     // 当前进程名
    public String      i;    // native 库目录
    public String      c;        // Tombstone 存储目录
    public String      h_3; // 主 CPU 架构（如 "arm64-v8a"）
    /**
     * Set first in a(Context) and embedded as a number in each tombstone name built by h.a(long,
     * String).
     */
    public long        j;       // SDK 初始化时间（毫秒）
    /**
     * Limit for the per-day generate count checked in e_2.a(Application); a(Context) does not
     * assign it.
     */
    public int         k;   // 每天的生成次数限制
    /**
     * Limit for the per-day custom upload count checked in e_2.a(Context, File); also left
     * unassigned here.
     */
    public int         l;     // 每天自定义上传次数限制
    public final LinkedHashMap m = new LinkedHashMap();

    /**
     * 填充配置字段，并在后台线程检查已记录的版本。
     */
    public static void a(final Context context) {
        final b_2 config = n;
        config.j = System.currentTimeMillis();
        if (TextUtils.isEmpty(context.getPackageName())) {}
        config.a = (Application) context;
        config.b      = UMUtils.getAppkey(context);       // Umeng appkey
        config.f = DeviceConfig.getAppVersionName(context);
        config.g = DeviceConfig.getAppVersionCode(context);
        config.e    = UMFrUtils.getCurrentProcessName(context);
        String cpuAbi = "";
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The ABI is read by reflection, and any Throwable, such as a missing field or refused
            // access, leaves h_3 as an empty string.
            Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);
            Object value = field.get(info);
            if (value instanceof String) {
                cpuAbi = (String) value;
            }
        } catch (Throwable e) {
            if (d.a) {
                android.util.Log.e("UCrash.Utils", "get primary cpu abi failed", e);
            }
            cpuAbi = "";
        }
        config.h_3    = cpuAbi;
        config.i = context.getApplicationInfo().nativeLibraryDir;
        // 读取一次以加载 h
        byte[] separator = h.a;

        // 初始化 Tombstone 存储目录（filesDir 上级目录下的 crashsdk/ucrash）
        String dirPath = context.getFilesDir().getParent();
        // Resolves to crashsdk/ucrash under the parent of filesDir, so it sits beside files/
        // rather than inside it.
        File dir = new File(dirPath, "crashsdk/ucrash");
        if (dir.exists()) {
            // A plain file occupying the path would stop mkdirs from creating the directory, so it
            // is removed first.
            if (!dir.isDirectory()) {
                dir.delete();
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();

        }
        config.c = dir.getPath();

        try {
            a_2.a().execute(new Runnable() {
                @Override
                public void run() {
                    String savedVersion = "";
                    try {
                        SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", 0);
                        String processName = config.e;
                        String key = "k_ver";
                        // Key derivation must match e_2.a(Context, String, String): process
                        // com.app:push reads k_ver_push, while the main process com.app keeps
                        // k_ver.
                        if (!TextUtils.isEmpty(processName)) {
                            String[] parts = processName.split(":");
                            if (parts.length > 1) {
                                key = "k_ver_" + parts[1];
                            }
                        }
                        savedVersion = sp.getString(key, "");
                    } catch (Exception ignored) {}
                    // A mismatch, including the first run when nothing is saved, stores the
                    // current version name for the next start to compare against. d_3 still
                    // receives the previously saved value, or empty if reading failed.
                    if (!TextUtils.equals(savedVersion, config.f)) {
                        e_2.a(context, config.e, config.f);
                    }
                    config.d_3 = savedVersion;
                }
            });
        } catch (Throwable e) {
            if (d.a) {
                android.util.Log.e("UCrash.Executor", "execute", e);
            }
        }
    }
}
