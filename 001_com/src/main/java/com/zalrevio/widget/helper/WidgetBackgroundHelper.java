/*
 * Picks background drawables for weather widgets from a numeric weather code. Callers first get a
 * code from a city's weather with getWeatherCode, which prefers the realtime code over today's.
 * They then pass that code to one of the per-style getters. Every getter sorts the code into a
 * BackgroundType through the private switch and reads one drawable id from that enum constant.
 * Nothing is cached or shared between calls. Null or unlisted codes resolve to UNKNOWN, which
 * reuses the sunny drawables.
 */
package com.zalrevio.widget.helper;

import androidx.annotation.DrawableRes;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;

public final class WidgetBackgroundHelper {
    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private WidgetBackgroundHelper() {
    }

    /**
     * Sorts a weather code into a background category. Null is checked before intValue so that
     * unboxing cannot throw, and it returns UNKNOWN.
     */
    private static BackgroundType getBackgroundType(Integer code) {
        if (code == null) {
            return BackgroundType.UNKNOWN;
        }
        // Several codes share a category: 10, 11, 39 and 61 give LIGHT_RAIN, and 12, 40, 60 and 64
        // give HEAVY_RAIN. Any code without a case, such as 15 or 17, falls to UNKNOWN.
        switch (code.intValue()) {
            case 10:
            case 11:
                return BackgroundType.LIGHT_RAIN;
            case 12:
                return BackgroundType.HEAVY_RAIN;
            case 13:
                return BackgroundType.LIGHT_SNOW;
            case 14:
                return BackgroundType.HEAVY_SNOW;
            case 16:
                return BackgroundType.HEAVY_SNOW;
            case 19:
                return BackgroundType.HAZE;
            case 20:
                return BackgroundType.FOG;
            case 26:
                return BackgroundType.OVERCAST;
            case 28:
                return BackgroundType.CLOUDY;
            case 32:
                return BackgroundType.SUNNY;
            case 37:
                return BackgroundType.THUNDERSTORMS;
            case 39:
                return BackgroundType.LIGHT_RAIN;
            case 40:
                return BackgroundType.HEAVY_RAIN;
            case 41:
                return BackgroundType.LIGHT_SNOW;
            case 42:
                return BackgroundType.HEAVY_SNOW;
            case 60:
            case 64:
                return BackgroundType.HEAVY_RAIN;
            case 61:
                return BackgroundType.LIGHT_RAIN;
            case 62:
            case 63:
            case 65:
                return BackgroundType.HAZE;
            default:
                return BackgroundType.UNKNOWN;
        }
    }

    /**
     * Returns null without reading anything further when the city weather fails
     * DTOBaseModel.isValidate, so a null result means no usable code. The getters turn that null
     * into UNKNOWN.
     */
    public static Integer getWeatherCode(DTOUniversalWidgetWeather.DTOCityWeather cityWeather) {
        Integer code = null;
        if (!DTOBaseModel.isValidate(cityWeather)) {
            return null;
        }
        DTOUniversalWidgetWeather.DTORealtimeWeather realtimeWeather = cityWeather.getRealtimeWeather();
        // The realtime code is used only when the realtime object validates and its code is
        // non-null. A valid realtime object with a null code still falls through to today's
        // weather.
        if (DTOBaseModel.isValidate(realtimeWeather) && realtimeWeather.getWeatherCode() != null) {
            return realtimeWeather.getWeatherCode();
        }
        DTOUniversalWidgetWeather.DTOTodayWeather todayWeather = cityWeather.getTodayWeather();
        // If today's weather is also invalid, code stays null. A valid today object may also
        // return null from getWeatherCode.
        if (DTOBaseModel.isValidate(todayWeather)) {
            code = todayWeather.getWeatherCode();
        }
        return code;
    }

    @DrawableRes
    public static int getFishBackgroundRes(Integer code, boolean hasKou) {
        BackgroundType backgroundType = getBackgroundType(code);
        return hasKou ? backgroundType.mFishKouchaBackground : backgroundType.mFishBackground;
    }

    @DrawableRes
    public static int getGuofengBackgroundRes(Integer code) {
        // Returns the style15 drawable, because the constructor stores the fourth argument as the
        // guofeng background.
        return getBackgroundType(code).mGuofengBackground;
    }

    @DrawableRes
    public static int getRainBackgroundRes(Integer code) {
        // Returns the style7 drawable, because the third constructor argument is stored as the
        // rain background.
        return getBackgroundType(code).mRainBackground;
    }

    @DrawableRes
    public static int getHourlyBackgroundRes(Integer code) {
        // Returns the style5 drawable, because the second constructor argument is stored as the
        // hourly background.
        return getBackgroundType(code).mHourlyBackground;
    }

    @DrawableRes
    public static int getScenicBackgroundRes(Integer code) {
        // Returns the style1 drawable, because the first constructor argument is stored as the
        // scenic background.
        return getBackgroundType(code).mScenicBackground;
    }

