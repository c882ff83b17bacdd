package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One hour of a day's hourly trend. dataType is "sunrise" or "sunset" for the sun rows and empty
 * for weather rows; tense places the hour against now (-1 past, 0 the current hour, 1 later).
 */
public class DTODailyDetailHourly extends DTOBaseModel {

    public static final int TENSE_NOW = 0;

    private String dataType;
    private int tense;
    private DTOHourWeatherInfo weatherInfo;

    public String getDataType() {
        return dataType;
    }

    public int getTense() {
        return tense;
    }

    public boolean isCurrentTense() {
        return tense == TENSE_NOW;
    }

    public DTOHourWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    /**
     * The weather of the hour. time is the hour in epoch seconds as text, timeText its label.
     */
    public static class DTOHourWeatherInfo extends DTOBaseModel {
        private String time;
        private String timeText;
        private int temp;
        private String weather;
        private int weatherCode;
        private int aqiValue;
        private int windLevel;
        private String windDirection;
        private boolean night;

        public String getTime() {
            return time;
        }

        public String getTimeText() {
            return timeText;
        }

        public int getTemp() {
            return temp;
        }

        public String getWeather() {
            return weather;
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        public int getAqiValue() {
            return aqiValue;
        }

        public int getWindLevel() {
            return windLevel;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public boolean isNight() {
            return night;
        }
    }
}
