package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Answer of /tq-go/api/weather/historyWeatherTrend for a city and month: the month's daily
 * curve, this year against past years (temperature and rain days by month), the month in past
 * years on average, and the range of months the server can answer. Times in milliseconds.
 */
public class DTOHistoricalTrendModel extends DTOBaseModel {

    private long serverTime;
    private long supportStartTime;
    private long supportEndTime;
    private DTOMonthRainTempInfo monthRainTempInfo;
    private List<DTODayAvgGraph> dayAvgTempGraph;
    private List<DTODayAvgGraph> rainDaysGraph;
    private DTOHistoricalMonth historicalSameMonthData;

    public long getServerTime() {
        return serverTime;
    }

    public long getSupportStartTime() {
        return supportStartTime;
    }

    public long getSupportEndTime() {
        return supportEndTime;
    }

    public DTOMonthRainTempInfo getMonthRainTempInfo() {
        return monthRainTempInfo;
    }

    public List<DTODayAvgGraph> getDayAvgTempGraph() {
        return dayAvgTempGraph;
    }

    public List<DTODayAvgGraph> getRainDaysGraph() {
        return rainDaysGraph;
    }

    public DTOHistoricalMonth getHistoricalSameMonthData() {
        return historicalSameMonthData;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(monthRainTempInfo);
    }
}
