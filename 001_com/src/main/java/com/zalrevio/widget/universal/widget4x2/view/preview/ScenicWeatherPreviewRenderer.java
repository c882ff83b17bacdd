/*
 * Renders the four-day scenic weather preview by applying the widget's RemoteViews to the preview
 * container and returning it at the fixed 4x2 widget size. It keeps no state.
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
 * 4日天气（实景）预览渲染。
 */
final class ScenicWeatherPreviewRenderer implements Universal4x2WidgetPreviewRenderer {
    private static final String logTag = "Universal4x2WidgetScenicWeatherPreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SCENIC_WEATHER;
    }

    @Override
    public RenderResult render(
            Context context,
            ViewGroup container,
            WidgetSnapshot snapshot,
            long nowMillis,
            TimeZone timeZone) {
        RemoteViews views = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, nowMillis, timeZone);
        // Applying the RemoteViews inflates them into the container, with the content already
        // filled in by the shared widget renderer.
        View content = views.apply(context, container);
        Trace.d(logTag, "render：4日天气（实景）预览渲染完成");
        return new RenderResult(
                content,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

    /**
     * Empty override, because this renderer binds and loads nothing that would need releasing.
     */
    @Override
    public void release() {
    }
}
