package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One point of an index graph (humidity, visibility, wind ...): its time in epoch seconds, the
 * value (value2 a second series, or null), the wind direction for wind graphs, the bubble texts
 * and its tense (1 past, 2 the current point, 3 later).
 */
public class DTOGraphInfo extends DTOBaseModel {

    private int time;
    private float value;
    private Float value2;
    private String windDirect;
    private String desc;
    private String cursorTitle;
    private String cursorSubTitle;
    private int tense;

    public int getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    public Float getValue2() {
        return value2;
    }

    public String getWindDirect() {
        return windDirect;
    }

    public String getDesc() {
        return desc;
    }

    public String getCursorTitle() {
        return cursorTitle;
    }

    public String getCursorSubTitle() {
        return cursorSubTitle;
    }

    public int getTense() {
        return tense;
    }
}
