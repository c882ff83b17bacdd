/*
 * Builds the RemoteViews for the six-day temperature-trend skin of the 4x2 widget. render
 * validates the snapshot and skin, takes day items from ForecastModel and adds one row per day
 * with gaps between rows. It then draws the line chart as a bitmap from the same day list and,
 * outside preview, attaches click intents. Rows for the day marked yesterday are dimmed by scaling
 * the alpha of their text colors and icon. A chart failure does not stop the render: the rows
 * still show and only the chart image is hidden.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.List;
import java.util.TimeZone;

/**
 * 6 日天气折线图皮肤渲染器
 */
public final class TrendRenderer {

    private static final String TAG = "Universal4x2WidgetTrendRenderer";
    /**
     * withAlpha scales the alpha byte of these base colors; it does not replace it.
     */
    private static final int TEXT_MUTED_COLOR = 0x66000000;
    private static final int HIGH_TEMP_COLOR = 0xFF222222;
    /**
     * On the 0 to 255 scale; used both as the scale for text colors and directly as the icon's
     * image alpha.
     */
    private static final int YESTERDAY_ALPHA = 102;

    private TrendRenderer() {
    }

    private static void bindChart(RemoteViews remoteViews, List<ForecastModel.DayItem> days) {
        Bitmap chartBitmap;
        try {
            chartBitmap = TrendBitmapRenderer.renderChart(days);
        } catch (RuntimeException exception) {
            Trace.w(TAG, "bindChart：折线绘制失败，仅保留日期和温度，异常类型="
                    + exception.getClass().getSimpleName());
            chartBitmap = null;
        }
        // Also covers renderChart returning null without throwing.
        if (chartBitmap == null) {
            remoteViews.setViewVisibility(R.id.iv_trend_chart, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.iv_trend_chart, View.VISIBLE);
        remoteViews.setImageViewBitmap(R.id.iv_trend_chart, chartBitmap);
    }

    private static void bindDayStyle(RemoteViews remoteViews, boolean previous) {
        // 255 leaves colors unchanged, because withAlpha multiplies by alpha and then divides by
        // 255.
        int textAlpha = previous ? YESTERDAY_ALPHA : 255;
        remoteViews.setTextColor(R.id.tv_trend_day, withAlpha(TEXT_MUTED_COLOR, textAlpha));
        remoteViews.setTextColor(R.id.tv_trend_high, withAlpha(HIGH_TEMP_COLOR, textAlpha));
        remoteViews.setTextColor(R.id.tv_trend_low, withAlpha(TEXT_MUTED_COLOR, textAlpha));
        remoteViews.setInt(R.id.iv_trend_icon, "setImageAlpha", textAlpha);
    }

    private static void bindClicks(Context context, RemoteViews remoteViews, WidgetSnapshot snapshot, int widgetId) {
        PendingIntent stylePendingIntent = WidgetIntentHelper.getUniversalStylePendingIntent(
                context,
                widgetId,
                buildUri(context, snapshot, widgetId, "skin_list")
        );
        remoteViews.setOnClickPendingIntent(R.id.ll_head, stylePendingIntent);
        PendingIntent pendingIntent = WidgetIntentHelper.getPositionPendingIntent(
                context,
                widgetId,
                buildUri(context, snapshot, widgetId, "trend"),
                "15dayWeather",
                snapshot.getPrimaryArea().getCity()
        );
        remoteViews.setOnClickPendingIntent(R.id.fl_trend_root, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_trend_days, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_trend_chart, pendingIntent);
        Trace.d(TAG, "bindDesktop：已绑定城市设置、刷新和多日天气，组件=" + widgetId);
    }

    private static Uri buildUri(Context context, WidgetSnapshot snapshot, int widgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "trend",
                action,
                snapshot.getPrimaryArea().getCity()
        );
    }

    /** 按比例缩放颜色原有的透明度，保留 RGB 分量。 */
    private static int withAlpha(int color, int alpha) {
        // Integer math scales the existing alpha. For TEXT_MUTED_COLOR (alpha 0x66, which is 102)
        // with 102, this gives 102*102/255 = 40. For HIGH_TEMP_COLOR (alpha 255) it gives 102.
        int baseAlpha = (color >>> 24 & 0xFF) * alpha / 255;
        // Clears the old alpha byte and puts in the scaled one; baseAlpha stays within 0 to 255
        // while alpha does, so the shift does not spill into other bits.
        return (color & 0x00FFFFFF) | (baseAlpha << 24);
    }

    static RemoteViews render(Context context, WidgetSnapshot snapshot, int widgetId, boolean previewMode,
            long nowMillis, TimeZone timeZone) {
        boolean renderable = snapshot != null
                && snapshot.isValid()
                && snapshot.hasAreas()
                && snapshot.getSettings().getStyleId() == Universal4x2WidgetSkinRegistry.Skin.TEMPERATURE_TREND.getStyleId()
                && (previewMode || widgetId > 0);
        if (!renderable) {
            throw new IllegalArgumentException("6日天气渲染输入不合法");
        }
        ForecastModel model = ForecastModel.fromSnapshot(snapshot, previewMode, nowMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.view_universal_widget_4x2_trend
        );
        remoteViews.setTextViewText(R.id.tv_trend_city, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        // Cleared first, so rendering into this layout starts with no rows; a gap view is added
        // before each row after the first.
        remoteViews.removeAllViews(R.id.ll_trend_days);
        for (int index = 0; index < model.days.size(); index++) {
            ForecastModel.DayItem dayItem = model.days.get(index);
            RemoteViews itemRemoteViews = new RemoteViews(context.getPackageName(), R.layout.item_universal_widget_trend_day);
            itemRemoteViews.setTextViewText(R.id.tv_trend_day, dayItem.label);
            itemRemoteViews.setTextViewText(
                    R.id.tv_trend_high,
                    WidgetResourceHelper.appendUnit(dayItem.dayTemperatureText, "°")
            );
            itemRemoteViews.setTextViewText(
                    R.id.tv_trend_low,
                    WidgetResourceHelper.appendUnit(dayItem.nightTemperatureText, "°")
            );
            itemRemoteViews.setImageViewResource(
                    R.id.iv_trend_icon,
                    WidgetResourceHelper.getWeatherIconRes(dayItem.weatherCode, dayItem.night)
            );
            // Styles are set on the row's own RemoteViews, so dimming affects only that day.
            bindDayStyle(itemRemoteViews, dayItem.yesterday);
            if (index > 0) {
                remoteViews.addView(
                        R.id.ll_trend_days,
                        new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_trend_day_gap)
                );
            }
            remoteViews.addView(R.id.ll_trend_days, itemRemoteViews);
        }
        bindChart(remoteViews, model.days);
        // Previews get no click intents, so bindClicks never reads the primary area for them.
        if (!previewMode) {
            bindClicks(context, remoteViews, snapshot, widgetId);
        }
        Trace.d(TAG, "render：6日天气绘制完成，预览=" + previewMode
                + "，使用内置示例=" + model.example
                + "，天气列数=" + model.days.size());
        return remoteViews;
    }
}
