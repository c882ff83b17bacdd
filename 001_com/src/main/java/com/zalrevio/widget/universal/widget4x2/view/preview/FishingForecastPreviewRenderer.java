/*
 * Renders the fishing-forecast skin by building RemoteViews with Universal4x2WidgetRenderer and
 * applying them to the parent in one chain. It returns the inflated View with the 4x2 width and
 * height from WidgetResourceHelper. It has no fields and overrides neither release nor
 * updateAlpha.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

final class FishingForecastPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.FISHING_FORECAST;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        // The RemoteViews is used only to inflate the view and is not kept.
        View view = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, nowMillis,
                timeZone).apply(context, parent);
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }
}
