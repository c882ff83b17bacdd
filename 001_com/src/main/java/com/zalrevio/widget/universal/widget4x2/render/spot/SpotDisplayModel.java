/*
 * Holds what the spot models render besides the spots themselves: an over flag and description,
 * three date strings, and weather texts. All of these are worked out once in the constructor from
 * the current time and an optional city weather. Subclasses supply the spots and their rotation
 * through the abstract methods.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.helper.WidgetResourceHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class SpotDisplayModel {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the array must start on Sunday.
     */
    private static final String[] WEEKDAY_NAMES = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    public final boolean example;
    public final boolean over;
    @Nullable
    public final String overDesc;
    public final String dateText;
    public final String dateWithWeekday;
    public final String dateTextWithWeekday;
    public final Integer weatherCode;
    public final boolean night;
    public final String temperatureRange;
    public final String temperature;
    public final String weatherName;
    @Nullable
    public final String aqiText;

    protected SpotDisplayModel(@Nullable DTOUniversalWidgetWeather.DTOCityWeather cityWeather,
                               boolean over, @Nullable String overDesc,
                               boolean example, long nowMillis, TimeZone timeZone) {
        this.example = example;
        this.over = over;
        this.overDesc = overDesc;

        // The date is read in the given zone, so the same instant can fall on different days in
        // different zones. MONTH is zero-based, hence the +1. Example: Wednesday 5 March gives
        // 3月5日, 03/05 周三 and 3月5日 周三.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(nowMillis);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String weekDayName = WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        this.dateText = String.format(Locale.CHINA, "%d月%d日", month, day);
        this.dateWithWeekday = String.format(Locale.CHINA, "%02d/%02d %s", month, day, weekDayName);
        this.dateTextWithWeekday = String.format(Locale.CHINA, "%d月%d日 %s", month, day, weekDayName);

        // Invalid city, today or realtime weather is treated as absent, so each text below gets
        // whatever the helpers produce for null.
        DTOUniversalWidgetWeather.DTOCityWeather cleanCityWeather = DTOBaseModel.isValidate(cityWeather) ? cityWeather : null;
        DTOUniversalWidgetWeather.DTOTodayWeather todayWeather =
                cleanCityWeather != null && DTOBaseModel.isValidate(cleanCityWeather.getTodayWeather())
                        ? cleanCityWeather.getTodayWeather() : null;
        DTOUniversalWidgetWeather.DTORealtimeWeather realtimeWeather =
                cleanCityWeather != null && DTOBaseModel.isValidate(cleanCityWeather.getRealtimeWeather())
                        ? cleanCityWeather.getRealtimeWeather() : null;

        this.temperatureRange = WidgetResourceHelper.formatValue(
                TextSpanHelper.cleanText(todayWeather == null ? null : todayWeather.getTemperature()), "°", "~");
        // weatherCode stays null without today's weather, and night is then false.
        this.weatherCode = todayWeather == null ? null : todayWeather.getWeatherCode();
        this.night = todayWeather != null && todayWeather.isNight();
        this.temperature = WidgetResourceHelper.appendUnit(
                TextSpanHelper.cleanText(realtimeWeather == null ? null : realtimeWeather.getTemperature()), "°");
        this.weatherName = TextSpanHelper.cleanText(realtimeWeather == null ? null : realtimeWeather.getWeatherName());

        // Fall back to today's AQI when the realtime one is missing or not displayable
        DTOUniversalWidgetSimpleAqiInfo aqiInfo =
                realtimeWeather == null ? null : realtimeWeather.getAqiInfo();
        // The fallback happens only when today's weather exists; if realtime is missing and today
        // is absent, aqiInfo stays null.
        if (todayWeather != null && (!DTOBaseModel.isValidate(aqiInfo)
                || !TextSpanHelper.isValueShown(aqiInfo.getInfo()))) {
            aqiInfo = todayWeather.getAqiInfo();
        }
        // The info is trimmed before the pollution suffix is removed; aqiText is null when neither
        // source has a shown value.
        this.aqiText = DTOBaseModel.isValidate(aqiInfo) && TextSpanHelper.isValueShown(aqiInfo.getInfo())
                ? WidgetResourceHelper.trimPollutionSuffix(aqiInfo.getInfo().trim())
                : null;
    }

    /**
     * Commits rotation progress; RedLeafSpots passes its helper whether it has spots.
     */
    public abstract void refreshRotation();

    public abstract boolean hasSpots();

    /**
     * Returns the spot shown first, or null when there is none; RedLeafSpots treats the flag as
     * preview mode.
     */
    @Nullable
    public abstract IUniversalWidgetScenicSpot getCurrentSpot(boolean stash);
}
