/*
 * Holds immutable display values for the travel-advice skin, built from the primary area's cached
 * city weather. The constructor pulls temperature, weather name, code and night flag from the
 * realtime block. It takes the title and content from the first travel-advice entry, passing null
 * through valueOrDash whenever a piece is missing or invalid. fromSnapshot uses the cache only
 * while it is usable. In preview mode it swaps in sample weather from CityWeatherBuilder when
 * nothing real was found.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.TimeZone;

/**
 * 出行建议皮肤展示模型。
 */
public final class TravelAdviceModel {

    public final boolean example;
    public final String temperature;
    public final String weatherName;
    public final Integer weatherCode;
    public final boolean night;
    public final String title;
    public final String content;

    /**
     * Realtime data is discarded unless it passes isValidate, so partial realtime data never
     * reaches the fields.
     */
    private TravelAdviceModel(DTOUniversalWidgetWeather.DTOCityWeather weather, boolean example) {
        this.example = example;
        DTOUniversalWidgetWeather.DTORealtimeWeather realtime = null;
        if (weather != null) {
            realtime = weather.getRealtimeWeather();
        }
        realtime = DTOBaseModel.isValidate(realtime) ? realtime : null;
        temperature = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getTemperature());
        weatherName = WidgetResourceHelper.valueOrDash(realtime == null ? null : realtime.getWeatherName());
        weatherCode = realtime == null ? null : realtime.getWeatherCode();
        // Night is false when there is no realtime data.
        night = realtime != null && realtime.isNight();
        DTOWidgetTravelAdvice.DTOTravelAdvice advice = null;
        // Only the first advice entry is considered. If that entry is invalid, the title and
        // content fall back even when later entries exist.
        if (weather != null && CollectionUtil.isNotEmpty(weather.getTravelAdvice())) {
            DTOWidgetTravelAdvice.DTOTravelAdvice first = weather.getTravelAdvice().get(0);
            advice = DTOBaseModel.isValidate(first) ? first : null;
        }
        title = WidgetResourceHelper.valueOrDash(advice == null ? null : advice.getTitle());
        content = WidgetResourceHelper.valueOrDash(advice == null ? null : advice.getContent());
    }

    /**
     * The snapshot must be non-null, since it is dereferenced at once. A cache that is not usable
     * at nowMillis in timeZone is treated as if it were absent.
     */
    public static TravelAdviceModel fromSnapshot(WidgetSnapshot snapshot, boolean previewMode, long nowMillis, TimeZone timeZone) {
        Universal4x2WidgetWeatherCache cache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather weather = cache != null && cache.isUsable(nowMillis, timeZone) ? cache.getWeather() : null;
        TravelAdviceModel model = new TravelAdviceModel(weather, false);
        // Sample content is used only in preview mode with areas present. A live widget with no
        // data shows placeholders instead.
        if (previewMode && snapshot.hasAreas() && !model.hasValidContent()) {
            return new TravelAdviceModel(CityWeatherBuilder.buildCityWeather(nowMillis, timeZone), true);
        }
        return model;
    }

    /**
     * Returns true as soon as any field differs from "--" or a weather code exists. For example, a
     * title with no weather is enough to skip the sample.
     */
    private boolean hasValidContent() {
        return !"--".equals(temperature) || !"--".equals(weatherName) || weatherCode != null
                || !"--".equals(title) || !"--".equals(content);
    }

}
