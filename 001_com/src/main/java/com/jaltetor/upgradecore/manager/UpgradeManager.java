package com.jaltetor.upgradecore.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.utils.UpWlbUbaInfo;
import com.jaltetor.upgradecore.utils.UpdateNoticeUtil;
import com.jaltetor.upgradecore.utils.VersionIgnoreUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The upgrade check: asks the upgrade server about a newer version and lets the notice rules
 * decide whether the user is told. A manual check always tells; an automatic one is held back by
 * the first-install rule, an ignored version and the notice limits, except that only the
 * first-install rule can hold back a force upgrade.
 */
public class UpgradeManager {

    private static final String TAG = "UpgradeManager";

    /**
     * The server; the preference "upgrade_server_url" of SPUtil points elsewhere.
     */
    static final String DEFAULT_SERVER_URL = "https://upgrade.example";
    static final String KEY_SERVER_URL = "upgrade_server_url";

    private static UpgradeConfig upgradeConfig;
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Outcome of one check, on the main thread.
     */
    public interface UpgradeCallback {
        /**
         * Tell the user about this version.
         */
        void onNewVersion(UnityUpdateResponse response);

        /**
         * No newer version, or one the rules hold back from this check.
         */
        void onNoNotice(UnityUpdateResponse response);

        void onFailed(String message);
    }

    public static void init(Application application, UpgradeConfig config) {
        CommonUtil.setApplication(application);
        upgradeConfig = config;
    }

    public static UpgradeConfig getUpgradeConfig() {
        return upgradeConfig;
    }

    public static void checkUpdate(Context context, final boolean manual, final UpgradeCallback callback) {
        if (upgradeConfig == null || CommonUtil.getApplication() == null) {
            callback.onFailed("UpgradeManager is not initialised");
            return;
        }
        HttpUrl server = HttpUrl.parse(SPUtil.getValue(KEY_SERVER_URL, DEFAULT_SERVER_URL));
        if (server == null) {
            callback.onFailed("bad upgrade server url");
            return;
        }
        PackageInfo info = packageInfo(context);
        HttpUrl url = server.newBuilder().addPathSegments("api/upgrade/check")
                .addQueryParameter("appKey", upgradeConfig.getAppKey())
                .addQueryParameter("channel", upgradeConfig.getChannel())
                .addQueryParameter("packageName", context.getPackageName())
                .addQueryParameter("versionCode", String.valueOf(info == null ? 0 : versionCode(info)))
                .addQueryParameter("versionName", info == null ? "" : info.versionName)
                .addQueryParameter("deviceId", UpWlbUbaInfo.getDeviceId(context))
                .build();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                UnityUpdateResponse update = null;
                String error = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        update = new Gson().fromJson(response.body().string(), UnityUpdateResponse.class);
                    } else {
                        error = "HTTP " + response.code();
                    }
                } catch (Exception e) {
                    error = e.getMessage();
                } finally {
                    response.close();
                }
                final UnityUpdateResponse result = update;
                final String message = error == null ? "empty answer" : error;
                mainHandler.post(() -> {
                    if (result == null) {
                        callback.onFailed(message);
                        return;
                    }
                    result.setFromManualCheck(manual);
                    if (shouldNotice(result)) {
                        recordNotice(result);
                        callback.onNewVersion(result);
                    } else {
                        callback.onNoNotice(result);
                    }
                });
            }
        });
    }

    /**
     * Whether the user is told about this answer.
     */
    static boolean shouldNotice(UnityUpdateResponse response) {
        if (!response.isNeed_update() || response.getUpdate_level() <= 0) {
            return false;
        }
        if (UpdateNoticeUtil.shouldSkipFirstInstall(response)) {
            return false;
        }
        if (response.isFromManualCheck() || response.isForceUpdate()) {
            return true;
        }
        if (VersionIgnoreUtil.isVersionIgnored(response.getVersion_name())) {
            LogUtils.d(TAG, "version " + response.getVersion_name() + " is ignored");
            return false;
        }
        return !UpdateNoticeUtil.shouldIgnoreNotice(response.getVersion_name(),
                response.getUpdate_tips_display_configuration_type(),
                response.getUpdate_tips_display_configuration_nums(),
                response.getUpdateTipCntDaily(),
                response.getUpdateTipCntNewUser());
    }

    /**
     * A shown automatic notice counts for the by-checks and by-days rules and the daily limit;
     * the by-ignores rule counts dismissals instead (dismissNotice).
     */
    private static void recordNotice(UnityUpdateResponse response) {
        if (!response.isFromManualCheck()) {
            int type = response.getUpdate_tips_display_configuration_type();
            if (type != 3) {
                UpdateNoticeUtil.recordNoticeCache(response.getVersion_name(), type);
            }
            UpdateNoticeUtil.recordTodayOpen();
        }
    }

    /**
     * The user closed the notice without upgrading ("later").
     */
    public static void dismissNotice(UnityUpdateResponse response) {
        if (response.getUpdate_tips_display_configuration_type() == 3) {
            UpdateNoticeUtil.recordNoticeCache(response.getVersion_name(), 3);
        }
    }

    /**
     * The user chose "ignore this version": automatic checks no longer tell about it; a force
     * upgrade still is told.
     */
    public static void ignoreVersion(UnityUpdateResponse response) {
        VersionIgnoreUtil.setVersionIgnored(response.getVersion_name(), true);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static long versionCode(PackageInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }
}
