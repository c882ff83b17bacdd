package com.zalrevio.module.weather.aqi.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.compat.Aqi;

import java.util.List;

/**
 * Answer of /tq-go/api/weather/aqi: the city's air quality now (the reading the home card shows),
 * when it was published, and the coming days' AQI.
 */
public class DTOAqiDetails extends DTOBaseModel {

    private String areaName;
    private String publishTime;
    private Aqi aqi;
    private List<DTOAqiDay> forecastList;

    public String getAreaName() {
        return areaName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public Aqi getAqi() {
        return aqi;
    }

    public List<DTOAqiDay> getForecastList() {
        return forecastList;
    }

    @Override
    public boolean isAvailable() {
        return aqi != null && aqi.getAqiValue() > 0;
    }

    /**
     * One coming day: its label and AQI.
     */
    public static class DTOAqiDay extends DTOBaseModel {
        private String date;
        private int aqiValue;

        public String getDate() {
            return date;
        }

        public int getAqiValue() {
            return aqiValue;
        }

        @Override
        public boolean isAvailable() {
            return aqiValue > 0;
        }
    }
}
