/*
 * Builds the RemoteViews for the 4x2 simple hourly skin. render validates the snapshot and derives
 * WidgetWeatherData from it. It then binds the background, city, summary texts, alert icon and one
 * inflated item per hourly entry, and attaches click intents only outside preview. bindTexts
 * inflates a throwaway copy of the layout through view binding only to measure the hourly row, so
 * that the weather text size and trimmed text chosen there can be copied onto the RemoteViews.
 * Every click URI comes from buildClickUri with the "simple-hourly" tag and the primary city.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2SimpleHourlyBinding;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

/**
* 小时天气（实景）4x2 样式的 RemoteViews 渲染器。
*/
public final class SimpleHourlyRenderer {

    /**
     * Log tag passed to Trace.log in render.
     */
    private static final String TAG = "Universal4x2WidgetSimpleHourlyRenderer";

    private SimpleHourlyRenderer() {
    }

    /**
     * render calls this only when not previewing and after its hasAreas check, and
     * getPrimaryArea() is dereferenced here without a null check.
     */
    private static void setClickIntents(Context context, RemoteViews views, WidgetSnapshot snapshot, int appWidgetId) {
// 点击标题行：跳转 skin_list
        PendingIntent appPendingIntent = WidgetIntentHelper.getUniversalStylePendingIntent(
                context, appWidgetId, buildClickUri(context, snapshot, appWidgetId, "skin_list"));
        views.setOnClickPendingIntent(R.id.ll_header, appPendingIntent);

// 点击天气摘要和小时列表：按 "hourWeather" 位置跳转到当前城市
        PendingIntent cityPendingIntent = WidgetIntentHelper.getPositionPendingIntent(
                context,
                appWidgetId,
                buildClickUri(context, snapshot, appWidgetId, "hourly"),
                "hourWeather",
                snapshot.getPrimaryArea().getCity());
        // The summary and the hourly list share one PendingIntent, so tapping either opens the
        // same target.
        views.setOnClickPendingIntent(R.id.ll_simple_hourly_weather_summary, cityPendingIntent);
        views.setOnClickPendingIntent(R.id.ll_simple_hourly_container, cityPendingIntent);
    }

    /**
     * A null day or night temperature becomes "--"; otherwise "°" is appended directly, so a
     * dayTemperature of 28 gives "28°". hasAlert only toggles the alert view in the measuring
     * copy, so its width is counted when deciding the text size.
     */
    private static void bindTexts(Context context, RemoteViews views, WidgetWeatherData weatherData, boolean hasAlert) {
// 所有单位拼接使用"°"（U+00B0 度数符号，单个字符）
        String currentTemp = WidgetResourceHelper.appendUnit(weatherData.temperatureText, "°");
        String maxTemp = weatherData.dayTemperature == null ? "--" : weatherData.dayTemperature + "°";
        String minTemp = weatherData.nightTemperature == null ? "--" : weatherData.nightTemperature + "°";
        String weatherText = WidgetResourceHelper.valueOrDash(weatherData.weatherText);

        // This binding is never attached to a window; it exists only to measure widths, and only
        // its results reach the RemoteViews.
        ViewUniversalWidget4x2SimpleHourlyBinding binding =
                ViewUniversalWidget4x2SimpleHourlyBinding.inflate(LayoutInflater.from(context));
        binding.temperatureView.setText(currentTemp);
        binding.dayView.setText(maxTemp);
        binding.nightView.setText(minTemp);
        binding.weatherView.setText(weatherText);
        binding.alertView.setVisibility(hasAlert ? View.VISIBLE : View.GONE);

        // The summary's parent is forced to wrap content with zero weight so the measurement
        // reflects its natural width instead of a weighted share of the row.
        LinearLayout weatherSummaryView = (LinearLayout) binding.weatherView.getParent();
        LinearLayout.LayoutParams weatherSummaryParams =
                (LinearLayout.LayoutParams) weatherSummaryView.getLayoutParams();
        weatherSummaryParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        weatherSummaryParams.weight = 0f;
        weatherSummaryView.setLayoutParams(weatherSummaryParams);

        // The available width comes from the fixed 4x2 width dimension minus the hourly
        // container's horizontal padding, not from the widget's real size on screen.
        View hourlyContainer = (View) binding.hourlyView.getParent();
        int containerWidth = context.getResources().getDimensionPixelSize(R.dimen.universal_widget_4x2_width)
                - hourlyContainer.getPaddingLeft()
                - hourlyContainer.getPaddingRight();
        // UNSPECIFIED width lets hourlyView report its full desired width, while the height is
        // pinned to its layout height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                binding.hourlyView.getLayoutParams().height, View.MeasureSpec.EXACTLY);
        // 先从 16 逐步缩小字号到 12，仍放不下时再截断文字并加省略号
        int weatherTextSize = 16;
        // Tries sizes 16, 15, 14, 13 and 12 dip and stops at the first that fits; if none fit, the
        // loop exits with the size at 11.
        while (weatherTextSize >= 12) {
            binding.weatherView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, weatherTextSize);
            binding.hourlyView.measure(widthSpec, heightSpec);
            if (binding.hourlyView.getMeasuredWidth() <= containerWidth) {
                break;
            }
            weatherTextSize--;
        }
        // Even at 12 dip the row is too wide, so the text is cut one code point at a time with
        // "..." appended. For a 5-character name, the first pass keeps 4 characters plus "...",
        // then 3, and so on. It stops when the row fits or only "..." is left. offsetByCodePoints
        // keeps surrogate pairs whole, and since each pass keeps the same prefix, cutting the
        // already-suffixed string still works.
        if (weatherTextSize < 12) {
            weatherTextSize = 12;
            int trimToLength = weatherText.length();
            do {
                trimToLength = weatherText.offsetByCodePoints(trimToLength, -1);
                weatherText = weatherText.substring(0, trimToLength) + "...";
                binding.weatherView.setText(weatherText);
                binding.hourlyView.measure(widthSpec, heightSpec);
            } while (trimToLength > 0 && binding.hourlyView.getMeasuredWidth() > containerWidth);
        }

