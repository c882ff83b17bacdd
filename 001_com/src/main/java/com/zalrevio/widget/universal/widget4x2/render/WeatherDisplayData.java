/*
 * Immutable value object holding the display strings and weather codes for one city's current
 * weather, today and tomorrow. The constructor drops invalid DTOs and finds today's and tomorrow's
 * daily entries by formatting the given instant, and the next calendar day, in the given zone.
 * Missing text passes through valueOrDash and is compared with "--" by hasData. create reads the
 * primary cache only when it is usable, and in preview it replaces a fully empty result with the
 * built-in example. fromCityWeather wraps whatever city weather it is given.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 4x2 组件天气展示数据，封装实况与今明双日缓存提取后的可用值。
 */
public final class WeatherDisplayData {

    /**实况温度摘要，缺失时为占位文案。*/
    public final String temperature;
    /**实况天气文案，缺失时为占位文案。*/
    public final String weatherName;
    /**实况天气码；实况缺失时可回退到今日天气码。*/
    public final Integer weatherCode;
    /**今日温度摘要，缺失时为占位文案。*/
    public final String todayTemperature;
    /**今日天气码，缺失时为 null。*/
    public final Integer todayWeatherCode;
    /**今日昼夜标识。*/
    public final boolean todayIsNight;
    /**明日温度摘要。*/
    public final String tomorrowTemperature;
    /**明日天气码。*/
    public final Integer tomorrowWeatherCode;
    /**明日昼夜标识。*/
    public final boolean tomorrowIsNight;
    /**通勤播报摘要，空白时为 null。*/
    public final String commute;
    /**是否使用了仅供预览的内置示例数据。*/
    public final boolean example;

    private WeatherDisplayData(DTOUniversalWidgetWeather.DTOCityWeather cityWeather, boolean example, long nowMillis, TimeZone timeZone) {
        this.example = example;
        // An invalid city is turned into null, so every later step only has to handle the null
        // case.
        cityWeather = DTOBaseModel.isValidate(cityWeather) ? cityWeather : null;
        DTOUniversalWidgetWeather.DTORealtimeWeather realtime = cityWeather == null ? null : cityWeather.getRealtimeWeather();
        realtime = DTOBaseModel.isValidate(realtime) ? realtime : null;
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(nowMillis);
        String zoneId = timeZone.getID();
        // Today's key is the date of nowMillis formatted in the given zone, so the same instant
        // can map to different days in different zones.
        DTOUniversalWidgetWeather.DTODailyWeather today = findDailyWeather(cityWeather, Universal4x2WidgetWeatherRequest.formatDate(calendar.getTimeInMillis(), zoneId));
        this.temperature = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getTemperature());
        this.weatherName = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getWeatherName());
        // If real-time weather has no code, today's code is used; for example, a real-time entry
        // with a null code and a today entry with code 1 gives 1.
        this.weatherCode = realtime != null && realtime.getWeatherCode() != null
                ? realtime.getWeatherCode() : today == null ? null : today.getWeatherCode();
        this.todayTemperature = WidgetResourceHelper.valueOrDash(today == null ? null : today.getTemperature());
        this.todayWeatherCode = today == null ? null : today.getWeatherCode();
        this.todayIsNight = today != null && today.isNight();
        // Calendar.add on DATE rolls over months and years in the given zone; for example, 31
        // January becomes 1 February.
        calendar.add(Calendar.DATE, 1);
        DTOUniversalWidgetWeather.DTODailyWeather tomorrow = findDailyWeather(cityWeather, Universal4x2WidgetWeatherRequest.formatDate(calendar.getTimeInMillis(), zoneId));
        this.tomorrowTemperature = WidgetResourceHelper.valueOrDash(tomorrow == null ? null : tomorrow.getTemperature());
        this.tomorrowWeatherCode = tomorrow == null ? null : tomorrow.getWeatherCode();
        this.tomorrowIsNight = tomorrow != null && tomorrow.isNight();
        this.commute = trimOrNull(cityWeather == null ? null : cityWeather.getCommute());
    }

    private static String trimOrNull(String value) {
        // Returns null for null, empty or whitespace-only input, and otherwise the trimmed value.
        return StringUtils.isNotEmpty(value) && !StringUtils.isBlank(value) ? value.trim() : null;
    }

    /**
     * Returns the one valid entry whose date equals the key. It returns null when there is no
     * match, and also when two valid entries share the date, instead of picking one.
     */
    private static DTOUniversalWidgetWeather.DTODailyWeather findDailyWeather(DTOUniversalWidgetWeather.DTOCityWeather cityWeather, String date) {
        if (!DTOBaseModel.isValidate(cityWeather) || !CollectionUtil.isNotEmpty(cityWeather.getDailyWeather())) {
            return null;
        }
        DTOUniversalWidgetWeather.DTODailyWeather matched = null;
        for (DTOUniversalWidgetWeather.DTODailyWeather item : cityWeather.getDailyWeather()) {
            if (!DTOBaseModel.isValidate(item) || !date.equals(item.getDate())) {
                continue;
            }
            if (matched != null) {
                return null;
            }
            matched = item;
        }
        return matched;
    }

    public static WeatherDisplayData create(WidgetSnapshot snapshot, boolean preview, long nowMillis, TimeZone timeZone) {
        // 仅在明确预览时兜底示例数据，真实挂载不展示虚假天气。
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        // An unusable cache is treated the same as a missing one.
        DTOUniversalWidgetWeather.DTOCityWeather cityWeather = cache == null || !cache.isUsable(nowMillis, timeZone) ? null : cache.getWeather();
        WeatherDisplayData data = new WeatherDisplayData(cityWeather, false, nowMillis, timeZone);
        // The example replaces real data only in a preview with areas where every field is empty;
        // partial real data is kept.
        return preview && snapshot.hasAreas() && !data.hasData()
                ? new WeatherDisplayData(CityWeatherBuilder.buildCityWeather(nowMillis, timeZone), true, nowMillis, timeZone)
                : data;
    }

    /**
     * True as soon as any single field differs from its placeholder or null value.
     */
    private boolean hasData() {
        return !"--".equals(temperature) || !"--".equals(weatherName) || weatherCode != null
                || !"--".equals(todayTemperature) || todayWeatherCode != null
                || !"--".equals(tomorrowTemperature) || tomorrowWeatherCode != null
                || commute != null;
    }

    /**
     * Skips both the cache usability check and the example fallback, and always marks the data as
     * not an example.
     */
    static WeatherDisplayData fromCityWeather(DTOUniversalWidgetWeather.DTOCityWeather cityWeather, long nowMillis, TimeZone timeZone) {
        return new WeatherDisplayData(cityWeather, false, nowMillis, timeZone);
    }
}
