package com.zalrevio.module.floatwindow.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * Answer of /api/floatWindow/index: what the float window shows now (e.g. a rain or alert note)
 * and which kind it is, so that the same kind is not shown twice in a row.
 */
public class DTOFloatWindowModel extends DTOBaseModel {

    private String windowType;
    private String title;
    private String content;
    private String areaName;
    private String weather;
    private String temperature;

    public String getWindowType() {
        return windowType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(content);
    }
}
