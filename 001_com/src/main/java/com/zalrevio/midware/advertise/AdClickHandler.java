/*
 * Turns a tap on an ad into an action chosen by the ad's click type: opening a native page,
 * opening a titled web page, starting a download, or opening a deep link with the link and title
 * also passed. Null arguments, ads that are a DTOBaseModel reporting unavailable, and empty click
 * types do nothing.
 */
package com.zalrevio.midware.advertise;

import android.content.Context;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.R;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.utils.download.AdDownloader;

public class AdClickHandler {

    public static void handleClick(Context context, IBaseAd ad) {
        if (context == null || ad == null) {
            return;
        }
        // Only ads that are a DTOBaseModel are checked here; other ads go on.
        if (ad instanceof DTOBaseModel && !((DTOBaseModel) ad).isAvailable()) {
            return;
        }

        String clickType = ad.getClickType();
        if (StringUtils.isNotEmpty(clickType)) {
            // The toast comes before the switch, so it also shows for a click type that matches no
            // case and does nothing.
            if (ad.needShowToast()) {
                ToastUtil.show(R.string.ad_jump_toast_text);
            }

            String link = ad.getLink();
            String deeplink = ad.getDeeplink();
            String targetPage = ad.getTargetPage();
            String webTitle = ad.getWebTitle();

            // Matching is exact and case-sensitive, and an unknown type is silently ignored.
            switch (clickType) {
                case "native":
                    WeatherRouter.tryNavigateToPage(context, targetPage);
                    break;
                case "webview":
                    WeatherRouter.openWebPageWithTitle(context, link, webTitle);
                    break;
                case "download":
                    AdDownloader.download(context, link);
                    break;
                case "deeplink":
                    WeatherRouter.openDeepLinkOrWeb(context, deeplink, link, webTitle);
                    break;
            }
        }
    }
}
