/*
 * Renders the simple hourly skin preview from the widget's RemoteViews. When the snapshot has
 * areas, it binds the layout's alert area to an AlertPreviewBinder using the alert valid at the
 * render time. The binder is the only state, and release unbinds it.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2SimpleHourlyBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.AlertRenderer;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.WidgetWeatherData;

import java.util.TimeZone;

/**
 * 小时天气预览渲染。
 */
final class SimpleHourlyPreviewRenderer implements Universal4x2WidgetPreviewRenderer {
    private static final String logTag = "Universal4x2WidgetSimpleHourlyPreviewRenderer";
    /**
     * Kept for the renderer's lifetime; each render with areas binds it again to the newly
     * inflated alert layout.
     */
    private final AlertPreviewBinder hourlyViewUpdater = new AlertPreviewBinder();

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SIMPLE_HOURLY;
    }

    @Override
    public void release() {
        hourlyViewUpdater.unbind();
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

        // Without areas, no alert binding is made for this layout.
        if (snapshot.hasAreas()) {
            ViewUniversalWidget4x2SimpleHourlyBinding binding =
                    ViewUniversalWidget4x2SimpleHourlyBinding.bind(content);
            hourlyViewUpdater.bind(binding.alertLayout,
                    AlertRenderer.getValidAlert(snapshot, nowMillis, timeZone));
        }

        // The weather data is derived here only for the log's example flag; the views were already
        // filled in by the shared renderer.
        Trace.d(logTag, "render：小时天气（实景）预览渲染完成，示例="
                + WidgetWeatherData.fromSnapshot(snapshot, true, nowMillis, timeZone).example);
        return new RenderResult(
                content,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

}
