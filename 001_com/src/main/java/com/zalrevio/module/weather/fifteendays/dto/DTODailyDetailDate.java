package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One day of the 15-day tab strip: its time (epoch seconds), the weekday or "今天" label and the
 * month/day label shown under it.
 */
public class DTODailyDetailDate extends DTOBaseModel {

    private int time;
    private String week;
    private String date;

    public int getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }

    @Override
    public boolean isAvailable() {
        return time > 0;
    }
}
