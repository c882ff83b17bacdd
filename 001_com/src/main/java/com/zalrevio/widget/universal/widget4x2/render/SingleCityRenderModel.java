/*
 * Holds what the single-city skin needs: forecast panel data, a background code and an optional
 * weather-name image, all derived from one city weather. create reads the primary cache when it is
 * usable. In preview with areas, it replaces an entirely empty model with one built from
 * CityWeatherBuilder sample weather. forCity builds a non-sample model for any given city.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.bean.DTOUniversalWidgetWeather;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherCache;

import java.util.TimeZone;

public final class SingleCityRenderModel {

    public final ForecastPanelData realtimeDays;
    public final Integer backgroundCode;
    public final String weatherNameImg;

    private SingleCityRenderModel(ForecastPanelData realtimeDays, Integer backgroundCode,
                                  String weatherNameImg) {
        this.realtimeDays = realtimeDays;
        this.backgroundCode = backgroundCode;
        this.weatherNameImg = weatherNameImg;
    }

    public static SingleCityRenderModel create(WidgetSnapshot snapshot, boolean useSampleData,
                                               long now, TimeZone timeZone) {
        // Unlike the other models' create methods, this one tolerates a null snapshot and returns
        // a model built from no weather.
        if (snapshot == null) {
            return build(null, false, now, timeZone);
        }
        Universal4x2WidgetWeatherCache primaryCache = snapshot.getPrimaryCache();
        DTOUniversalWidgetWeather.DTOCityWeather realWeather = primaryCache != null
                && primaryCache.isUsable(now, timeZone)
                ? primaryCache.getWeather()
                : null;
        SingleCityRenderModel model = build(realWeather, false, now, timeZone);
        // The sample replaces the real model only when all three parts are empty: no panel data,
        // no background code and no name image.
        if (useSampleData && snapshot.hasAreas() && !model.realtimeDays.hasData()
                && model.backgroundCode == null && model.weatherNameImg == null) {
            return build(CityWeatherBuilder.buildCityWeather(now, timeZone), true, now, timeZone);
        }
        return model;
    }

    static SingleCityRenderModel forCity(DTOUniversalWidgetWeather.DTOCityWeather weather,
                                         long now,
                                         TimeZone timeZone) {
        return build(weather, false, now, timeZone);
    }

    /**
     * The example flag reaches only ForecastPanelData; the background code and image are derived
     * the same way either way.
     */
    private static SingleCityRenderModel build(DTOUniversalWidgetWeather.DTOCityWeather weather,
                                               boolean example,
                                               long now,
                                               TimeZone timeZone) {
        return new SingleCityRenderModel(
                ForecastPanelData.fromWeather(weather, example, now, timeZone),
                WidgetBackgroundHelper.getWeatherCode(weather),
                extractWeatherNameImg(weather)
        );
    }

    /**
     * Returns null for an invalid city, an invalid realtime part or an empty image string, so
     * callers can test weatherNameImg against null alone.
     */
    private static String extractWeatherNameImg(DTOUniversalWidgetWeather.DTOCityWeather weather) {
        if (!DTOBaseModel.isValidate(weather)) {
            return null;
        }
        DTOUniversalWidgetWeather.DTORealtimeWeather realtimeWeather = weather.getRealtimeWeather();
        if (!DTOBaseModel.isValidate(realtimeWeather)) {
            return null;
        }
        String image = realtimeWeather.getWeatherNameImg();
        return StringUtils.isNotEmpty(image) ? image : null;
    }
}
