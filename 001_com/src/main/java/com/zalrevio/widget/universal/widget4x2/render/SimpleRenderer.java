/*
 * Renders the simple four-day weather card for the 4x2 universal widget. render validates the
 * snapshot and style and builds a WeatherForecastModel. It binds the background, city, current and
 * today's temperature, AQI and warning icon, then hands the daily list to
 * Universal4x2WidgetScenicRenderer.bindForecastDays. Desktop click targets are added only outside
 * preview and use widget URIs keyed by "simple" and the primary area's city.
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
 * 4日天气（简约）渲染器。
 */
public final class SimpleRenderer {

    private static final String TAG = "Universal4x2WidgetSimpleRenderer";

    private SimpleRenderer() {
    }

    /**
     * The city area opens the skin list. The weather summary and day container share one position
     * intent tagged "3dayWeather", and the AQI text opens the air-quality page.
     */
    private static void bindClickActions(Context context, RemoteViews row, WidgetSnapshot snapshot, int appWidgetId) {
        row.setOnClickPendingIntent(R.id.ll_simple_city,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        buildUri(context, snapshot, appWidgetId, "skin_list")));
        // Created once and reused for both weather regions.
        PendingIntent weatherIntent = WidgetIntentHelper.getPositionPendingIntent(context, appWidgetId,
                buildUri(context, snapshot, appWidgetId, "simple"),
                "3dayWeather",
                snapshot.getPrimaryArea().getCity());
        row.setOnClickPendingIntent(R.id.ll_simple_weather_summary, weatherIntent);
        row.setOnClickPendingIntent(R.id.ll_simple_days, weatherIntent);
        row.setOnClickPendingIntent(R.id.tv_simple_aqi,
                WidgetIntentHelper.getAqiPendingIntent(context, appWidgetId,
                        buildUri(context, snapshot, appWidgetId, "aqi"),
                        snapshot.getPrimaryArea().getCity()));
        Trace.log(TAG, "bindDesktop：已绑定城市设置、天气区域及皮肤独立点击，组件="
                + appWidgetId);
    }

    /**
     * The URI carries the "simple" style key, the action and the primary area's city. render
     * checks hasAreas before this runs.
     */
    private static Uri buildUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId, "simple",
                action, snapshot.getPrimaryArea().getCity());
    }

    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId,
                              boolean spec, long now, TimeZone timeZone) {
        // Applies the same checks as the other renderers, but against the simple multi-day style.
        // A non-positive widget id is allowed only in preview.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.SIMPLE_MULTI_DAY.getStyleId()
                || (!spec && appWidgetId <= 0)) {
            throw new IllegalArgumentException("4日天气（简约）渲染输入不合法");
        }
        WeatherForecastModel model = WeatherForecastModel.create(snapshot, spec, now, timeZone);
        RemoteViews card = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_simple);
        Universal4x2WidgetCardBitmap.bindBackground(card, R.id.iv_simple_background, context,
                WidgetBackgroundHelper.getScenicBackgroundRes(model.backgroundCode));
        card.setTextViewText(R.id.tv_simple_city,
                WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        card.setTextViewText(R.id.tv_simple_temperature,
                WidgetResourceHelper.appendUnit(model.temperature, "°"));
        card.setTextViewText(R.id.tv_simple_weather, model.weatherName);
        card.setTextViewText(R.id.tv_simple_today_temperature,
                WidgetResourceHelper.formatValue(model.todayTemperature, "°", "/"));
        // When the AQI info is invalid, nulls are passed along with false, and the helper decides
        // how to show an empty AQI view.
        boolean hasAqi = DTOBaseModel.isValidate(model.aqiInfo);
        WidgetResourceHelper.bindAqiView(card, R.id.tv_simple_aqi, hasAqi ? model.aqiInfo.getAqi() : null,
                hasAqi ? model.aqiInfo.getInfo() : null, hasAqi);
        // The warning icon is delegated with the same preview flag and the same "3dayWeather" tag
        // that the forecast click uses.
        AlertRenderer.render(context, card, R.id.iv_simple_warning,
                snapshot, appWidgetId, spec, now, timeZone, "3dayWeather");
        // Day columns are built by the scenic renderer's shared helper into this card's own
        // container.
        Universal4x2WidgetScenicRenderer.bindForecastDays(card, context.getPackageName(),
                R.id.ll_simple_days, model.dailyList);
        // Preview cards get no click handlers.
        if (!spec) {
            bindClickActions(context, card, snapshot, appWidgetId);
        }
        Trace.log(TAG, "render：4日天气（简约）绘制完成，预览=" + spec
                + "，使用内置示例=" + model.example
                + "，背景编码=" + model.backgroundCode
                + "，天气列数=" + model.dailyList.size());
        return card;
    }
}
