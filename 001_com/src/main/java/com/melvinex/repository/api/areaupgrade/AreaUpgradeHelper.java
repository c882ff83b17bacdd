/*
 * Decides from a remote config whether a newer area database must be fetched. If so, it downloads
 * the file on OkHttp's background threads into a temporary file while computing its MD5, and
 * renames it to the final name only when the check passes. A shared static field holds the version
 * being downloaded; it is set before the call and reset to 0 when the call ends, so a repeated
 * config does not start a second download.
 */
package com.melvinex.repository.api.areaupgrade;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Takes the area database config of the remote config: when it names a version newer than the one
 * in use, the file is downloaded into {@link AreaDatabase#getCityDownloadDir()} as
 * "&lt;version&gt;.db" (checked against the MD5), where {@link AreaUpgradeChecker} finds it the
 * next time the database is opened.
 */
public final class AreaUpgradeHelper {

    private static final String TAG = "AreaUpgradeHelper";
    /**
     * Created lazily on the first download and reused afterwards.
     */
    private static OkHttpClient client;
    /**
     * The version whose download is in flight, or 0 when none is; it is volatile because the
     * OkHttp callback thread resets it.
     */
    private static volatile int downloading;

    private AreaUpgradeHelper() {
    }

    public static void updateConfig(DTOCityDatabaseConfig config) {
        if (!DTOBaseModel.isValidate(config)) {
            return;
        }
        final int version = config.getVersion();
        // There is nothing to do if the config's version is not newer than the one in use or is
        // already being fetched.
        if (version <= AreaDatabase.getLastUsedVersion() || version == downloading) {
            return;
        }
        final File target = AreaUpgradeChecker.downloadedFile(version);
        // A finished file of this version is already waiting for the checker.
        if (target.exists()) {
            return;
        }
        downloading = version;
        final String md5 = config.getMd5();
        synchronized (AreaUpgradeHelper.class) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        client.newCall(new Request.Builder().url(config.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                downloading = 0;
                Trace.w(TAG, "download failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        save(response.body().byteStream(), target, md5);
                    } else {
                        Trace.w(TAG, "download failed: " + response.code());
                    }
                } finally {
                    response.close();
                    downloading = 0;
                }
            }
        });
    }

    private static void save(InputStream in, File target, String md5) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file is written as "<version>.db.tmp" first; that name does not end in ".db", so the
        // checker never picks up a partial or unchecked file.
        File tmp = new File(target.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                digest.update(buffer, 0, n);
            }
            // %032x keeps the leading zeros that BigInteger drops, so the 16-byte digest always
            // gives 32 hex digits to compare case-insensitively with the config's value; a null or
            // empty md5 skips the check.
            String actual = String.format("%032x", new BigInteger(1, digest.digest()));
            if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(actual)) {
                Trace.w(TAG, "md5 mismatch");
                tmp.delete();
                return;
            }
        } catch (Exception e) {
            Trace.w(TAG, "save failed: " + e);
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
        }
    }
}
