/*
 * Renders the multi-city skin preview by applying the widget's RemoteViews to the preview
 * container. It needs no extra view binding and keeps no state, so the interface's default no-op
 * release and setPreviewVisible apply.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

/**
 * 多城市预览渲染。
 */
final class MultiCityPreviewRenderer implements Universal4x2WidgetPreviewRenderer {
    private static final String logTag = "Universal4x2WidgetMultiCityPreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY;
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
        // The logged count comes from the snapshot's areas. The returned size is the fixed 4x2
        // widget size from the resource helper, not the inflated view's measured size.
        Trace.d(logTag, "render：多城市预览渲染完成，城市数=" + snapshot.getAreas().size());
        return new RenderResult(
                content,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }
}
