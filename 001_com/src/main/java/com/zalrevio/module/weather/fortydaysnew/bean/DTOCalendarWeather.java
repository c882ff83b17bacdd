package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.HashMap;
import java.util.List;

/**
 * One day of the weather calendar: its date ("yyyy-MM-dd") and timestamp, day and night
 * temperature (1000 where there is none), weather, festival or solar term and tags. forecastType
 * tells a forecast day from an estimated (trend) day. A day the calendar makes up itself has no
 * temperatures and counts as local data.
 */
public class DTOCalendarWeather extends DTOBaseModel {

    /**
     * Temperature of a day without data.
     */
    public static final int NO_TEMP = 1000;

    private static final int FORECAST_DAYS = 15;

    private String date;
    private long timestamp;
    private int dayTemp = NO_TEMP;
    private int nightTemp = NO_TEMP;
    private String weatherCode;
    private String weather;
    private String festival;
    private String solarTerm;
    private String forecastType;
    private List<DTOCalendarTag> tagList;
    private transient boolean userSelected;
    private transient boolean backToday;
    private transient Boolean today;

    /**
     * The days keyed by date ("yyyy-MM-dd"); invalid days are left out.
     */
    public static HashMap<String, DTOCalendarWeather> convert(List<DTOCalendarWeather> list) {
        HashMap<String, DTOCalendarWeather> map = new HashMap<>();
        if (list == null) {
            return map;
        }
        for (DTOCalendarWeather weather : list) {
            if (DTOBaseModel.isValidate(weather)) {
                map.put(weather.getDateKey(), weather);
            }
        }
        return map;
    }

    private String getDateKey() {
        return StringUtils.isNotEmpty(date) ? date : DateUtil.formatDate(timestamp, "yyyy-MM-dd");
    }

    public String getDate() {
        return date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    public String getDayTempString() {
        return dayTemp == NO_TEMP ? "" : dayTemp + "°";
    }

    public String getNightTempString() {
        return nightTemp == NO_TEMP ? "" : nightTemp + "°";
    }

    public int getWeatherIconResId() {
        return WeatherIconUtil.getWeatherIconResId(weatherCode, false, false);
    }

    /**
     * The festival, else the solar term, or "".
     */
    public String getFestivalJieQiOrSolarTerm() {
        if (StringUtils.isNotEmpty(festival)) {
            return festival;
        }
        return StringUtils.nullToEmpty(solarTerm);
    }

    public String getForecastTypeStatisticsDesc() {
        return StringUtils.nullToEmpty(forecastType);
    }

    public List<DTOCalendarTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DTOCalendarTag> tagList) {
        this.tagList = tagList;
    }

    /**
     * Today as the calendar was told (by the server's time), else by the device clock.
     */
    public boolean isToday() {
        return today != null ? today : DateUtil.isToday(timestamp);
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    /**
     * A day without temperatures was made up by the calendar, not sent by the server.
     */
    public boolean isLocalData() {
        return dayTemp == NO_TEMP && nightTemp == NO_TEMP;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public boolean isBackToday() {
        return backToday;
    }

    public void setBackToday(boolean backToday) {
        this.backToday = backToday;
    }

    /**
     * A tap on the day: a forecast day of the next 15 days that the server sent opens that day's
     * 15-day detail for the area; a later or made-up day shows the estimated-trend hint instead.
     */
    public void jump(DBMenuArea area, String estimatedTips) {
        long days = (DateUtil.getDayStart(timestamp) - DateUtil.getDayStart(System.currentTimeMillis())) / 86_400_000L;
        if (!isLocalData() && days >= 0 && days < FORECAST_DAYS) {
            WeatherRouter.openFifteenDaysForArea(date, area == null ? null : String.valueOf(area.getRealNetAreaId()),
                    area == null ? null : area.getAoiId(), area == null ? 0 : area.getRealNetAreaType());
        } else if (!StringUtils.isEmpty(estimatedTips)) {
            ToastUtil.show(estimatedTips);
        }
    }

    @Override
    public boolean isAvailable() {
        return timestamp > 0;
    }
}
