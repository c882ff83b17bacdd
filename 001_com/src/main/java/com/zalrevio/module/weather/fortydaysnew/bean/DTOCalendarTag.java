package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * A tag on a day of the weather calendar ("降温", "大风" ...) and its colour ("#RRGGBB").
 */
public class DTOCalendarTag extends DTOBaseModel {

    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(color);
    }
}
