/*
 * Renders red-leaf skin B as one stacked card pair. The front shows the first spot and the back
 * shows the spot getNextSpot returns for it. When there is no spot, an over-season weather block
 * is shown instead. buildRemoteViews validates the snapshot, builds RedLeafSpots, chooses the spot
 * or empty path, and wires click intents only outside preview. hasLoadableImages repeats the front
 * and back photo loads at the same pixel sizes to report whether any photo can be fetched,
 * recycling each bitmap at once. Everything is static and holds no state between calls.
 */
package com.zalrevio.widget.universal.widget4x2.render.spot;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DimenRes;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetRedLeaf;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry.Skin;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetCardBitmap;

import java.util.List;
import java.util.TimeZone;

final class RedLeafBRenderer {

    private static final int titleMaxLength = 22;
    private static final int titleColor = 0xFFF9650B;

    /**
     * View IDs for the over-season weather block. They are handed to SpotViewBinder only on the
     * empty path.
     */
    private static final SpotViewBinder.SpotViewIds cardIds = new SpotViewBinder.SpotViewIds(
            R.id.tv_red_leaf_b_temperature,
            R.id.tv_red_leaf_b_weather_name,
            R.id.tv_red_leaf_b_range,
            R.id.tv_red_leaf_b_aqi,
            R.id.ll_red_leaf_b_tip,
            R.id.tv_red_leaf_b_over_desc
    );

    private RedLeafBRenderer() {
    }

    static RemoteViews buildRemoteViews(Context context,
                                        WidgetSnapshot snapshot,
                                        int widgetId,
                                        boolean isPreview,
                                        long currentTime,
                                        TimeZone timeZone) {
        // Every condition here is a precondition. Preview may pass widgetId <= 0 because preview
        // never builds click intents.
        if (snapshot == null
                || !snapshot.isValid()
                || !snapshot.hasAreas()
                || snapshot.getSettings().getStyleId() != Skin.RED_LEAF_B.getStyleId()
                || (!isPreview && widgetId <= 0)) {
            throw new IllegalArgumentException("红叶样式B渲染输入不合法");
        }

        // Preview and live rendering share this loader; isPreview is forwarded both here and to
        // getSpots.
        RedLeafSpots data = RedLeafSpots.create(snapshot, isPreview, currentTime, timeZone);
        List<DTOUniversalWidgetRedLeaf.DTOSpot> spots = data.getSpots(isPreview);
        // Only the first spot is shown. With spots [x, y], the front is x and the back is
        // getNextSpot(x), which may be null.
        DTOUniversalWidgetRedLeaf.DTOSpot spot = spots.isEmpty() ? null : spots.get(0);
        DTOUniversalWidgetRedLeaf.DTOSpot nextSpot = spot == null ? null : data.getNextSpot(spot);

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_universal_widget_4x2_red_leaf_b);
        Universal4x2WidgetCardBitmap.bindBackground(view, R.id.iv_red_leaf_b_background, context, R.drawable.bg_red_leaf_b);
        view.setTextViewText(R.id.tv_red_leaf_b_city, TextSpanHelper.cleanText(snapshot.getPrimaryCityName()));
        // The season group and the over container are mutually exclusive, both keyed on whether a
        // spot exists.
        view.setViewVisibility(R.id.ll_red_leaf_b_season, spot == null ? View.GONE : View.VISIBLE);
        view.setViewVisibility(R.id.fl_red_leaf_b_over, spot == null ? View.VISIBLE : View.GONE);

