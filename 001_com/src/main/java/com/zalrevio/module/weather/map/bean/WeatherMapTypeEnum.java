/*
 * Lists the weather-map layers as enum constants, each carrying a display name, a type key, an
 * optional scene id, selected and normal icons, three legend drawable variants and tutorial text.
 * Static lookups turn a remote config object, a scene id or a type string into a constant; the id
 * and type lookups fall back to Rain. getEnum writes the config's web URL and deeplink into the
 * shared jump-type constants, and getWebUrl and isDeeplinkTypeEnum then read those fields.
 * getLevelIcon picks among the legend variants at call time from WeatherMapManager state.
 */
package com.zalrevio.module.weather.map.bean;

import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;
import com.zalrevio.module.weather.map.WeatherMapManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum WeatherMapTypeEnum {
    /**
     * Each AbTestManager.isAnyAitqGroupA() ternary runs once, when the enum class initializes. The
     * chosen drawable ids are stored in the fields, so a later change of group does not alter
     * them.
     */
    Rain("降水", "mapRain", "1",
            R.drawable.ic_weather_map_type_rain_select, R.drawable.ic_weather_map_type_rain_normal,
            R.drawable.ic_weather_map_type_level_rain,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_rain_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_rain,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_rain_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_rain,
            ""),
    /**
     * Only Rain, Air, Temp, Typhoon and Earthquake have non-empty scene ids. Constants with an
     * empty scene id can never be returned by a getEnumBySceneId match.
     */
    Temp("温度", "mapTemperature", "3",
            R.drawable.ic_weather_map_type_temp_select, R.drawable.ic_weather_map_type_temp_normal,
            R.drawable.ic_weather_map_type_level_temp,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_temp_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_temp,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_temp_satellite_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_temp_satellite,
            "地面2米气温，近似等于日常气温(百叶箱温度计高度约1.5米，正常人高度在1.5-2米)。单位摄氏度℃。"),
    Air("空气", "mapAqi", "2",
            R.drawable.ic_weather_map_type_air_select, R.drawable.ic_weather_map_type_air_normal,
            R.drawable.ic_weather_map_type_level_air,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_air_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_air,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_air_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_air,
            "综合衡量空气清洁或污染程度的指标，数值越高、颜色越深代表空气污染越严重，包含 PM2.5、PM10、臭氧、二氧化氮等多项污染物监测指标。"),
    /**
     * Typhoon uses the eleven-argument constructor with zero legend ids, so getLevelIcon returns 0
     * for it in every mode. Its web URL starts as the AppConfig constant, and getEnum may replace
     * it.
     */
    Typhoon("台风", "mapTyphoon", "4",
            R.drawable.ic_weather_map_type_typhoon_select, R.drawable.ic_weather_map_type_typhoon_normal,
            0, 0, 0, "", AppConfig.UrlConfig2.TYPHOON_URL, "台风路径"),
    Cloud("云量", "mapCloud", "",
            R.drawable.ic_weather_map_type_cloud_select, R.drawable.ic_weather_map_type_cloud_normal,
            R.drawable.ic_weather_map_type_level_cloud,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_cloud_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_cloud,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_cloud_satellite_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_cloud_satellite,
            "天空中的云遮盖天空的成数，云越多数值越大。用百分比(%)表示。"),
    Humidity("湿度", "mapHumidity", "",
            R.drawable.ic_weather_map_type_humidity_select, R.drawable.ic_weather_map_type_humidity_normal,
            R.drawable.ic_weather_map_type_level_humidity,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_humidity_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_humidity,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_humidity_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_humidity,
            "相对湿度，数值越小表示天气越干燥，数值越大表示天气越湿润。用百分比(%)表示。"),
    Pressure("气压", "mapPressure", "",
            R.drawable.ic_weather_map_type_pressure_select, R.drawable.ic_weather_map_type_pressure_normal,
            R.drawable.ic_weather_map_type_level_pressure,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_pressure_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_pressure,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_pressure_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_pressure,
            "地面气压，主要受海拔高度影响，一般来说海拔越高，气压越低。单位百帕(hPa)。"),
    Visibility("能见度", "mapVisibility", "",
            R.drawable.ic_weather_map_type_visibility_select, R.drawable.ic_weather_map_type_visibility_normal,
            R.drawable.ic_weather_map_type_level_visibility,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_visibility_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_visibility,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_visibility_satellite_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_visibility_satellite,
            "指正常视力条件下，人眼能看清远处目标物的最大水平距离，数值越小视野越差、雾霾 / 沙尘影响越明显，单位米(m)。"),
    Earthquake("地震", "mapEarthquake", "5",
            R.drawable.ic_weather_map_type_earthquake_select, R.drawable.ic_weather_map_type_earthquake_normal,
            0, 0, 0, "", AppConfig.UrlConfig2.EARTHQUAKE_URL, "地震查询"),
    /**
     * RedLeaf, Skiing and Hiking have zero level icons; their legend comes from getLegend instead.
     */
    RedLeaf("红叶", "mapRedLeaf", "", R.drawable.ic_weather_map_type_maple_leaf_select, R.drawable.ic_weather_map_type_maple_leaf_normal,
            0, 0, 0, ""),
    Skiing("滑雪", "mapSkiing", "", R.drawable.ic_weather_map_type_skiing_select, R.drawable.ic_weather_map_type_skiing_normal,
            0, 0, 0, ""),
    Hiking("登山", "mapHiking", "", R.drawable.ic_weather_map_type_hiking_select, R.drawable.ic_weather_map_type_hiking_normal,
            0, 0, 0, ""),
    Sakura("樱花", "mapSakura", "", R.drawable.ic_weather_map_type_sakura_select, R.drawable.ic_weather_map_type_sakura_normal,
            0, 0, 0, ""),
    OilseedRapeFlower("油菜花", "mapOilseedRapeFlower", "",
            R.drawable.ic_weather_map_type_oilseed_rape_flower_select, R.drawable.ic_weather_map_type_oilseed_rape_flower_normal,
            0, 0, 0, ""),
    Warning("预警", "mapWarning", "", R.drawable.ic_weather_map_warning_select, R.drawable.ic_weather_map_warning_normal,
            0, 0, 0, ""),
    Snow("降雪", "mapSnow", "", R.drawable.ic_weather_map_snow_select, R.drawable.ic_weather_map_snow_normal,
            R.drawable.ic_weather_map_type_level_snow,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_snow_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_snow,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_snow_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_snow,
            "过去3小时累积降雪量，如8点数值为5-8点累积降雪水量，仅包含固态降水(雪、冰粒、霰等)。单位毫米(mm)。"),
    Thunderstorm("雷雨", "mapThunderstorm", "", R.drawable.ic_weather_map_thunder_rain_select_v5, R.drawable.ic_weather_map_thunder_rain_normal_v5,
            R.drawable.ic_weather_map_type_level_thunderstorm,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_thunderstorm_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_thunderstorm,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_thunderstorm_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_thunderstorm,
            "过去3小时的对流性降水量，例如8点数值为5-8点降水量。对流性降水俗称雷雨，是由对流云带来的降水，夏季多发，具有范围小、强度大、分布不均、持续时间短、变化迅速等特点。单位毫米(mm)。"),
    Wind("风速", "mapWind", "", R.drawable.ic_weather_map_wind_select, R.drawable.ic_weather_map_wind_normal,
            R.drawable.ic_weather_map_type_level_wind,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_wind_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_wind,
            AbTestManager.isAnyAitqGroupA() ? R.drawable.ic_weather_map_type_level_rb_wind_satellite_aitqyb_aitq_a : R.drawable.ic_weather_map_type_level_rb_wind_satellite,
            "10米高度平均风速，近似等于地面风速。单位秒米(m/s)。");

    /**
     * Set only by getEnum, and only for jump-type constants; it is null until that happens.
     */
    private String deeplink;
    private String name;
    private String tutorialDesc;
    private String type;
    private String sceneId;
    /**
     * The int fields hold drawable resource ids; 0 marks "no drawable" for a constant.
     */
    private int selectIcon;
    private int normalIcon;
    private int levelIcon;
    private int levelRBIcon;
    private int levelRBIconSatellite;
    /**
     * Left null for constants built with the nine-argument constructor; getEnum may assign it
     * later.
     */
    private String webUrl;
    private String webTitle;

    /**
     * Leaves webUrl, webTitle and deeplink null; used by every constant except Typhoon and
     * Earthquake.
     */
    WeatherMapTypeEnum(String name, String type, String sceneId, int selectIcon, int normalIcon,
                       int legendIcon, int legendRBIcon, int legendRBIconSatellite, String tutorialDesc) {
        this.name = name;
        this.type = type;
        this.sceneId = sceneId;
        this.selectIcon = selectIcon;
        this.normalIcon = normalIcon;
        this.levelIcon = legendIcon;
        this.levelRBIcon = legendRBIcon;
        this.levelRBIconSatellite = legendRBIconSatellite;
        this.tutorialDesc = tutorialDesc;
    }

    WeatherMapTypeEnum(String name, String type, String sceneId, int selectIcon, int normalIcon,
                       int legendIcon, int legendRBIcon, int legendRBIconSatellite, String tutorialDesc,
                       String webUrl, String webTitle) {
        this.name = name;
        this.type = type;
        this.sceneId = sceneId;
        this.selectIcon = selectIcon;
        this.normalIcon = normalIcon;
        this.levelIcon = legendIcon;
        this.levelRBIcon = legendRBIcon;
        this.levelRBIconSatellite = legendRBIconSatellite;
        this.tutorialDesc = tutorialDesc;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
    }

    /**
     * Returns null unless getEnum has matched this constant to a config while isJumpTypeEnum was
     * true.
     */
    public String getDeeplink() {
        return this.deeplink;
    }

    /**
     * Because enum constants are process-wide singletons, the webUrl and deeplink copied here are
     * seen by every later caller of getWebUrl, getDeeplink or isDeeplinkTypeEnum on that constant.
     * They are replaced with whatever the config holds. Example: a config with type "mapTyphoon",
     * while native typhoon is disabled, overwrites Typhoon's initial URL.
     */
    public static WeatherMapTypeEnum getEnum(DTOWeatherMapTypeConfig weatherMapTypeConfig) {
        // A null or unavailable config yields null, as does a type that matches no constant;
        // unlike the other lookups there is no Rain fallback.
        if (weatherMapTypeConfig != null && weatherMapTypeConfig.isAvailable()) {
            WeatherMapTypeEnum[] values = values();
            for (WeatherMapTypeEnum weatherMapTypeEnum : values) {
                if (TextUtils.equals(weatherMapTypeEnum.getType(), weatherMapTypeConfig.getType())) {
                    if (weatherMapTypeEnum.isJumpTypeEnum()) {
                        weatherMapTypeEnum.webUrl = weatherMapTypeConfig.getWebUrl();
                        weatherMapTypeEnum.deeplink = weatherMapTypeConfig.getDeeplink();
                    }
                    return weatherMapTypeEnum;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Null or empty input returns Rain before the loop, so an empty scene id never matches the
     * constants whose scene id is "". A non-empty id with no match, for example "9", also returns
     * Rain. The first constant in declaration order wins.
     */
    public static WeatherMapTypeEnum getEnumBySceneId(String sceneId) {
        if (!StringUtils.isNotEmpty(sceneId)) {
            return Rain;
        }
        WeatherMapTypeEnum[] values = values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            WeatherMapTypeEnum weatherMapTypeEnum = values[i];
            if (TextUtils.equals(sceneId, weatherMapTypeEnum.getSceneId())) {
                return weatherMapTypeEnum;
            }
        }
        return Rain;
    }

    /**
     * Same contract as getEnumBySceneId but keyed on the type string. Example: "mapWind" returns
     * Wind, while "" or an unknown key returns Rain.
     */
    public static WeatherMapTypeEnum getEnumByType(String type) {
        if (!StringUtils.isNotEmpty(type)) {
            return Rain;
        }
        for (WeatherMapTypeEnum eachType : values()) {
            if (TextUtils.equals(type, eachType.getType())) {
                return eachType;
            }
        }
        return Rain;
    }

    /**
     * Order follows the list literal. With hasMemberFunc false, Earthquake is appended (Typhoon is
     * already listed), and Hiking too when the platform supports it. Warning is never included.
     */
    public static List<String> getWeatherMapFuncConstantList(boolean hasMemberFunc) {
        // A new mutable ArrayList is built on each call, so callers may add to or remove from it
        // without affecting later calls. The base list has fifteen entries.
        List<String> weatherMapFuncList = new ArrayList<>(Arrays.asList(Rain.getType(), Cloud.getType(), Temp.getType(), Air.getType(),
                Visibility.getType(), Pressure.getType(), Humidity.getType(), Skiing.getType(), Sakura.getType(),
                OilseedRapeFlower.getType(), RedLeaf.getType(), Snow.getType(), Thunderstorm.getType(), Wind.getType(),
                Typhoon.getType()));
        if (!hasMemberFunc) {
            weatherMapFuncList.add(Earthquake.getType());
            if (isSupportHiking()) {
                weatherMapFuncList.add(Hiking.getType());
            }
        }
        return weatherMapFuncList;
    }

    /**
     * Delegates to the platform check each time, so the result is not cached here.
     */
    public static boolean isSupportHiking() {
        return TQPlatform.isHikingSupported();
    }

    /**
     * Passes true, so Earthquake and Hiking never count as weather-map functions, and neither does
     * Warning. Example: "mapTyphoon" gives true, "mapEarthquake" gives false.
     */
    public static boolean isWeatherMapFunc(String memberFuncFlag) {
        return getWeatherMapFuncConstantList(true).contains(memberFuncFlag);
    }

    /**
     * Only the hiking, skiing and red-leaf types map to a legend drawable; every other type, or an
     * empty type, yields 0.
     */
    public int getLegend() {
        if (!TextUtils.isEmpty(this.type)) {
            String type = this.type;
            switch (type) {
                case "mapHiking":
                    return R.drawable.ic_weather_map_hiking_legend;
                case "mapSkiing":
                    return R.drawable.ic_weather_map_skiing_legend;
                case "mapRedLeaf":
                    return R.drawable.ic_weather_map_leaf_legend;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Mode is read on each call. Red-black mode off returns levelIcon. With it on, satellite mode
     * enabled picks levelRBIconSatellite, otherwise levelRBIcon. Example: Temp in red-black
     * satellite mode returns its satellite variant, while Rain's two red-black variants are the
     * same drawable.
     */
    public int getLevelIcon() {
        return !WeatherMapManager.getInstance().isRedBlackPicMode() ? this.levelIcon : WeatherMapManager.isSatelliteModeEnabled() ? this.levelRBIconSatellite : this.levelRBIcon;
    }

    public String getName() {
        return this.name;
    }

    public int getNormalIcon() {
        return this.normalIcon;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public int getSelectIcon() {
        return this.selectIcon;
    }

    public String getTutorialDesc() {
        return this.tutorialDesc;
    }

    public String getType() {
        return this.type;
    }

    public String getWebTitle() {
        return this.webTitle;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    /**
     * A non-empty webUrl takes precedence: the deeplink is used only when the constant is a jump
     * type, has no web URL, and has a non-empty deeplink, normally as copied in by getEnum.
     */
    public boolean isDeeplinkTypeEnum() {
        return isJumpTypeEnum() && TextUtils.isEmpty(this.webUrl) && !TextUtils.isEmpty(this.deeplink);
    }

    /**
     * Since && binds tighter than ||, this is true for Typhoon when native typhoon is disabled, or
     * for Earthquake when native earthquake is disabled. Every other type gives false. The flags
     * are read from AppConfigManager on each call, so the answer can change at runtime.
     */
    public boolean isJumpTypeEnum() {
        return !AppConfigManager.getInstance().isNativeTyphoonEnabled() && "mapTyphoon".equals(this.type) || !AppConfigManager.getInstance().isNativeEarthquakeEnabled() && "mapEarthquake".equals(this.type);
    }
}
