package com.zalrevio.module.weather.fortydays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;

/**
 * One day of the 40-day forecast: its time (seconds or milliseconds), weather text, high
 * temperature and whether it rains or snows (sleet: 0 none, 1 rain, 2 snow, 3 both).
 */
public class DTOFortyDayItem extends DTOBaseModel {

    private long time;
    private String weather;
    private String dayTemp;
    private int sleet;

    public long getTimeMillis() {
        return DateUtil.toMillis(time);
    }

    public String getWeather() {
        return weather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public int getSleet() {
        return sleet;
    }

    @Override
    public boolean isAvailable() {
        return time > 0;
    }
}
