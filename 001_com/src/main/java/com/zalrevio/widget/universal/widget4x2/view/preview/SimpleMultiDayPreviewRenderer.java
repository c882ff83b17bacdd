/*
 * Renders the simple four-day weather skin preview from the shared 4x2 remote views and binds the
 * alert icon when the snapshot has areas. The forecast model is built afterwards only to log
 * whether example data is shown, so it does not change the returned view. release undoes the alert
 * binding made in render.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2SimpleBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.AlertRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WeatherForecastModel;

import java.util.TimeZone;

/**
 * 4x2预览：4日天气（简约）（Universal4x2WidgetSkinRegistry.Skin.SIMPLE_MULTI_DAY）
 */
final class SimpleMultiDayPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetSimplePreviewRenderer";

    private final AlertPreviewBinder alertBinder = new AlertPreviewBinder();

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SIMPLE_MULTI_DAY;
    }

    @Override
    public void release() {
        alertBinder.unbind();
    }

    @Override
    public RenderResult render(@NonNull Context context,
                               @NonNull ViewGroup parent,
                               @NonNull WidgetSnapshot snapshot,
                               long now,
                               TimeZone timeZone) {
        // Builds the remote views with index 0 and the preview flag, then applies them into parent
        // so the result is a live View.
        View view = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, now, timeZone).apply(context, parent);
        // With no areas there is no alert to show, so the icon stays as inflated.
        if (snapshot.hasAreas()) {
            ViewUniversalWidget4x2SimpleBinding binding = ViewUniversalWidget4x2SimpleBinding.bind(view);
            // Binds the alert that getValidAlert selects for this moment and time zone.
            alertBinder.bind(binding.alertIcon, AlertRenderer.getValidAlert(snapshot, now, timeZone));
        }

        // Used only for the log line below; the preview flag is passed as true as in the render
        // call.
        WeatherForecastModel model = WeatherForecastModel.create(snapshot, true, now, timeZone);
        Trace.d(TAG, "render：4日天气（简约）预览渲染完成，示例=" + model.example);
        // The reported size is always the fixed 4x2 widget size.
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(), WidgetResourceHelper.getWidget4x2Height());
    }
}