        views.setTextViewText(R.id.tv_simple_hourly_current_temperature, currentTemp);
        views.setTextViewText(R.id.tv_simple_hourly_high_temperature, maxTemp);
        views.setTextViewText(R.id.tv_simple_hourly_low_temperature, minTemp);
        // The size is applied in dip, the same unit used while measuring, so the widget text
        // matches the measured layout.
        views.setTextViewTextSize(R.id.tv_simple_hourly_weather, TypedValue.COMPLEX_UNIT_DIP, weatherTextSize);
        views.setTextViewText(R.id.tv_simple_hourly_weather, weatherText);
    }

    private static Uri buildClickUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String clickTarget) {
        return WidgetIntentHelper.buildWidgetUri(
                context, appWidgetId, "simple-hourly", clickTarget,
                snapshot.getPrimaryArea().getCity());
    }

    /**
     * Throws IllegalArgumentException for a null or invalid snapshot, a snapshot without areas, a
     * style other than SIMPLE_HOURLY, or, outside preview, an appWidgetId of 0 or less.
     */
    static RemoteViews render(
            Context context, WidgetSnapshot snapshot, int appWidgetId,
            boolean preview, long nowTimestamp, java.util.TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.SIMPLE_HOURLY.getStyleId()
                || !preview && appWidgetId <= 0) {
            throw new IllegalArgumentException("小时天气（实景）渲染输入不合法");
        }
        WidgetWeatherData weatherData = WidgetWeatherData.fromSnapshot(snapshot, preview, nowTimestamp, timeZone);
        RemoteViews views = new RemoteViews(
                context.getPackageName(), R.layout.view_universal_widget_4x2_simple_hourly);
        Universal4x2WidgetCardBitmap.bindBackground(
                views, R.id.iv_simple_hourly_background, context,
                WidgetBackgroundHelper.getHourlyBackgroundRes(weatherData.backgroundRes));
        views.setTextViewText(R.id.tv_simple_hourly_city, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        // The same valid-alert lookup decides the alert view's visibility in the measurement.
        bindTexts(context, views, weatherData, AlertRenderer.getValidAlert(snapshot, nowTimestamp, timeZone) != null);
        AlertRenderer.render(context, views, R.id.iv_simple_hourly_warning, snapshot, appWidgetId, preview, nowTimestamp, timeZone, "hourWeather");
        // Clears the container before the loop adds one item per forecast entry, so only the
        // generated items appear; an empty forecast list leaves it empty.
        views.removeAllViews(R.id.ll_simple_hourly_container);
        for (HourlyForecastModel.HourlyItem hourlyItem : weatherData.forecastDays) {
            RemoteViews itemViews = new RemoteViews(
                    context.getPackageName(), R.layout.item_universal_widget_hourly_weather);
            itemViews.setTextViewText(R.id.tv_widget_hourly_time_text, hourlyItem.time);
            itemViews.setTextViewText(
                    R.id.tv_widget_hourly_temp_text,
                    WidgetResourceHelper.appendUnit(hourlyItem.temperature, "°"));
            itemViews.setImageViewResource(
                    R.id.iv_widget_hourly_icon,
                    WidgetResourceHelper.getHourWeatherIconRes(
                            hourlyItem.type,
                            hourlyItem.weatherCode,
                            hourlyItem.night));
            views.addView(R.id.ll_simple_hourly_container, itemViews);
        }
        // Preview views get no click handlers.
        if (!preview) {
            setClickIntents(context, views, snapshot, appWidgetId);
        }
        Trace.log(TAG, "render：小时天气（实景）绘制完成，预览=" + preview
                + "，使用示例=" + weatherData.example
                + "，背景编码=" + weatherData.backgroundRes
                + "，天气列数=" + weatherData.forecastDays.size());
        return views;
    }
}
