/*
 * Builds the RemoteViews for the travel-advice skin of the 4x2 widget. render checks the snapshot
 * and style, takes its display values from TravelAdviceModel and passes a randomly chosen
 * background drawable to Universal4x2WidgetCardBitmap. It then fills city, weather and advice
 * text. Outside preview mode it attaches two click intents, whose URIs come from buildActionUri
 * with the style segment "travel_advice".
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.security.SecureRandom;
import java.util.TimeZone;

/**
 * 出行建议皮肤渲染器。
 */
public final class TravelAdviceRenderer {

    private static final String TAG = "Universal4x2WidgetAdviceRenderer";

    private TravelAdviceRenderer() {
    }

    /**
     * nextInt(9) yields 0 to 8, so the drawable name ends in one of nine suffixes. A new pick is
     * made on every render, so the background can change on each refresh.
     */
    private static int pickBackgroundResId() {
        return ResourceHelper.getDrawableId("common_widget_travel_advice_bg_" + new SecureRandom().nextInt(9));
    }

    /**
     * Throws when the pending intent is null, so a missing weather action fails the render instead
     * of leaving the area silently unclickable.
     */
    private static void setClickIntent(RemoteViews remoteViews, int viewId, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            throw new IllegalStateException("出行建议皮肤动作缺失");
        }
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * The weather area must receive a pending intent, which setClickIntent enforces. The header
     * row is set directly without that check and opens the skin list.
     */
    private static void bindClickIntents(Context context, RemoteViews remoteViews, WidgetSnapshot snapshot, int appWidgetId) {
        setClickIntent(remoteViews, R.id.ll_widget42_travel_advice_weather_layout,
                WidgetIntentHelper.getPositionPendingIntent(context, appWidgetId,
                        buildActionUri(context, snapshot, appWidgetId, "suggestions"),
                        "suggestions", snapshot.getPrimaryArea().getCity()));
        remoteViews.setOnClickPendingIntent(R.id.ll_head,
                WidgetIntentHelper.getUniversalStylePendingIntent(context, appWidgetId,
                        buildActionUri(context, snapshot, appWidgetId, "skin_list")));
    }

    /**
     * Passes a null city when there is no primary area, rather than throwing.
     */
    private static Uri buildActionUri(Context context, WidgetSnapshot snapshot, int appWidgetId, String action) {
        return WidgetIntentHelper.buildWidgetUri(context, appWidgetId, "travel_advice",
                action, snapshot.getPrimaryArea() == null ? null : snapshot.getPrimaryArea().getCity());
    }

    /**
     * Same preconditions as the other skins: a valid snapshot with areas, the travel-advice style,
     * and a positive appWidgetId unless in preview mode.
     */
    static RemoteViews render(Context context, WidgetSnapshot snapshot, int appWidgetId, boolean previewMode, long nowMillis, TimeZone timeZone) {
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.TRAVEL_ADVICE.getStyleId()
                || (!previewMode && appWidgetId <= 0)) {
            throw new IllegalArgumentException("出行建议皮肤渲染输入不合法");
        }
        TravelAdviceModel model = TravelAdviceModel.fromSnapshot(snapshot, previewMode, nowMillis, timeZone);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_advice);
        Universal4x2WidgetCardBitmap.bindAdviceBackground(remoteViews, R.id.iv_widget42_travel_advice_background,
                R.id.iv_widget42_travel_advice_img, context, pickBackgroundResId());
        // The weather block is made visible even when the model holds only "--" placeholders.
        remoteViews.setViewVisibility(R.id.ll_widget42_travel_advice_weather_layout, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_widget42_travel_advice_city_name,
                WidgetResourceHelper.valueOrDash(snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_widget42_travel_advice_weather_desc, model.weatherName);
        remoteViews.setTextViewText(R.id.tv_widget42_travel_advice_weather_temp, model.temperature);
        // The icon is chosen from the weather code and the night flag. Both may be null or false
        // when no realtime data exists.
        remoteViews.setImageViewResource(R.id.tv_widget42_travel_advice_weather_icon,
                WidgetResourceHelper.getWeatherIconRes(model.weatherCode, model.night));
        remoteViews.setTextViewText(R.id.tv_widget42_travel_advice_title, model.title);
        remoteViews.setTextViewText(R.id.tv_widget42_travel_advice_content, model.content);
        // Click intents are skipped in preview, which also avoids the exception setClickIntent
        // would throw.
        if (!previewMode) {
            bindClickIntents(context, remoteViews, snapshot, appWidgetId);
        }
        Trace.log(TAG, "render：出行建议皮肤绘制完成，预览=" + previewMode + "，使用示例=" + model.example);
        return remoteViews;
    }

}
