/*
 * Builds the RemoteViews for the default 4x2 widget face from a WidgetSnapshot. It first checks
 * its input, then inflates the layout, sets the background alpha and city name, and fills the
 * daily container with three weather columns separated by dividers. In preview the columns come
 * from buildRealtimeForecast and no click actions are bound. Otherwise the columns come from
 * buildTwoDayForecast, and each column plus the clock, voice and header regions gets a
 * PendingIntent whose URI carries its own action tag from buildActionUri.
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
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.List;
import java.util.TimeZone;

/**
 * 4x2 小组件默认款渲染器；负责绘制背景、城市名与天气列，并为各区域绑定点击动作。
 */
public final class Universal4x2DefaultRenderer {

    /**
     * Used only as the tag of the Trace.log line at the end of a render.
     */
    private static final String TAG = "Universal4x2WidgetDefaultRenderer";
    /**
     * Labels are picked for indexes 0, 1 and 2 only, so any column past the third would also get
     * the tomorrow label.
     */
    private static final int COLUMN_COUNT = 3;

    private Universal4x2DefaultRenderer() {
    }

    /**
     * Throws instead of skipping when the helper returns null, so the whole render aborts rather
     * than publishing a region whose tap does nothing.
     */
    private static void setClickIntent(RemoteViews views, int viewId, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            throw new IllegalStateException("小组件动作缺失");
        }
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Calls getPrimaryArea().getCity() without a null check, so the primary area must be present
     * here even though buildActionUri tolerates its absence. The header goes through
     * setOnClickPendingIntent directly, so a null intent there is not rejected the way
     * setClickIntent rejects it.
     */
    private static void bindClickActions(Context context,
                                         RemoteViews views,
                                         WidgetSnapshot snapshot,
                                         int widgetId) {
        setClickIntent(views, R.id.tc_widget42_clock_time,
                WidgetIntentHelper.getTimePendingIntent(
                        context,
                        widgetId,
                        buildActionUri(context, snapshot, widgetId, "time"),
                        snapshot.getPrimaryArea().getCity()
                ));
        setClickIntent(views, R.id.fl_widget42_voice_play,
                WidgetIntentHelper.getVoiceBroadcastPendingIntent(
                        context,
                        widgetId,
                        buildActionUri(context, snapshot, widgetId, "voice"),
                        snapshot.getPrimaryArea().getCity()
                ));
        views.setOnClickPendingIntent(
                R.id.ll_head,
                WidgetIntentHelper.getUniversalStylePendingIntent(
                        context,
                        widgetId,
                        buildActionUri(context, snapshot, widgetId, "skin_list")
                )
        );
    }