        if (spot == null) {
            bindEmptyCard(context, view, data);
        } else {
            bindSpotCard(context, view, data, spot, nextSpot, isPreview);
        }
        // Pending intents need a real widget ID, which is why preview skips them and the
        // validation above allows a non-positive ID in preview.
        if (!isPreview) {
            bindClickIntents(context, view, snapshot, widgetId, spot);
        }
        return view;
    }

    /**
     * Loads with isPreview false and picks the spot via getCurrentSpot. Returns true if at least
     * one of the front or back photo decodes. An interrupt seen before the first load returns
     * false without loading anything.
     */
    static boolean hasLoadableImages(Context context,
                                     WidgetSnapshot snapshot,
                                     long currentTime,
                                     TimeZone timeZone) {
        RedLeafSpots data = RedLeafSpots.create(snapshot, false, currentTime, timeZone);
        DTOUniversalWidgetRedLeaf.DTOSpot spot = data.getCurrentSpot(false);
        if (spot == null || Thread.currentThread().isInterrupted()) {
            return false;
        }
        boolean loaded = preloadImage(context, spot.getImage(),
                R.dimen.universal_widget_polaroid_front_photo_width,
                R.dimen.universal_widget_polaroid_front_photo_height);
        DTOUniversalWidgetRedLeaf.DTOSpot nextSpot = data.getNextSpot(spot);
        // The interrupt is rechecked so a cancelled worker skips the second network or decode
        // step.
        if (nextSpot != null && !Thread.currentThread().isInterrupted()) {
            // |= keeps a successful front load true even if the back photo fails.
            loaded |= preloadImage(context, nextSpot.getImage(),
                    R.dimen.universal_widget_polaroid_back_photo_width,
                    R.dimen.universal_widget_polaroid_back_photo_height);
        }
        return loaded;
    }

    private static void bindSpotCard(Context context,
                                     RemoteViews view,
                                     RedLeafSpots data,
                                     DTOUniversalWidgetRedLeaf.DTOSpot spot,
                                     DTOUniversalWidgetRedLeaf.DTOSpot nextSpot,
                                     boolean isPreview) {
        // Preview passes a null URL, leaving only the default drawable for bindRoundedPhoto. Front
        // and back use different dimension pairs, which must match those used in
        // hasLoadableImages.
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(view, R.id.iv_red_leaf_b_front_photo,
                context, isPreview ? null : spot.getImage(), R.drawable.ic_red_leaf_default_2,
                R.dimen.universal_widget_polaroid_front_photo_width,
                R.dimen.universal_widget_polaroid_front_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius);
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(view, R.id.iv_red_leaf_b_back_photo,
                context, isPreview || nextSpot == null ? null : nextSpot.getImage(), R.drawable.ic_red_leaf_default_1,
                R.dimen.universal_widget_polaroid_back_photo_width,
                R.dimen.universal_widget_polaroid_back_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius);

        view.setTextViewText(R.id.tv_red_leaf_b_front_name, TextSpanHelper.cleanText(spot.getName()));
        view.setViewVisibility(R.id.tv_red_leaf_b_front_name, View.VISIBLE);
        view.setImageViewResource(R.id.iv_red_leaf_b_front_card, R.drawable.bg_red_leaf_b_card);
        // In spot mode the header shows the temperature range. The empty path writes the date text
        // into the same view instead.
        view.setTextViewText(R.id.tv_red_leaf_b_header_value, data.temperatureRange);
        view.setViewVisibility(R.id.iv_red_leaf_b_weather, View.VISIBLE);
        view.setImageViewResource(R.id.iv_red_leaf_b_weather,
                WidgetResourceHelper.getWeatherIconRes(data.weatherCode, data.night));

        DTOUniversalWidgetRedLeaf.DTOContent content = spot.getContentB();
        // A state with an icon shows the icon and hides the text. Otherwise the state description
        // text is shown. For example, state 2 shows ic_red_leaf_b_best with the text hidden, while
        // state 5 maps to 0 and shows the text.
        int stateRes = stateIconRes(spot.getState());
        view.setViewVisibility(R.id.iv_red_leaf_b_state, stateRes == 0 ? View.GONE : View.VISIBLE);
        view.setViewVisibility(R.id.tv_red_leaf_b_state, stateRes == 0 ? View.VISIBLE : View.GONE);
        // Runs even when stateRes is 0; the ImageView is already GONE in that case.
        view.setImageViewResource(R.id.iv_red_leaf_b_state, stateRes);
        view.setTextViewText(R.id.tv_red_leaf_b_state,
                TextSpanHelper.cleanText(content == null ? null : content.getStateDesc()));
        // Unlike skin A, this passes true as the last styleText argument and uses a 22 limit with
        // an orange color.
        CharSequence title = TextSpanHelper.styleText(content == null ? null : content.getTitle(), titleMaxLength, titleColor, true);
        view.setTextViewText(R.id.tv_red_leaf_b_title, title);
        view.setViewVisibility(R.id.tv_red_leaf_b_title, TextSpanHelper.isValueShown(title) ? View.VISIBLE : View.GONE);
        String subtitle = content == null ? null : content.getSubTitle();
        // The text is cleaned, but visibility is decided from the raw subtitle.
        view.setTextViewText(R.id.tv_red_leaf_b_subtitle, TextSpanHelper.cleanText(subtitle));
        view.setViewVisibility(R.id.tv_red_leaf_b_subtitle, TextSpanHelper.isValueShown(subtitle) ? View.VISIBLE : View.GONE);
    }

    /**
     * The empty card swaps in the default card background and hides the name. Both photos get
     * default drawables with null URLs, the weather icon is hidden, and the cardIds views are
     * filled by SpotViewBinder.
     */
    private static void bindEmptyCard(Context context, RemoteViews view, RedLeafSpots data) {
        view.setImageViewResource(R.id.iv_red_leaf_b_front_card, R.drawable.bg_red_leaf_b_card_default);
        view.setViewVisibility(R.id.tv_red_leaf_b_front_name, View.GONE);
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(view, R.id.iv_red_leaf_b_front_photo,
                context, null, R.drawable.ic_red_leaf_default_2,
                R.dimen.universal_widget_polaroid_front_photo_width,
                R.dimen.universal_widget_polaroid_front_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius);
        Universal4x2WidgetCardBitmap.bindRoundedPhoto(view, R.id.iv_red_leaf_b_back_photo,
                context, null, R.drawable.ic_red_leaf_default_1,
                R.dimen.universal_widget_polaroid_back_photo_width,
                R.dimen.universal_widget_polaroid_back_photo_height,
                R.dimen.universal_widget_polaroid_photo_radius);
        view.setTextViewText(R.id.tv_red_leaf_b_header_value, data.dateText);
        view.setViewVisibility(R.id.iv_red_leaf_b_weather, View.GONE);
        SpotViewBinder.bindSpot(context, view, cardIds, data);
    }

    /**
     * The header opens the skin-list URI. The root, front, back, over container and background all
     * share one intent: the spot intent when a spot exists, otherwise the weather map.
     */
    private static void bindClickIntents(Context context,
                                         RemoteViews view,
                                         WidgetSnapshot snapshot,
                                         int widgetId,
                                         DTOUniversalWidgetRedLeaf.DTOSpot spot) {
        PendingIntent sourceIntent = WidgetIntentHelper.getUniversalStylePendingIntent(
                context, widgetId, SpotClickIntents.buildSpotUri(context, widgetId, snapshot, "skin_list")
        );
        view.setOnClickPendingIntent(R.id.ll_red_leaf_b_header, sourceIntent);
        PendingIntent settingsIntent = SpotClickIntents.createSettingsIntent(context, widgetId, snapshot);
        PendingIntent clickIntent = spot == null
                ? SpotClickIntents.createWeatherMapIntent(context, widgetId, snapshot)
                : SpotClickIntents.createSpotIntent(context, widgetId, snapshot, spot);
        view.setOnClickPendingIntent(R.id.fl_universal_widget_4x2_root, clickIntent);
        view.setOnClickPendingIntent(R.id.fl_red_leaf_b_front, clickIntent);
        view.setOnClickPendingIntent(R.id.fl_red_leaf_b_back, clickIntent);
        view.setOnClickPendingIntent(R.id.fl_red_leaf_b_over, clickIntent);
        view.setOnClickPendingIntent(R.id.iv_red_leaf_b_background, clickIntent);
    }

    // Maps the spot state to its badge icon; 0 means no icon.
    static int stateIconRes(Integer state) {
        // A null state maps to the same 0 as an unknown one, and callers treat 0 as "show text
        // instead".
        if (state == null) {
            return 0;
        }
        switch (state) {
            case 1:
                return R.drawable.ic_red_leaf_b_changing;
            case 2:
                return R.drawable.ic_red_leaf_b_best;
            case 3:
                return R.drawable.ic_red_leaf_b_fall;
            // Any code outside 1 to 3, including 0 and negatives, gets no icon.
            default:
                return 0;
        }
    }

    /**
     * Decodes at the view's pixel size only to learn whether loading works. The bitmap is recycled
     * immediately because nothing keeps it.
     */
    private static boolean preloadImage(Context context, String imageUrl, @DimenRes int widthRes, @DimenRes int heightRes) {
        Bitmap bitmap = Universal4x2WidgetCardBitmap.loadPhotoBitmap(context, imageUrl,
                false,
                context.getResources().getDimensionPixelSize(widthRes),
                context.getResources().getDimensionPixelSize(heightRes));
        if (bitmap == null) {
            return false;
        }
        bitmap.recycle();
        return true;
    }

}
