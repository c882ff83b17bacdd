/*
 * Loads photos from URLs into ImageViews through Glide, either composing a skin-specific card
 * bitmap from the raw image or showing a centre-cropped, rounded image. Every started request's
 * target is kept in a list, together with the application context used to start it, so that clear
 * can cancel them all through the same Glide request manager. Clearing a request restores the
 * drawable the view showed before loading. Callers are expected to call clear before reusing the
 * loader for a new set of views.
 */
package com.zalrevio.widget.universal.widget4x2.view.preview.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.render.Universal4x2WidgetCardBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 按url把照片加载到ImageView，并记录已发起的请求以便统一取消。
 */
final class PhotoLoader {

    /**
     * Captured on each load that passes the guard and reset by clear. It is non-null whenever
     * targets is non-empty, because a target is only added after this is set.
     */
    @Nullable
    private Context appContext;

    /**
     * 已发起的加载请求
     */
    private final List<CustomTarget<Drawable>> targets = new ArrayList<>();

    /**
     * A null skin selects the plain crop-and-round path; a non-null skin selects card composition,
     * where width and height still size the request but radiusDp is not used.
     */
    void load(@NonNull Context context,
              @Nullable ImageView target,
              @Nullable String url,
              int width,
              int height,
              int radiusDp,
              @Nullable Universal4x2WidgetSkinRegistry.Skin getSkin) {
        // A missing view or an empty URL starts no request and records no target, so clear has
        // nothing to cancel for it.
        if (target == null || !StringUtils.isNotEmpty(url)) {
            return;
        }

        this.appContext = context.getApplicationContext();

        ImageView targetView = target;
        // Remembers what the view showed before loading, so that onLoadCleared can put it back.
        Drawable placeholderDrawable = target.getDrawable();
        // Sizing the target at width by height makes Glide decode to that size instead of the
        // view's own measured size.
        CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // 无样式时直接显示图片
                if (getSkin == null) {
                    targetView.setImageDrawable(resource);
                    return;
                }
                // 按样式合成卡片位图
                try {
                    // Composites the loaded drawable into a card for the skin. A null result
                    // leaves the current image in place.
                    Bitmap snapshot = Universal4x2WidgetCardBitmap.createPhotoCard(context, resource, getSkin);
                    if (snapshot != null) {
                        targetView.setImageBitmap(snapshot);
                    }
                } catch (RuntimeException e) {
                    // 合成失败时保留原有图片
                    Trace.w(PhotoLoader.class.getSimpleName(),
                            "load：景区样式A预览背景合成失败，保留占位图，异常类型=" + e.getClass().getSimpleName());
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide calls this when the request is cleared, for example from clear. Restoring
                // the earlier drawable ensures the view no longer shows the resource Glide is
                // releasing.
                targetView.setImageDrawable(placeholderDrawable);
            }
        };
        // Recorded before the request starts, so clear can cancel it even while it is still
        // pending.
        targets.add(customTarget);

        // For composition, the software bitmap from disallowHardwareConfig lets the composer read
        // pixels, and dontTransform hands over the uncropped image. The other branch applies
        // CenterCrop, then RoundedCorners with radiusDp passed through unchanged.
        if (getSkin != null) {
            // 禁用硬件位图且不做变换，由合成处理原图
            Glide.with(appContext)
                    .load(url.trim())
                    .disallowHardwareConfig()
                    .dontTransform()
                    .into(customTarget);
        } else {
            // 居中裁切并加圆角
            Glide.with(appContext)
                    .load(url.trim())
                    .transform(new CenterCrop(), new RoundedCorners(radiusDp))
                    .into(customTarget);
        }
    }

    /**
     * 取消所有加载并释放引用。
     */
    void clear() {
        // With no context, no load has run since the last clear and the list is empty, so skipping
        // the loop loses nothing.
        if (appContext != null) {
            for (CustomTarget<Drawable> customTarget : targets) {
                Glide.with(appContext).clear(customTarget);
            }
        }
        // Drops the references even when cancellation was skipped, leaving the loader ready for
        // the next render.
        targets.clear();
        appContext = null;
    }
}
