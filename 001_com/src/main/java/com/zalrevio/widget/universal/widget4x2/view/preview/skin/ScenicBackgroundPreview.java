/*
 * Shared binding for scenic-background skins: takes the model's current spot and loads its big
 * image into the background view, composed into the skin's card by loadPhoto. bindContent is
 * final, so subclasses only supply the skin and the spot model.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalrevio.widget.R;
import com.zalrevio.widget.bean.IUniversalWidgetScenicSpot;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotDisplayModel;

/**
 * 景区背景样式：取当前景点的大图作为背景。
 */
abstract class ScenicBackgroundPreview extends PhotoPreviewRenderer {

    @Override
    protected final void bindContent(@NonNull Context context,
                                     @NonNull View view,
                                     @NonNull SpotDisplayModel spot) {
        // Called with the preview flag set to true, as elsewhere in these previews.
        IUniversalWidgetScenicSpot firstSpot = spot.getCurrentSpot(true);
        // With no current spot, no request is made and the background keeps its inflated drawable.
        if (firstSpot == null) {
            return;
        }
        // loadPhoto composes the image into the skin's card bitmap.
        loadPhoto(context,
                view,
                R.id.iv_scenic_spot_background,
                firstSpot.getBigImage());
    }
}
