/*
 * Builds the RemoteViews for the fishing-forecast skin of the 4x2 widget. render first checks the
 * snapshot, skin and widget id, then gets a WidgetWeatherModel for the given time and time zone.
 * It binds the background, header texts and weather icon, then adds one child view for each hourly
 * fish item. Click intents are attached only outside preview. The bite label decides both the
 * background variant and how each hourly cell is styled.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetBackgroundHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

public final class FishingForecastRenderer {

    private static final String TAG = "Universal4x2WidgetFishRenderer";
    /**
     * Used in two ways: the summary counts as biting if it contains this label anywhere, while an
     * hourly item counts only if its level equals the label exactly.
     */
    private static final String BITE_LEVEL_LABEL = "有口";

    private FishingForecastRenderer() {
    }

    /**
     * The header opens the skin list through the style intent. The content area and the hour row
     * share one fish intent whose link targets the detail page, so both areas lead to the same
     * place.
     */
    private static void bindClickActions(Context context, RemoteViews remoteViews,
                                          WidgetSnapshot snapshot, int widgetId) {
        remoteViews.setOnClickPendingIntent(R.id.ll_fish_header,
                WidgetIntentHelper.getUniversalStylePendingIntent(
                        context, widgetId, buildLinkUri(context, snapshot, widgetId, "skin_list")));
        PendingIntent pendingIntent = WidgetIntentHelper.getFishPendingIntent(
                context,
                widgetId,
                buildLinkUri(context, snapshot, widgetId, "fish-detail"),
                snapshot.getPrimaryArea().getCity()
        );
        remoteViews.setOnClickPendingIntent(R.id.ll_fish_content, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.ll_fish_hours, pendingIntent);
    }

    /**
     * Every link uses the same "fish-forecast" source segment and the primary area's city; only
     * the target differs between callers.
     */
    private static Uri buildLinkUri(Context context, WidgetSnapshot snapshot, int widgetId, String target) {
        return WidgetIntentHelper.buildWidgetUri(
                context,
                widgetId,
                "fish-forecast",
                target,
                snapshot.getPrimaryArea().getCity()
        );
    }

    /**
     * Requires a valid snapshot with at least one area whose settings select the FISHING_FORECAST
     * style, and a positive widget id unless preview is true. Otherwise it throws
     * IllegalArgumentException instead of drawing a partial view.
     */
    static RemoteViews render(Context context, WidgetSnapshot snapshot, int widgetId,
                              boolean preview, long currentTimeMillis, TimeZone timeZone) {
        // Preview is the only case where a widget id of zero or below is accepted, because in
        // preview no intent keyed on that id is ever built.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.FISHING_FORECAST.getStyleId()
                || (!preview && widgetId <= 0)) {
            throw new IllegalArgumentException("钓鱼预报渲染输入不合法");
        }

        WidgetWeatherModel model = WidgetWeatherModel.create(snapshot, preview, currentTimeMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_fish);
        // A null or empty summary gives false, and so does a summary that does not contain the
        // label. Either way the non-bite background variant for the weather code is chosen.
        boolean hasBite = StringUtils.isNotEmpty(model.fishSummary) && model.fishSummary.contains(BITE_LEVEL_LABEL);
        Universal4x2WidgetCardBitmap.bindBackground(remoteViews, R.id.iv_fish_background, context,
                WidgetBackgroundHelper.getFishBackgroundRes(model.weatherCode, hasBite));

        remoteViews.setTextViewText(R.id.tv_fish_city, WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_fish_date, model.dateText);
        remoteViews.setTextViewText(R.id.tv_fish_summary, model.fishSummary);
        remoteViews.setTextViewText(R.id.tv_fish_weather, model.weatherName);
        // The temperature is formatted with a degree suffix; the "~" argument is passed to
        // formatValue together with it.
        remoteViews.setTextViewText(R.id.tv_fish_temperature,
                WidgetResourceHelper.formatValue(model.temperature, "°", "~"));
        remoteViews.setImageViewResource(R.id.iv_fish_weather,
                WidgetResourceHelper.getWeatherIconRes(model.weatherCode, model.isNight));

        // Clears any children already in the hour container, so the row ends up with exactly
        // fishItems.size() cells, one per item and in list order.
        remoteViews.removeAllViews(R.id.ll_fish_hours);
        for (int index = 0; index < model.fishItems.size(); index++) {
            WidgetWeatherModel.HourlyFishItem fishItem = model.fishItems.get(index);
            boolean fishGood = TextUtils.equals(BITE_LEVEL_LABEL, fishItem.level);
            RemoteViews childRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.item_universal_widget_fish_hour);
            childRemoteViews.setTextViewText(R.id.tv_fish_hour_time, fishItem.time);
            childRemoteViews.setTextViewText(R.id.tv_fish_hour_level, fishItem.level);
            // A cell whose level matches the label gets the first colour and the plain level
            // shape. Every other level, including null, gets the second colour and the alternate
            // shape.
            childRemoteViews.setTextColor(R.id.tv_fish_hour_level,
                    fishGood ? 0xFF56718C : 0xFF404A58);
            childRemoteViews.setInt(R.id.tv_fish_hour_level, "setBackgroundResource",
                    fishGood ? R.drawable.shape_universal_widget_fish_level
                            : R.drawable.shape_universal_widget_fish_level_koucha);
            remoteViews.addView(R.id.ll_fish_hours, childRemoteViews);
        }

        // Preview views get no click handlers, so a preview with no widget id still renders.
        if (!preview) {
            bindClickActions(context, remoteViews, snapshot, widgetId);
        }
        Trace.d(TAG, "render：钓鱼预报绘制完成，预览=" + preview + "，使用内置示例=" + model.isExample + "，小时列数=" + model.fishItems.size());
        return remoteViews;
    }
}
