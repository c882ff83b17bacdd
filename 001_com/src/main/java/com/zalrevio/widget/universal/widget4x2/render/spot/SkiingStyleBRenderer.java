/*
 * Renders the skiing style B 4x2 widget into RemoteViews. It validates the snapshot and builds a
 * SkiingSpotState, which falls back to example data only in preview. The first displayed spot
 * becomes the front card and the following spot in the state's list becomes the back card. A front
 * spot switches the layout to the in-season container, which is filled with photos, name, ski
 * level, snow and weather. Otherwise default photos are shown and SpotViewBinder fills the
 * over-season views. preloadPhotos creates a non-preview state, loads the front and back photos
 * without binding them, and reports whether either loaded.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DimenRes;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetSkiing;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetCardBitmap;

import java.util.List;
import java.util.TimeZone;

final class SkiingStyleBRenderer {
    private static final String LOG_TAG = "SkiingStyleBRenderer";
    /**
     * Ids of the over-season views. They are handed to SpotViewBinder only when no front spot
     * exists.
     */
    private static final SpotViewBinder.SpotViewIds VIEW_IDS = new SpotViewBinder.SpotViewIds(
            R.id.tv_skiing_b_over_temperature,
            R.id.tv_skiing_b_over_weather_name,
            R.id.tv_skiing_b_over_range,
            R.id.tv_skiing_b_over_aqi,
            R.id.ll_scenic_spot_over_tip,
            R.id.tv_scenic_spot_over_desc
    );

    static RemoteViews createViews(Context context,
                                   WidgetSnapshot snapshot,
                                   int widgetId,
                                   boolean preview,
                                   long nowMs,
                                   TimeZone city_zone) {
        // Rejects a null, invalid or area-less snapshot and any style other than SKIING_B. A
        // widget id of zero or below is rejected only outside preview, because && binds tighter
        // than ||.
        if (snapshot == null
                || !snapshot.isValid()
                || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.SKIING_B.getStyleId()
                || !preview && widgetId <= 0) {
            throw new IllegalArgumentException("滑雪样式B渲染输入不合法");
        }

        // The preview flag also decides whether example data may replace an empty real state.
        SkiingSpotState data = SkiingSpotState.create(snapshot, preview, nowMs, city_zone);
        List<DTOUniversalWidgetSkiing.DTOSpot> list = data.getSpots(preview);
        DTOUniversalWidgetSkiing.DTOSpot front_spot = list.isEmpty() ? null : list.get(0);
        // The back spot is the next entry of the full spot list, so it is null when only one spot
        // exists.
        DTOUniversalWidgetSkiing.DTOSpot back_spot = front_spot == null ? null : data.getNextSpot(front_spot);
        // The season flag depends only on having a front spot. A state that is not over but has no
        // spots therefore also shows the over-season container.
        boolean currentSeason = front_spot != null;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_skiing_b);
        Universal4x2WidgetCardBitmap.bindBackground(
                views,
                R.id.iv_skiing_b_background,
                context,
                R.drawable.bg_skiing_b
        );
        views.setTextViewText(R.id.tv_skiing_b_city, TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        views.setViewVisibility(R.id.fl_skiing_b_season, currentSeason ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.fl_skiing_b_over, currentSeason ? View.GONE : View.VISIBLE);

        if (front_spot != null) {
            bindSpotContent(context, views, data, front_spot, back_spot, preview);
            bindClickIntents(context, views, snapshot, widgetId, front_spot);
        } else {
            bindPlaceholders(context, views, data);
            bindClickIntents(context, views, snapshot, widgetId, null);
        }

        Trace.log(LOG_TAG, "render：滑雪样式B绘制完成，预览="
                + preview
                + "，示例="
                + data.example
                + "，应季="
                + currentSeason
                + "，过季="
                + data.over);
        return views;
    }

    private static void bindClickIntents(Context context,
                                         RemoteViews views,
                                         WidgetSnapshot snapshot,
                                         int widgetId,
                                         DTOUniversalWidgetSkiing.DTOSpot front_spot) {
        // The header alone opens the skin list, through a spot URI built with the skin_list value.
        PendingIntent skin_intent = WidgetIntentHelper.getUniversalStylePendingIntent(context, widgetId,
                SpotClickIntents.buildSpotUri(context, widgetId, snapshot, "skin_list")
        );
        views.setOnClickPendingIntent(R.id.ll_skiing_b_header, skin_intent);

        SpotClickIntents.createSettingsIntent(context, widgetId, snapshot);
        // Without a front spot every card area opens the weather map; otherwise it opens the front
        // spot.
        PendingIntent card_intent = front_spot == null
                ? SpotClickIntents.createWeatherMapIntent(context, widgetId, snapshot)
                : SpotClickIntents.createSpotIntent(context, widgetId, snapshot, front_spot);
        // The same intent is set on the root, both cards, the over-season container and the
        // background, so a tap on any of them does the same thing.
        views.setOnClickPendingIntent(R.id.fl_universal_widget_4x2_root, card_intent);
        views.setOnClickPendingIntent(R.id.fl_skiing_b_front, card_intent);
        views.setOnClickPendingIntent(R.id.fl_skiing_b_back, card_intent);
        views.setOnClickPendingIntent(R.id.fl_skiing_b_over, card_intent);
        views.setOnClickPendingIntent(R.id.iv_skiing_b_background, card_intent);
    }

    private static void bindPlaceholders(Context context,
                                         RemoteViews views,
                                         SkiingSpotState data) {
        // Hides the range and weather icon, which need a front spot, and uses the default card
        // background.
        views.setViewVisibility(R.id.tv_skiing_b_range, View.GONE);
        views.setViewVisibility(R.id.iv_skiing_b_weather, View.GONE);
        views.setImageViewResource(R.id.iv_skiing_b_front_card, R.drawable.bg_skiing_b_card_default);
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(
                views,
                R.id.iv_skiing_b_front_photo,
                context,
                null,
                R.drawable.ic_skiing_default_2,
                R.dimen.universal_widget_polaroid_front_photo_width,
                R.dimen.universal_widget_polaroid_front_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius
        );
        views.setViewVisibility(R.id.iv_skiing_b_front_photo, View.VISIBLE);
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(
                views,
                R.id.iv_skiing_b_back_photo,
                context,
                null,
                R.drawable.ic_skiing_default_1,
                R.dimen.universal_widget_polaroid_back_photo_width,
                R.dimen.universal_widget_polaroid_back_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius
        );
        // Only the front spot name is hidden here; the over-season texts and tip are left to
        // SpotViewBinder with this state.
        views.setViewVisibility(R.id.tv_skiing_b_front_name, View.GONE);
        SpotViewBinder.bindSpot(context, views, VIEW_IDS, data);
    }

    static boolean preloadPhotos(Context context,
                                 WidgetSnapshot snapshot,
                                 long nowMs,
                                 TimeZone city_zone) {
        // Uses no example data and no preview, so only real cached spots are probed.
        SkiingSpotState data = SkiingSpotState.create(snapshot, false, nowMs, city_zone);
        DTOUniversalWidgetSkiing.DTOSpot front = data.getCurrentSpot(false);
        // The thread's interrupt flag is checked before each load, so an interrupted worker skips
        // any photo not yet started.
        if (front == null || Thread.currentThread().isInterrupted()) {
            return false;
        }

        boolean front_ready = probePhoto(
                context,
                front.getImage(),
                R.dimen.universal_widget_polaroid_front_photo_width,
                R.dimen.universal_widget_polaroid_front_photo_height
        );
        DTOUniversalWidgetSkiing.DTOSpot back = data.getNextSpot(front);
        if (back == null || Thread.currentThread().isInterrupted()) {
            return front_ready;
        }
        // The non-short-circuit | always probes the back photo. The result is true when either
        // photo loaded, e.g. a failed front and a loaded back give true.
        return front_ready | probePhoto(
                context,
                back.getImage(),
                R.dimen.universal_widget_polaroid_back_photo_width,
                R.dimen.universal_widget_polaroid_back_photo_height
        );
    }

    private static void bindSpotContent(Context context,
                                        RemoteViews views,
                                        SkiingSpotState data,
                                        DTOUniversalWidgetSkiing.DTOSpot front,
                                        DTOUniversalWidgetSkiing.DTOSpot back,
                                        boolean preview) {
        views.setImageViewResource(R.id.iv_skiing_b_front_card, R.drawable.bg_skiing_b_card);
        views.setTextViewText(R.id.tv_skiing_b_range, data.temperatureRange);
        views.setViewVisibility(R.id.tv_skiing_b_range, View.VISIBLE);
        views.setViewVisibility(R.id.iv_skiing_b_weather, View.VISIBLE);
        views.setImageViewResource(R.id.iv_skiing_b_weather, WidgetResourceHelper.getWeatherIconRes(
                data.weatherCode, data.night));
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(
                views,
                R.id.iv_skiing_b_front_photo,
                context,
                preview ? null : front.getImage(),
                R.drawable.ic_skiing_default_2,
                R.dimen.universal_widget_polaroid_front_photo_width,
                R.dimen.universal_widget_polaroid_front_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius
        );
        views.setViewVisibility(R.id.iv_skiing_b_front_photo, View.VISIBLE);
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(
                views,
                R.id.iv_skiing_b_back_photo,
                context,
                preview || back == null ? null : back.getImage(),
                R.drawable.ic_skiing_default_1,
                R.dimen.universal_widget_polaroid_back_photo_width,
                R.dimen.universal_widget_polaroid_back_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius
        );
        views.setTextViewText(R.id.tv_skiing_b_front_name, TextSpanHelper.cleanText(front.getName()));
        views.setViewVisibility(R.id.tv_skiing_b_front_name, View.VISIBLE);

        // A known level shows its icon and hides the text. Level 3, for example, shows the
        // suitable icon. An unknown level returns 0, which hides the icon and shows the level
        // description instead.
        int levelRes = getSkiLevelIcon(front.getSkiLevel());
        views.setImageViewResource(R.id.iv_skiing_b_title, levelRes);
        views.setViewVisibility(R.id.iv_skiing_b_title, levelRes == 0 ? View.GONE : View.VISIBLE);
        views.setTextViewText(R.id.tv_skiing_b_title, TextSpanHelper.cleanText(front.getSkiLevelDesc()));
        views.setViewVisibility(R.id.tv_skiing_b_title, levelRes == 0 ? View.VISIBLE : View.GONE);

        String snowDesc = front.getSnowLevelDesc();
        views.setTextViewText(R.id.tv_skiing_b_snow_level, TextSpanHelper.cleanText(snowDesc));
        // The snow level view is hidden when TextSpanHelper says its value should not be shown.
        views.setViewVisibility(R.id.tv_skiing_b_snow_level,
                TextSpanHelper.isValueShown(snowDesc) ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.tv_skiing_b_temperature, TextSpanHelper.cleanText(front.getTemperature()));
        views.setTextViewText(R.id.tv_skiing_b_weather_name, TextSpanHelper.cleanText(front.getWeatherName()));
        views.setImageViewResource(R.id.iv_skiing_b_current_weather,
                WidgetResourceHelper.getWeatherIconRes(front.getWeatherCode(), false));
    }

    /**
     * Maps levels 1 to 4 to their drawables. Null or any other value returns 0, which callers
     * treat as no icon.
     */
    static int getSkiLevelIcon(Integer ski_level) {
        if (ski_level == null) {
            return 0;
        }

        switch (ski_level) {
            case 1:
                return R.drawable.ic_skiing_b_not_suitable;
            case 2:
                return R.drawable.ic_skiing_b_less_suitable;
            case 3:
                return R.drawable.ic_skiing_b_suitable;
            case 4:
                return R.drawable.ic_skiing_b_very_suitable;
            default:
                return 0;
        }
    }

    private static boolean probePhoto(Context context,
                                      String url,
                                      @DimenRes int widthRes,
                                      @DimenRes int heightRes) {
        Bitmap bitmap = Universal4x2WidgetCardBitmap.loadPhotoBitmap(
                context,
                url,
                false,
                context.getResources().getDimensionPixelSize(widthRes),
                context.getResources().getDimensionPixelSize(heightRes)
        );
        if (bitmap == null) {
            return false;
        }
        // The bitmap is only loaded to test that loading succeeds, so it is recycled at once.
        bitmap.recycle();
        return true;
    }

    /**
     * Only static methods are used, so instances cannot be created.
     */
    private SkiingStyleBRenderer() {
    }
}
