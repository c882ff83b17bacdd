/*
 * Maps a widget skin to a new preview renderer, covering three red leaf and three skiing variants.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.view.preview.Universal4x2WidgetPreviewRenderer;

public final class PreviewRendererFactory {

    private PreviewRendererFactory() {
    }

    /**
     * Each call returns a fresh renderer. Any other skin, including null, yields null, so callers
     * must check the result before using it.
     */
    public static Universal4x2WidgetPreviewRenderer create(Universal4x2WidgetSkinRegistry.Skin skin) {
        if (skin == Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_A) {
            return new RedLeafAPreview();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_B) {
            return new RedLeafBPreview();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_C) {
            return new RedLeafCPreview();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SKIING_A) {
            return new SkiingAPreview();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SKIING_B) {
            return new SkiingBPreview();
        }
        if (skin == Universal4x2WidgetSkinRegistry.Skin.SKIING_C) {
            return new SkiingCPreview();
        }
        return null;
    }
}
