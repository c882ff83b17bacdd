/*
 * Renders whichever skin it was constructed with and keeps the binding, so updateAlpha can change
 * the background image opacity later. release drops the binding, after which updateAlpha does
 * nothing. Sizing uses WidgetResourceHelper's 4x2 width and height.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.widget.databinding.ViewUniversalWidget4x2EmptyBinding;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetRenderer;

import java.util.TimeZone;

final class EmptyPreviewRenderer implements Universal4x2WidgetPreviewRenderer {

    /**
     * Fixed at construction and returned by getSkin, so one class can serve any skin the caller
     * passes in.
     */
    private final Universal4x2WidgetSkinRegistry.Skin skin;

    @Nullable
    private ViewUniversalWidget4x2EmptyBinding binding;

    EmptyPreviewRenderer(@NonNull Universal4x2WidgetSkinRegistry.Skin skin) {
        this.skin = skin;
    }

    @Override
    public Universal4x2WidgetSkinRegistry.Skin getSkin() {
        return skin;
    }

    @Override
    public void release() {
        binding = null;
    }

    @NonNull
    @Override
    public RenderResult render(@NonNull Context context, @NonNull ViewGroup parent,
            @NonNull WidgetSnapshot snapshot, long nowMillis, @NonNull TimeZone timeZone) {
        RemoteViews emptyRemoteViews = Universal4x2WidgetRenderer.render(context, snapshot, 0, true,
                nowMillis, timeZone);
        View view = emptyRemoteViews.apply(context, parent);
        // Replaces any earlier binding, so only the latest view is affected by updateAlpha.
        binding = ViewUniversalWidget4x2EmptyBinding.bind(view);
        return new RenderResult(view, WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

    @Override
    public void updateAlpha(int alpha) {
        // Working from a local avoids a second read of the field. For example, 100 maps to 255 and
        // 40 maps to 102.
        ViewUniversalWidget4x2EmptyBinding currentBinding = binding;
        if (currentBinding != null) {
            // alpha is a percentage; scale it to 0..255
            currentBinding.ivBackground.setImageAlpha((int) (alpha * 2.55f));
        }
    }
}
