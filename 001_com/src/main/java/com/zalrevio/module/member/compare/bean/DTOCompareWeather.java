package com.zalrevio.module.member.compare.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Answer of /api/weather/weatherCompare: the weather of each compared area, in the order asked.
 */
public class DTOCompareWeather extends DTOBaseModel {

    private List<DTOCompareItem> compareList;

    public List<DTOCompareItem> getCompareList() {
        return compareList;
    }

    @Override
    public boolean isAvailable() {
        return compareList != null && !compareList.isEmpty();
    }

    /**
     * Today's weather of one area (its name only when the server knows a better one than the
     * app): temperatures in °C, AQI value and level, humidity, wind.
     */
    public static class DTOCompareItem extends DTOBaseModel {

        private int areaId;
        private String areaName;
        private String weather;
        private int temperature;
        private int maxTemp;
        private int minTemp;
        private int aqi;
        private String aqiLevel;
        private String humidity;
        private String wind;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getWeather() {
            return weather;
        }

        public int getTemperature() {
            return temperature;
        }

        public int getMaxTemp() {
            return maxTemp;
        }

        public int getMinTemp() {
            return minTemp;
        }

        public int getAqi() {
            return aqi;
        }

        public String getAqiLevel() {
            return aqiLevel;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getWind() {
            return wind;
        }

        @Override
        public boolean isAvailable() {
            return areaId > 0;
        }
    }
}
