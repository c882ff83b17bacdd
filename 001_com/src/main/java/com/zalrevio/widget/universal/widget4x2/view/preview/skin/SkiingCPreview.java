/*
 * Renders the preview of the SKIING_C skin. createSpotData builds a SkiingSpotState from the
 * widget snapshot, and bindContent loads up to three spot images into fixed photo views. The
 * images are drawn as rounded squares whose size and corner radius come from dimension resources.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetSkiing;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.spot.SkiingSpotState;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotDisplayModel;

import java.util.List;
import java.util.TimeZone;

final class SkiingCPreview extends PhotoPreviewRenderer {

    /**
     * Slot order for the spot photos; the array length of three is the most photos drawn.
     */
    private static final int[] PHOTO_IDS = {
            R.id.iv_skiing_c_photo_1,
            R.id.iv_skiing_c_photo_2,
            R.id.iv_skiing_c_photo_3
    };

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SKIING_C;
    }

    @Override
    protected SpotDisplayModel createSpotData(WidgetSnapshot snapshot, long currentTimeMillis, TimeZone timeZone) {
        // bindContent casts this result back to SkiingSpotState, so this method must keep returning
        // that type.
        return SkiingSpotState.create(snapshot, true, currentTimeMillis, timeZone);
    }

    @Override
    protected void bindContent(Context context, View content, SpotDisplayModel data) {
        List<DTOUniversalWidgetSkiing.DTOSpot> spots = ((SkiingSpotState) data).getSpots(true);
        // With no spots the method returns before reading resources, so the photo views keep
        // whatever they already show.
        if (spots.isEmpty()) {
            return;
        }
        Resources resources = context.getResources();
        int photoSize = resources.getDimensionPixelSize(R.dimen.universal_widget_skiing_c_photo_size);
        int photoRadius = resources.getDimensionPixelSize(R.dimen.universal_widget_skiing_c_photo_radius);
        // The loop stops at whichever runs out first: 4 spots fill slots 1 to 3 and drop the
        // fourth, while 1 spot fills only slot 1. Passing photoSize as both width and height keeps
        // each image square, with corners rounded by photoRadius.
        for (int i = 0; i < spots.size() && i < PHOTO_IDS.length; i++) {
            loadPhotoSized(
                    context,
                    content,
                    PHOTO_IDS[i],
                    spots.get(i).getImage(),
                    photoSize,
                    photoSize,
                    photoRadius
            );
        }
    }
}
