/*
 * Draws the GIF clipped to the inner rounded-border path of its Lynx background. It clips only
 * when a provider supplies a background whose drawable is a BackgroundDrawable with such a path.
 * In every other case it draws unclipped, as GifView does.
 */
package com.bykv.vk.openvk.core.lynx;

import android.graphics.Canvas;
import android.graphics.Path;

import com.bykv.vk.openvk.core.widget.GifView;
import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.lynx.tasm.behavior.ui.utils.BackgroundDrawable;
import com.lynx.tasm.behavior.ui.utils.LynxBackground;

public class LynxGifView extends GifView {

    /**
     * Package-private and may be null; when it is null, no clipping is attempted.
     */
    LynxBackgroundProvider backgroundProvider;

    @Override
    public void onDraw(Canvas canvas) {
        BackgroundDrawable drawable = null;
        if (backgroundProvider != null) {
            LynxBackground lynxBackground = backgroundProvider.getLynxBackground();
            if (lynxBackground != null) {
                drawable = lynxBackground.getDrawable();
            }
            Path clipPath = null;
            // ZeusTransformUtils performs the type test and the cast.
            if (ZeusTransformUtils.instanceOf(drawable, BackgroundDrawable.class)) {
                clipPath = ((BackgroundDrawable) ZeusTransformUtils.preCheckCast(drawable, BackgroundDrawable.class, "com.bykv.vk")).getInnerClipPathForBorderRadius();
            }
            if (clipPath != null) {
                // Saving before the clip and restoring to that count afterwards keeps the clip
                // from affecting later drawing on the same canvas.
                int save = canvas.save();
                canvas.clipPath(clipPath);
                super.onDraw(canvas);
                canvas.restoreToCount(save);
                return;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Passes a null context to GifView; protected, so only subclasses and the package can create
     * it.
     */
    protected LynxGifView() {
        super(null);
    }
}
