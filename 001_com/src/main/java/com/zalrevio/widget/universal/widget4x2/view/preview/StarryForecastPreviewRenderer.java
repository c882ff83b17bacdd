/*
 * Renders the starry forecast preview by applying the widget's RemoteViews to the preview
 * container and returning it at the 4x2 widget size.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

/**
 * Has no state and no deferred loading, so the interface's no-op release, updateAlpha and
 * setPreviewVisible apply.
 */
final class StarryForecastPreviewRenderer implements Universal4x2WidgetPreviewRenderer {
    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.STARRY_FORECAST;
    }

    @Override
    public RenderResult render(
            Context context,
            ViewGroup container,
            WidgetSnapshot snapshot,
            long nowMillis,
            TimeZone timeZone) {
        RemoteViews views = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, nowMillis, timeZone);
        View content = views.apply(context, container);
        return new RenderResult(
                content,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }
}
