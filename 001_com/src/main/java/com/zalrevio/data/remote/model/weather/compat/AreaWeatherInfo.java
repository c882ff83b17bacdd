/*
 * Wraps one DTOWeather with the city id it was fetched for and answers the home page's questions
 * about it. Every accessor guards the wrapped answer and returns null, 0 or an empty list when
 * weather is null. Today is found by matching each day's local calendar date against serverTime,
 * or against the device clock when serverTime is 0. The constructor runs this search once through
 * markTonight, which writes isNight onto the shared OneDayWeather object itself. getDays7 and
 * getDays15 return fresh ArrayLists, while the other list getters return the answer's own lists.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.utils.TemperatureParser;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.data.remote.model.weather.DTOMiddleAbnormal;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.data.remote.model.weather.DTOWeatherMapNew;
import com.zalrevio.homepage.header.bullet.view.DTOBubbleBoardNew;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather of one added city as the home page reads it: the server answer ({@link DTOWeather})
 * with the day lists cut to shape, today picked out and the city id of the area it was fetched for.
 * Lists handed out are copies, so a caller that trims one does not change the others.
 */
public class AreaWeatherInfo {

    /**
     * Stored as given and never checked against cityName or anything else in weather.
     */
    private final String cityId;
    /**
     * May be null; every getter below guards against that.
     */
    private final DTOWeather weather;

    public AreaWeatherInfo(String cityId, DTOWeather weather) {
        this.cityId = cityId;
        this.weather = weather;
        // Must run after both fields are set, since it reads weather through getToday and
        // getServerTimeMill. It runs only once, so isNight reflects the hour at construction, not
        // the hour when the page is drawn.
        markTonight();
    }

    public DTOWeather getWeather() {
        return weather;
    }

