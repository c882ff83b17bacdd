/*
 * Holds the weather payload for a universal widget: a server time, a skin style id and a list of
 * per-city entries. Each city entry carries area info, today's, realtime, daily and hourly
 * weather, plus optional extras such as alerts, air quality, life indexes and notices. Only the
 * outer object decides whether the payload is usable: its isAvailable needs a positive server
 * time, a style id accepted by Universal4x2WidgetSkinRegistry and a non-empty city list. The
 * nested city, today and realtime types report themselves available unconditionally. List getters
 * hand out read-only views, or null when the list is unset.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.Collections;
import java.util.List;

public final class DTOUniversalWidgetWeather extends DTOBaseModel {

    /**
     * Per-city entries; this class has no setter for it, and getList wraps it rather than
     * returning the field itself.
     */
    private List<DTOCityWeather> list;
    private long serverTime;
    private Integer styleId;

    /**
     * Returns null rather than an empty list when unset, so callers must check before iterating;
     * the wrapper throws UnsupportedOperationException on add or remove.
     */
    public List<DTOCityWeather> getList() {
        return list == null ? null : Collections.unmodifiableList(list);
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Boxed, so it can be null; isAvailable passes it to the skin registry without a null check,
     * leaving that case to the registry.
     */
    public Integer getStyleId() {
        return styleId;
    }

    @Override
    public boolean isAvailable() {
        // All three checks must pass: serverTime 0 with a valid style and two cities still gives
        // false, and a positive time with a valid style but an empty list also gives false.
        return serverTime > 0 && Universal4x2WidgetSkinRegistry.isValidStyleId(styleId) && CollectionUtil.isNotEmpty(list);
    }

    public static final class DTOCityWeather extends DTOBaseModel {

        private DTOAreaInfo areaInfo;
        private String commute;
        private DTOUniversalWidgetAlert alert;
        private DTOUniversalWidgetAqiInfo aqiInfo;
        private DTOUniversalWidgetRedLeaf redLeaf;
        private DTOUniversalWidgetSkiing skiing;
        private DTOUniversalWidgetStarry starrySky;
        private DTOUniversalWidgetFishIndex fishIndex;
        /**
         * Element types are nested classes of other widget DTOs, reused here as lists.
         */
        private List<DTOWidgetTravelAdvice.DTOTravelAdvice> travelAdvice;
        private List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> assistantList;
        private DTOTodayWeather todayWeather;
        private DTORealtimeWeather realtimeWeather;
        private List<DTODailyWeather> dailyWeather;
        private List<DTOUniversalWidgetHourlyWeather> hourlyWeather;
        private List<DTOUniversalWidgetLifeIndex> lifeIndexes;
        private List<DTOUniversalWidgetNotice> notices;

        public DTOUniversalWidgetAlert getAlert() {
            return alert;
        }

        public DTOUniversalWidgetAqiInfo getAqiInfo() {
            return aqiInfo;
        }

        public DTOAreaInfo getAreaInfo() {
            return areaInfo;
        }

        public List<DTOWidgetWeatherAssistant.DTOWeatherAssistant> getAssistantList() {
            return assistantList == null ? null : Collections.unmodifiableList(assistantList);
        }

        public String getCommute() {
            return commute;
        }

        public List<DTODailyWeather> getDailyWeather() {
            return dailyWeather == null ? null : Collections.unmodifiableList(dailyWeather);
        }

        public DTOUniversalWidgetFishIndex getFishIndex() {
            return fishIndex;
        }

        public List<DTOUniversalWidgetHourlyWeather> getHourlyWeather() {
            return hourlyWeather == null ? null : Collections.unmodifiableList(hourlyWeather);
        }

        public List<DTOUniversalWidgetLifeIndex> getLifeIndexes() {
            return lifeIndexes == null ? null : Collections.unmodifiableList(lifeIndexes);
        }

        public List<DTOUniversalWidgetNotice> getNotices() {
            return notices == null ? null : Collections.unmodifiableList(notices);
        }

        public DTORealtimeWeather getRealtimeWeather() {
            return realtimeWeather;
        }

        public DTOUniversalWidgetRedLeaf getRedLeaf() {
            return redLeaf;
        }

        public DTOUniversalWidgetSkiing getSkiing() {
            return skiing;
        }

        public DTOUniversalWidgetStarry getStarrySky() {
            return starrySky;
        }

        public DTOTodayWeather getTodayWeather() {
            return todayWeather;
        }

        public List<DTOWidgetTravelAdvice.DTOTravelAdvice> getTravelAdvice() {
            return travelAdvice == null ? null : Collections.unmodifiableList(travelAdvice);
        }

        /**
         * Always true, so a city entry whose fields are all null still counts as usable; consumers
         * must null-check each getter.
         */
        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    public static final class DTOAreaInfo extends DTOBaseModel {

        private Integer areaId;
        private Integer areaType;
        private String name;

        public Integer getAreaId() {
            return areaId;
        }

        public Integer getAreaType() {
            return areaType;
        }

        public String getName() {
            return name;
        }

        /**
         * Needs both ids but not the name, so an area without a name is still available.
         */
        @Override
        public boolean isAvailable() {
            return areaId != null && areaType != null;
        }
    }

    /**
     * Left non-final so DTODailyWeather can extend it; daily entries reuse these fields and the
     * always-true isAvailable.
     */
    public static class DTOTodayWeather extends DTOBaseModel {

        private DTOUniversalWidgetSimpleAqiInfo aqiInfo;
        /**
         * Kept as text while the day and night values are Integers, so the two forms need separate
         * handling.
         */
        private String temperature;
        private Integer dayTemperature;
        private Integer nightTemperature;
        private boolean isNight;
        private Integer weatherCode;
        private String weatherName;

        public DTOUniversalWidgetSimpleAqiInfo getAqiInfo() {
            return aqiInfo;
        }

        public Integer getDayTemperature() {
            return dayTemperature;
        }

        public Integer getNightTemperature() {
            return nightTemperature;
        }

        public String getTemperature() {
            return temperature;
        }

        public Integer getWeatherCode() {
            return weatherCode;
        }

        public String getWeatherName() {
            return weatherName;
        }

        public boolean isNight() {
            return isNight;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    /**
     * Adds only the date and day strings; every other field, and isAvailable, comes from
     * DTOTodayWeather.
     */
    public static final class DTODailyWeather extends DTOTodayWeather {

        private String date;
        private String day;

        public String getDate() {
            return date;
        }

        public String getDay() {
            return day;
        }
    }

    /**
     * Shares several field names with DTOTodayWeather but has no type relation to it, so code
     * written for one type does not accept the other.
     */
    public static final class DTORealtimeWeather extends DTOBaseModel {

        private DTOUniversalWidgetSimpleAqiInfo aqiInfo;
        private String temperature;
        private boolean isNight;
        private Integer weatherCode;
        private String weatherName;
        private String weatherNameImg;
        private String wind;

        public DTOUniversalWidgetSimpleAqiInfo getAqiInfo() {
            return aqiInfo;
        }

        public String getTemperature() {
            return temperature;
        }

        public Integer getWeatherCode() {
            return weatherCode;
        }

        public String getWeatherName() {
            return weatherName;
        }

        public String getWeatherNameImg() {
            return weatherNameImg;
        }

        public String getWind() {
            return wind;
        }

        public boolean isNight() {
            return isNight;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }
}
