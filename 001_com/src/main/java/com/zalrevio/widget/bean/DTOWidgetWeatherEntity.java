/*
 * Holds the weather for one area in the ordinary widget response: area info, today's weather,
 * realtime weather and an optional bulletin. Availability depends only on the area info passing
 * DTOBaseModel.isValidate. An available entity may therefore still have null weather or bulletin
 * fields, and readers must check each one.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 一个地区的普通小组件天气，timeStamp 为客户端收到或缓存该条数据的时间。
 */
public final class DTOWidgetWeatherEntity extends DTOBaseModel {

    private DTOUniversalWidgetWeather.DTOAreaInfo areaInfo;
    private DTOWidgetWeatherInfo todayWeather;
    private DTOWidgetWeatherInfo realtimeWeather;
    private DTOWidgetAnnounce bulletinBoard;
    private long timeStamp;

    public DTOUniversalWidgetWeather.DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public DTOWidgetWeatherInfo getTodayWeather() {
        return todayWeather;
    }

    public DTOWidgetWeatherInfo getRealtimeWeather() {
        return realtimeWeather;
    }

    public DTOWidgetAnnounce getBulletinBoard() {
        return bulletinBoard;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(areaInfo);
    }
}
