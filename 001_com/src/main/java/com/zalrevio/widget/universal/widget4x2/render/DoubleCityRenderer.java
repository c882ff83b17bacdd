/*
 * Renders the two-city skin of the 4x2 widget. renderDoubleCity validates the snapshot, applies
 * the background alpha and writes the lunar date for nowMs in the given time zone. It then gets
 * the city rows: built from the snapshot in preview, collected otherwise. The first row always
 * fills slot one. A second row fills slot two; without one, slot two is hidden and an add-city
 * entry is shown. bindCityRow maps a slot number to its view ids, and bindClickActions attaches
 * intents only for desktop renders, using URIs from buildCityUri under the "double_city" key.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.calendar.DateTextFormatter;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class DoubleCityRenderer {
    private static final String TAG = "Universal4x2WidgetDoubleCityRenderer";

    private DoubleCityRenderer() {
    }

    static RemoteViews renderDoubleCity(
            Context context,
            WidgetSnapshot snapshot,
            int widgetId,
            boolean preview,
            long nowMs,
            TimeZone timeZone) {
        // Same contract as the other skins. It throws for a null, invalid or area-less snapshot,
        // for a style id other than DOUBLE_CITY_LEGACY, or for a non-positive widgetId outside
        // preview.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY.getStyleId()
                || (!preview && widgetId <= 0)) {
            throw new IllegalArgumentException("双地迁移皮肤渲染输入不合法");
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_double_city);
        views.setViewVisibility(R.id.fl_container, View.VISIBLE);
        views.setViewVisibility(R.id.ll_widget42_areas_voice_play, View.VISIBLE);
        float alpha = snapshot.getSettings().getAlpha();
        // Alpha is stored as a percentage; ImageView.setAlpha expects 0-255.
        views.setInt(R.id.iv_widget42_areas_background, "setAlpha",
                (int) (alpha * 2.55F));
        // The calendar uses the caller's time zone and time, not the device default clock, so the
        // lunar date matches nowMs in timeZone.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(nowMs);
        views.setTextViewText(R.id.tv_widget42_lunar_date,
                " \u00B7 " + DateTextFormatter.formatLunarDate(calendar));

        // Preview and desktop renders take city rows from different snapshot methods. Either way,
        // an empty result is rejected just below rather than rendering blank slots.
        List<WidgetSnapshot.CityRow> cityRows = preview
                ? snapshot.buildCityRows(nowMs, timeZone)
                : snapshot.collectCityRows(nowMs, timeZone);
        if (cityRows.isEmpty()) {
            throw new IllegalArgumentException("双地迁移皮肤缺少城市展示项");
        }

        bindCityRow(views, cityRows.get(0), 1);
        views.setViewVisibility(R.id.rl_first_area_container, View.VISIBLE);
        // With one row, the second container is hidden and the add-second entry is shown. With two
        // or more rows, the second row is bound and the add entry is hidden. Rows beyond the
        // second are never displayed.
        if (cityRows.size() > 1) {
            bindCityRow(views, cityRows.get(1), 2);
            views.setViewVisibility(R.id.rl_second_area_container, View.VISIBLE);
            views.setViewVisibility(R.id.rl_widget42_areas_add_second, View.GONE);
        } else {
            views.setViewVisibility(R.id.rl_second_area_container, View.GONE);
            views.setViewVisibility(R.id.rl_widget42_areas_add_second, View.VISIBLE);
        }
        // These visibilities are set the same way on every render, whatever the row count. The
        // announcement block is always hidden in this skin.
        views.setViewVisibility(R.id.widget_42_ares_line, View.VISIBLE);
        views.setViewVisibility(R.id.ll_widget42_area_top_container, View.VISIBLE);
        views.setViewVisibility(R.id.ll_widget42_areas_announcement, View.GONE);
        if (!preview) {
            bindClickActions(context, views, widgetId, cityRows);
        }
        Trace.log(TAG, "render\uff1a双地迁移皮肤绘制完成，城市数=" + cityRows.size() + "，预览=" + preview);
        return views;
    }

    /**
     * A rowNo of 1 selects the area1 view ids, and any other value selects the area2 ids.
     */
    private static void bindCityRow(RemoteViews views, WidgetSnapshot.CityRow row, int rowNo) {
        int nameId = rowNo == 1
                ? R.id.tv_widget42_areas_city_name_area1
                : R.id.tv_widget42_areas_city_name_area2;
        int locationId = rowNo == 1
                ? R.id.iv_widget42_areas_location_icon_area1
                : R.id.iv_widget42_areas_location_icon_area2;
        int iconId = rowNo == 1
                ? R.id.iv_widget42_areas_weather_today_icon_area1
                : R.id.iv_widget42_areas_weather_today_icon_area2;
        int temperatureId = rowNo == 1
                ? R.id.tv_widget42_areas_temp_total_area1
                : R.id.tv_widget42_areas_temp_total_area2;
        int aqiId = rowNo == 1
                ? R.id.tv_widget42_areas_city_aqi_area1
                : R.id.tv_widget42_areas_city_aqi_area2;

        views.setTextViewText(nameId, WidgetResourceHelper.valueOrDash(row.name));
        // The location marker appears only for a row whose city reports isLocation.
        views.setViewVisibility(locationId,
                row.area.getCity().isLocation() ? View.VISIBLE : View.GONE);
        views.setImageViewResource(iconId,
                WidgetResourceHelper.getWeatherIconRes(row.weatherCode, row.night));
        views.setTextViewText(temperatureId,
                WidgetResourceHelper.formatValue(row.temperature, "\u00B0", "/"));
        Integer aqi = row.aqi;
        // A missing AQI or one of zero or below hides the badge and returns early, skipping the
        // level lookup. For example, an AQI of 0 shows no badge at all.
        if (aqi == null || aqi <= 0) {
            views.setViewVisibility(aqiId, View.GONE);
            return;
        }
        // The pair's first element is the badge text and its second is the background resource.
        // The text colour is forced to opaque white over it.
        Pair<String, Integer> aqiLevel = WidgetResourceHelper.getAqiLevelPair(aqi);
        views.setInt(aqiId, "setBackgroundResource", aqiLevel.second);
        views.setTextViewText(aqiId, aqiLevel.first);
        views.setTextColor(aqiId, 0xFFFFFFFF);
        views.setViewVisibility(aqiId, View.VISIBLE);
    }

    /**
     * Binds voice playback and time to the first city, and the top bar to the style picker with no
     * city. Each city area opens today's weather for its city, and each city name opens settings
     * with slot index 1 or 2. The add-second-city entry uses the clock-alert intent with the
     * "add_city" element.
     */
    private static void bindClickActions(
            Context context,
            RemoteViews views,
            int widgetId,
            List<WidgetSnapshot.CityRow> cityRows) {
        views.setOnClickPendingIntent(R.id.fl_widget42_areas_voice_play,
                WidgetIntentHelper.getVoiceBroadcastPendingIntent(
                        context,
                        widgetId,
                        buildCityUri(context, widgetId, "voice", cityRows.isEmpty() ? null : cityRows.get(0)),
                        cityRows.isEmpty() ? null : cityRows.get(0).area.getCity()));
        views.setOnClickPendingIntent(R.id.ll_widget42_area_top_container,
                WidgetIntentHelper.getUniversalStylePendingIntent(
                        context,
                        widgetId,
                        buildCityUri(context, widgetId, "skin_list", null)));
        if (!cityRows.isEmpty()) {
            WidgetSnapshot.CityRow first = cityRows.get(0);
            views.setOnClickPendingIntent(R.id.tc_widget42_area_time,
                    WidgetIntentHelper.getTimePendingIntent(
                            context,
                            widgetId,
                            buildCityUri(context, widgetId, "time", first),
                            first.area.getCity()));
            views.setOnClickPendingIntent(R.id.rl_first_area_container,
                    WidgetIntentHelper.getPositionPendingIntent(
                            context,
                            widgetId,
                            buildCityUri(context, widgetId, "weather1", first),
                            "todayWeather",
                            first.area.getCity()));
            views.setOnClickPendingIntent(R.id.tv_widget42_areas_city_name_area1,
                    WidgetIntentHelper.getSettingPendingIntent(
                            context,
                            widgetId,
                            buildCityUri(context, widgetId, "settings1", first),
                            1));
            views.setOnClickPendingIntent(R.id.ll_widget42_areas_add_second_city,
                    WidgetIntentHelper.getClockAlertPendingIntent(
                            context,
                            widgetId,
                            buildCityUri(context, widgetId, "add_city", null)));
            // The second city's area and name get intents only when a second row exists, which
            // matches the slot visibility chosen in renderDoubleCity.
            if (cityRows.size() > 1) {
                WidgetSnapshot.CityRow second = cityRows.get(1);
                views.setOnClickPendingIntent(R.id.rl_second_area_container,
                        WidgetIntentHelper.getPositionPendingIntent(
                                context,
                                widgetId,
                                buildCityUri(context, widgetId, "weather2", second),
                                "todayWeather",
                                second.area.getCity()));
                views.setOnClickPendingIntent(R.id.tv_widget42_areas_city_name_area2,
                        WidgetIntentHelper.getSettingPendingIntent(
                                context,
                                widgetId,
                                buildCityUri(context, widgetId, "settings2", second),
                                2));
            }
        }
    }

    /**
     * When row is null, a null city is passed, as for the skin-list and add-city targets.
     */
    private static Uri buildCityUri(
            Context context,
            int widgetId,
            String element,
            WidgetSnapshot.CityRow row) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "double_city",
                element,
                row == null ? null : row.area.getCity());
    }
}
