/*
 * Holds the decoded area-weather answer for one city. Gson fills the private fields from the
 * response JSON, and callers read them only through getters; the one setter is for dataVersion.
 * AreaWeatherInfo wraps an instance, guards each getter against null, and derives today and the
 * trimmed day lists from days. DTOWeather and the nested DTORealTime each have their own
 * isAvailable rule, and neither looks at the other.
 */
package com.zalrevio.data.remote.model.weather;

import com.google.gson.annotations.SerializedName;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.data.remote.model.weather.compat.Aqi;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.header.bullet.view.DTOBubbleBoardNew;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.lifeindex.dto.NewLifeIndexData;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the area weather endpoint (/tq-go/oldApi/AreaWeather/weather): everything the home
 * page of one city shows. days starts with today; yesterday comes apart. serverTime is the
 * server's clock in milliseconds. dataVersion is not sent: it is stamped when an answer is stored,
 * so pages can tell a newer answer from the one they show.
 */
public class DTOWeather extends DTOBaseModel {

    /**
     * Only setDataVersion writes this field in this class, so an instance never given a version
     * reads 0. That is the same value AreaWeatherInfo returns when it has no answer at all.
     */
    private long dataVersion;
    /**
     * When this is 0, which is what an answer without the key yields, AreaWeatherInfo falls back
     * to the device clock for today and for the night check.
     */
    private long serverTime;
    private String cityName;
    /**
     * Read from the key "sk" under Gson's default field naming. It holds temperature, wind and
     * humidity, while skWeather holds the condition text and its type.
     */
    private RealTimeWeather sk;
    /**
     * Maps the snake-case key onto the camel-case field; without the annotation Gson would look
     * for "skWeather" and leave this field null.
     */
    @SerializedName("sk_weather")
    private SkWeather skWeather;
    /**
     * Has its own availability rule in DTORealTime, which the outer isAvailable does not consult.
     */
    private DTORealTime realTime;
    /**
     * Kept out of days, so the search for today and the 7- and 15-day lists never include it.
     */
    private OneDayWeather yesterday;
    /**
     * The only field isAvailable reads. AreaWeatherInfo searches it for today by calendar date and
     * cuts its first 7 or 15 entries.
     */
    private List<OneDayWeather> days;
    private Aqi aqi;
    private List<DTOHourData> hours;
    private DTOLifeIndexModule lifeIndexModule;
    private List<DTOLifeIndexItem> lifeIndex;
    private List<NewLifeIndexData> lifeServices;
    private List<DTOMiddleAbnormal> middleAbnormalList;
    private List<DTODisasterEntrance> disasterEntranceList;
    private DTOFortyTrend fortyTrend;
    private DTOFortyTrendPoints fortyTrendPoints;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList for it.
     */
    private ArrayList<Waring> alertMultiterm;
    private DTOBubbleBoardNew bulletinBoardNew;
    private DTOPrecipitation precipitation;
    private DTOWeatherMap weatherMap;
    private DTOWeatherMapNew weatherMapNew;
    private DTOIndexVoiceEntrance indexVoiceEntrance;

    public long getDataVersion() {
        return dataVersion;
    }

    /**
     * Mutates the instance in place, so every AreaWeatherInfo wrapping the same object sees the
     * new version.
     */
    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getCityName() {
        return cityName;
    }

    public RealTimeWeather getSk() {
        return sk;
    }

    public SkWeather getSkWeather() {
        return skWeather;
    }

    public DTORealTime getRealTime() {
        return realTime;
    }

    public OneDayWeather getYesterday() {
        return yesterday;
    }

    public List<OneDayWeather> getDays() {
        return days;
    }

    public Aqi getAqi() {
        return aqi;
    }

    public List<DTOHourData> getHours() {
        return hours;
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

    public List<DTOMiddleAbnormal> getMiddleAbnormalList() {
        return middleAbnormalList;
    }

    public List<DTODisasterEntrance> getDisasterEntranceList() {
        return disasterEntranceList;
    }

    public DTOFortyTrend getFortyTrend() {
        return fortyTrend;
    }

    public DTOFortyTrendPoints getFortyTrendPoints() {
        return fortyTrendPoints;
    }

    public ArrayList<Waring> getAlertMultiterm() {
        return alertMultiterm;
    }

    public DTOBubbleBoardNew getBulletinBoardNew() {
        return bulletinBoardNew;
    }

    public DTOPrecipitation getPrecipitation() {
        return precipitation;
    }

    public DTOWeatherMap getWeatherMap() {
        return weatherMap;
    }

    public DTOWeatherMapNew getWeatherMapNew() {
        return weatherMapNew;
    }

    public DTOIndexVoiceEntrance getIndexVoiceEntrance() {
        return indexVoiceEntrance;
    }

    /**
     * A weather answer is usable when it has the daily forecast.
     */
    @Override
    public boolean isAvailable() {
        // Only days is consulted: the live, hourly and index blocks may all be null and the result
        // is decided by days alone.
        return CollectionUtil.isNotEmpty(days);
    }

    /**
     * The live block: condition text, the live indices (wind, humidity, UV...) and the background
     * that goes with the current weather.
     */
    public static class DTORealTime extends DTOBaseModel {
        private String weather;
        private List<DTOLiveWeatherIndex> weatherIndexList;
        private DTOHomeBg homeBg;

        public String getWeather() {
            return weather;
        }

        public List<DTOLiveWeatherIndex> getWeatherIndexList() {
            return weatherIndexList;
        }

        public DTOHomeBg getHomeBg() {
            return homeBg;
        }

        @Override
        public boolean isAvailable() {
            // Both null and "" count as unavailable; whitespace such as " " passes.
            // weatherIndexList and homeBg are not checked.
            return weather != null && !weather.isEmpty();
        }
    }
}
