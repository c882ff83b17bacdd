/*
 * Holds the extra data sent with a push notification and derives from it the display group,
 * whether it is a weather push, and whether grouping applies. getNotificationGroup maps pushType
 * to a CustomNotificationGroup; for web pushes it goes through getWebType, where a missing webType
 * counts as news. isAvailable requires a non-empty pushType. isSupportGroup combines the stored
 * flag with NotificationHelper.shouldUseHonorPush(). The nested PushType and WebType interfaces
 * hold the strings these checks compare against.
 */
package com.zalrevio.notification.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.notification.helper.NotificationHelper;

import java.util.Arrays;

public class DTONotificationExtra extends DTOBaseModel {
    private String  pushType;
    private String  webTitle;
    private String  webUrl;
    private String  webType;
    private String  isMorning;
    private String  cityId;
    private int     areaType;
    private String  areaId;
    private String  weatherType;
    private String  textId;
    private String  serverTime;
    private String  statisticsCode;
    private String  pageName;
    /**
     * Starts as true, so an instance where setSupportGroup is never called allows grouping unless
     * the honor push check turns it off.
     */
    private boolean isSupportGroup = true;

    public String getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getIsMorning() {
        return isMorning;
    }

    public CustomNotificationGroup getNotificationGroup() {
        // A null or empty pushType returns OTHER here, before the switch, because a switch on a
        // null String would throw NullPointerException.
        if (TextUtils.isEmpty(pushType)) {
            return CustomNotificationGroup.OTHER;
        }
        // Matching is exact and case-sensitive: "Daily" reaches the default branch. ABNORMAL,
        // COMMUTE, HOURLY_BIG_WIND and unknown values all give OTHER.
        switch (pushType) {
            case PushType.DAILY:
                return CustomNotificationGroup.NORMAL_WEATHER;
            case PushType.RAIN_NIGHT:
            case PushType.RAIN_DAY:
            case PushType.AQI:
            case PushType.ULTRAVIOLET:
                return CustomNotificationGroup.ABNORMAL_WEATHER;
            case PushType.ALERT:
                return CustomNotificationGroup.ALERT;
            case PushType.WEB:
                // Reads through getWebType rather than the field, so a web push with no webType
                // gives INFORMATION. For example, pushType "web" with webType null gives "news"
                // and then INFORMATION.
                if (TextUtils.equals(WebType.WEATHER_ALERT, getWebType())) {
                    return CustomNotificationGroup.ALERT;
                } else if (TextUtils.equals(WebType.NEWS, getWebType())) {
                    return CustomNotificationGroup.INFORMATION;
                }
                return CustomNotificationGroup.OTHER;
            case PushType.ABNORMAL:
            default:
                return CustomNotificationGroup.OTHER;
        }
    }

    public String getPageName() {
        return pageName;
    }

    public String getPushType() {
        return pushType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getStatisticsCode() {
        return statisticsCode;
    }

    public String getTextId() {
        return textId;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getWebType() {
        // Null or empty is read as NEWS here, but toString prints the raw field, so a log may show
        // null where this getter returns "news".
        return TextUtils.isEmpty(webType) ? WebType.NEWS : webType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public boolean isAvailable() {
        // An extra is usable only when it has a pushType; every other field may be missing.
        return !TextUtils.isEmpty(pushType);
    }

    public boolean isMorningPush() {
        // Only the exact string "1" counts as a morning push; null, "0" or "true" all give false.
        return TextUtils.equals("1", isMorning);
    }

    public boolean isSupportGroup() {
        // When shouldUseHonorPush() is true, this returns false whatever setSupportGroup stored.
        return !NotificationHelper.shouldUseHonorPush() && isSupportGroup;
    }

    public boolean isWeatherPush() {
        if (TextUtils.isEmpty(pushType)) {
            return false;
        }
        // HOURLY_BIG_WIND is in this list, so it counts as a weather push while its group is
        // OTHER. ABNORMAL, COMMUTE and WEB are not weather pushes.
        return Arrays.asList(PushType.DAILY,
                             PushType.AQI,
                             PushType.ALERT,
                             PushType.ULTRAVIOLET,
                             PushType.RAIN_DAY,
                             PushType.RAIN_NIGHT,
                             PushType.HOURLY_BIG_WIND).contains(pushType);
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIsMorning(String isMorning) {
        this.isMorning = isMorning;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatisticsCode(String statisticsCode) {
        this.statisticsCode = statisticsCode;
    }

    public void setSupportGroup(boolean supportGroup) {
        isSupportGroup = supportGroup;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "DTONotificationExtra{" +
                "pushType='" +
                pushType +
                '\'' +
                ", webTitle='" +
                webTitle +
                '\'' +
                ", webUrl='" +
                webUrl +
                '\'' +
                ", webType='" +
                webType +
                '\'' +
                ", isMorning='" +
                isMorning +
                '\'' +
                ", cityId='" +
                cityId +
                '\'' +
                ", areaType=" +
                areaType +
                ", weatherType='" +
                weatherType +
                '\'' +
                ", textId='" +
                textId +
                '\'' +
                ", serverTime='" +
                serverTime +
                '\'' +
                ", statisticsCode='" +
                statisticsCode +
                '\'' +
                ", pageName='" +
                pageName +
                '\'' +
                ", isSupportGroup=" +
                isSupportGroup +
                '}';
    }

    /**
     * Wire values for pushType. ALERT is deprecated but still maps to the ALERT group and still
     * counts as a weather push.
     */
    public interface PushType {
        String DAILY           = "daily";
        String AQI             = "aqi";
        @Deprecated
        String ALERT           = "alert";
        // 异常天气
        String ABNORMAL        = "abnormal";
        String RAIN_DAY        = "rain_day";
        String RAIN_NIGHT      = "rain_night";
        String ULTRAVIOLET     = "ultraviolet";
        String HOURLY_BIG_WIND = "hourlyBigWind";
        // 通勤提醒
        String COMMUTE         = "commute";
        // 资讯
        String WEB             = "web";
    }

    /**
     * Wire values for webType. Both getNotificationGroup and getWebType compare against these.
     */
    public interface WebType {
        String WEATHER_ALERT = "weatherAlert";
        String NEWS          = "news";
    }
}
