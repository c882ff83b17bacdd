/*
 * Renders the rain-reminder 4×2 skin from a SummaryWidgetModel: background, city, current
 * temperature, weather icon and name, AQI badge, alert icon, today's temperature range and a list
 * of notices. bindSummaryText inflates the same layout off screen through its view binding and
 * fills it like the widget. It then shrinks or shortens the today temperature until it fits, and
 * sends only the final size and text to the RemoteViews. bindNotices puts a single notice directly
 * into the notice frame and several into a flipper. Outside preview, click intents are attached
 * with URIs from buildRainUri under the section "rain".
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2RainBinding;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;

import java.util.TimeZone;

/**
 * 降雨提醒 4×2 小部件渲染器
 */
public final class RainWidgetRenderer {

    private static final String TAG = "Universal4x2WidgetRainRenderer";

    private RainWidgetRenderer() {
    }

    static RemoteViews buildRainViews(Context context, WidgetSnapshot snapshot, int widgetId,
                                      boolean previewRender, long nowMillis, TimeZone timeZone) {
        SummaryWidgetModel weatherData = SummaryWidgetModel.create(
                snapshot, previewRender, nowMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_universal_widget_4x2_rain);
        Universal4x2WidgetCardBitmap.bindBackground(remoteViews, R.id.iv_background,
                context, WidgetBackgroundHelper.getRainBackgroundRes(weatherData.backgroundCode));
        remoteViews.setTextViewText(R.id.tv_city, WidgetResourceHelper.valueOrDash(
                snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_temperature, weatherData.temperature);
        remoteViews.setImageViewResource(R.id.iv_weather,
                WidgetResourceHelper.getWeatherIconRes(
                        weatherData.weatherCode, weatherData.night));
        remoteViews.setTextViewText(R.id.tv_weather, weatherData.weatherName);
        boolean aqiValid = DTOBaseModel.isValidate(weatherData.aqiInfo);
        WidgetResourceHelper.bindAqiView(remoteViews, R.id.tv_aqi,
                aqiValid ? weatherData.aqiInfo.getAqi() : null,
                aqiValid ? weatherData.aqiInfo.getInfo() : null,
                aqiValid);
        // The alert check runs here, before bindSummaryText, so the off-screen copy shows or hides
        // its alert icon the same way the widget will.
        boolean alertVisible = AlertRenderer.getValidAlert(
                snapshot, nowMillis, timeZone) != null;
        bindSummaryText(context, remoteViews, weatherData, alertVisible);
        // Unlike the hourly renderer, this call passes null as the last argument.
        AlertRenderer.render(context, remoteViews, R.id.iv_alert, snapshot, widgetId,
                previewRender, nowMillis, timeZone, null);
        if (!previewRender) {
            bindClickActions(context, remoteViews, snapshot, widgetId);
        }
        // Notices are bound in every render. previewRender is passed on so that they get no
        // intents in preview.
        bindNotices(context, remoteViews, snapshot, weatherData, widgetId, previewRender);
        Trace.log(TAG, "render：降雨提醒绘制完成，预览=" + previewRender
                + "，示例=" + weatherData.preview
                + "，实况编码=" + weatherData.weatherCode
                + "，背景编码=" + weatherData.backgroundCode
                + "，提醒数=" + weatherData.notices.size());
        return remoteViews;
    }

    /**
     * Each of the three views gets an intent from the helper with a distinct URI target: skin_list
     * for the header, weather for the summary block (with a null tag), and aqi for the badge.
     */
    private static void bindClickActions(Context context, RemoteViews remoteViews,
                                         WidgetSnapshot snapshot, int widgetId) {
        remoteViews.setOnClickPendingIntent(R.id.ll_head,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, widgetId,
                        buildRainUri(context, snapshot, widgetId, "skin_list")));
        remoteViews.setOnClickPendingIntent(R.id.ll_rain_weather_summary,
                WidgetIntentHelper.getPositionPendingIntent(
                        context,
                        widgetId,
                        buildRainUri(context, snapshot, widgetId, "weather"),
                        null,
                        snapshot.getPrimaryArea().getCity()
                ));
        remoteViews.setOnClickPendingIntent(R.id.tv_aqi,
                WidgetIntentHelper.getAqiPendingIntent(
                        context,
                        widgetId,
                        buildRainUri(context, snapshot, widgetId, "aqi"),
                        snapshot.getPrimaryArea().getCity()
                ));
    }

