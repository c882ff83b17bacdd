/*
 * Renders the hourly skin and, when the snapshot has areas, shows the current alert icon through a
 * reused AlertPreviewBinder. render inflates the RemoteViews, binds the layout to reach ivAlert,
 * asks AlertRenderer for a valid alert and passes both to the binder. The binder unbinds its
 * earlier view itself. release unbinds the alert so its image request is cleared.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.bean.DTOUniversalWidgetAlert;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2HourlyBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.AlertRenderer;
import com.zalrevio.widget.universal.widget4x2.render.HourlyForecastModel;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

final class HourlyPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetHourlyPreviewRenderer";

    /**
     * One binder for the renderer's lifetime; its bind unbinds first, so repeated renders reuse it
     * without leaving the previous view bound.
     */
    private final AlertPreviewBinder alertBinder = new AlertPreviewBinder();

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.HOURLY;
    }

    @Override
    public void release() {
        alertBinder.unbind();
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        RemoteViews hourlyRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0, true,
                nowMillis, timeZone);
        View view = hourlyRemoteViews.apply(context, parent);
        // Without areas the alert icon is not bound at all for this render.
        if (snapshot.hasAreas()) {
            ViewUniversalWidget4x2HourlyBinding hourlyBinding =
                    ViewUniversalWidget4x2HourlyBinding.bind(view);
            // An alert that fails the binder's validity check leaves ivAlert hidden and empty.
            DTOUniversalWidgetAlert alert = AlertRenderer.getValidAlert(snapshot, nowMillis,
                    timeZone);
            alertBinder.bind(hourlyBinding.ivAlert, alert);
        }
        // useSampleData is read only for the log line and does not affect the view.
        boolean example = HourlyForecastModel.create(snapshot, true, nowMillis, timeZone).useSampleData;
        Trace.d(TAG, "render：小时天气（简约）预览渲染完成，示例=" + example);
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

}
