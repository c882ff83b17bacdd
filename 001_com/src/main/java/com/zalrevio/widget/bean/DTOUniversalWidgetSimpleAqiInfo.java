/*
 * Holds a compact air-quality reading: index value, level and text. It is usable only when aqi and
 * level are both present and info passes the non-empty check.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 【 Describe  】 简洁空气指数数据对象
 */
public class DTOUniversalWidgetSimpleAqiInfo extends DTOBaseModel {

    private Integer aqi;
    private Integer level;
    private String info;

    public Integer getAqi() {
        return aqi;
    }

    public String getInfo() {
        return info;
    }

    public Integer getLevel() {
        return level;
    }

    @Override
    public boolean isAvailable() {
        return aqi != null && level != null && StringUtils.isNotEmpty(info);
    }
}