    private static void bindSummaryText(Context context, RemoteViews remoteViews,
                                        SummaryWidgetModel weatherData,
                                        boolean alertVisible) {
        // This binding is a throwaway copy of the widget layout used only for measuring. It is
        // never attached to the RemoteViews.
        ViewUniversalWidget4x2RainBinding temperatureBinding =
                ViewUniversalWidget4x2RainBinding.inflate(
                        LayoutInflater.from(context));
        // These views are filled as in the real widget so that the measured layout reflects their
        // current content.
        temperatureBinding.tvTemperature.setText(weatherData.temperature);
        temperatureBinding.tvWeather.setText(weatherData.weatherName);
        boolean aqiValid = DTOBaseModel.isValidate(weatherData.aqiInfo);
        temperatureBinding.tvAqi.setVisibility(aqiValid ? View.VISIBLE : View.GONE);
        temperatureBinding.tvAqi.setText(WidgetResourceHelper.valueOrDash(
                aqiValid ? weatherData.aqiInfo.getInfo() : null));
        temperatureBinding.tvAqi.setBackgroundResource(aqiValid
                ? WidgetResourceHelper.getAqiBgR4Res(weatherData.aqiInfo.getAqi())
                : 0);
        temperatureBinding.ivAlert.setVisibility(alertVisible ? View.VISIBLE : View.GONE);
        // Measures the whole copy at exactly the widget width and height from the dimension
        // resources. This fixes the width that the today temperature's parent ends up with, which
        // becomes maxWidth.
        temperatureBinding.getRoot().measure(
                View.MeasureSpec.makeMeasureSpec(
                        context.getResources().getDimensionPixelSize(
                                R.dimen.universal_widget_4x2_width),
                        View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                        context.getResources().getDimensionPixelSize(
                                R.dimen.universal_widget_4x2_height),
                        View.MeasureSpec.EXACTLY
                )
        );
        LinearLayout todayTemperatureLayout = (LinearLayout)
                temperatureBinding.tvTodayTemperature.getParent();
        int maxWidth = todayTemperatureLayout.getMeasuredWidth();
        // Re-measuring the parent with an unspecified width makes it report the width its content
        // wants. Its height stays pinned to its layout-params height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(
                todayTemperatureLayout.getLayoutParams().height,
                View.MeasureSpec.EXACTLY
        );
        String todayTemperature = WidgetResourceHelper.valueOrDash(weatherData.todayTemperature);
        temperatureBinding.tvTodayTemperature.setText(todayTemperature);
        // Shrink the text from 20dp down to 12dp until it fits; below that, ellipsize
        int textSize = 20;
        // Tries each whole size from 20 dp downward. For example, if the text first fits at 17,
        // the loop breaks with textSize 17. If it never fits, the loop ends with textSize 11.
        while (textSize >= 12) {
            temperatureBinding.tvTodayTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            todayTemperatureLayout.measure(widthSpec, heightSpec);
            if (todayTemperatureLayout.getMeasuredWidth() <= maxWidth) {
                break;
            }
            textSize--;
        }
        // Removes one code point at a time from the end, appends "..." and re-measures each time;
        // offsetByCodePoints keeps surrogate pairs whole. For "12°/20°" the tries are "12°/20...",
        // then "12°/2...", then "12°/...", and so on. The loop stops once only "..." is left, even
        // if that still does not fit.
        if (textSize < 12) {
            String ellipsizedText = todayTemperature;
            int endIndex = ellipsizedText.length();
            while (true) {
                if (endIndex > 0) {
                    endIndex = ellipsizedText.offsetByCodePoints(endIndex, -1);
                }
                ellipsizedText = ellipsizedText.substring(0, endIndex) + "...";
                temperatureBinding.tvTodayTemperature.setText(ellipsizedText);
                todayTemperatureLayout.measure(widthSpec, heightSpec);
                if (endIndex <= 0
                        || todayTemperatureLayout.getMeasuredWidth() <= maxWidth) {
                    break;
                }
            }
            // The shortened text was measured at 12 dp, so the size is raised back from 11 to 12
            // to match it.
            textSize = 12;
            todayTemperature = ellipsizedText;
        }
        remoteViews.setTextViewTextSize(R.id.tv_today_temperature,
                TypedValue.COMPLEX_UNIT_DIP, textSize);
        remoteViews.setTextViewText(R.id.tv_today_temperature, todayTemperature);
    }

    /**
     * Always adds at least one notice row. With no notices it adds a single "--" row that has no
     * click and a hidden arrow. With one notice the row goes straight into fl_notice. With two or
     * more, every row goes into a separately inflated flipper layout, which is added to fl_notice
     * at the end.
     */
    private static void bindNotices(Context context, RemoteViews remoteViews,
                                    WidgetSnapshot snapshot, SummaryWidgetModel weatherData,
                                    int widgetId, boolean previewRender) {
        remoteViews.removeAllViews(R.id.fl_notice);
        boolean flipper = weatherData.notices.size() > 1;
        RemoteViews targetView = remoteViews;
        int containerId = R.id.fl_notice;
        if (flipper) {
            targetView = new RemoteViews(context.getPackageName(),
                    R.layout.view_universal_widget_notice_flipper);
            containerId = R.id.vf_notices;
            targetView.removeAllViews(containerId);
        }
        int noticeCount = Math.max(1, weatherData.notices.size());
        for (int index = 0; index < noticeCount; index++) {
            // Reading a notice only when the list is non-empty keeps get(index) off an empty list,
            // where noticeCount is still 1.
            SummaryWidgetModel.NoticeItem notice = weatherData.notices.isEmpty()
                    ? null : weatherData.notices.get(index);
            RemoteViews noticeView = new RemoteViews(context.getPackageName(),
                    R.layout.item_universal_widget_notice);
            noticeView.setTextViewText(R.id.tv_notice, notice == null ? "--" : notice.text);
            DTOUniversalWidgetClickEvent clickEvent = notice == null ? null : notice.clickEvent;
            // A target exists only when the click event validates and resolveTarget returns
            // non-null. The arrow's visibility follows this target alone, so the arrow also shows
            // in preview, where no intent is built.
            String clickTarget = DTOBaseModel.isValidate(clickEvent)
                    ? clickEvent.resolveTarget(context.getPackageName()) : null;
            // Each notice gets its own URI target: notice_0, notice_1 and so on.
            PendingIntent clickIntent = previewRender || clickTarget == null
                    ? null
                    : clickEvent.createPendingIntent(
                            context,
                            widgetId,
                            buildRainUri(context, snapshot, widgetId, "notice_" + index),
                            snapshot.getPrimaryArea().getCity()
                    );
            if (clickIntent != null) {
                noticeView.setOnClickPendingIntent(R.id.ll_notice_item, clickIntent);
            }
            noticeView.setViewVisibility(R.id.iv_notice_arrow,
                    clickTarget == null ? View.GONE : View.VISIBLE);
            targetView.addView(containerId, noticeView);
        }
        // The flipper starts on its first notice and is attached only after all of its children
        // have been added.
        if (flipper) {
            targetView.setDisplayedChild(R.id.vf_notices, 0);
            remoteViews.addView(R.id.fl_notice, targetView);
        }
    }

    /**
     * All rain URIs for one widget share widgetId, section and primary city, and differ only in
     * target.
     */
    private static Uri buildRainUri(Context context, WidgetSnapshot snapshot, int widgetId,
                                    String target) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "rain",
                target,
                snapshot.getPrimaryArea().getCity()
        );
    }
}
