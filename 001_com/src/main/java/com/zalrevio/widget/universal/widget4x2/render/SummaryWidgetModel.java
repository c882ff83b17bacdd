/*
 * Builds the summary skin's values from one city weather: formatted temperatures, weather name and
 * code, background code, night flag, air quality, alert icon and a list of notices. While
 * building, it records whether anything meaningful was found. create uses that private flag to
 * decide whether, in preview with areas, to swap in a model built from CityWeatherBuilder sample
 * weather. In preview the alert icon and every notice click event are left null.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.DTOUniversalWidgetNotice;
import com.zalrevio.widget.bean.DTOUniversalWidgetSimpleAqiInfo;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class SummaryWidgetModel {

    public final boolean preview;
    public final String temperature;
    public final String todayTemperature;
    public final String weatherName;
    public final Integer weatherCode;
    public final Integer backgroundCode;
    public final boolean night;
    public final DTOUniversalWidgetSimpleAqiInfo aqiInfo;
    public final String alertIcon;
    public final List<NoticeItem> notices;

    /**
     * Set once in the constructor and read only by create; renderers cannot see it.
     */
    private final boolean hasContent;

    private SummaryWidgetModel(DTOUniversalWidgetWeather.DTOCityWeather weather, boolean preview) {
        this.preview = preview;
        DTOUniversalWidgetWeather.DTOCityWeather safeWeather = DTOBaseModel.isValidate(weather) ? weather : null;
        DTOUniversalWidgetWeather.DTORealtimeWeather realtime = safeWeather == null
                ? null
                : safeWeather.getRealtimeWeather();
        if (!DTOBaseModel.isValidate(realtime)) {
            realtime = null;
        }
        DTOUniversalWidgetWeather.DTOTodayWeather todayWeather = safeWeather == null
                ? null
                : safeWeather.getTodayWeather();
        if (!DTOBaseModel.isValidate(todayWeather)) {
            todayWeather = null;
        }
        // The raw temperatures are kept for the content test below, which checks values before the
        // unit or range formatting is applied.
        String rawTemperature = realtime == null ? null : realtime.getTemperature();
        String rawTodayTemperature = todayWeather == null ? null : todayWeather.getTemperature();
        this.temperature = WidgetResourceHelper.appendUnit(rawTemperature, "°");
        this.todayTemperature = WidgetResourceHelper.formatValue(rawTodayTemperature, "°", "~");
        this.weatherName = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getWeatherName());
        this.weatherCode = realtime == null ? null : realtime.getWeatherCode();
        this.backgroundCode = WidgetBackgroundHelper.getWeatherCode(safeWeather);
        this.night = realtime != null && realtime.isNight();
        this.aqiInfo = realtime != null && DTOBaseModel.isValidate(realtime.getAqiInfo())
                ? realtime.getAqiInfo()
                : null;
        // Preview never shows an alert icon, and a missing or invalid alert also leaves it null.
        this.alertIcon = preview || safeWeather == null || !DTOBaseModel.isValidate(safeWeather.getAlert())
                ? null
                : safeWeather.getAlert().getIcon();
        // Any single meaningful value counts. Air quality counts only when its info text is
        // meaningful, not merely when aqiInfo is non-null.
        boolean meaningfulContent = isMeaningful(rawTemperature)
                || isMeaningful(rawTodayTemperature)
                || isMeaningful(this.weatherName)
                || this.backgroundCode != null
                || (this.aqiInfo != null && isMeaningful(this.aqiInfo.getInfo()))
                || isMeaningful(this.alertIcon);
        List<NoticeItem> items = new ArrayList<>();
        if (safeWeather != null && safeWeather.getNotices() != null) {
            // Every notice yields an item, even an invalid one. That item gets valueOrDash of null
            // as its text and no click event.
            for (DTOUniversalWidgetNotice notice : safeWeather.getNotices()) {
                String text = DTOBaseModel.isValidate(notice) ? notice.getText() : null;
                meaningfulContent = meaningfulContent || isMeaningful(text);
                // getClickEvent is reached only when the text is meaningful, which requires the
                // notice to have passed isValidate, so a null or invalid notice is never
                // dereferenced.
                items.add(new NoticeItem(WidgetResourceHelper.valueOrDash(text), preview || !isMeaningful(text) ? null : notice.getClickEvent()));
            }
        }
        this.notices = Collections.unmodifiableList(items);
        this.hasContent = meaningfulContent;
    }

    public static SummaryWidgetModel create(WidgetSnapshot snapshot, boolean preview,
                                            long now, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache primaryCache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather realWeather = primaryCache != null
                && primaryCache.isUsable(now, timeZone)
                ? primaryCache.getWeather()
                : null;
        SummaryWidgetModel model = new SummaryWidgetModel(realWeather, false);
        // A model whose only content is notices with meaningful text still counts as having
        // content and is kept.
        if (preview && snapshot.hasAreas() && !model.hasContent) {
            return new SummaryWidgetModel(CityWeatherBuilder.buildCityWeather(now, timeZone), true);
        }
        return model;
    }

    public static final class NoticeItem {
        public final String text;
        public final DTOUniversalWidgetClickEvent clickEvent;

        private NoticeItem(String text, DTOUniversalWidgetClickEvent clickEvent) {
            this.text = text;
            this.clickEvent = clickEvent;
        }
    }

    /**
     * Null, blank and "--" all count as empty after trimming: " -- " returns false and " 5 "
     * returns true.
     */
    private static boolean isMeaningful(String value) {
        return value != null && !value.trim().isEmpty() && !"--".equals(value.trim());
    }
}
