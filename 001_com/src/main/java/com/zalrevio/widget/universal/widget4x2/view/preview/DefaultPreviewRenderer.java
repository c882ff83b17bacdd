/*
 * Renders the default clock skin as a View and lets the caller change its background opacity
 * afterwards. render inflates the RemoteViews, binds the layout and keeps the binding. updateAlpha
 * uses that binding to set the background image alpha, and release drops it. updateAlpha does
 * nothing if it is called before render or after release.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.R;
import com.zalrevio.widget.databinding.ViewUniversalWidget4x2DefaultBinding;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

final class DefaultPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    private static final String TAG = "Universal4x2WidgetDefaultPreviewRenderer";

    /**
     * Binding of the most recently rendered view; each render replaces it.
     */
    @Nullable
    private ViewUniversalWidget4x2DefaultBinding binding;

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK;
    }

    @Override
    public void release() {
        binding = null;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        RemoteViews defaultRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0,
                true, nowMillis, timeZone);
        View view = defaultRemoteViews.apply(context, parent);
        binding = ViewUniversalWidget4x2DefaultBinding.bind(view);
        // Used only in the log line; it has no effect on the returned view.
        boolean example = snapshot.isRealtimeOnly(nowMillis, timeZone);
        Trace.d(TAG, "render：默认款预览渲染完成，示例=" + example);
        // Width comes from widget1_width and height is a fixed 145dp, unlike the skins that take
        // the 4x2 size from WidgetResourceHelper.
        return new RenderResult(view, ResourceHelper.getDimensionPixelSize(R.dimen.widget1_width),
                DensityUtil.dp2px(145.0f));
    }

    @Override
    public void updateAlpha(int alpha) {
        // Read once into a local so the check and the use see the same binding. For example, 100
        // gives 255, and 50 gives 127 because 127.5 is truncated.
        ViewUniversalWidget4x2DefaultBinding currentBinding = binding;
        if (currentBinding != null) {
            // alpha is a percentage; scale it to 0..255
            currentBinding.ivBackground.setImageAlpha((int) (alpha * 2.55f));
        }
    }
}
