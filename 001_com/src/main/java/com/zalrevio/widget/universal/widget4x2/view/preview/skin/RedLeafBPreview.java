/*
 * Renders the red-leaf B skin preview as two stacked photos. The first spot from the model fills
 * the front photo and the spot after it fills the back photo, each loaded at its own
 * dimension-resource size with a shared corner radius and no card composition. With no spots
 * nothing is loaded, and with only a first spot only the front photo is loaded.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.DTOUniversalWidgetRedLeaf;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.spot.RedLeafSpots;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotDisplayModel;

import java.util.List;
import java.util.TimeZone;

/**
 * 层林尽染样式B预览：前后两张照片。
 */
final class RedLeafBPreview extends PhotoPreviewRenderer {

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_B;
    }

    @NonNull
    @Override
    protected SpotDisplayModel createSpotData(@NonNull WidgetSnapshot snapshot, long now, TimeZone timeZone) {
        // Must produce a RedLeafSpots, because bindContent casts the model to that type.
        return RedLeafSpots.create(snapshot, true, now, timeZone);
    }

    @Override
    protected void bindContent(@NonNull Context context, @NonNull View view, @NonNull SpotDisplayModel spot) {
        // Relies on createSpotData above for the concrete type; any other model would throw
        // ClassCastException.
        RedLeafSpots spots = (RedLeafSpots) spot;
        List<DTOUniversalWidgetRedLeaf.DTOSpot> spotList = spots.getSpots(true);
        // An empty list leaves both photo views as inflated and starts no request.
        if (spotList.isEmpty()) {
            return;
        }
        Resources resources = context.getResources();
        // Converted to pixels because RoundedCorners in the loader works in pixels; both photos
        // share this radius.
        int radius = resources.getDimensionPixelSize(R.dimen.universal_widget_polaroid_photo_radius);
        DTOUniversalWidgetRedLeaf.DTOSpot firstSpot = spotList.get(0);
        // 前面的照片取第一个景点
        loadPhotoSized(context,
                view,
                R.id.iv_red_leaf_b_front_photo,
                firstSpot.getImage(),
                resources.getDimensionPixelSize(R.dimen.universal_widget_polaroid_front_photo_width),
                resources.getDimensionPixelSize(R.dimen.universal_widget_polaroid_front_photo_height),
                radius);
        // 后面的照片取下一个景点，没有则不加载
        DTOUniversalWidgetRedLeaf.DTOSpot nextSpot = spots.getNextSpot(firstSpot);
        // When there is no next spot, the back view keeps its inflated content.
        if (nextSpot != null) {
            loadPhotoSized(context,
                    view,
                    R.id.iv_red_leaf_b_back_photo,
                    nextSpot.getImage(),
                    resources.getDimensionPixelSize(R.dimen.universal_widget_polaroid_back_photo_width),
                    resources.getDimensionPixelSize(R.dimen.universal_widget_polaroid_back_photo_height),
                    radius);
        }
    }
}