    /**
     * Each constant bundles six drawable ids, one for each widget style. A getter therefore needs
     * only the category to find its resource.
     */
    private enum BackgroundType {
        SUNNY(R.drawable.universal_widget_style1_bg_sunny, R.drawable.universal_widget_style5_bg_sunny, R.drawable.universal_widget_style7_bg_sunny, R.drawable.universal_widget_style15_bg_sunny, R.drawable.universal_widget_fish_bg_sunny, R.drawable.universal_widget_fish_bg_koucha_sunny),
        CLOUDY(R.drawable.universal_widget_style1_bg_cloudy, R.drawable.universal_widget_style5_bg_cloudy, R.drawable.universal_widget_style7_bg_cloudy, R.drawable.universal_widget_style15_bg_cloudy, R.drawable.universal_widget_fish_bg_cloudy, R.drawable.universal_widget_fish_bg_koucha_cloudy),
        OVERCAST(R.drawable.universal_widget_style1_bg_overcast, R.drawable.universal_widget_style5_bg_overcast, R.drawable.universal_widget_style7_bg_overcast, R.drawable.universal_widget_style15_bg_overcast, R.drawable.universal_widget_fish_bg_overcast, R.drawable.universal_widget_fish_bg_koucha_overcast),
        THUNDERSTORMS(R.drawable.universal_widget_style1_bg_thunderstorms, R.drawable.universal_widget_style5_bg_thunderstorms, R.drawable.universal_widget_style7_bg_thunderstorms, R.drawable.universal_widget_style15_bg_thunderstorms, R.drawable.universal_widget_fish_bg_thunderstorms, R.drawable.universal_widget_fish_bg_koucha_thunderstorms),
        FOG(R.drawable.universal_widget_style1_bg_fog, R.drawable.universal_widget_style5_bg_fog, R.drawable.universal_widget_style7_bg_fog, R.drawable.universal_widget_style15_bg_fog, R.drawable.universal_widget_fish_bg_fog, R.drawable.universal_widget_fish_bg_koucha_fog),
        LIGHT_RAIN(R.drawable.universal_widget_style1_bg_lightrain, R.drawable.universal_widget_style5_bg_lightrain, R.drawable.universal_widget_style7_bg_lightrain, R.drawable.universal_widget_style15_bg_lightrain, R.drawable.universal_widget_fish_bg_rain, R.drawable.universal_widget_fish_bg_koucha_rain),
        HEAVY_RAIN(R.drawable.universal_widget_style1_bg_heavyrain, R.drawable.universal_widget_style5_bg_heavyrain, R.drawable.universal_widget_style7_bg_heavyrain, R.drawable.universal_widget_style15_bg_heavyrain, R.drawable.universal_widget_fish_bg_rain, R.drawable.universal_widget_fish_bg_koucha_rain),
        LIGHT_SNOW(R.drawable.universal_widget_style1_bg_lightsnow, R.drawable.universal_widget_style5_bg_lightsnow, R.drawable.universal_widget_style7_bg_lightsnow, R.drawable.universal_widget_style15_bg_lightsnow, R.drawable.universal_widget_fish_bg_snow, R.drawable.universal_widget_fish_bg_koucha_snow),
        HEAVY_SNOW(R.drawable.universal_widget_style1_bg_heavysnow, R.drawable.universal_widget_style5_bg_heavysnow, R.drawable.universal_widget_style7_bg_heavysnow, R.drawable.universal_widget_style15_bg_heavysnow, R.drawable.universal_widget_fish_bg_snow, R.drawable.universal_widget_fish_bg_koucha_snow),
        HAZE(R.drawable.universal_widget_style1_bg_haze, R.drawable.universal_widget_style5_bg_haze, R.drawable.universal_widget_style7_bg_haze, R.drawable.universal_widget_style15_bg_haze, R.drawable.universal_widget_fish_bg_haze, R.drawable.universal_widget_fish_bg_koucha_haze),
        /**
         * UNKNOWN repeats SUNNY's six ids, so null or unmapped codes render as sunny.
         */
        UNKNOWN(R.drawable.universal_widget_style1_bg_sunny, R.drawable.universal_widget_style5_bg_sunny, R.drawable.universal_widget_style7_bg_sunny, R.drawable.universal_widget_style15_bg_sunny, R.drawable.universal_widget_fish_bg_sunny, R.drawable.universal_widget_fish_bg_koucha_sunny);

        @DrawableRes
        private final int mFishBackground;
        @DrawableRes
        private final int mFishKouchaBackground;
        @DrawableRes
        private final int mGuofengBackground;
        @DrawableRes
        private final int mHourlyBackground;
        @DrawableRes
        private final int mRainBackground;
        @DrawableRes
        private final int mScenicBackground;

        /**
         * Arguments are positional in the order scenic, hourly, rain, guofeng, fish, fish koucha,
         * which differs from the field declaration order. A new constant must list its drawables
         * in this constructor order, or a style will silently show another style's image.
         */
        private BackgroundType(@DrawableRes int scenicBackground, @DrawableRes int hourlyBackground, @DrawableRes int rainBackground, @DrawableRes int guofengBackground, @DrawableRes int fishBackground, @DrawableRes int fishKouchaBackground) {
            this.mScenicBackground = scenicBackground;
            this.mHourlyBackground = hourlyBackground;
            this.mRainBackground = rainBackground;
            this.mGuofengBackground = guofengBackground;
            this.mFishBackground = fishBackground;
            this.mFishKouchaBackground = fishKouchaBackground;
        }
    }
}
