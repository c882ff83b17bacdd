/*
 * Declares string flags for member features and map layers. As interface fields they are
 * implicitly public, static and final, so they are compile-time constants that can be used as
 * switch cases.
 */
package com.zalrevio.module.user.member;

/**
 * 会员功能常量
 */
public interface MemberFuncConstant {

    String PREVIOUS_YEARS_WEATHER = "previousYearsWeather";

    String FLU_FORECAST = "fluForecast";

    String STARRY_FORECAST = "starryForecast";

    String WEATHER_FISH = "weatherFish";

    String WEATHER_TIDE = "weatherTide";

    String NO_AD = "noAd";

    String LOVE_SMS = "loveSms";

    String WEATHER_COMPARE = "weatherCompare";

    // 地图相关
    String MAP_RAIN = "mapRain"; // 降水
    String MAP_TYPHOON = "mapTyphoon";  // 台风
    String MAP_CLOUD = "mapCloud";   // 云图
    String MAP_TEMPERATURE = "mapTemperature";  // 温度
    String MAP_HUMIDITY = "mapHumidity";  // 湿度
    String MAP_THUNDERSTORM = "mapThunderstorm"; // 雷电
    String MAP_AQI = "mapAqi";// 空气质量
    String MAP_WIND = "mapWind"; // 风
    String MAP_VISIBILITY = "mapVisibility";  // 能见度
    String MAP_EARTHQUAKE = "mapEarthquake"; // 地震
    String MAP_SNOW = "mapSnow"; // 雪
    String MAP_SKIING = "mapSkiing"; // 滑雪
    String MAP_RED_LEAF = "mapRedLeaf"; // 红叶
    String MAP_HIKING = "mapHiking"; // 登山
    String MAP_OILSEED_RAPE_FLOWER = "mapOilseedRapeFlower";// 油菜花
    String MAP_SAKURA = "mapSakura";// 樱花
    String MAP_PRESSURE="mapPressure";
    String MAP_WARNING = "mapWarning";

    /**
     * Held as a String rather than a number, so any numeric comparison needs a conversion first.
     */
    String VIP_VERSION = "8";
}
