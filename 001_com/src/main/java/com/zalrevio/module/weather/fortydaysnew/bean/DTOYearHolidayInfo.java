package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * A day of the public-holiday plan: its date ("yyyy-MM-dd") and whether it is a working day
 * (a shifted weekend) or a day off.
 */
public class DTOYearHolidayInfo extends DTOBaseModel {

    private String date;
    private boolean needWork;

    public String getDate() {
        return date;
    }

    public boolean isNeedWork() {
        return needWork;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(date);
    }
}
