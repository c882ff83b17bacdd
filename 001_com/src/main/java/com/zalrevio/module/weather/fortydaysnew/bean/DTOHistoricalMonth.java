package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The same month in past years on average: day and night temperature, rain days and the main kind
 * of rain, summaries, and how the month's days split by weather (for the pie chart).
 */
public class DTOHistoricalMonth extends DTOBaseModel {

    private int dayAvgTemp;
    private int nightAvgTemp;
    private int avgRainDays;
    private String mainRainName;
    private String tempSummary;
    private String rainSummary;
    private String groupTips;
    private List<GroupWeather> groupWeatherList;

    public int getDayAvgTemp() {
        return dayAvgTemp;
    }

    public int getNightAvgTemp() {
        return nightAvgTemp;
    }

    public int getAvgRainDays() {
        return avgRainDays;
    }

    public String getMainRainName() {
        return mainRainName;
    }

    public String getTempSummary() {
        return tempSummary;
    }

    public String getRainSummary() {
        return rainSummary;
    }

    public String getGroupTips() {
        return groupTips;
    }

    public List<GroupWeather> getGroupWeatherList() {
        return groupWeatherList;
    }

    @Override
    public boolean isAvailable() {
        return groupWeatherList != null && !groupWeatherList.isEmpty();
    }

    /**
     * A kind of weather ("晴", "雨" ...) and its share of the month's days.
     */
    public static class GroupWeather extends DTOBaseModel {
        private String name;
        private float value;

        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }
    }
}
