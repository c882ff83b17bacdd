/*
 * Builds the RemoteViews for the commute skin of the 4x2 widget from a WidgetSnapshot.
 * renderCommute checks its input and derives display values through WeatherDisplayData.create. It
 * then binds the scenic background, city, current temperature and weather, the today and tomorrow
 * forecast slots, and the optional commute notice. Click intents are attached only outside
 * preview, and every click URI is built by buildCommuteUri under the "commute" namespace for the
 * primary area's city.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

public final class CommuteRenderer {
    private static final String TAG = "Universal4x2WidgetCommuteRenderer";

    private CommuteRenderer() {
    }

    /**
     * Throws IllegalArgumentException if the snapshot is null, invalid or has no areas, or if its
     * style id is not the COMMUTE skin's. It also throws for a desktop render (preview false)
     * whose widgetId is zero or negative. Previews accept any widgetId because no intents are
     * bound for them.
     */
    static RemoteViews renderCommute(
            Context context,
            WidgetSnapshot snapshot,
            int widgetId,
            boolean preview,
            long nowMs,
            TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.COMMUTE.getStyleId()
                || (!preview && widgetId <= 0)) {
            throw new IllegalArgumentException("天气提醒（简约）渲染输入不合法");
        }
        // All later bindings read from weatherData rather than the snapshot, except the city name
        // and the click URIs. Its example flag is only logged here.
        WeatherDisplayData weatherData = WeatherDisplayData.create(snapshot, preview, nowMs, timeZone);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_commute);
        // The background resource is chosen from the current weather code, so the scenery follows
        // the displayed weather.
        Universal4x2WidgetCardBitmap.bindBackground(
                views,
                R.id.iv_commute_background,
                context,
                WidgetBackgroundHelper.getScenicBackgroundRes(weatherData.weatherCode));

        views.setTextViewText(R.id.tv_commute_city,
                WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        bindTemperature(views, weatherData.temperature);
        views.setTextViewText(R.id.tv_commute_weather, weatherData.weatherName);

        views.setImageViewResource(R.id.iv_commute_today,
                WidgetResourceHelper.getWeatherIconRes(weatherData.todayWeatherCode, weatherData.todayIsNight));
        views.setTextViewText(R.id.tv_commute_today_temperature,
                WidgetResourceHelper.formatValue(weatherData.todayTemperature, "\u00B0", "~"));
        views.setImageViewResource(R.id.iv_commute_tomorrow,
                WidgetResourceHelper.getWeatherIconRes(weatherData.tomorrowWeatherCode, weatherData.tomorrowIsNight));
        views.setTextViewText(R.id.tv_commute_tomorrow_temperature,
                WidgetResourceHelper.formatValue(weatherData.tomorrowTemperature, "\u00B0", "~"));

        // The notice container is toggled both ways so that a missing commute text hides the whole
        // block rather than leaving an empty frame.
        if (weatherData.commute == null) {
            views.setViewVisibility(R.id.fl_commute_notice, View.GONE);
        } else {
            views.setViewVisibility(R.id.fl_commute_notice, View.VISIBLE);
            views.setTextViewText(R.id.tv_commute_notice, weatherData.commute);
        }

        // Previews get no PendingIntents. The notice flag passed here keeps the notice click in
        // step with the visibility set above.
        if (!preview) {
            bindClickActions(context, views, snapshot, widgetId, weatherData.commute != null);
        }
        Trace.log(TAG, "render\uff1a天气提醒（简约）绘制完成，预览=" + preview
                + "，使用内置示例=" + weatherData.example
                + "，背景编码=" + weatherData.weatherCode
                + "，通勤提醒=" + (weatherData.commute != null));
        return views;
    }

    // Splits a trailing degree sign into its own view so it can be styled separately.
    private static void bindTemperature(RemoteViews views, String value) {
        String temperature = WidgetResourceHelper.appendUnit(value, "\u00B0");
        if (temperature.endsWith("\u00B0") && temperature.length() > 1) {
            views.setTextViewText(R.id.tv_commute_temperature,
                    temperature.substring(0, temperature.length() - 1));
            views.setTextViewText(R.id.tv_commute_degree, "\u00B0");
            views.setViewVisibility(R.id.tv_commute_degree, View.VISIBLE);
        } else {
            views.setTextViewText(R.id.tv_commute_temperature, temperature);
            views.setViewVisibility(R.id.tv_commute_degree, View.GONE);
        }
    }

    /**
     * Binds the city row to the style picker ("skin_list") and the weather summary to the launcher
     * intent carrying the primary city. The notice click is bound only when the notice is shown.
     */
    private static void bindClickActions(
            Context context,
            RemoteViews views,
            WidgetSnapshot snapshot,
            int widgetId,
            boolean commuteNoticeVisible) {
        views.setOnClickPendingIntent(R.id.ll_commute_city,
                WidgetIntentHelper.getUniversalStylePendingIntent(
                        context,
                        widgetId,
                        buildCommuteUri(context, snapshot, widgetId, "skin_list")));
        views.setOnClickPendingIntent(R.id.fl_commute_weather_summary,
                WidgetIntentHelper.getLauncherPendingIntent(
                        context,
                        widgetId,
                        buildCommuteUri(context, snapshot, widgetId, "weather"),
                        snapshot.getPrimaryArea().getCity()));
        if (commuteNoticeVisible) {
            bindNotice(context, views, snapshot, widgetId);
        }
        Trace.log(TAG, "bindDesktop\uff1a已绑定城市设置、天气区域及皮肤独立点击，组件=" + widgetId);
    }

    private static void bindNotice(
            Context context,
            RemoteViews views,
            WidgetSnapshot snapshot,
            int widgetId) {
        PendingIntent pendingIntent = WidgetIntentHelper.getCommutePendingIntent(
                context,
                widgetId,
                buildCommuteUri(context, snapshot, widgetId, "notice"),
                snapshot.getPrimaryArea().getCity());
        views.setOnClickPendingIntent(R.id.fl_commute_notice, pendingIntent);
    }

    /**
     * Only the element name differs between the URIs built here. Each one also carries the widget
     * id, the "commute" skin key and the primary area's city.
     */
    private static Uri buildCommuteUri(
            Context context,
            WidgetSnapshot snapshot,
            int widgetId,
            String element) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "commute",
                element,
                snapshot.getPrimaryArea().getCity());
    }
}
