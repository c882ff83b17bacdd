/*
 * Builds the RemoteViews for the four-day minimal skin of the 4x2 widget. render checks the
 * snapshot and skin, gets display values from ForecastPanelData, then fills the header, current
 * weather, air quality and day rows in turn. It attaches click intents only outside preview.
 * bindHeader and bindDays are package-visible and take view ids as parameters, so they fill
 * whatever layout the caller passes in. Every click intent carries a URI built from the widget id,
 * the "today" skin key, an action and the primary city.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.List;
import java.util.TimeZone;

/**
 * 万能组件 4x2 四日天气（极简）皮肤的 RemoteViews 组装器。
 */
public final class TodayRenderer {

    private static final String TAG = "Universal4x2WidgetTodayRenderer";

    private TodayRenderer() {
    }

    /**
     * The whole AQI block is hidden when the AQI DTO fails validation; otherwise its background
     * shape is chosen from the numeric AQI.
     */
    private static void bindAqi(RemoteViews remoteViews, ForecastPanelData data) {
        if (!DTOBaseModel.isValidate(data.aqiInfo)) {
            remoteViews.setViewVisibility(R.id.ll_today_aqi, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.ll_today_aqi, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_today_aqi_value, String.valueOf(data.aqiInfo.getAqi()));
        remoteViews.setTextViewText(R.id.tv_today_aqi_label, data.aqiInfo.getInfo());
        remoteViews.setInt(
                R.id.ll_today_aqi,
                "setBackgroundResource",
                WidgetResourceHelper.getAqiShapeRes(data.aqiInfo.getAqi())
        );
    }

    /**
     * Row view ids are fixed inside the item layout, so only the container id varies between
     * callers.
     */
    static void bindDays(RemoteViews remoteViews, String packageName, int containerId,
            List<ForecastPanelData.DailyItem> dailyItems) {
        // Clearing first means repeated binding into the same RemoteViews starts from empty
        // instead of appending more rows.
        remoteViews.removeAllViews(containerId);
        for (int index = 0; index < dailyItems.size(); index++) {
            ForecastPanelData.DailyItem dailyItem = dailyItems.get(index);
            RemoteViews itemRemoteViews = new RemoteViews(packageName, R.layout.item_universal_widget_today_day);
            itemRemoteViews.setTextViewText(R.id.tv_today_row_label, dailyItem.label);
            itemRemoteViews.setTextViewText(
                    R.id.tv_today_row_low,
                    WidgetResourceHelper.appendUnit(dailyItem.nightTemperatureText, "°")
            );
            itemRemoteViews.setTextViewText(
                    R.id.tv_today_row_high,
                    WidgetResourceHelper.appendUnit(dailyItem.dayTemperatureText, "°")
            );
            itemRemoteViews.setImageViewResource(
                    R.id.iv_today_row_icon,
                    WidgetResourceHelper.getWeatherIconRes(dailyItem.weatherCode, dailyItem.isNight)
            );
            // A gap view goes before every row but the first, so n rows add n - 1 gaps; four rows
            // give the container seven children.
            if (index > 0) {
                remoteViews.addView(
                        containerId,
                        new RemoteViews(packageName, R.layout.view_universal_widget_today_day_gap)
                );
            }
            remoteViews.addView(containerId, itemRemoteViews);
        }
    }

    /**
     * Requires snapshot.getPrimaryArea() to be non-null, since each URI and intent reads its city.
     */
    private static void bindClicks(Context context, RemoteViews remoteViews, WidgetSnapshot snapshot, int widgetId) {
        PendingIntent stylePendingIntent = WidgetIntentHelper.getUniversalStylePendingIntent(
                context,
                widgetId,
                buildUri(context, snapshot, widgetId, "skin_list")
        );
        remoteViews.setOnClickPendingIntent(R.id.ll_head, stylePendingIntent);
        // One intent is shared by the root, summary, icon and day list, so a tap on any of them
        // opens the same 15-day target; the header opens the skin list and the AQI block gets its
        // own intent.
        PendingIntent pendingIntent = WidgetIntentHelper.getPositionPendingIntent(
                context,
                widgetId,
                buildUri(context, snapshot, widgetId, "today"),
                "15dayWeather",
                snapshot.getPrimaryArea().getCity()
        );
        remoteViews.setOnClickPendingIntent(R.id.fl_today_root, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_today_summary, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_today_weather, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_today_days, pendingIntent);
        PendingIntent aqiPendingIntent = WidgetIntentHelper.getAqiPendingIntent(
                context,
                widgetId,
                buildUri(context, snapshot, widgetId, "aqi"),
                snapshot.getPrimaryArea().getCity()
        );
        // Bound even when bindAqi has hidden the block.
        remoteViews.setOnClickPendingIntent(R.id.ll_today_aqi, aqiPendingIntent);
        Trace.d(TAG, "bindDesktop：已绑定标题、刷新、空气质量和多日天气，组件=" + widgetId);
    }

    static void bindHeader(RemoteViews remoteViews, int cityViewId, int dateViewId, String cityName,
            ForecastPanelData data) {
        remoteViews.setTextViewText(cityViewId, WidgetResourceHelper.valueOrDash(cityName));
        String headerDateText = buildDateText(data);
        remoteViews.setTextViewText(dateViewId, headerDateText);
    }

    private static Uri buildUri(Context context, WidgetSnapshot snapshot, int widgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "today",
                action,
                snapshot.getPrimaryArea().getCity()
        );
    }

