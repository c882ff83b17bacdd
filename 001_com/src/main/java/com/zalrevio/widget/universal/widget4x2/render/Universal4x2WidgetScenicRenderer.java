/*
 * Renders the scenic multi-day style of the 4×2 widget. renderScenic checks that the snapshot
 * really belongs to this style, then derives a WeatherForecastModel from the snapshot, clock and
 * time zone. From that model it fills the background, city, current temperature, weather name, AQI
 * text, alert icon and a row of day cells. Only for placed widgets does it then attach separate
 * click targets for the city, the weather area and the AQI text, all built on one URI scheme that
 * differs only by role.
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

import java.util.List;
import java.util.TimeZone;

/**
 * <p>
 * 业务包：com.zalrevio.widget.universal.widget4x2.render
 * Class: {@link Universal4x2WidgetScenicRenderer}
 * Description: 3日天气（简约）风格渲染器
 * </p>
 */
public final class Universal4x2WidgetScenicRenderer {

    /**
     * 日志标签
     */
    private static final String TAG = "Universal4x2WidgetScenicRenderer";

    /**
     * 构造方法
     */
    private Universal4x2WidgetScenicRenderer() {
    }

    /**
     * Clears the container first, so re-rendering replaces the cells instead of appending to them.
     * A gap view goes between cells, never before the first. For example, three days produce day,
     * gap, day, gap, day, which is five children. An empty list leaves the container empty.
     */
    static void bindForecastDays(RemoteViews views, String packageName, int containerId, List<WeatherForecastModel.DayForecast> days) {
        views.removeAllViews(containerId);
        for (int i = 0; i < days.size(); i++) {
            if (i > 0) {
                views.addView(containerId, new RemoteViews(packageName, R.layout.view_universal_widget_horizontal_weighted_gap));
            }
            WeatherForecastModel.DayForecast day = days.get(i);
            RemoteViews dayView = new RemoteViews(packageName, R.layout.item_universal_widget_scenic_day);
            dayView.setTextViewText(R.id.tv_widget_scenic_day_text, day.dateLabel);
            // Temperature is formatted by the helper with "°" as the unit and "/" as the
            // separator.
            dayView.setTextViewText(R.id.tv_widget_scenic_temp_text, WidgetResourceHelper.formatValue(day.temperature, "°", "/"));
            // The icon depends on both the weather code and the day's night flag.
            dayView.setImageViewResource(R.id.iv_widget_scenic_icon, WidgetResourceHelper.getWeatherIconRes(day.weatherCode, day.night));
            views.addView(containerId, dayView);
        }
    }

    /**
     * <p>支持按分区独立点击：</p>
     * <ul>
     *     <li>{@code ll_scenic_city}：跳转城市设置</li>
     *     <li>{@code ll_scenic_weather_summary / ll_scenic_days}：跳转天气详情</li>
     *     <li>{@code tv_scenic_aqi}：跳转空气质量详情</li>
     * </ul>
     */
    private static void bindClickActions(Context context,
            RemoteViews views,
            WidgetSnapshot snapshot, int appWidgetId) {
        // 城市区域：跳转城市设置
        views.setOnClickPendingIntent(
                R.id.ll_scenic_city,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        buildRoleUri(context, snapshot, appWidgetId, "skin_list")));

        // 天气摘要（现象/温度）与 3 日预报区域均跳转天气详情
        PendingIntent weatherPendingIntent = WidgetIntentHelper.getPositionPendingIntent(context, appWidgetId,
                buildRoleUri(context, snapshot, appWidgetId, "scenic"),
                "3dayWeather", snapshot.getPrimaryArea().getCity());
        // The summary and the day row share one PendingIntent, so both open the weather detail
        // with the "3dayWeather" position.
        views.setOnClickPendingIntent(R.id.ll_scenic_weather_summary, weatherPendingIntent);
        views.setOnClickPendingIntent(R.id.ll_scenic_days, weatherPendingIntent);

        // 空气质量文案单独点击：跳转空气质量详情
        views.setOnClickPendingIntent(
                R.id.tv_scenic_aqi,
                WidgetIntentHelper.getAqiPendingIntent(context, appWidgetId,
                        buildRoleUri(context, snapshot, appWidgetId, "aqi"),
                        snapshot.getPrimaryArea().getCity()));
        Trace.d(TAG, "bindDesktop：已绑定城市设置、天气区域及皮肤独立点击，组件=" + appWidgetId);
    }

    /**
     * 构造桌面点击的微件 URI
     */
    private static Uri buildRoleUri(Context context,
            WidgetSnapshot snapshot, int appWidgetId, String role) {
        // Every click URI here uses the "scenic" source and the primary city, and differs only by
        // role: "skin_list", "scenic" or "aqi".
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId,
                "scenic", role, snapshot.getPrimaryArea().getCity());
    }

    /**
     * Stricter than the dispatcher: it also requires areas and the SCENIC_MULTI_DAY style id. A
     * direct call for any other style throws IllegalArgumentException.
     */
    static RemoteViews renderScenic(Context context,
                                    WidgetSnapshot snapshot, int appWidgetId, boolean preview,
                                    long nowMillis, TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId()
                != Universal4x2WidgetSkinRegistry.Skin.SCENIC_MULTI_DAY.getStyleId()
                || (!preview && appWidgetId <= 0)) {
            throw new IllegalArgumentException("3日天气（简约）渲染输入不合法");
        }
        // The preview flag passes into the model, and the model's example field is logged at the
        // end to show whether built-in sample data was used.
        WeatherForecastModel model = WeatherForecastModel.create(snapshot, preview, nowMillis, timeZone);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_scenic);
        Universal4x2WidgetCardBitmap.bindBackground(views, R.id.iv_scenic_background, context,
                WidgetBackgroundHelper.getScenicBackgroundRes(model.backgroundCode));
        views.setTextViewText(R.id.tv_scenic_city, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        views.setTextViewText(R.id.tv_scenic_temperature, WidgetResourceHelper.appendUnit(model.temperature, "°"));
        views.setTextViewText(R.id.tv_scenic_weather, model.weatherName);
        // The AQI value and text are passed only when the model's aqiInfo validates. Otherwise
        // nulls are passed and the flag is false.
        boolean hasAqi = DTOBaseModel.isValidate(model.aqiInfo);
        WidgetResourceHelper.bindAqiView(views, R.id.tv_scenic_aqi,
                hasAqi ? model.aqiInfo.getAqi() : null,
                hasAqi ? model.aqiInfo.getInfo() : null,
                hasAqi);
        // AlertRenderer decides the warning icon, tagged with the same "3dayWeather" position as
        // the weather click.
        AlertRenderer.render(context, views, R.id.iv_scenic_warning,
                snapshot, appWidgetId, preview, nowMillis, timeZone, "3dayWeather");
        bindForecastDays(views, context.getPackageName(), R.id.ll_scenic_days, model.dailyList);
        // Previews get no click intents, so tapping a preview does nothing here.
        if (!preview) {
            bindClickActions(context, views, snapshot, appWidgetId);
        }
        Trace.d(TAG, "render：3日天气（简约）绘制完成，预览=" + preview
                + "，使用内置示例=" + model.example + "，背景编码=" + model.backgroundCode
                + "，天气列数=" + model.dailyList.size());
        return views;
    }
}
