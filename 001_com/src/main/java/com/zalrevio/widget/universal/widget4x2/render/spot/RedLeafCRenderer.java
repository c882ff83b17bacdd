/*
 * Renders red-leaf skin C as a row of up to three spot cards, or as an over-season weather block
 * when there are no spots. Parallel ID arrays map each slot index 0 to 2 to its card, photo,
 * default drawable, name and state views. buildRemoteViews validates the snapshot, builds
 * RedLeafSpots, switches the header, season and over groups on whether the spot list is empty,
 * binds each card, and adds click intents outside preview. hasLoadableImages probes each spot's
 * photo at the card size and recycles the result.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetRedLeaf;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry.Skin;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetCardBitmap;

import java.util.List;
import java.util.TimeZone;

final class RedLeafCRenderer {

    /**
     * IDs for the over-season weather block, bound by SpotViewBinder only when the spot list is
     * empty.
     */
    private static final SpotViewBinder.SpotViewIds overSeasonIds = new SpotViewBinder.SpotViewIds(
            R.id.tv_red_leaf_c_temperature,
            R.id.tv_red_leaf_c_weather_name,
            R.id.tv_red_leaf_c_range,
            R.id.tv_red_leaf_c_aqi,
            R.id.ll_red_leaf_c_tip,
            R.id.tv_red_leaf_c_over_desc
    );

    private RedLeafCRenderer() {
    }

    /**
     * These five arrays are indexed by the same slot number. The loops run to
     * cardLayoutIds.length, so every array must have at least that many entries.
     */
    private static final int[] cardLayoutIds = new int[] {
            R.id.fl_red_leaf_c_card_1,
            R.id.fl_red_leaf_c_card_2,
            R.id.fl_red_leaf_c_card_3
    };
    private static final int[] photoIds = new int[] {
            R.id.iv_red_leaf_c_photo_1,
            R.id.iv_red_leaf_c_photo_2,
            R.id.iv_red_leaf_c_photo_3
    };
    private static final int[] defaultPhotoIds = new int[] {
            R.drawable.ic_red_leaf_default_1,
            R.drawable.ic_red_leaf_default_2,
            R.drawable.ic_red_leaf_default_3
    };
    private static final int[] nameIds = new int[] {
            R.id.tv_red_leaf_c_name_1,
            R.id.tv_red_leaf_c_name_2,
            R.id.tv_red_leaf_c_name_3
    };
    private static final int[] stateIds = new int[] {
            R.id.tv_red_leaf_c_state_1,
            R.id.tv_red_leaf_c_state_2,
            R.id.tv_red_leaf_c_state_3
    };

    static RemoteViews buildRemoteViews(Context context,
                                        WidgetSnapshot snapshot,
                                        int widgetId,
                                        boolean isPreview,
                                        long currentTime,
                                        TimeZone timeZone) {
        // Same preconditions as the other skins. Preview may use widgetId <= 0 because no intents
        // are built then.
        if (snapshot == null
                || !snapshot.isValid()
                || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Skin.RED_LEAF_C.getStyleId()
                || (!isPreview && widgetId <= 0)) {
            throw new IllegalArgumentException("红叶样式C渲染输入不合法");
        }

        RedLeafSpots data = RedLeafSpots.create(snapshot, isPreview, currentTime, timeZone);
        List<DTOUniversalWidgetRedLeaf.DTOSpot> spots = data.getSpots(isPreview);
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_red_leaf_c);
        // The over-season background is used only when there are no spots and data.over is set. No
        // spots without over keeps the normal background.
        Universal4x2WidgetCardBitmap.bindBackground(view, R.id.iv_red_leaf_c_background, context,
                spots.isEmpty() && data.over ? R.drawable.bg_red_leaf_c_overseason : R.drawable.bg_red_leaf_c);
        view.setViewVisibility(R.id.iv_red_leaf_c_title, spots.isEmpty() ? View.GONE : View.VISIBLE);
        view.setViewVisibility(R.id.ll_red_leaf_c_header, spots.isEmpty() ? View.GONE : View.VISIBLE);
        view.setViewVisibility(R.id.ll_red_leaf_c_season, spots.isEmpty() ? View.GONE : View.VISIBLE);
        view.setViewVisibility(R.id.fl_red_leaf_c_over, spots.isEmpty() ? View.VISIBLE : View.GONE);
        view.setViewVisibility(R.id.ll_red_leaf_c_over_header, spots.isEmpty() ? View.VISIBLE : View.GONE);
        // Both city views are filled regardless of mode, so whichever header group is visible
        // already has its text.
        view.setTextViewText(R.id.tv_red_leaf_c_city, TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        view.setTextViewText(R.id.tv_red_leaf_c_over_city, TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        view.setViewVisibility(R.id.iv_red_leaf_c_over_location,
                snapshot.getPrimaryArea().getCity().isLocation() ? View.VISIBLE : View.GONE);
        // The temperature range and over date are likewise both set, with visibility deciding
        // which one appears.
        view.setTextViewText(R.id.tv_red_leaf_c_header_value, data.temperatureRange);
        view.setTextViewText(R.id.tv_red_leaf_c_over_date, data.dateText);

        if (!spots.isEmpty()) {
            view.setImageViewResource(R.id.iv_red_leaf_c_weather,
                    WidgetResourceHelper.getWeatherIconRes(data.weatherCode, data.night));
            // Slots without a spot become INVISIBLE, not GONE, so they keep their layout space.
            // With two spots, cards 1 and 2 are bound and card 3 stays blank. Spots beyond the
            // third are ignored.
            for (int i = 0; i < cardLayoutIds.length; i++) {
                DTOUniversalWidgetRedLeaf.DTOSpot spot = i < spots.size() ? spots.get(i) : null;
                view.setViewVisibility(cardLayoutIds[i], spot == null ? View.INVISIBLE : View.VISIBLE);
                if (spot != null) {
                    bindSpotCard(context, view, spot, i, isPreview);
                }
            }
        } else {
            SpotViewBinder.bindSpot(context, view, overSeasonIds, data);
        }
        if (!isPreview) {
            bindClickIntents(context, view, snapshot, widgetId, spots);
        }
        return view;
    }

    static boolean hasLoadableImages(Context context,
                                     WidgetSnapshot snapshot,
                                     long currentTime,
                                     TimeZone timeZone) {
        // Walks every spot getSpots(false) returns, not only the three slots shown. It returns
        // true as soon as any photo has decoded by the end.
        RedLeafSpots data = RedLeafSpots.create(snapshot, false, currentTime, timeZone);
        boolean loaded = false;
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.universal_widget_red_leaf_c_photo_size);
        for (DTOUniversalWidgetRedLeaf.DTOSpot spot : data.getSpots(false)) {
            // On interrupt, returns whatever was loaded so far and skips the remaining spots.
            if (Thread.currentThread().isInterrupted()) {
                return loaded;
            }
            // A square size, matching the photo_size dimen used for both sides when binding cards.
            Bitmap bitmap = Universal4x2WidgetCardBitmap.loadPhotoBitmap(context, spot.getImage(), false, imageSize, imageSize);
            if (bitmap != null) {
                bitmap.recycle();
                loaded = true;
            }
        }
        return loaded;
    }

    private static void bindSpotCard(Context context,
                                     RemoteViews view,
                                     DTOUniversalWidgetRedLeaf.DTOSpot spot,
                                     int index,
                                     boolean isPreview) {
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(view, photoIds[index], context,
                isPreview ? null : spot.getImage(), defaultPhotoIds[index],
                R.dimen.universal_widget_red_leaf_c_photo_size,
                R.dimen.universal_widget_red_leaf_c_photo_size,
                R.dimen.universal_widget_red_leaf_c_photo_radius);

        view.setTextViewText(nameIds[index], TextSpanHelper.cleanText(spot.getName()));
        DTOUniversalWidgetRedLeaf.DTOContent content = spot.getContentC();
        String stateDesc = TextSpanHelper.cleanText(content == null ? null : content.getStateDesc());
        view.setTextViewText(stateIds[index], stateDesc);
        // A null state becomes -1 so it falls to the default shape. State 1 gets the changing
        // shape with default text color, and state 2 gets the best shape and best text color.
        // State 3 or anything else gets the default shape, unlike skin B's separate icon for 3.
        int state = spot.getState() == null ? -1 : spot.getState();
        int backgroundRes = state == 1
                ? R.drawable.shape_universal_widget_red_leaf_c_changing
                : (state == 2
                ? R.drawable.shape_universal_widget_red_leaf_c_best
                : R.drawable.shape_universal_widget_red_leaf_c_default);
        // RemoteViews cannot take a background resource directly, so the setter is invoked by name
        // with an int argument.
        view.setInt(stateIds[index], "setBackgroundResource", backgroundRes);
        int textColor = ContextCompat.getColor(context,
                state == 2
                        ? R.color.universal_widget_red_leaf_c_best_text
                        : R.color.universal_widget_red_leaf_c_default_text);
        view.setTextColor(stateIds[index], textColor);
    }

    /**
     * The header opens the skin list, and the over header opens settings. The root, over container
     * and background open the weather map. Each occupied card slot opens its own spot.
     */
    private static void bindClickIntents(Context context,
                                         RemoteViews view,
                                         WidgetSnapshot snapshot,
                                         int widgetId,
                                         List<DTOUniversalWidgetRedLeaf.DTOSpot> spots) {
        PendingIntent sourceIntent = WidgetIntentHelper.getUniversalStylePendingIntent(
                context, widgetId, SpotClickIntents.buildSpotUri(context, widgetId, snapshot, "skin_list")
        );
        view.setOnClickPendingIntent(R.id.ll_red_leaf_c_header, sourceIntent);
        PendingIntent settingsIntent = SpotClickIntents.createSettingsIntent(context, widgetId, snapshot);
        view.setOnClickPendingIntent(R.id.ll_red_leaf_c_over_header, settingsIntent);
        PendingIntent weatherMapIntent = SpotClickIntents.createWeatherMapIntent(context, widgetId, snapshot);
        view.setOnClickPendingIntent(R.id.fl_universal_widget_4x2_root, weatherMapIntent);
        // The bound is the smaller of the slot count and the spot count. With five spots three
        // cards get intents; with one spot only card 1 does, and the blank cards have no intent of
        // their own.
        for (int i = 0; i < Math.min(cardLayoutIds.length, spots.size()); i++) {
            view.setOnClickPendingIntent(cardLayoutIds[i],
                    SpotClickIntents.createSpotIntent(context, widgetId, snapshot, spots.get(i)));
        }
        view.setOnClickPendingIntent(R.id.fl_red_leaf_c_over, weatherMapIntent);
        view.setOnClickPendingIntent(R.id.iv_red_leaf_c_background, weatherMapIntent);
    }

}