    /**
     * With weekday W and date text D, this gives ". W . D", or just ". W" when D is empty or null;
     * a null weekday concatenates as "null".
     */
    private static String buildDateText(ForecastPanelData data) {
        String headerDateText = ". " + data.weekday;
        if (StringUtils.isNotEmpty(data.dateText)) {
            headerDateText += " . " + data.dateText;
        }
        return headerDateText;
    }

    static RemoteViews render(Context context, WidgetSnapshot snapshot, int widgetId, boolean previewMode,
            long nowMillis, TimeZone timeZone) {
        // Any failed check throws, so callers must handle the exception. A placed widget needs a
        // positive id, while a preview may use any id. The style id must match the minimal
        // four-day skin.
        boolean renderable = snapshot != null
                && snapshot.isValid()
                && snapshot.hasAreas()
                && snapshot.getSettings().getStyleId() == Universal4x2WidgetSkinRegistry.Skin.TODAY_MULTI_DAY.getStyleId()
                && (previewMode || widgetId > 0);
        if (!renderable) {
            throw new IllegalArgumentException("4日天气（极简）渲染输入不合法");
        }
        ForecastPanelData data = ForecastPanelData.fromSnapshot(snapshot, previewMode, nowMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.view_universal_widget_4x2_today
        );
        bindHeader(
                remoteViews,
                R.id.tv_today_header_city,
                R.id.tv_today_header_date,
                snapshot.getPrimaryCityName(),
                data
        );
        remoteViews.setTextViewText(R.id.tv_today_weather, data.weatherName);
        remoteViews.setTextViewText(
                R.id.tv_today_temperature,
                WidgetResourceHelper.appendUnit(data.temperature, "°")
        );
        remoteViews.setImageViewResource(
                R.id.iv_today_weather,
                WidgetResourceHelper.getWeatherIconRes(data.weatherCode, data.isNight)
        );
        bindAqi(remoteViews, data);
        bindDays(remoteViews, context.getPackageName(), R.id.ll_today_days, data.dailyItems);
        // Previews get no click intents, so bindClicks never runs for them.
        if (!previewMode) {
            bindClicks(context, remoteViews, snapshot, widgetId);
        }
        Trace.d(TAG, "render：4日天气（极简）绘制完成，预览=" + previewMode
                + "，使用内置示例=" + data.isExample
                + "，天气行数=" + data.dailyItems.size());
        return remoteViews;
    }
}
