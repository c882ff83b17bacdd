package com.zalrevio.notification.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A button of the notification. adType is "native", "deeplink" or "webview"; native and deeplink
 * buttons open deeplink, webview buttons open link.
 */
public class DTONotifyBtn extends DTOBaseModel {
    private String text;
    private String adType;
    private String deeplink;
    private String link;

    public String getText() {
        return text;
    }

    public String getAdType() {
        return adType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(adType);
    }
}
