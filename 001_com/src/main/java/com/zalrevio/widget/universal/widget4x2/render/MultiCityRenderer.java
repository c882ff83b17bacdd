/*
 * Draws the multi-city skin into RemoteViews: one inflated column per city row, an "add more
 * cities" prompt when there is a single city, and click targets for live widgets. Preview reads
 * rows through buildCityRows and attaches no click intents. Live mode reads collectCityRows and
 * needs a real widget id for its pending intents. Invalid input is rejected with
 * IllegalArgumentException rather than drawn.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;

import java.util.List;
import java.util.TimeZone;

public final class MultiCityRenderer {
    private static final String TAG = "Universal4x2WidgetMultiCityRenderer";

    private MultiCityRenderer() {
    }

    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId,
                              boolean useSampleData, long nowMillis, TimeZone timeZone) {
        // Rejects a null or invalid snapshot, one with no areas, or one whose settings name a
        // style other than MULTI_CITY. The checks short-circuit, so getSettings is reached only
        // for a valid snapshot with areas.
        if (snapshot == null
                || !snapshot.isValid()
                || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId()) {
            throw new IllegalArgumentException("多城市渲染输入不合法");
        }
        // A positive widget id is needed only when intents will be attached; preview may pass zero
        // or a negative id.
        if (!useSampleData && appWidgetId <= 0) {
            throw new IllegalArgumentException("多城市渲染输入不合法");
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_multi_city);
        List<WidgetSnapshot.CityRow> cityRows = useSampleData
                ? snapshot.buildCityRows(nowMillis, timeZone)
                : snapshot.collectCityRows(nowMillis, timeZone);
        // The prompt appears only when there is exactly one row; with zero rows it stays hidden
        // too.
        boolean showAddMoreCities = cityRows.size() == 1;
        remoteViews.setViewVisibility(R.id.tv_add_more_cities, showAddMoreCities ? View.VISIBLE : View.GONE);
        // Clearing the container first means only the columns added below end up in it.
        remoteViews.removeAllViews(R.id.ll_city_columns);
        for (int i = 0; i < cityRows.size(); i++) {
            WidgetSnapshot.CityRow row = cityRows.get(i);
            RemoteViews cityColumnRemoteViews = new RemoteViews(context.getPackageName(), R.layout.item_universal_widget_multi_city);
            cityColumnRemoteViews.setTextViewText(R.id.tv_city_name, WidgetResourceHelper.valueOrDash(row.name));
            cityColumnRemoteViews.setTextViewText(R.id.tv_date, WidgetResourceHelper.valueOrDash(row.dateLabel));
            cityColumnRemoteViews.setImageViewResource(R.id.iv_weather, WidgetResourceHelper.getWeatherIconRes(row.weatherCode, row.night));
            // Temperatures are boxed numbers; a null one is passed as null, so appendUnit decides
            // the fallback instead of the text "null" getting a degree sign.
            cityColumnRemoteViews.setTextViewText(R.id.tv_day_temperature, WidgetResourceHelper.appendUnit(row.dayTemperature == null ? null : String.valueOf(row.dayTemperature), "°"));
            cityColumnRemoteViews.setTextViewText(R.id.tv_night_temperature, WidgetResourceHelper.appendUnit(row.nightTemperature == null ? null : String.valueOf(row.nightTemperature), "°"));
            // The cell shows plain "--" only when both the number and the text are missing. If
            // either exists, the formatted string is used, and the missing half goes through
            // valueOrDash.
            if (row.aqi == null && !StringUtils.isNotEmpty(row.aqiText)) {
                cityColumnRemoteViews.setTextViewText(R.id.tv_aqi, "--");
            } else {
                cityColumnRemoteViews.setTextViewText(R.id.tv_aqi, context.getString(R.string.universal_widget_multi_aqi,
                        WidgetResourceHelper.valueOrDash(row.aqi == null ? null : String.valueOf(row.aqi)),
                        WidgetResourceHelper.valueOrDash(row.aqiText)));
            }
            // The background resource and text colour both depend only on the numeric aqi: dark
            // grey text when it is null, white otherwise, even if aqiText is present.
            cityColumnRemoteViews.setInt(R.id.tv_aqi, "setBackgroundResource",
                    WidgetResourceHelper.getAqiBgR15Res(row.aqi));
            cityColumnRemoteViews.setTextColor(R.id.tv_aqi, row.aqi == null ? Color.DKGRAY : Color.WHITE);
            // row.area is dereferenced here, so live rows must carry an area. Each action name
            // carries the column index, such as "city_0" or "aqi_2", which gives every column its
            // own URIs.
            if (!useSampleData) {
                cityColumnRemoteViews.setOnClickPendingIntent(R.id.ll_city_column,
                        WidgetIntentHelper.getLauncherPendingIntent(context, appWidgetId,
                                buildPendingUri(context, row.area, appWidgetId, "city_" + i), row.area.getCity()));
                cityColumnRemoteViews.setOnClickPendingIntent(R.id.tv_city_name,
                        WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                                buildPendingUri(context, row.area, appWidgetId, "skin_list_" + i)));
                cityColumnRemoteViews.setOnClickPendingIntent(R.id.tv_aqi,
                        WidgetIntentHelper.getAqiPendingIntent(context, appWidgetId,
                                buildPendingUri(context, row.area, appWidgetId, "aqi_" + i), row.area.getCity()));
            }
            remoteViews.addView(R.id.ll_city_columns, cityColumnRemoteViews);
        }

        // The prompt's click target is set only when the prompt is shown, while the header always
        // gets the skin-list intent in live mode.
        if (!useSampleData) {
            if (showAddMoreCities) {
                remoteViews.setOnClickPendingIntent(R.id.tv_add_more_cities,
                        WidgetIntentHelper.getClockAlertPendingIntent(context, appWidgetId,
                                buildPendingUri(context, null, appWidgetId, "add_more_cities")));
            }
            remoteViews.setOnClickPendingIntent(R.id.ll_head,
                    WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                            buildPendingUri(context, null, appWidgetId, "skin_list")));
        }
        // The last flag logs whether the built-in sample was used, which here means preview
        // combined with isRealtimeOnly returning true.
        Trace.log(TAG, "render：多城市皮肤已构建，城市列数=" + cityRows.size()
                + "，预览=" + useSampleData
                + "，显示添加更多城市=" + showAddMoreCities
                + "，使用内置示例=" + (useSampleData
                && snapshot.isRealtimeOnly(nowMillis, timeZone)));
        return remoteViews;
    }

    /**
     * Every URI is tagged "multi_city" with the given action. A null area, used for the header and
     * prompt clicks, passes a null city.
     */
    private static Uri buildPendingUri(Context context, Universal4x2WidgetWeatherRequest.Area area,
                                       int appWidgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(context,
                appWidgetId,
                "multi_city",
                action,
                area == null ? null : area.getCity());
    }
}
