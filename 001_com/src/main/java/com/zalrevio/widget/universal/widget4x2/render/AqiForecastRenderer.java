/*
 * Builds the complete RemoteViews for the air-quality-forecast skin of the 4x2 widget. render
 * first rejects bad input, then turns the snapshot into WeatherRenderData and binds city, weather,
 * temperature, the AQI value, its icon and its capsule. It then rebuilds the pollutant index list
 * one row view at a time. Click intents are attached only outside preview mode, and their URIs all
 * come from buildActionUri with the literal style segment "aqiForecast".
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

/**
 * 空气质量预报皮肤渲染器。
 */
public final class AqiForecastRenderer {

    private static final String TAG = "Universal4x2WidgetAqiForecastRenderer";

    private AqiForecastRenderer() {
    }

    /**
     * Hides the capsule when the air label is empty or when no capsule drawable matches the AQI
     * (resource id 0). Otherwise it shows the label on that drawable.
     */
    private static void bindCapsule(RemoteViews remoteViews, WeatherRenderData renderData) {
        int resId = WidgetResourceHelper.getAqiCapsuleRes(renderData.aqi);
        if (renderData.airLabel.length() == 0 || resId == 0) {
            remoteViews.setViewVisibility(R.id.tv_aqi_forecast_capsule, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.tv_aqi_forecast_capsule, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_aqi_forecast_capsule, renderData.airLabel);
        remoteViews.setInt(R.id.tv_aqi_forecast_capsule, "setBackgroundResource", resId);
    }

    /**
     * The location row opens the skin list. The root, icon, value, capsule and index list all
     * share a single AQI pending intent, so tapping anywhere else on the card opens the same AQI
     * page.
     */
    private static void bindClickIntents(Context context, RemoteViews remoteViews, WidgetSnapshot snapshot, int appWidgetId) {
        remoteViews.setOnClickPendingIntent(R.id.ll_aqi_forecast_location,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        buildActionUri(context, snapshot, appWidgetId, "skin_list")));
        PendingIntent pendingIntent = WidgetIntentHelper.getAqiPendingIntent(context, appWidgetId,
                buildActionUri(context, snapshot, appWidgetId, "aqi"), snapshot.getPrimaryArea().getCity());
        remoteViews.setOnClickPendingIntent(R.id.fl_aqi_forecast_root, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_aqi_forecast_icon, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.tv_aqi_forecast_value, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.tv_aqi_forecast_capsule, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_aqi_forecast_indexes, pendingIntent);
        Trace.log(TAG, "bindDesktop：已绑定城市、刷新、实况和空气质量，组件=" + appWidgetId);
    }

    /**
     * Hides the AQI icon when no drawable matches the AQI value (resource id 0).
     */
    private static void bindIcon(RemoteViews remoteViews, WeatherRenderData renderData) {
        int resId = WidgetResourceHelper.getAqiIconRes(renderData.aqi);
        if (resId == 0) {
            remoteViews.setViewVisibility(R.id.iv_aqi_forecast_icon, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.iv_aqi_forecast_icon, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.iv_aqi_forecast_icon, resId);
    }

    private static Uri buildActionUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId, "aqiForecast",
                action, snapshot.getPrimaryArea().getCity());
    }

    /**
     * Throws IllegalArgumentException unless the snapshot is valid, has areas and uses the
     * air-quality-forecast style. A real widget also needs a positive appWidgetId; preview skips
     * that check.
     */
    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId, boolean previewMode, long nowMillis, TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_FORECAST.getStyleId()
                || (!previewMode && appWidgetId <= 0)) {
            throw new IllegalArgumentException("空气质量预报渲染输入不合法");
        }
        // renderData.isExample is logged below to show whether built-in sample data was used
        // instead of the cache.
        WeatherRenderData renderData = WeatherRenderData.create(snapshot, previewMode, nowMillis, timeZone, 4, true);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_aqi_forecast);
        remoteViews.setTextViewText(R.id.tv_aqi_forecast_city, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_aqi_forecast_weather, renderData.weatherName);
        remoteViews.setTextViewText(R.id.tv_aqi_forecast_temperature,
                WidgetResourceHelper.appendUnit(renderData.temperature, "°"));
        remoteViews.setImageViewResource(R.id.iv_aqi_forecast_weather,
                WidgetResourceHelper.getWeatherIconRes(renderData.weatherCode, renderData.isNight));
        // A missing AQI is shown as "--" instead of the text "null".
        remoteViews.setTextViewText(R.id.tv_aqi_forecast_value, renderData.aqi == null ? "--" : String.valueOf(renderData.aqi));
        bindIcon(remoteViews, renderData);
        bindCapsule(remoteViews, renderData);
        // The index container is emptied and refilled on every render. A gap view goes before each
        // row except the first, so three rows produce row, gap, row, gap, row.
        remoteViews.removeAllViews(R.id.ll_aqi_forecast_indexes);
        for (int index = 0; index < renderData.indexRows.size(); index++) {
            if (index > 0) {
                remoteViews.addView(R.id.ll_aqi_forecast_indexes, new RemoteViews(context.getPackageName(),
                        R.layout.view_universal_widget_aqi_forecast_gap));
            }
            remoteViews.addView(R.id.ll_aqi_forecast_indexes, buildIndexView(context, renderData.indexRows.get(index)));
        }
        // Previews get no click handlers; bindClickIntents also reads the primary area, which
        // previews need not use.
        if (!previewMode) {
            bindClickIntents(context, remoteViews, snapshot, appWidgetId);
        }
        Trace.log(TAG, "render：空气质量预报绘制完成，预览=" + previewMode + "，使用内置示例=" + renderData.isExample);
        return remoteViews;
    }

    /**
     * Inflates one pollutant row. The level bar is hidden when no drawable matches the pollutant
     * symbol and value (resource id 0).
     */
    private static RemoteViews buildIndexView(Context context, WeatherRenderData.AqiIndexRow indexRow) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_universal_widget_aqi_index);
        remoteViews.setTextViewText(R.id.tv_aqi_index_symbol, indexRow.pollutantSymbol);
        remoteViews.setTextViewText(R.id.tv_aqi_index_value, indexRow.displayValue);
        int resId = WidgetResourceHelper.getPollutantLevelRes(indexRow.pollutantSymbol, indexRow.value);
        if (resId == 0) {
            remoteViews.setViewVisibility(R.id.iv_aqi_index_bar, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_aqi_index_bar, View.VISIBLE);
            remoteViews.setImageViewResource(R.id.iv_aqi_index_bar, resId);
        }
        return remoteViews;
    }

}
