/*
 * Holds one hourly weather slot for the widget. It is usable when type, time and temperature pass
 * the non-empty check; the weather code and name are optional.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 【 Describe  】 逐小时天气数据对象
 */
public final class DTOUniversalWidgetHourlyWeather extends DTOBaseModel {

    private boolean isNight;
    private String temperature;
    private String time;
    private String type;
    private Integer weatherCode;
    private String weatherName;

    public String getTemperature() {
        return temperature;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * Boxed, so it stays null when the code is missing instead of defaulting to 0.
     */
    public Integer getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherName() {
        return weatherName;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(type, time, temperature);
    }

    public boolean isNight() {
        return isNight;
    }
}
