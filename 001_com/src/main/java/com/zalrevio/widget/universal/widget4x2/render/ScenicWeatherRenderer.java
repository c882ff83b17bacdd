/*
 * Renders the scenic four-day weather card for the 4x2 universal widget as RemoteViews. render
 * checks the snapshot and style, builds a Universal4x2WidgetWeatherModel, and fills in the
 * background, current conditions and AQI text. It then adds one row per forecast day, with a gap
 * view between rows. Click handlers are attached only outside preview. Each handler carries a
 * widget URI built from the "scenicWeather" key, an action name and the primary area's city, and
 * the day rows and most current-weather views share the same forecast intent.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

/**
 * 4日天气（实景）渲染器。
 */
public final class ScenicWeatherRenderer {

    private static final String TAG = "Universal4x2WidgetScenicWeatherRenderer";

    private ScenicWeatherRenderer() {
    }

    /**
     * Inflates one forecast row from a model day. The row opens the forecast only outside preview,
     * where render has required a positive widget id.
     */
    private static RemoteViews createDayView(Context context, Universal4x2WidgetWeatherModel.Universal4x2WidgetForecastDay day,
                                             WidgetSnapshot snapshot, int appWidgetId, boolean preview) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_universal_widget_scenic_weather_day);
        row.setTextViewText(R.id.tv_scenic_weather_day_label, day.label);
        row.setTextViewText(R.id.tv_scenic_weather_day_date, day.date);
        row.setImageViewResource(R.id.iv_scenic_weather_day_icon,
                WidgetResourceHelper.getWeatherIconRes(day.weatherCode, day.night));
        row.setTextViewText(R.id.tv_scenic_weather_day_temp,
                WidgetResourceHelper.formatValue(day.temperature, "°", "/"));
        if (!preview) {
            row.setOnClickPendingIntent(R.id.ll_scenic_weather_day,
                    createForecastIntent(context, snapshot, appWidgetId));
        }
        return row;
    }

    /**
     * Wires the desktop card. The city area opens the skin list, and the temperature, condition,
     * icon, name, wind and day container all share one forecast intent. The AQI text opens the
     * air-quality page for the primary city.
     */
    private static void bindClickActions(Context context, RemoteViews row, WidgetSnapshot snapshot, int appWidgetId) {
        row.setOnClickPendingIntent(R.id.ll_scenic_weather_city,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        buildUri(context, snapshot, appWidgetId, "skin_list")));
        // One PendingIntent is created and reused, so all these views open the same forecast
        // target.
        PendingIntent weatherIntent = createForecastIntent(context, snapshot, appWidgetId);
        row.setOnClickPendingIntent(R.id.tv_scenic_weather_temperature, weatherIntent);
        row.setOnClickPendingIntent(R.id.ll_scenic_weather_condition, weatherIntent);
        row.setOnClickPendingIntent(R.id.iv_scenic_weather_icon, weatherIntent);
        row.setOnClickPendingIntent(R.id.tv_scenic_weather_name, weatherIntent);
        row.setOnClickPendingIntent(R.id.tv_scenic_weather_wind, weatherIntent);
        row.setOnClickPendingIntent(R.id.ll_scenic_weather_days, weatherIntent);
        row.setOnClickPendingIntent(R.id.tv_scenic_weather_aqi, WidgetIntentHelper.getAqiPendingIntent(context, appWidgetId,
                buildUri(context, snapshot, appWidgetId, "aqi"),
                snapshot.getPrimaryArea().getCity()));
        Trace.log(TAG, "bindDesktop：已绑定城市、刷新、实况和空气质量，组件=" + appWidgetId);
    }

    /**
     * Forecast intent used both by the card and by each day row, with the "weather" action and the
     * "3dayWeather" position tag.
     */
    private static PendingIntent createForecastIntent(Context context, WidgetSnapshot snapshot, int appWidgetId) {
        return WidgetIntentHelper.getPositionPendingIntent(context, appWidgetId,
                buildUri(context, snapshot, appWidgetId, "weather"),
                "3dayWeather",
                snapshot.getPrimaryArea().getCity());
    }

    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId,
                              boolean spec, long now, TimeZone timeZone) {
        // Rejects a null or invalid snapshot, a snapshot without areas, any style other than
        // scenic weather, and a non-positive widget id outside preview. Preview accepts any id.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.SCENIC_WEATHER.getStyleId()
                || (!spec && appWidgetId <= 0)) {
            throw new IllegalArgumentException("4日天气（实景）渲染输入不合法");
        }
        // spec is the preview flag. In preview the model may hold built-in sample data, which the
        // log reports through model.example.
        Universal4x2WidgetWeatherModel model = Universal4x2WidgetWeatherModel.fromSnapshot(snapshot, spec, now, timeZone);
        RemoteViews card = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_scenic_weather);
        // The background image is chosen from the model's backgroundCode.
        Universal4x2WidgetCardBitmap.bindBackground(card, R.id.iv_scenic_weather_background, context,
                WidgetBackgroundHelper.getScenicBackgroundRes(model.backgroundCode));
        card.setTextViewText(R.id.tv_scenic_weather_city,
                WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        card.setTextViewText(R.id.tv_scenic_weather_temperature,
                WidgetResourceHelper.appendUnit(model.temperature, "°"));
        card.setTextViewText(R.id.tv_scenic_weather_name, model.weatherName);
        card.setImageViewResource(R.id.iv_scenic_weather_icon,
                WidgetResourceHelper.getWeatherIconRes(model.weatherCode, model.night));
        card.setTextViewText(R.id.tv_scenic_weather_wind, model.wind);
        card.setTextViewText(R.id.tv_scenic_weather_aqi, model.aqiText);
        // Clears the day container before adding rows, so only the rows added below remain.
        card.removeAllViews(R.id.ll_scenic_weather_days);
        for (int i = 0; i < model.days.size(); i++) {
            // A gap view goes before every row except the first, so four days give three gaps.
            if (i > 0) {
                card.addView(R.id.ll_scenic_weather_days,
                        new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_horizontal_weighted_gap));
            }
            card.addView(R.id.ll_scenic_weather_days, createDayView(context, model.days.get(i), snapshot, appWidgetId, spec));
        }
        // Preview cards get no click handlers.
        if (!spec) {
            bindClickActions(context, card, snapshot, appWidgetId);
        }
        Trace.log(TAG, "render：4日天气（实景）绘制完成，预览=" + spec
                + "，使用内置示例=" + model.example
                + "，背景编码=" + model.backgroundCode
                + "，天气列数=" + model.days.size());
        return card;
    }

    /**
     * The city comes from the primary area. render checks hasAreas before any click binding
     * reaches this.
     */
    private static Uri buildUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId, "scenicWeather",
                action, snapshot.getPrimaryArea().getCity());
    }
}
