package com.zalrevio.data.remote.model;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of the lunar calendar endpoint for one day.
 */
public class DTOCalendarInfo extends DTOBaseModel {

    private DTOCalendar calendar;

    public DTOCalendar getCalendar() {
        return calendar;
    }

    @Override
    public boolean isAvailable() {
        return calendar != null && !TextUtils.isEmpty(calendar.nongli);
    }

    /**
     * One day of the almanac: solar date (yangli), lunar date (nongli), solar term (jieqi),
     * festival (jieri) and the things it suits (yi) and does not suit (ji).
     */
    public static class DTOCalendar {
        public String yangli;
        public String nongli;
        public String jieqi;
        public String jieri;
        public String yi;
        public String ji;
    }
}
