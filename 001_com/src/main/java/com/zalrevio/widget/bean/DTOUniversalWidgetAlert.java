/*
 * Holds a widget alert made of display text, an icon and an optional click action. It counts as
 * usable only when StringUtils.isNotEmpty accepts both the text and the icon; the click action is
 * not checked.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 【 Describe  】 预警数据对象
 */
public final class DTOUniversalWidgetAlert extends DTOBaseModel {

    private String text;
    private String icon;
    private DTOUniversalWidgetClickEvent clickEvent;

    public DTOUniversalWidgetClickEvent getClickEvent() {
        return clickEvent;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(text, icon);
    }
}
