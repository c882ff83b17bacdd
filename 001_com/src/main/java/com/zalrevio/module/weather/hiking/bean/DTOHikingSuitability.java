/*
 * A holder filled from a network answer and read only through getters. The time accessors convert
 * the raw timestamp to milliseconds with DateUtil.toMillis, then derive the date text and the hour
 * from it; a missing time gives "" and -1. isAvailable counts an entry as present when it has
 * either a time or a weather name, and the nested Ultraviolet has its own test.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;

/**
 * Hiking weather of one day (scenic pager, fifteen-day trend) or one hour (spot hours, a route's
 * spot at its arrival time): level 1 suitable, 2 normal, 3 not suitable, its score, the weather,
 * sunrise/sunset/star chances, the clothing layers and an alert.
 */
public class DTOHikingSuitability extends DTOBaseModel {

    /**
     * The raw value as received. Read it through getTimestamp, which converts it with
     * DateUtil.toMillis, rather than directly.
     */
    private long timestamp;
    private int level;
    private int score;
    private int weatherCode;
    private String weatherName;
    private String subWeatherName;
    private String weatherDesc;
    private int temperature;
    private int minTemperature;
    private int maxTemperature;
    private int feelingTemperature;
    private String windDirection;
    private int windLevel;
    private int humidity;
    private int probability;
    private int pressure;
    private float visibility;
    private Ultraviolet ultraviolet;
    private String sunriseTime;
    private String sunsetTime;
    private int sunriseRate;
    private int sunsetRate;
    private int starRate;
    private String sunriseDesc;
    private String sunsetDesc;
    private String starDesc;
    private DTOHikingClothingSuggestion clothingSuggestion;
    private DTOHikingAlert alertInfo;

    public long getTimestamp() {
        // Every time accessor goes through here, so getDate and getHour use the same converted
        // value.
        return DateUtil.toMillis(timestamp);
    }

    /**
     * "yyyy-MM-dd" of the timestamp; "" when it is missing.
     */
    public String getDate() {
        long time = getTimestamp();
        // Zero or negative counts as missing, so an entry without a time gives "" rather than a
        // date near the epoch.
        if (time <= 0) {
            return "";
        }
        return DateUtil.formatDate(time, "yyyy-MM-dd");
    }

    /**
     * Hour of day of the timestamp; -1 when it is missing.
     */
    public int getHour() {
        long time = getTimestamp();
        // Uses the same missing-time rule as getDate; -1 marks a missing time.
        if (time <= 0) {
            return -1;
        }
        return DateUtil.getHourOfDay(time);
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public String getSubWeatherName() {
        return subWeatherName;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getMinTemperature() {
        return minTemperature;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public int getFeelingTemperature() {
        return feelingTemperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getProbability() {
        return probability;
    }

    public int getPressure() {
        return pressure;
    }

    public float getVisibility() {
        return visibility;
    }

    public Ultraviolet getUltraviolet() {
        return ultraviolet;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public int getSunriseRate() {
        return sunriseRate;
    }

    public int getSunsetRate() {
        return sunsetRate;
    }

    public int getStarRate() {
        return starRate;
    }

    public String getSunriseDesc() {
        return sunriseDesc;
    }

    public String getSunsetDesc() {
        return sunsetDesc;
    }

    public String getStarDesc() {
        return starDesc;
    }

    public DTOHikingClothingSuggestion getClothingSuggestion() {
        return clothingSuggestion;
    }

    public DTOHikingAlert getAlertInfo() {
        return alertInfo;
    }

    /**
     * An entry is shown when it has a time or a weather to show.
     */
    @Override
    public boolean isAvailable() {
        // Reads the raw field, not getTimestamp. An hourly entry with a weather name but no time
        // still counts, and one with neither does not.
        return timestamp > 0 || StringUtils.isNotEmpty(weatherName);
    }

    /**
     * Ultraviolet strength: level and its text (e.g. "强").
     */
    public static class Ultraviolet extends DTOBaseModel {

        private int level;
        private String desc;

        public int getLevel() {
            return level;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public boolean isAvailable() {
            // A level alone is not enough: an entry with a level but an empty desc is not
            // available.
            return StringUtils.isNotEmpty(desc);
        }
    }
}
