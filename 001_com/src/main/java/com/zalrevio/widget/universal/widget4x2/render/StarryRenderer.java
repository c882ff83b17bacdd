/*
 * Renders the starry-sky forecast card for the 4x2 universal widget. render checks the snapshot
 * and style, builds StarrySkyData, and copies its ready-made texts, level colour and background
 * resource into the layout. Outside preview, the header opens the skin list, and the content and
 * info areas share one intent to the starry detail page. Each of these carries a URI keyed by
 * "starry-forecast".
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.TimeZone;

/**
 * 星空预报渲染器。
 */
public final class StarryRenderer {

    private static final String TAG = "Universal4x2WidgetStarryRenderer";

    private StarryRenderer() {
    }

    /**
     * Builds the click URI from the style key, the action and the primary area's city. render
     * checks hasAreas before any click binding.
     */
    private static Uri buildUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId,
                "starry-forecast",
                action, snapshot.getPrimaryArea().getCity());
    }

    private static void bindClickActions(Context context, RemoteViews row, WidgetSnapshot snapshot,
                                         int appWidgetId) {
        row.setOnClickPendingIntent(R.id.ll_starry_header,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        buildUri(context, snapshot, appWidgetId, "skin_list")));
        // Shared by the content and info areas, so both open the same detail target.
        PendingIntent intent = WidgetIntentHelper.getStarryPendingIntent(context, appWidgetId,
                buildUri(context, snapshot, appWidgetId, "starry-detail"),
                snapshot.getPrimaryArea().getCity());
        row.setOnClickPendingIntent(R.id.ll_starry_content, intent);
        row.setOnClickPendingIntent(R.id.ll_starry_info, intent);
    }

    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId,
                              boolean spec, long now, TimeZone timeZone) {
        // Rejects a null or invalid snapshot, one with no areas, any style other than starry
        // forecast, and a non-positive widget id outside preview.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.STARRY_FORECAST.getStyleId()
                || (!spec && appWidgetId <= 0)) {
            throw new IllegalArgumentException("星空预报渲染输入不合法");
        }
        StarrySkyData sky = StarrySkyData.fromSnapshot(snapshot, spec, now, timeZone);
        RemoteViews card = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_starry);
        // Unlike the other cards, this background is a resource taken directly from the sky data
        // rather than looked up from a code.
        Universal4x2WidgetCardBitmap.bindBackground(card, R.id.iv_starry_background,
                context, sky.backgroundRes);
        card.setTextViewText(R.id.tv_starry_city,
                WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        card.setTextViewText(R.id.tv_starry_date, sky.dateText);
        card.setTextViewText(R.id.tv_starry_moon_name, sky.moonName);
        card.setTextViewText(R.id.tv_starry_level, sky.tips);
        // The level text also takes its colour from the sky data.
        card.setTextColor(R.id.tv_starry_level, sky.levelColor);
        card.setTextViewText(R.id.tv_starry_best_time, sky.bestViewTimeRange);
        card.setTextViewText(R.id.tv_starry_milkyway_value, sky.milkyWayVisibility);
        card.setTextViewText(R.id.tv_starry_star_value, sky.starVisibility);
        // Preview cards stay without click handlers, so an id that is not a real widget is never
        // used in an intent.
        if (!spec) {
            bindClickActions(context, card, snapshot, appWidgetId);
        }
        Trace.log(TAG, "render：星空预报绘制完成，预览=" + spec);
        return card;
    }
}
