/*
 * Hands out one lazily created instance whose getters each read one meta-data key through get().
 * The application's meta-data is loaded from the package manager on the first read that has a
 * context, then cached and reused. Values come back as text whatever type the manifest gives them.
 */
package com.zalrevio.sdkmanager.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melvinex.core.utils.AppContextProvider;

/**
 * Keys of the third-party SDKs, read from the manifest's application meta-data (a build puts them
 * there). A key that is not configured reads as "".
 */
public class SdkConfig {
    /**
     * volatile is what makes double-checked locking work: another thread cannot see a half-built
     * instance.
     */
    private static volatile SdkConfig instance;
    /**
     * Cached meta-data; it stays null while no context is available, so a later call tries again.
     */
    private Bundle metaData;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public String getUmAppKey() {
        return get("UMENG_APPKEY");
    }

    public String getWechatAppId() {
        return get("WECHAT_APP_ID");
    }

    public String getWechatMiniProgramKey() {
        return get("WECHAT_MINI_PROGRAM_ID");
    }

    public String get2345ConfigAppCode() {
        return get("CONFIG_APP_CODE");
    }

    public String get2345ConfigSignKey() {
        return get("CONFIG_SIGN_KEY");
    }

    public String get2345ConfigSecretKey() {
        return get("CONFIG_SECRET_KEY");
    }

    public String get2345ConfigSecretIv() {
        return get("CONFIG_SECRET_IV");
    }

    public String get2345FeedBackAppId() {
        return get("FEEDBACK_APP_ID");
    }

    public String get2345FeedBackAppKey() {
        return get("FEEDBACK_APP_KEY");
    }

    private String get(String key) {
        Bundle data = getMetaData();
        // No context yet: answer "" without caching anything.
        if (data == null) {
            return "";
        }
        Object value = data.get(key);
        // A number in the manifest comes back as its decimal text, for example an Integer 12345
        // becomes "12345".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * synchronized so that concurrent first reads load the meta-data only once.
     */
    private synchronized Bundle getMetaData() {
        if (metaData == null) {
            Context context = AppContextProvider.getContext();
            if (context == null) {
                return null;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // An app without meta-data caches an empty Bundle, so the package manager is not
                // asked again.
                metaData = info.metaData == null ? new Bundle() : info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // Own package not found: cache an empty Bundle so every key reads "".
                metaData = new Bundle();
            }
        }
        return metaData;
    }
}