    /**
     * Within one widget, only the action string varies between regions, for example "time",
     * "voice", "skin_list" or "weather_1". The city is passed as null when the snapshot has no
     * primary area.
     */
    private static Uri buildActionUri(Context context,
                                      WidgetSnapshot snapshot,
                                      int widgetId,
                                      String action) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                null,
                action,
                snapshot.getPrimaryArea() == null ? null : snapshot.getPrimaryArea().getCity()
        );
    }

    /**
     * Requires a non-null, valid snapshot that has areas. A widgetId of zero or less is accepted
     * only in preview, since no click intents are built there.
     */
    static RemoteViews buildDefaultViews(Context context,
                                         WidgetSnapshot snapshot,
                                         int widgetId,
                                         boolean isPreview,
                                         long now,
                                         TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas() || (!isPreview && widgetId <= 0)) {
            throw new IllegalArgumentException("默认款渲染参数不合法");
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_default);
        // Forces this face's visibility state: the announcement is hidden, and the weather block
        // and skin-switch entry are shown.
        views.setViewVisibility(R.id.ll_widget42_clock_announcement, View.GONE);
        views.setViewVisibility(R.id.ll_widget42_clock_weather_layout, View.VISIBLE);
        views.setViewVisibility(R.id.tv_universal_widget_switch_skin, View.VISIBLE);
        // Scales the alpha setting by 2.55 and truncates the result. For example, 100 becomes 255,
        // and 50 becomes 127 because 127.5 is cut down.
        views.setInt(R.id.iv_widget42_clock_background, "setAlpha", (int) (snapshot.getSettings().getAlpha() * 2.55F));
        views.setTextViewText(R.id.tv_widget42_clock_city_name, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        // Clears the container first, so it ends up holding exactly the columns and dividers added
        // below.
        views.removeAllViews(R.id.ll_widget_42_clock_daily_container);
        // Only feeds the log line and does not change what is drawn.
        boolean usesRealtimeFallback = isPreview && snapshot.isRealtimeOnly(now, timeZone);
        List<WidgetSnapshot.ForecastItem> forecastItems = isPreview
                ? snapshot.buildRealtimeForecast(now, timeZone)
                : snapshot.buildTwoDayForecast(now, timeZone);
        // Always emits COLUMN_COUNT columns, even with fewer items. If the list holds 2 items,
        // column 2 gets a null item and shows placeholder values.
        for (int index = 0; index < COLUMN_COUNT; index++) {
            WidgetSnapshot.ForecastItem item = index < forecastItems.size()
                    ? forecastItems.get(index)
                    : null;
            RemoteViews itemViews = new RemoteViews(context.getPackageName(), R.layout.common_view_item_widget_day_weather);
            // The label depends on the column position, not on the item. Index 0 is current, 1 is
            // today, and 2 is tomorrow.
            String label = context.getString(index == 0
                    ? R.string.universal_widget_weather_current
                    : index == 1
                    ? R.string.universal_widget_preview_today
                    : R.string.universal_widget_preview_tomorrow);
            itemViews.setTextViewText(R.id.tv_widget_one_day_weather_time_text, WidgetResourceHelper.valueOrDash(label));
            itemViews.setTextViewText(
                    R.id.tv_widget_one_day_weather_temp_text,
                    WidgetResourceHelper.formatValue(item == null ? null : item.temperature, "°", "/")
            );
            itemViews.setImageViewResource(
                    R.id.iv_widget_one_day_weather_icon,
                    WidgetResourceHelper.getWeatherIconRes(
                            item == null ? null : item.weatherCode,
                            item != null && item.night
                    )
            );
            // Only non-preview columns that have an item become tappable, so placeholder columns
            // stay inert.
            if (!isPreview && item != null) {
                String region;
                // A realtime item wins first. Otherwise the item's date is compared with now
                // formatted in the zone's ID, and any non-matching date falls to tomorrowWeather.
                // For example, a column dated today yields "todayWeather".
                if (item.realtime) {
                    region = "realTimeWeather";
                } else if (Universal4x2WidgetWeatherRequest.formatDate(now, timeZone.getID()).equals(item.date)) {
                    region = "todayWeather";
                } else {
                    region = "tomorrowWeather";
                }
                setClickIntent(
                        itemViews,
                        R.id.ll_widget_one_day_weather,
                        WidgetIntentHelper.getPositionPendingIntent(
                                context,
                                widgetId,
                                buildActionUri(context, snapshot, widgetId, "weather_" + index),
                                region,
                                snapshot.getPrimaryArea().getCity()
                        )
                );
            }
            views.addView(R.id.ll_widget_42_clock_daily_container, itemViews);
            // Adds a divider after every column except the last, giving the order column, divider,
            // column, divider, column.
            if (index < COLUMN_COUNT - 1) {
                views.addView(
                        R.id.ll_widget_42_clock_daily_container,
                        new RemoteViews(
                                context.getPackageName(),
                                R.layout.common_view_widget_day_weather_divider
                        )
                );
            }
        }
        // Runs after the columns are built, and only outside preview, matching the per-column
        // rule.
        if (!isPreview) {
            bindClickActions(context, views, snapshot, widgetId);
        }
        Trace.log(TAG, "render："
                + "默认款构建完成，预览=" + isPreview + "，使用内置示例=" + usesRealtimeFallback
                + "，天气列数=" + COLUMN_COUNT + "，天气项数=" + forecastItems.size());
        return views;
    }
}
