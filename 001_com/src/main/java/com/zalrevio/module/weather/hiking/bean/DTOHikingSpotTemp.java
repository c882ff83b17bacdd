/*
 * Holds one timed temperature reading with a weather code. The stored timestamp goes through
 * DateUtil.toMillis before getDate and getHour format it.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;

public class DTOHikingSpotTemp extends DTOBaseModel {

    private long timestamp;
    private int temperature;
    private int weatherCode;

    public String getDate() {
        long timestamp = getTimestamp();
        // A zero or negative time, which includes an unset field, gives an empty date here and -1
        // from getHour.
        if (timestamp <= 0) {
            return "";
        }
        return DateUtil.formatDate(timestamp, "yyyy-MM-dd");
    }

    public int getHour() {
        long timestamp = getTimestamp();
        if (timestamp <= 0) {
            return -1;
        }
        return DateUtil.getHourOfDay(timestamp);
    }

    public int getTemperature() {
        return temperature;
    }

    public long getTimestamp() {
        return DateUtil.toMillis(timestamp);
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
