package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * "Back" button shown when the app was opened by another app's deep link: a link opened through
 * a deep link that contains urlKey gets a button with backContent that returns through
 * backDeeplink.
 */
public class ActiveBackConfig extends DTOBaseModel {
    private String urlKey;
    private String backDeeplink;
    private String backContent;

    /**
     * The first available config whose key occurs in the link, or null.
     */
    public static ActiveBackConfig getConfig(List<ActiveBackConfig> configs, String url) {
        if (configs == null || TextUtils.isEmpty(url)) {
            return null;
        }
        for (ActiveBackConfig config : configs) {
            if (DTOBaseModel.isValidate(config) && url.contains(config.urlKey)) {
                return config;
            }
        }
        return null;
    }

    public String getBackDeeplink() {
        return backDeeplink;
    }

    public String getBackContent() {
        return backContent;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(urlKey) && !TextUtils.isEmpty(backDeeplink);
    }
}
