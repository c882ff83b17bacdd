/*
 * Renders the minimal four-day weather skin preview by applying the shared 4x2 remote views into
 * the parent. It keeps no state, so release is empty. Panel data is derived from the same snapshot
 * only so that the log can say whether example data was shown.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.ForecastPanelData;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

/**
 * 4x2预览：4日天气（极简）（Universal4x2WidgetSkinRegistry.Skin.TODAY_MULTI_DAY）
 */
final class TodayPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetTodayPreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.TODAY_MULTI_DAY;
    }

    @Override
    public void release() {
    }

    @Override
    public RenderResult render(@NonNull Context context,
                               @NonNull ViewGroup parent,
                               @NonNull WidgetSnapshot snapshot,
                               long now,
                               TimeZone timeZone) {
        // Builds the remote views with index 0 and the preview flag, then applies them into parent
        // so the caller gets a real View.
        View view = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, now, timeZone).apply(context, parent);

        // Uses the same snapshot, preview flag, time and zone as the view, so isExample reflects
        // the drawn content; nothing else reads it.
        ForecastPanelData data = ForecastPanelData.fromSnapshot(snapshot, true, now, timeZone);
        Trace.d(TAG, "render：4日天气（极简）预览渲染完成，示例=" + data.isExample);
        // The reported size is always the fixed 4x2 widget size.
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(), WidgetResourceHelper.getWidget4x2Height());
    }
}
