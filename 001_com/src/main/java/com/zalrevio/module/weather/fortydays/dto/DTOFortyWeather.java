package com.zalrevio.module.weather.fortydays.dto;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Answer of /tq-go/oldApi/AreaWeather/DailyForty: the days of the 40-day forecast (15 for an
 * international city), the temperature and rain summaries, and the server's time.
 */
public class DTOFortyWeather extends DTOBaseModel {

    private long serverTime;
    private boolean international;
    private List<DTOFortyDayItem> dayList;
    private DTOFortySummary tempSummary;
    private DTOFortySummary rainSummary;

    public long getServerTime() {
        return serverTime;
    }

    public boolean isInternational() {
        return international;
    }

    public List<DTOFortyDayItem> getDayList() {
        return dayList;
    }

    public DTOFortySummary getTempSummary() {
        return tempSummary;
    }

    public DTOFortySummary getRainSummary() {
        return rainSummary;
    }

    @Override
    public boolean isAvailable() {
        return dayList != null && !dayList.isEmpty();
    }
}