    /**
     * The area id of the city this weather belongs to (as stored for the added city).
     */
    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return weather == null ? null : weather.getCityName();
    }

    public long getDataVersion() {
        // Returns 0 when there is no answer, the same value as an answer that was never versioned.
        return weather == null ? 0 : weather.getDataVersion();
    }

    public long getServerTimeMill() {
        return weather == null ? 0 : weather.getServerTime();
    }

    public RealTimeWeather getSk() {
        return weather == null ? null : weather.getSk();
    }

    public SkWeather getSk_weather() {
        return weather == null ? null : weather.getSkWeather();
    }

    public DTOWeather.DTORealTime getRealTimeWeather() {
        return weather == null ? null : weather.getRealTime();
    }

    public OneDayWeather getYesterday() {
        return weather == null ? null : weather.getYesterday();
    }

    /**
     * The forecast day that is today by the server clock (by the device clock without one); the
     * first day when none matches.
     */
    public OneDayWeather getToday() {
        List<OneDayWeather> days = weather == null ? null : weather.getDays();
        if (days == null || days.isEmpty()) {
            return null;
        }
        int index = indexOfToday(days);
        // A -1 from indexOfToday, for example when no day parses to today's date, falls back to
        // index 0, so a non-empty list always yields its first element.
        return days.get(index < 0 ? 0 : index);
    }

    public List<OneDayWeather> getDays7() {
        return firstDays(7);
    }

    public List<OneDayWeather> getDays15() {
        return firstDays(15);
    }

    /**
     * The AQI of each forecast day keyed by the day's time, in forecast order. Days without a
     * readable AQI are left out.
     */
    public Map<String, Integer> getTimeAqiMap() {
        Map<String, Integer> map = new LinkedHashMap<>();
        List<OneDayWeather> days = weather == null ? null : weather.getDays();
        if (days != null) {
            for (OneDayWeather day : days) {
                if (day == null || day.getTime() == null) {
                    continue;
                }
                // Only results above 0 are stored, so a day reporting "0" is dropped. A later day
                // with the same time string overwrites the earlier value but keeps the earlier
                // position in the map.
                int aqi = TemperatureParser.parseInt(day.getAqi());
                if (aqi > 0) {
                    map.put(day.getTime(), aqi);
                }
            }
        }
        return map;
    }

    public Aqi getAqi() {
        return weather == null ? null : weather.getAqi();
    }

    public List<DTOHourData> getHomeHour() {
        return weather == null ? null : weather.getHours();
    }

    public int getHomeHourSize() {
        List<DTOHourData> hours = getHomeHour();
        // Returns 0 both when there is no answer and when the answer has no hours.
        return hours == null ? 0 : hours.size();
    }

    public DTOLifeIndexModule getLifeIndexModule() {
        return weather == null ? null : weather.getLifeIndexModule();
    }

    public List<DTOLifeIndexItem> getLifeIndex() {
        return weather == null ? null : weather.getLifeIndex();
    }

    public List<NewLifeIndexData> getLifeServices() {
        return weather == null ? null : weather.getLifeServices();
    }

    public List<DTOMiddleAbnormal> getMiddleAbnormalList() {
        return weather == null ? null : weather.getMiddleAbnormalList();
    }

    public List<DTODisasterEntrance> getDisasterEntranceList() {
        return weather == null ? null : weather.getDisasterEntranceList();
    }

    public DTOFortyTrend getFortyTrend() {
        return weather == null ? null : weather.getFortyTrend();
    }

    public DTOFortyTrendPoints getFortyTrendPoints() {
        return weather == null ? null : weather.getFortyTrendPoints();
    }

    public ArrayList<Waring> getAlertMultiterm() {
        return weather == null ? null : weather.getAlertMultiterm();
    }

    public DTOBubbleBoardNew getBulletinBoardNew() {
        return weather == null ? null : weather.getBulletinBoardNew();
    }

    public DTOPrecipitation getPrecipitation() {
        return weather == null ? null : weather.getPrecipitation();
    }

    public DTOWeatherMap getWeatherMap() {
        return weather == null ? null : weather.getWeatherMap();
    }

    public DTOWeatherMapNew getWeatherMapNew() {
        return weather == null ? null : weather.getWeatherMapNew();
    }

    private List<OneDayWeather> firstDays(int count) {
        List<OneDayWeather> days = weather == null ? null : weather.getDays();
        if (days == null) {
            // This empty list is immutable, unlike the ArrayList copies returned otherwise.
            return Collections.emptyList();
        }
        // The sublist is copied into a new ArrayList, so trimming the result leaves the answer's
        // days untouched. Math.min keeps the end in range: 5 days with count 7 gives all 5.
        return new ArrayList<>(days.subList(0, Math.min(count, days.size())));
    }

    private int indexOfToday(List<OneDayWeather> days) {
        // Starts at the device's current time and moves to serverTime only when that is positive;
        // both are read in the device's default time zone.
        Calendar today = Calendar.getInstance();
        if (getServerTimeMill() > 0) {
            today.setTimeInMillis(getServerTimeMill());
        }
        for (int i = 0; i < days.size(); i++) {
            OneDayWeather day = days.get(i);
            // Null days and days whose time does not parse to a positive number are skipped
            // without ending the search.
            if (day == null || !day.isValid()) {
                continue;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day.getTimeMill());
            // Compares year and day-of-year rather than raw millis, so any time on the same
            // calendar day matches; the first match wins.
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Today shows its night icon between 18:00 and 6:00 (server clock, device clock without one).
     */
    private void markTonight() {
        OneDayWeather today = getToday();
        if (today == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        if (getServerTimeMill() > 0) {
            now.setTimeInMillis(getServerTimeMill());
        }
        // HOUR_OF_DAY runs from 0 to 23, so hours 18 to 23 and 0 to 5 count as night. For example,
        // 17:59 gives false and 18:00 gives true.
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Only today's object is written; every other day keeps whatever isNight it already had.
        today.isNight = hour >= 18 || hour < 6;
    }
}
