/*
 * Holds one life-index tile for the widget: image, name, level, level colour, type and an optional
 * click event. None of these fields is required.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 【 Describe  】 生活指数数据对象
 */
public final class DTOUniversalWidgetLifeIndex extends DTOBaseModel {

    private String image;
    private String levelColor;
    private String type;
    private String name;
    private String level;
    private DTOUniversalWidgetClickEvent clickEvent;

    public DTOUniversalWidgetClickEvent getClickEvent() {
        return clickEvent;
    }

    public String getImage() {
        return image;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelColor() {
        return levelColor;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean isAvailable() {
        // Always usable, so callers must handle null fields themselves.
        return true;
    }
}
