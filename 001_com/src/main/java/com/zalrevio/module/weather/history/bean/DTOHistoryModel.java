package com.zalrevio.module.weather.history.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * Answer of /tq-go/api/weather/historyWeather: the weather a city had on each day of a month.
 */
public class DTOHistoryModel extends DTOBaseModel {

    private int year;
    private int month;
    private List<DTOHistoryDay> dayList;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<DTOHistoryDay> getDayList() {
        return dayList;
    }

    @Override
    public boolean isAvailable() {
        return dayList != null && !dayList.isEmpty();
    }

    /**
     * One past day: its date ("yyyy-MM-dd"), weather, high and low, and AQI (0 when unknown).
     */
    public static class DTOHistoryDay extends DTOBaseModel {
        private String date;
        private String weather;
        private int high;
        private int low;
        private int aqi;

        public String getDate() {
            return date;
        }

        public String getWeather() {
            return weather;
        }

        public int getHigh() {
            return high;
        }

        public int getLow() {
            return low;
        }

        public int getAqi() {
            return aqi;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(date);
        }
    }
}
