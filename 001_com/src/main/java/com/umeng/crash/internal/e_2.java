/*
 * Keeps counters in the um_crash_cfg preferences that gate how many crash logs are generated and
 * uploaded, plus the app version last seen per process. Generation uses a k_generate record
 * holding a timestamp and a count; a(Application) checks it against b_2.n.k and b(Application)
 * bumps it. Uploads use a k_upload object, split by file-name suffix into a crash list of
 * timestamps and a custom day counter. a(Context, File) checks that object and b(Context, File)
 * records an upload. Day boundaries come from a(long, long).
 */
package com.umeng.crash.internal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 崩溃日志生成、上传次数及版本记录（SharedPreferences）
 */
public final class e_2 {

    /**
     * Returns true when no record exists or it cannot be parsed, so generation is allowed by
     * default. A record from an earlier day counts as zero: with k = 5, {ts: yesterday, cnt: 9}
     * passes, while {ts: today, cnt: 5} fails because 5 < 5 is false.
     */
    public static boolean a(Application context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", 0);
            String json = sp.getString("k_generate", null);
            if (TextUtils.isEmpty(json)) {
                return true;
            }

            JSONObject obj = new JSONObject(json);
            long ts = obj.optLong("ts", 0);
            int cnt = obj.optInt("cnt", 0);
            if (!a(System.currentTimeMillis(), ts)) {
                cnt = 0;
            }
            return cnt < b_2.n.k;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 记录生成次数
     */
    public static void b(Application context) {
        // Counterpart of a(Application): it updates the same k_generate record after a log is
        // generated.
        try {
            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", 0);
            String json = sp.getString("k_generate", null);
            String msg = "get generate cfg: " + json;
            if (d.a) {
                android.util.Log.d("UCrash", msg);
            }

            JSONObject obj;
            // Missing or unparsable data restarts the record instead of aborting, so the new count
            // is still written.
            if (TextUtils.isEmpty(json)) {
                obj = new JSONObject();
            } else {
                try {
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    obj = new JSONObject(); // 格式坏了就重置
                }
            }

            long lastTs = obj.optLong("ts", 0);
            int count = obj.optInt("cnt", 0);
            long currentTs = System.currentTimeMillis();
            // The same day continues the count and a new day restarts it at 1; e.g. {ts:
            // yesterday, cnt: 4} is saved as {ts: now, cnt: 1}.
            int newCount = a(currentTs, lastTs) ? count + 1 : 1;

            obj.put("ts", currentTs);
            obj.put("cnt", newCount);
            sp.edit().putString("k_generate", obj.toString()).apply();

            String msg2 = "save generate cfg: " + obj.toString();
            if (d.a) {
                android.util.Log.d("UCrash", msg2);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decides whether a tombstone may be uploaded. An empty k_upload returns true before the
     * suffix is checked, so even an unrecognised file passes then; once a record exists, unknown
     * suffixes return false. Unexpected exceptions answer false, unlike the generate check.
     */
    public static boolean a(Context context, File tombstoneFile) {
        boolean canUpload = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", 0);
            String json = sp.getString("k_upload", null);
            String msg = "get upload cfg: " + json;
            if (d.a) {
                android.util.Log.d("UCrash.Upload", msg);
            }

            if (TextUtils.isEmpty(json)) {
                canUpload = true;

                return canUpload;
            }

            // 读取一次以加载 h
            byte[] separator = h.a;
            String key;

            // The suffix comes from the name built by h.a(long, String). ANR, JNI and Java logs
            // share the crash budget, and _exception logs use the custom budget.
            if ((tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_anr.log.gz"))
                    || (tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_jni.log.gz"))
                    || (tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_java.log.gz"))) {
                key = "crash";
            } else if ((tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_exception.log.gz"))) {
                key = "custom";
            } else {
                return false;
            }


            JSONObject obj;
            try {
                obj = new JSONObject(json);
            } catch (Exception e) {
                canUpload = true;
                return canUpload; // 格式坏了就当做从来没上传过
            }

            // No entry for this budget yet means nothing has been recorded under it, so the upload
            // is allowed.
            JSONObject logObj = obj.optJSONObject(key);
            if (logObj == null) {
                canUpload = true; // 同理
                return canUpload;
            }
            // Custom uploads are limited per calendar day; a count from an earlier day is read as
            // 0 and compared against b_2.n.l.
            if ("custom".equals(key)) {
                long lastTs = logObj.optLong("ts", 0);
                int count = logObj.optInt("cnt", 0);
                long currentTs = System.currentTimeMillis();
                int newCount = a(currentTs, lastTs) ? count : 0;
                canUpload = newCount < b_2.n.l;
                return canUpload;
            }

            JSONArray timeArray = logObj.optJSONArray("time");
            // Crash uploads are allowed until 25 timestamps fall inside the last 24 hours. Pruning
            // runs only once the list reaches 25, and the pruned list is saved whatever the
            // answer; e.g. 30 entries with 20 from the last day shrink to 20 and allow the upload.
            if (timeArray != null && timeArray.length() >= 25) {
                JSONArray newTimeArray = new JSONArray();
                // 清除旧的上传记录
                for (int i = timeArray.length() - 1; i >= 0; i--) {
                    long ts = timeArray.optLong(i, 0);
                    if (ts >= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) {
                        newTimeArray.put(ts);
                    }
                }
                logObj.put("time", newTimeArray);
                sp.edit().putString("k_upload", obj.toString()).apply();

                canUpload = newTimeArray.length() < 25;
                return canUpload;
            }
            canUpload = true;
            return canUpload;
        } catch (Exception e) {
            canUpload = false;
        }
        return canUpload;
    }

    /**
     * 记录上传时间
     */
    @SuppressLint("ApplySharedPref")
    public static void b(Context context, File tombstoneFile) {
        // Records one upload against the budget chosen by the file suffix; a file with any other
        // suffix records nothing.
        try {
            // 读取一次以加载 h
            byte[] separator = h.a;
            String key;
            if ((tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_anr.log.gz"))
                    || (tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_jni.log.gz"))
                    || (tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_java.log.gz"))) {
                key = "crash";
            } else if ((tombstoneFile.getPath() != null && tombstoneFile.getPath().endsWith("_exception.log.gz"))) {
                key = "custom";
            } else {
                return;
            }

            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", 0);
            String json = sp.getString("k_upload", null);

            JSONObject obj;
            if (TextUtils.isEmpty(json)) {
                obj = new JSONObject();
            } else {
                try {
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    obj = new JSONObject(); // 格式坏了就重置
                }
            }

            // A budget not yet present starts empty and is put back under its key before saving.
            JSONObject logObj = obj.optJSONObject(key);
            if (logObj == null) {
                logObj = new JSONObject();
            }

            // The custom entry keeps only the day's count. Crash uploads append the current time
            // to the list, which grows until a(Context, File) prunes it at 25 entries.
            if ("custom".equals(key)) {
                long lastTs = logObj.optLong("ts", 0);
                int count = logObj.optInt("cnt", 0);

                long currentTs = System.currentTimeMillis();
                int newCount = a(currentTs, lastTs) ? count + 1 : 1;

                logObj.put("ts", currentTs);
                logObj.put("cnt", newCount);
            } else {
                JSONArray timeArray = logObj.optJSONArray("time");
                if (timeArray == null) {
                    timeArray = new JSONArray();
                }
                timeArray.put(System.currentTimeMillis());
                logObj.put("time", timeArray);
            }

            obj.put(key, logObj);

            // commit writes synchronously, unlike the apply calls in this class, so the record is
            // persisted when this returns.
            sp.edit().putString("k_upload", obj.toString()).commit();

            String msg = "save cfg: " + obj.toString();
            if (d.a) {
                android.util.Log.d("UCrash.Upload", msg);
            }
        } catch (Exception e) {
            if (d.a) {
                android.util.Log.e("UCrash.Upload", "save cfg failed", e);
            }
        }
    }

    /**
     * Stores the version under the same per-process key that b_2.a(Context) reads: k_ver for a
     * main process such as com.app, and k_ver_push for com.app:push, using the segment after the
     * first colon.
     */
    public static void a(Context context, String processName, String version) {
        try {
            SharedPreferences sp = context.getSharedPreferences("um_crash_cfg", 0);
            String key = "k_ver";

            if (!TextUtils.isEmpty(processName)) {
                String[] splits = processName.split(":");
                if (splits.length > 1) {
                    key += "_" + splits[1];
                }
            }

            sp.edit().putString(key, version).apply();
        } catch (Exception e) {
            if (d.a) {
                android.util.Log.e("UCrash", "save app ver failed", e);
            }
        }
    }

    /**
     * True when both instants fall on the same calendar day in the device's default time zone, not
     * merely within 24 hours; e.g. 23:59 and 00:01 the next day give false. A missing timestamp
     * read as 0 lies in 1970, so it does not match a current time.
     */
    public static boolean a(long ts1, long ts2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(ts1);
        c2.setTimeInMillis(ts2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
