/*
 * Renders the preview of the RED_LEAF_C skin. createSpotData builds a RedLeafSpots model from the
 * widget snapshot, and bindContent loads the first spot images into three fixed photo views. Each
 * photo is drawn as a rounded square whose size and corner radius come from dimension resources.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetRedLeaf;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.spot.RedLeafSpots;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotDisplayModel;

import java.util.List;
import java.util.TimeZone;

final class RedLeafCPreview extends PhotoPreviewRenderer {

    /**
     * Fixed order of the photo slots; its length of three caps how many spots are shown.
     */
    private static final int[] PHOTO_IDS = {
            R.id.iv_red_leaf_c_photo_1,
            R.id.iv_red_leaf_c_photo_2,
            R.id.iv_red_leaf_c_photo_3
    };

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_C;
    }

    @Override
    protected SpotDisplayModel createSpotData(WidgetSnapshot snapshot, long currentTimeMillis, TimeZone timeZone) {
        // bindContent casts this result to RedLeafSpots, so the two methods must stay in step.
        return RedLeafSpots.create(snapshot, true, currentTimeMillis, timeZone);
    }

    @Override
    protected void bindContent(Context context, View content, SpotDisplayModel data) {
        List<DTOUniversalWidgetRedLeaf.DTOSpot> spots = ((RedLeafSpots) data).getSpots(true);
        // An empty spot list returns before any resource lookup, leaving the photo views as they
        // are.
        if (spots.isEmpty()) {
            return;
        }
        Resources resources = context.getResources();
        int photoSize = resources.getDimensionPixelSize(R.dimen.universal_widget_red_leaf_c_photo_size);
        int photoRadius = resources.getDimensionPixelSize(R.dimen.universal_widget_red_leaf_c_photo_radius);
        // Binds as many photos as the smaller of the spot count and three. With 5 spots the first
        // three fill the slots; with 2 spots the third view is not touched. Width and height both
        // use photoSize, so each photo is square.
        for (int i = 0; i < spots.size() && i < PHOTO_IDS.length; i++) {
            loadPhotoSized(context, content, PHOTO_IDS[i], spots.get(i).getImage(), photoSize, photoSize, photoRadius);
        }
    }
}
