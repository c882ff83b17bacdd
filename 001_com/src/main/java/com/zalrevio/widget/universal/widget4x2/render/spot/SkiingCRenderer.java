/*
 * Renders the skiing style C layout of the 4x2 widget into RemoteViews. buildSkiingViews validates
 * the snapshot, asks SkiingSpotState for the displayed spots, and shows either an in-season view
 * with up to three spot cards or an over-season panel filled by SpotViewBinder; whether any spot
 * is displayed decides which. Click intents are attached only for real widgets, not previews.
 * hasCachedPhotos is a separate probe that loads the displayed spots' photos without drawing
 * anything.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetSkiing;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetCardBitmap;

import java.util.List;
import java.util.TimeZone;

final class SkiingCRenderer {

    /**
     * View ids of the over-season panel that SpotViewBinder fills from the model when no spot is
     * displayed.
     */
    private static final SpotViewBinder.SpotViewIds overSeasonIds = new SpotViewBinder.SpotViewIds(
            R.id.tv_skiing_c_over_temperature,
            R.id.tv_skiing_c_over_weather_name,
            R.id.tv_skiing_c_over_range,
            R.id.tv_skiing_c_over_aqi,
            R.id.ll_scenic_spot_over_tip,
            R.id.tv_scenic_spot_over_desc
    );

    /**
     * The card, photo, default photo, name and level arrays are parallel: entry i of each belongs
     * to card slot i, so all of them must keep three entries in the same order.
     */
    private static final int[] cardIds = new int[]{
            R.id.fl_skiing_c_card_1,
            R.id.fl_skiing_c_card_2,
            R.id.fl_skiing_c_card_3
    };

    private static final int[] photoIds = new int[]{
            R.id.iv_skiing_c_photo_1,
            R.id.iv_skiing_c_photo_2,
            R.id.iv_skiing_c_photo_3
    };

    private static final int[] defaultPhotoIds = new int[]{
            R.drawable.ic_skiing_default_1,
            R.drawable.ic_skiing_default_2,
            R.drawable.ic_skiing_default_3
    };

    private static final int[] nameIds = new int[]{
            R.id.tv_skiing_c_name_1,
            R.id.tv_skiing_c_name_2,
            R.id.tv_skiing_c_name_3
    };

    private static final int[] levelIds = new int[]{
            R.id.tv_skiing_c_level_1,
            R.id.tv_skiing_c_level_2,
            R.id.tv_skiing_c_level_3
    };

    private SkiingCRenderer() {
    }

    /**
     * The header opens the style list through a spot URI tagged skin_list, the over-season header
     * opens settings, and the root, the over-season panel and the background all open the weather
     * map. Only the first min(3, spots.size()) cards get a spot intent; with two spots, the third
     * card, which the caller hides, gets none here.
     */
    private static void bindClickTargets(Context context, RemoteViews remoteViews,
                                         WidgetSnapshot snapshot, int widgetId,
                                         List<DTOUniversalWidgetSkiing.DTOSpot> spots) {
        PendingIntent skinListIntent = WidgetIntentHelper.getUniversalStylePendingIntent(context,
                widgetId,
                SpotClickIntents.buildSpotUri(context, widgetId, snapshot, "skin_list"));
        remoteViews.setOnClickPendingIntent(R.id.ll_skiing_c_header, skinListIntent);

        PendingIntent settingsIntent = SpotClickIntents.createSettingsIntent(context, widgetId, snapshot);
        remoteViews.setOnClickPendingIntent(R.id.ll_skiing_c_over_header, settingsIntent);

        PendingIntent weatherMapIntent = SpotClickIntents.createWeatherMapIntent(context, widgetId, snapshot);
        remoteViews.setOnClickPendingIntent(R.id.fl_universal_widget_4x2_root, weatherMapIntent);

        int cardCount = Math.min(cardIds.length, spots.size());
        for (int i = 0; i < cardCount; i++) {
            PendingIntent spotIntent = SpotClickIntents.createSpotIntent(context, widgetId, snapshot, spots.get(i));
            remoteViews.setOnClickPendingIntent(cardIds[i], spotIntent);
        }

        remoteViews.setOnClickPendingIntent(R.id.fl_skiing_c_over, weatherMapIntent);
        remoteViews.setOnClickPendingIntent(R.id.iv_skiing_c_background, weatherMapIntent);
    }

    /**
     * index must be below three, the size of the view id arrays. Previews pass a null image so
     * that the slot's default drawable is shown instead of a remote photo.
     */
    private static void bindSpotCard(Context context, RemoteViews remoteViews,
                                     DTOUniversalWidgetSkiing.DTOSpot spot, int index,
                                     boolean example) {
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(remoteViews,
                photoIds[index],
                context,
                example ? null : spot.getImage(),
                defaultPhotoIds[index],
                R.dimen.universal_widget_skiing_c_photo_size,
                R.dimen.universal_widget_skiing_c_photo_size,
                R.dimen.universal_widget_skiing_c_photo_radius);
        remoteViews.setTextViewText(nameIds[index], TextSpanHelper.cleanText(spot.getName()));
        remoteViews.setTextViewText(levelIds[index], TextSpanHelper.cleanText(spot.getSkiLevelDesc()));
    }

    /**
     * Builds a non-preview state and loads each displayed spot's photo at card size; each bitmap
     * is recycled at once because only whether it loaded matters. The loop stops early if the
     * thread is interrupted and returns what it found so far; the result is true when at least one
     * photo loaded.
     */
    static boolean hasCachedPhotos(Context context, WidgetSnapshot snapshot,
                                   long nowMillis, TimeZone timeZone) {
        SkiingSpotState model = SkiingSpotState.create(snapshot, false, nowMillis, timeZone);
        int photoSize = context.getResources().getDimensionPixelSize(R.dimen.universal_widget_skiing_c_photo_size);
        boolean cachedAny = false;
        for (DTOUniversalWidgetSkiing.DTOSpot spot : model.getSpots(false)) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            Bitmap bitmap = Universal4x2WidgetCardBitmap.loadPhotoBitmap(context,
                    spot.getImage(),
                    false,
                    photoSize,
                    photoSize);
            if (bitmap != null) {
                bitmap.recycle();
                cachedAny = true;
            }
        }
        return cachedAny;
    }

    static RemoteViews buildSkiingViews(Context context, WidgetSnapshot snapshot,
                                        int widgetId, boolean example,
                                        long nowMillis, TimeZone timeZone) {
        // Rejects a null or invalid snapshot, one without areas, a snapshot set to another style,
        // or a real render with a non-positive widget id; previews may use any id.
        if (snapshot == null || !snapshot.isValid() || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Universal4x2WidgetSkinRegistry.Skin.SKIING_C.getStyleId()
                || (!example && widgetId <= 0)) {
            throw new IllegalArgumentException("滑雪样式C渲染输入不合法");
        }

        SkiingSpotState model = SkiingSpotState.create(snapshot, example, nowMillis, timeZone);
        List<DTOUniversalWidgetSkiing.DTOSpot> spots = model.getSpots(example);
        // Season is inferred from the displayed spots alone, so an empty list, whether from over
        // data or from missing weather, selects the over-season layout.
        boolean inSeason = !spots.isEmpty();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_skiing_c);

        Universal4x2WidgetCardBitmap.bindBackground(remoteViews,
                R.id.iv_skiing_c_background,
                context,
                inSeason ? R.drawable.bg_skiing_b : R.drawable.bg_skiing_c_overseason);
        // The in-season and over-season views are toggled as opposites, so only one set is
        // visible.
        remoteViews.setViewVisibility(R.id.iv_skiing_c_title, inSeason ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.ll_skiing_c_header, inSeason ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.ll_skiing_c_season, inSeason ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.fl_skiing_c_over, inSeason ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ll_skiing_c_over_header, inSeason ? View.GONE : View.VISIBLE);

        // Both city labels are set because either panel may end up visible.
        remoteViews.setTextViewText(R.id.tv_skiing_c_city, TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        remoteViews.setTextViewText(R.id.tv_skiing_c_over_city, TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        int locationVisibility = snapshot.getPrimaryArea().getCity().isLocation() ? View.VISIBLE : View.GONE;
        remoteViews.setViewVisibility(R.id.iv_skiing_c_over_location, locationVisibility);

        // The range, weather icon and date come from the model and are set in both seasons.
        remoteViews.setTextViewText(R.id.tv_skiing_c_range, model.temperatureRange);
        remoteViews.setImageViewResource(R.id.iv_skiing_c_weather,
                WidgetResourceHelper.getWeatherIconRes(model.weatherCode, model.night));
        remoteViews.setTextViewText(R.id.tv_skiing_c_over_date, model.dateText);

        if (inSeason) {
            for (int i = 0; i < cardIds.length; i++) {
                DTOUniversalWidgetSkiing.DTOSpot spot = i < spots.size() ? spots.get(i) : null;
                // Unused slots are INVISIBLE rather than GONE, so they still take up their space
                // in the layout.
                remoteViews.setViewVisibility(cardIds[i], spot != null ? View.VISIBLE : View.INVISIBLE);
                if (spot != null) {
                    bindSpotCard(context, remoteViews, spot, i, example);
                }
            }
        } else {
            SpotViewBinder.bindSpot(context, remoteViews, overSeasonIds, model);
        }

        // Previews get no click handlers, which is why a preview may carry a non-positive widget
        // id.
        if (!example) {
            bindClickTargets(context, remoteViews, snapshot, widgetId, spots);
        }
        return remoteViews;
    }
}
