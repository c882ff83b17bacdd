/*
 * Contract for the skin preview renderers. render produces a view and its size, and the optional
 * hooks handle cleanup, alpha and deferred loading.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.WidgetSnapshot;

import java.util.TimeZone;

public interface Universal4x2WidgetPreviewRenderer {

    /**
     * 预览渲染结果。
     */
    final class RenderResult {
        /**
         * May be null when a renderer gets no RemoteViews, which the guofeng renderer allows.
         */
        public final View content;
        public final int width;
        public final int height;

        public RenderResult(View content, int width, int height) {
            this.content = content;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 皮肤标识。
     */
    Universal4x2WidgetSkinRegistry.Skin getSkin();

    /**
     * 渲染皮肤内容并返回渲染结果。
     */
    RenderResult render(
            Context context,
            ViewGroup container,
            WidgetSnapshot snapshot,
            long nowMillis,
            TimeZone timeZone);

    /**
     * No-op by default; renderers that start loads or bind views override it to undo them.
     */
    default void release() {
    }

    default void updateAlpha(int alpha) {
    }

    /**
     * 预览可见时再加载网络图片等资源。
     */
    default void setPreviewVisible(boolean visible) {
    }
}
