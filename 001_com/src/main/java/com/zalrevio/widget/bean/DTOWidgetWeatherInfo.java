/*
 * Holds one weather reading, used for the today and realtime slots of DTOWidgetWeatherEntity and
 * by DTOWidgetTravelAdvice. It counts as available when either the temperature text or the
 * description is non-empty. The primitives weatherCode, isNight and aqi read 0 or false when
 * absent.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 普通小组件的一条天气（今日或实时）。
 */
public final class DTOWidgetWeatherInfo extends DTOBaseModel {

    /** 天气描述，如"多云" */
    private String weather;
    /** 温度文案，如"16°"或"13-19°" */
    private String tempText;
    private int weatherCode;
    private boolean isNight;
    /** 空气质量指数，0 或负数表示无数据 */
    private int aqi;

    public String getWeather() {
        return weather;
    }

    public String getTempText() {
        return tempText;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public boolean isNight() {
        return isNight;
    }

    public int getAqi() {
        return aqi;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(tempText) || StringUtils.isNotEmpty(weather);
    }
}
