package com.zalrevio.midware.advertise;

/**
 * What a click on an ad needs: how it opens ("native", "webview", "download" or "deeplink") and
 * where it leads.
 */
public interface IBaseAd {
    String getClickType();

    boolean needShowToast();

    String getLink();

    String getDeeplink();

    String getTargetPage();

    String getWebTitle();
}
