/*
 * Holds a hiking alert with a title and a click configuration. It is usable only when the title is
 * non-empty and the click configuration passes the base class isValidate check.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.data.remote.model.DTOClickConfig;

public class DTOHikingAlert extends DTOBaseModel {

    private String title;
    private DTOClickConfig clickEvent;

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(title) && isValidate(clickEvent);
    }
}
