/*
 * Carries the parsed daily detail response as fields with plain getters and no setters, so its
 * state comes only from deserialization. The one derived rule is availability, which rests solely
 * on weatherDetail. A response with hourly rows, modules or cards but no valid weather detail
 * counts as unavailable, and DailyWeatherViewModel then publishes it as null. The getters hand out
 * the stored lists themselves, not copies.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the daily detail page shows for one city and day (/tq-go/api/weather/dailyDetail).
 * dateList, the days of the tab strip, comes only when the request asks for it. serverTime is in
 * epoch seconds; dataVersion changes whenever the server's data for the day changes.
 */
public class DTODailyDetail extends DTOBaseModel {

    private long serverTime;
    private long dataVersion;
    private String dataSource;
    private boolean nextDayHasHourlyData;
    /**
     * Null or empty unless the request set its date-list flag, which DailyWeatherViewModel sends
     * as 1 or 0, so a page must not assume the strip is present in every response.
     */
    private ArrayList<DTODailyDetailDate> dateList;
    private DTODailyDetailWeatherDetail weatherDetail;
    private ArrayList<DTODailyDetailHourly> hourly;
    /**
     * Each module picks its list row from its own graph: a valid wind graph gets the wind row, any
     * other valid graph gets the common graph row, and everything else gets an extension row.
     */
    private ArrayList<DTODailyDetailModule> moduleList;
    private DTOLifeIndexModule lifeIndexModule;
    private List<DTOLifeIndexItem> lifeIndex;
    private List<NewLifeIndexData> lifeServices;
    private DTOPrecipitation minuteRainfall;
    private DTOUltravioletInfo ultravioletInfo;
    /**
     * Compared by content in DTODailyCalendar, so two responses carrying the same calendar text
     * are equal even when they are distinct objects.
     */
    private DTODailyCalendar perpetualCalendar;
    private DTOZodiac zodiac;
    private DTOStarry tonightStarrySkyInfo;
    private DTOFishDailyDetail seaports;

    public long getServerTime() {
        return serverTime;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public String getDataSource() {
        return dataSource;
    }

    public boolean isNextDayHasHourlyData() {
        return nextDayHasHourlyData;
    }

    public ArrayList<DTODailyDetailDate> getDateList() {
        return dateList;
    }

    public DTODailyDetailWeatherDetail getWeatherDetail() {
        return weatherDetail;
    }

    public ArrayList<DTODailyDetailHourly> getHourly() {
        return hourly;
    }

    public ArrayList<DTODailyDetailModule> getModuleList() {
        return moduleList;
    }

    public DTOLifeIndexModule getLifeIndexModule() {
        return lifeIndexModule;
    }

    public List<DTOLifeIndexItem> getLifeIndex() {
        return lifeIndex;
    }

    public List<NewLifeIndexData> getLifeServices() {
        return lifeServices;
    }

    public DTOPrecipitation getMinuteRainfall() {
        return minuteRainfall;
    }

    public DTOUltravioletInfo getUltravioletInfo() {
        return ultravioletInfo;
    }

    public DTODailyCalendar getPerpetualCalendar() {
        return perpetualCalendar;
    }

    public DTOZodiac getZodiac() {
        return zodiac;
    }

    public DTOStarry getTonightStarrySkyInfo() {
        return tonightStarrySkyInfo;
    }

    public DTOFishDailyDetail getSeaports() {
        return seaports;
    }

    /**
     * Leaves every other field out of the check, so a caller still has to null-check lists and
     * cards such as zodiac or ultravioletInfo one by one.
     */
    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(weatherDetail);
    }
}
