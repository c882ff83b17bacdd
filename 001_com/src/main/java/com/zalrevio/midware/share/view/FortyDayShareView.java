/*
 * Builds the 40-day share card: a fixed "40天" value, the temperature and rain trends as detail,
 * and a fixed trend title.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;

import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOWeather;

/**
 * Share card of the 40-day forecast: its temperature and rain trend.
 */
public class FortyDayShareView extends WeatherShareCardView {

    public FortyDayShareView(Context context, DTOWeather weather) {
        super(context);
        DTOFortyTrend trend = weather.getFortyTrend();
        // Without a trend the detail is empty; trim drops the joining space when only one of the
        // two trends is set.
        String detail = trend == null ? "" : text(trend.getTemperatureTrend()) + " " + text(trend.getRainFallTrend());
        bind(text(weather.getCityName()), "40天", detail.trim(), text(weather.getCityName()) + " 未来40天天气趋势");
    }
}
