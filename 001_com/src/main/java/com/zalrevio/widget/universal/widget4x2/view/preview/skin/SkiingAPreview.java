/*
 * Supplies the skiing A skin identity and builds its skiing spot model. The background photo
 * binding comes from ScenicBackgroundPreview.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import androidx.annotation.NonNull;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.spot.SkiingSpotState;
import com.zalrevio.widget.universal.widget4x2.render.spot.SpotDisplayModel;

import java.util.TimeZone;

/**
 * 滑雪样式A预览：当前景点的大图作为背景。
 */
final class SkiingAPreview extends ScenicBackgroundPreview {

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SKIING_A;
    }

    @NonNull
    @Override
    protected SpotDisplayModel createSpotData(@NonNull WidgetSnapshot snapshot, long now, TimeZone timeZone) {
        // The preview flag is passed as true, matching the flag used for the rendered views.
        return SkiingSpotState.create(snapshot, true, now, timeZone);
    }
}
