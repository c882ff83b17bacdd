/*
 * Turns a widget snapshot into the RemoteViews tree for the hourly (simple) 4×2 skin.
 * buildHourlyViews checks the snapshot and derives an HourlyForecastModel from it. It then fills
 * the header, the AQI badge, the alert icon, and one inflated row per hourly item in a container.
 * Outside preview it also attaches click intents through bindClickActions. Every target URI comes
 * from buildHourlyUri, with the fixed section "hourly" and the primary city.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

/**
 * 小时天气（简约）4×2 小部件渲染器
 */
public final class HourlyWidgetRenderer {

    private static final String TAG = "Universal4x2WidgetHourlyRenderer";

    private HourlyWidgetRenderer() {
    }

    /**
     * Throws IllegalArgumentException for a null or invalid snapshot, for one with no areas, and
     * for one whose settings name a style other than the HOURLY skin. It also throws for a
     * non-preview call whose widgetId is zero or negative. A preview may pass any widgetId because
     * no intents are built for it. The hasAreas check also guards the later getPrimaryArea calls
     * used for the click URIs.
     */
    static RemoteViews buildHourlyViews(Context context, WidgetSnapshot snapshot, int widgetId,
                                        boolean previewRender, long nowMillis, TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId()
                != Universal4x2WidgetSkinRegistry.Skin.HOURLY.getStyleId()
                || (!previewRender && widgetId <= 0)) {
            throw new IllegalArgumentException("小时天气（简约）渲染输入不合法");
        }
        // Every value shown below comes from this model, built from the same snapshot, preview
        // flag, clock and time zone. Its useSampleData flag is only logged here.
        HourlyForecastModel weatherData = HourlyForecastModel.create(
                snapshot, previewRender, nowMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_universal_widget_4x2_hourly);
        Universal4x2WidgetCardBitmap.bindBackground(remoteViews, R.id.iv_hourly_background,
                context, WidgetBackgroundHelper.getHourlyBackgroundRes(weatherData.backgroundCode));
        remoteViews.setTextViewText(R.id.tv_hourly_city, WidgetResourceHelper.valueOrDash(
                snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_hourly_current_temperature,
                WidgetResourceHelper.appendUnit(weatherData.temperature, "°"));
        remoteViews.setTextViewText(R.id.tv_hourly_weather, weatherData.weatherName);
        remoteViews.setTextViewText(R.id.tv_hourly_today_temperature,
                WidgetResourceHelper.formatValue(weatherData.todayTemperature, "°", "/"));
        // When the AQI info fails validation, a null value and null text are passed along with
        // false, so getAqi and getInfo are never called on it.
        boolean aqiValid = DTOBaseModel.isValidate(weatherData.aqiInfo);
        WidgetResourceHelper.bindAqiView(remoteViews, R.id.tv_hourly_aqi,
                aqiValid ? weatherData.aqiInfo.getAqi() : null,
                aqiValid ? weatherData.aqiInfo.getInfo() : null,
                aqiValid);
        // The "hourWeather" tag matches the one given to the position intent in bindClickActions.
        AlertRenderer.render(context, remoteViews, R.id.iv_hourly_warning, snapshot, widgetId,
                previewRender, nowMillis, timeZone, "hourWeather");
        // Clearing first leaves the container with exactly the children added below, one per
        // hourly item. An empty list leaves it with none.
        remoteViews.removeAllViews(R.id.ll_hourly_container);
        for (int index = 0; index < weatherData.hourlyItems.size(); index++) {
            HourlyForecastModel.HourlyItem item = weatherData.hourlyItems.get(index);
            RemoteViews itemRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.item_universal_widget_hourly_weather);
            itemRemoteViews.setTextViewText(R.id.tv_widget_hourly_time_text, item.time);
            itemRemoteViews.setTextViewText(R.id.tv_widget_hourly_temp_text,
                    WidgetResourceHelper.appendUnit(item.temperature, "°"));
            itemRemoteViews.setImageViewResource(R.id.iv_widget_hourly_icon,
                    WidgetResourceHelper.getHourWeatherIconRes(
                            item.type, item.weatherCode, item.night));
            remoteViews.addView(R.id.ll_hourly_container, itemRemoteViews);
        }
        // Preview renders carry no click intents, which is why a non-positive widgetId is accepted
        // for them.
        if (!previewRender) {
            bindClickActions(context, remoteViews, snapshot, widgetId);
        }
        Trace.log(TAG, "render：小时天气（简约）绘制完成，预览=" + previewRender
                + "，使用内置示例=" + weatherData.useSampleData
                + "，背景编码=" + weatherData.backgroundCode
                + "，天气列数=" + weatherData.hourlyItems.size());
        return remoteViews;
    }

    /**
     * The header opens the style chooser with target skin_list. The summary block and the hourly
     * container share a single position intent with target hourly. The AQI badge gets its own
     * intent with target aqi.
     */
    private static void bindClickActions(Context context, RemoteViews remoteViews,
                                         WidgetSnapshot snapshot, int widgetId) {
        remoteViews.setOnClickPendingIntent(R.id.ll_header,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, widgetId,
                        buildHourlyUri(context, snapshot, widgetId, "skin_list")));
        PendingIntent weatherIntent = WidgetIntentHelper.getPositionPendingIntent(context,
                widgetId, buildHourlyUri(context, snapshot, widgetId, "hourly"),
                "hourWeather", snapshot.getPrimaryArea().getCity());
        remoteViews.setOnClickPendingIntent(R.id.ll_hourly_weather_summary, weatherIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_hourly_container, weatherIntent);
        remoteViews.setOnClickPendingIntent(R.id.tv_hourly_aqi,
                WidgetIntentHelper.getAqiPendingIntent(
                        context,
                        widgetId,
                        buildHourlyUri(context, snapshot, widgetId, "aqi"),
                        snapshot.getPrimaryArea().getCity()
                ));
    }

    /**
     * Needs a snapshot with a primary area. The URIs for one widget differ only in target, while
     * widgetId, section and city stay fixed.
     */
    private static Uri buildHourlyUri(Context context, WidgetSnapshot snapshot, int widgetId,
                                      String target) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "hourly",
                target,
                snapshot.getPrimaryArea().getCity()
        );
    }
}
