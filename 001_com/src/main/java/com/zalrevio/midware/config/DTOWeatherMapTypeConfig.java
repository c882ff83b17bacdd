/*
 * Describes one weather-map tab by type, name, web URL and deep link, either mapped from remote
 * config or built from WeatherMapTypeEnum entries for the default tab list. getDeeplink fills a
 * missing link from the type and caches it in the field, and isJumpEnable relies on that filled
 * value. isAvailable decides whether a tab may be used: it requires a type and a name, accepts a
 * fixed whitelist of types, and adds two types gated on the API level or the platform.
 */
package com.zalrevio.midware.config;

import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.sdkmanager.DeepLinkHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTOWeatherMapTypeConfig extends DTOBaseModel {
    private String type;
    private String name;
    private String webUrl;
    private String deeplink;

    public DTOWeatherMapTypeConfig() {

    }

    public DTOWeatherMapTypeConfig(String type, String name, String webUrl, String deeplink) {
        this.type = type;
        this.name = name;
        this.webUrl = webUrl;
        this.deeplink = deeplink;

    }

    /**
     * Copies the four enum values into a new instance, so later setter calls on the result do not
     * touch the enum.
     */
    public static DTOWeatherMapTypeConfig convert(WeatherMapTypeEnum mapTypeEnum) {
        return new DTOWeatherMapTypeConfig(mapTypeEnum.getType(), mapTypeEnum.getName(), mapTypeEnum.getWebUrl(), mapTypeEnum.getDeeplink());
    }

    /**
     * Builds a new list on every call with a fixed tab order. Hiking is inserted between
     * Earthquake and RedLeaf only when WeatherMapTypeEnum.isSupportHiking allows it.
     */
    public static List<DTOWeatherMapTypeConfig> getDefaultWeatherMapList() {
        List<DTOWeatherMapTypeConfig> list = new ArrayList<>();
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Rain));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Snow));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Thunderstorm));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Warning));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Temp));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Wind));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Air));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Humidity));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Visibility));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Pressure));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Cloud));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Typhoon));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Earthquake));
        if(WeatherMapTypeEnum.isSupportHiking()){
            list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Hiking));
        }
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.RedLeaf));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Skiing));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.Sakura));
        list.add(DTOWeatherMapTypeConfig.convert(WeatherMapTypeEnum.OilseedRapeFlower));

        return list;
    }

    /**
     * Builds the link lazily and writes it back into the field. If type changes after the first
     * call, the cached link still uses the old type.
     */
    public String getDeeplink() {
        if (TextUtils.isEmpty(deeplink)) {
            // For type mapRain, the path passed to buildAppLink is
            // /ar/activity/weatherMap?weatherMapType=mapRain.
            deeplink = DeepLinkHandler.buildAppLink("/ar/activity/weatherMap" + "?weatherMapType=" + getType());
        }
        return deeplink;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public boolean isAvailable() {
        // A missing type or name makes the tab unavailable before any type check.
        if (!StringUtils.isAllNotEmpty(type, name)) {
            return false;
        }
        // Sixteen types are always available. mapWarning and mapHiking are decided below, and any
        // other type is rejected.
        List<String> mapTypeEnableList = Arrays.asList("mapRain", "mapTemperature", "mapAqi", "mapCloud", "mapHumidity", "mapPressure", "mapVisibility", "mapRedLeaf", "mapSkiing", "mapSakura", "mapOilseedRapeFlower", "mapThunderstorm", "mapWind", "mapTyphoon", "mapEarthquake", "mapSnow");
        if (mapTypeEnableList.contains(type)) {
            return true;
        }
        // 预警 API 29之后处理
        if (TextUtils.equals(type, "mapWarning")) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
        // 徒步登山 依平台是否支持
        if (TextUtils.equals(type, "mapHiking")) {
            return TQPlatform.isHikingSupportedPlatform();
        }
        return false;
    }

    /**
     * Calling this also fills and caches the deep link through getDeeplink, so a tab whose link
     * was empty is compared against the generated link, not against an empty value.
     */
    public boolean isJumpEnable() {
        return !StringUtils.isSameString(getDeeplink(), getWebUrl());
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
