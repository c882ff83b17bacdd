/*
 * Holds one forecast day read from server data; isAvailable decides whether that day is usable.
 */
package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One day of the report's forecast: its label ("今天", "周三"), date, day and night weather codes
 * and temperatures.
 */
public class DTOAIReportFutureDailyInfo extends DTOBaseModel {

    private String time;
    private String date;
    private String dayWeather;
    private String nightWeather;
    private int dayTemp;
    private int nightTemp;

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    @Override
    public boolean isAvailable() {
        // A day counts as usable with just a date and a day weather code. The label, night weather
        // and temperatures are not checked.
        return StringUtils.isNotEmpty(date) && StringUtils.isNotEmpty(dayWeather);
    }
}
