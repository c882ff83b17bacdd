package com.zalrevio.midware.advertise;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

/**
 * An ad or operation entry sent by the server: its title and image, how a click opens it (see
 * IBaseAd and AdClickHandler) and the statistic event its exposure and clicks are reported
 * under. WeatherRouter may rewrite link and deeplink to carry the current area.
 */
public class DTOBaseAdModel extends DTOBaseModel implements IBaseAd {

    private String adTitle;
    private String img;
    private String clickType;
    private String link;
    private String deeplink;
    private String targetPage;
    private String webTitle;
    private String adStatisticEvent;
    private boolean showToast;

    public String getAdTitle() {
        return adTitle;
    }

    public String getImg() {
        return img;
    }

    @Override
    public String getClickType() {
        return clickType;
    }

    @Override
    public boolean needShowToast() {
        return showToast;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public String getTargetPage() {
        return targetPage;
    }

    @Override
    public String getWebTitle() {
        return webTitle;
    }

    public String getAdStatisticEvent() {
        return adStatisticEvent;
    }

    /**
     * Reports that the entry was seen, under its title and statistic event.
     */
    public void onExposure() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setAction("show").setTitle(adTitle).setStatisticEvent(adStatisticEvent);
        Analytics.report(event);
    }

    /**
     * An entry shows something only with a title or an image.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(adTitle) || !TextUtils.isEmpty(img);
    }
}
