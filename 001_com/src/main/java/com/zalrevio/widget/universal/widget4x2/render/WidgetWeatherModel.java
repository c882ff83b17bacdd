/*
 * Turns the snapshot's primary cache and the current time into final display fields: date text,
 * today's weather, the night flag, a fish summary and up to MAX_FISH_ITEMS hourly fish entries.
 * create reads the cache only when it is usable at now. In preview, if the snapshot has areas but
 * nothing to show, create swaps in built-in example weather flagged by isExample. Invalid or
 * absent DTOs at any level fall back through valueOrDash, or to null, rather than throwing.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetFishIndex;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * 聚合默认款天气上下文；将快照与当前时间转换为各模块可直接消费的数据视图。
 */
public final class WidgetWeatherModel {

    /**
     * Caps the list size; any hourly entries beyond this are dropped.
     */
    public static final int MAX_FISH_ITEMS = 6;

    public final String dateText;
    public final String weatherName;
    public final String temperature;
    public final Integer weatherCode;
    public final boolean isNight;
    public final String fishSummary;
    public final List<HourlyFishItem> fishItems;
    public final boolean isExample;

    private WidgetWeatherModel(DTOUniversalWidgetWeather.DTOCityWeather weather,
                               boolean isExample,
                               long now,
                               TimeZone timeZone) {
        this.isExample = isExample;
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(now);
        // Calendar months are zero-based, hence the +1. For example, 5 March renders as "3月5日 "
        // followed by the formatted day text.
        this.dateText = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 "
                + WidgetResourceHelper.valueOrDash(DateTextFormatter.formatDayText(calendar));
        // Invalid weather is treated exactly like null, so today's weather and the fish index are
        // both absent in that case.
        DTOUniversalWidgetWeather.DTOCityWeather validWeather = DTOBaseModel.isValidate(weather) ? weather : null;
        DTOUniversalWidgetWeather.DTOTodayWeather todayWeather = validWeather == null
                ? null
                : validWeather.getTodayWeather();
        DTOUniversalWidgetWeather.DTOTodayWeather validToday = DTOBaseModel.isValidate(todayWeather)
                ? todayWeather
                : null;
        this.weatherName = WidgetResourceHelper.valueOrDash(validToday == null ? null : validToday.getWeatherName());
        this.temperature = WidgetResourceHelper.valueOrDash(validToday == null ? null : validToday.getTemperature());
        // Left as null rather than dashed, so hasAnyData can count a present code on its own.
        this.weatherCode = validToday == null ? null : validToday.getWeatherCode();
        this.isNight = validToday != null && validToday.isNight();
        DTOUniversalWidgetFishIndex fishIndex = validWeather == null
                ? null
                : validWeather.getFishIndex();
        this.fishSummary = WidgetResourceHelper.valueOrDash(fishIndex == null ? null : fishIndex.getSummary());
        this.fishItems = buildFishItems(fishIndex);
    }

    /**
     * Returns an unmodifiable list even when empty. Invalid entries are skipped and do not count
     * toward the cap. With 8 valid entries, the first 6 are kept and the loop simply continues
     * past the rest.
     */
    private static List<HourlyFishItem> buildFishItems(DTOUniversalWidgetFishIndex fishIndex) {
        List<HourlyFishItem> items = new ArrayList<>();
        if (!DTOBaseModel.isValidate(fishIndex) || fishIndex.getList() == null) {
            return Collections.unmodifiableList(items);
        }
        for (DTOUniversalWidgetFishIndex.DTOHourlyFishIndex item : fishIndex.getList()) {
            if (!DTOBaseModel.isValidate(item) || items.size() >= MAX_FISH_ITEMS) {
                continue;
            }
            items.add(new HourlyFishItem(item.getTimeTxt(), item.getFishIndex().getLevel()));
        }
        return Collections.unmodifiableList(items);
    }

    public static WidgetWeatherModel create(WidgetSnapshot snapshot, boolean previewMode, long now, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        // An unusable cache is treated the same as having no weather at all.
        DTOUniversalWidgetWeather.DTOCityWeather weather = cache != null && cache.isUsable(now, timeZone)
                ? cache.getWeather()
                : null;
        WidgetWeatherModel model = new WidgetWeatherModel(weather, false, now, timeZone);
        // 预览时无任何可展示数据则改用内置示例天气
        if (previewMode && snapshot.hasAreas() && !model.hasAnyData()) {
            return new WidgetWeatherModel(CityWeatherBuilder.buildCityWeather(now, timeZone), true, now, timeZone);
        }
        return model;
    }

    /**
     * Treats the string "--" as the missing marker for text fields. One present field is enough
     * for this to return true.
     */
    private boolean hasAnyData() {
        return !"--".equals(fishSummary)
                || !"--".equals(weatherName)
                || !"--".equals(temperature)
                || weatherCode != null
                || !fishItems.isEmpty();
    }

    /**
     * Both fields pass through valueOrDash, the same as the outer text fields.
     */
    public static final class HourlyFishItem {
        public final String time;
        public final String level;

        private HourlyFishItem(String time, String level) {
            this.time = WidgetResourceHelper.valueOrDash(time);
            this.level = WidgetResourceHelper.valueOrDash(level);
        }
    }
}
