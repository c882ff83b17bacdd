/*
 * Renders the air-quality forecast skin as an ordinary View. Universal4x2WidgetRenderer builds the
 * RemoteViews, apply inflates them under the parent, and the result carries the 4x2 width and
 * height from WidgetResourceHelper.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

final class AqiForecastPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetAqiForecastPreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.AIR_QUALITY_FORECAST;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        RemoteViews aqiRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0, true,
                nowMillis, timeZone);
        // The RemoteViews is only needed to produce this View and is not kept afterwards.
        View view = aqiRemoteViews.apply(context, parent);
        Trace.d(TAG, "render：空气质量预报预览渲染完成");
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

    /**
     * No fields exist, so there is nothing to clear here.
     */
    @Override
    public void release() {
    }
}
