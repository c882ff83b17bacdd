/*
 * Holds a widget notice made of text and an optional click action; it is usable whenever the text
 * passes the non-empty check.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 【 Describe  】 公告数据对象
 */
public final class DTOUniversalWidgetNotice extends DTOBaseModel {

    private String text;
    private DTOUniversalWidgetClickEvent clickEvent;

    public DTOUniversalWidgetClickEvent getClickEvent() {
        return clickEvent;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(text);
    }
}
