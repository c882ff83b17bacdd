/*
 * Renders the rain-alert skin preview by inflating the shared 4x2 widget remote views into the
 * parent. When the snapshot has areas, it takes over the ViewFlipper inside the flipper container
 * and binds the alert icon. The flipper is kept in a field so that setPreviewVisible can later
 * start or stop paging, and release can stop it and drop the reference along with the alert
 * binding. The expected order is render first, then any number of setPreviewVisible calls, then
 * release.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2RainBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.AlertRenderer;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

/**
 * 4x2预览：降雨提醒（Universal4x2WidgetSkinRegistry.Skin.SIMPLE_RAIN_ALERT）
 */
final class RainPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetRainPreviewRenderer";

    /**
     * Holds the alert icon binding made in render until release unbinds it.
     */
    private final AlertPreviewBinder alertBinder = new AlertPreviewBinder();

    /**
     * Assigned in render only when the container's first child really is a ViewFlipper. While it
     * is null, setPreviewVisible does nothing.
     */
    private ViewFlipper viewFlipper;

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.SIMPLE_RAIN_ALERT;
    }

    @Override
    public void release() {
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
            viewFlipper = null;
        }
        alertBinder.unbind();
    }

    @Override
    public RenderResult render(@NonNull Context context,
                               @NonNull ViewGroup parent,
                               @NonNull WidgetSnapshot snapshot,
                               long now,
                               TimeZone timeZone) {
        // Builds the widget's remote views with index 0 and the preview flag set, then applies
        // them into parent to get a real View tree that bindings can reach.
        View view = Universal4x2WidgetRenderer.render(context, snapshot, 0, true, now, timeZone).apply(context, parent);
        if (snapshot.hasAreas()) {
            ViewUniversalWidget4x2RainBinding binding = ViewUniversalWidget4x2RainBinding.bind(view);
            // The instanceof check guards the cast. A layout whose first child is not a
            // ViewFlipper leaves paging uncontrolled here, but the alert is still bound.
            if (binding.flipperContainer.getChildAt(0) instanceof ViewFlipper) {
                // 关闭自动翻页，翻页由 setPreviewVisible 控制
                viewFlipper = (ViewFlipper) binding.flipperContainer.getChildAt(0);
                viewFlipper.setAutoStart(false);
                viewFlipper.stopFlipping();
            }
            // Binds whatever getValidAlert picks for this snapshot at the given time and zone.
            alertBinder.bind(binding.alertIcon, AlertRenderer.getValidAlert(snapshot, now, timeZone));
        }
        Trace.d(TAG, "render：降雨提醒预览渲染完成，城市数=" + snapshot.getAreas().size());
        // The reported size is always the standard 4x2 widget size, whatever the content.
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(), WidgetResourceHelper.getWidget4x2Height());
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        if (viewFlipper == null) {
            return;
        }

        // Paging starts only when the preview is visible and has at least two pages. With one page
        // there is nothing to flip to, so the flipper stays stopped.
        if (visible && viewFlipper.getChildCount() > 1) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }
}
