/*
 * Renders the six-day temperature trend skin preview by applying the shared 4x2 remote views into
 * the parent. It holds no state and binds nothing afterwards, so release has nothing to free. A
 * forecast model is built from the same snapshot only to log whether example data is shown.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.ForecastModel;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

/**
 * 4x2预览：6日天气（Universal4x2WidgetSkinRegistry.Skin.TEMPERATURE_TREND）
 */
final class TemperatureTrendPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetTrendPreviewRenderer";

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.TEMPERATURE_TREND;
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
        // to obtain the actual View.
        View view = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, now, timeZone).apply(context, parent);

        // Built from the same snapshot, preview flag, time and zone as the view, so the logged
        // example flag matches what was drawn; the result is not otherwise used.
        ForecastModel model = ForecastModel.fromSnapshot(snapshot, true, now, timeZone);
        Trace.d(TAG, "render：6日天气预览渲染完成，示例=" + model.example);
        // The returned size is always the fixed 4x2 widget width and height.
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(), WidgetResourceHelper.getWidget4x2Height());
    }
}
