/*
 * Renders widget card images into bitmaps for RemoteViews. Drawable backgrounds and photo cards go
 * through renderRoundedCard, which shrinks the target size so the ARGB_8888 buffer fits a byte
 * budget, center-crops the source, runs an optional overlay and masks the corners. The bind
 * methods catch runtime failures and fall back to the raw resource, or pass whatever rounded
 * bitmap they hold. Intermediate bitmaps are recycled once a distinct rounded copy exists, so
 * callers own only the returned bitmap. loadPhotoBitmap blocks the calling thread on a Glide
 * request for up to its timeout.
 */
package com.zalrevio.widget.universal.widget4x2.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RemoteViews;

import com.melvinex.core.utils.DensityUtils;
import com.melvinex.core.utils.DimensionUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;

import java.util.concurrent.TimeUnit;

/**
 * 负责将 Drawable、渐变遮罩和照片渲染为有界圆角卡片位图。
 * 所有重资源会先按像素预算缩放。
 */
public final class Universal4x2WidgetCardBitmap {
    private static final String TAG = "Universal4x2WidgetCardBitmap";
    /**
     * At 4 bytes per ARGB_8888 pixel, this 1 MiB budget allows 262,144 pixels.
     */
    private static final long MAX_BITMAP_BYTES = 1024L * 1024L;
    /**
     * Wait limit for a load that may hit the network; cache-only loads use the shorter limit
     * below.
     */
    private static final int TIMEOUT_SECONDS = 4;
    private static final int CACHE_TIMEOUT_SECONDS = 1;

    private Universal4x2WidgetCardBitmap() {
    }

    /**
     * Drawn on the already scaled canvas after the base drawable and before rounding, so overlays
     * must size themselves from the canvas.
     */
    private interface Overlay {
        void draw(Canvas canvas);
    }

    private static Bitmap renderRoundedCard(Drawable drawable, int width, int height,
                                            float radiusPx, Overlay overlay) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Example: 1000x500 needs 2,000,000 bytes, over budget, so scale is sqrt(1048576/2000000)
        // ≈ 0.724 and the bitmap becomes 724x362, or 1,048,352 bytes.
        float scale = computePixelScale(width, height);
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Bitmap rounded;
        try {
            Canvas canvas = new Canvas(bitmap);
            drawFullSize(drawable, canvas, targetWidth, targetHeight);
            if (overlay != null) {
                overlay.draw(canvas);
            }
            // The radius is scaled with the pixels so the corner keeps the same proportion once
            // the bitmap is stretched back to the view size.
            rounded = roundCorners(bitmap, 0f, radiusPx * scale);
        } catch (Throwable error) {
            // 渲染失败时回收临时位图后继续抛出
            bitmap.recycle();
            // Callers catch RuntimeException and fall back, so the failure is passed on only after
            // the temporary buffer is freed.
            throw error;
        }
        // roundCorners returns its input unchanged when the radius is not positive; recycling only
        // a distinct copy keeps the returned bitmap alive.
        if (rounded != bitmap) {
            bitmap.recycle();
        }
        return rounded;
    }

    /**
     * On success the icon is painted into the background bitmap, so the separate icon view is
     * hidden; on a null or failed render the white card goes through bindBackground and the icon
     * is set on its own view.
     */
    static void bindAdviceBackground(RemoteViews views, int backgroundId, int iconId,
                                             Context context, int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = createAdviceBitmap(context, resId);
        } catch (RuntimeException error) {
            Trace.warn(TAG, "bindAdviceBackground：圆角背景生成失败，改用原资源，异常类型="
                    + error.getClass().getSimpleName());
        }
        if (bitmap == null) {
            bindBackground(views, backgroundId, context, R.drawable.common_widget_card_white);
            views.setImageViewResource(iconId, resId);
            return;
        }
        views.setImageViewBitmap(backgroundId, bitmap);
        views.setViewVisibility(iconId, View.GONE);
    }

    /**
     * Sized to the 4x2 widget dimensions reported by WidgetResourceHelper.
     */
    public static void bindBackground(RemoteViews views, int viewId, Context context, int resId) {
        bindBackgroundSized(views, viewId, context, resId,
                WidgetResourceHelper.getWidget4x2Width(),
                WidgetResourceHelper.getWidget4x2Height());
    }

    /**
     * 按指定尺寸绑定圆角卡片背景位图，生成失败时回退到原资源。
     */
    private static void bindBackgroundSized(RemoteViews views, int viewId, Context context,
                                            int resId, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = drawableToBitmap(context, resId, width, height);
        } catch (RuntimeException error) {
            Trace.warn(TAG, "bindBackground：圆角背景生成失败，改用原资源，异常类型="
                    + error.getClass().getSimpleName());
        }
        if (bitmap == null) {
            views.setImageViewResource(viewId, resId);
            return;
        }
        views.setImageViewBitmap(viewId, bitmap);
    }

    /**
     * Loads the photo cache-only, so the wait is at most one second; with no photo the placeholder
     * drawable is rounded the same way. If rendering fails, rounded stays null and null is passed
     * to the view.
     */
    public static void bindRoundedPhoto(RemoteViews views, int imageId, Context context,
                                        String photoUrl, int placeholderResId,
                                        int widthResId, int heightResId, int radiusResId) {
        int width = context.getResources().getDimensionPixelSize(widthResId);
        int height = context.getResources().getDimensionPixelSize(heightResId);
        Bitmap source = loadPhotoBitmap(context, photoUrl, true, width, height);
        Bitmap rounded = null;
        try {
            Drawable drawable = source == null ? context.getDrawable(placeholderResId)
                    : new BitmapDrawable(context.getResources(), source);
            rounded = drawable == null ? null : renderRoundedDrawable(drawable,
                    width, height, DimensionUtils.getDimension(context, radiusResId));
        } catch (RuntimeException error) {
            Trace.warn(TAG, "bindRoundedPhoto：圆角照片生成失败，保留照片底色，异常类型="
                    + error.getClass().getSimpleName());
        } finally {
            // loadPhotoBitmap returns its own copy, so it is recycled here whether or not
            // rendering succeeded; by then it has already been drawn into the new bitmap.
            if (source != null) {
                source.recycle();
            }
        }
        views.setImageViewBitmap(imageId, rounded);
    }

    private static Bitmap drawableToBitmap(Context context, int resId, int width, int height) {
        if (context == null || resId == 0) {
            return null;
        }
        Drawable drawable = context.getDrawable(resId);
        // mutate() detaches the drawable's shared constant state before it is bounded and drawn.
        return drawable == null ? null : renderDrawableInContext(context, drawable.mutate(), width, height);
    }

    /**
     * 按卡片高度和圆角裁切图表底部。
     * 渲染失败时返回原图。
     */
    static Bitmap clipToCardBottom(Bitmap bitmap, float displayRatio) {
        // A non-positive ratio has no card height to map to, so the input is returned untouched.
        if (bitmap == null || displayRatio <= 0f) {
            return bitmap;
        }
        try {
            // Example: widget height 300 and ratio 0.5 give 150 rows; on a 200-row bitmap the mask
            // starts at 50, so rows above it turn transparent. If the target exceeds the bitmap
            // height, top goes negative and only the bottom corners end up rounded.
            int targetHeight = Math.max(1, Math.round(
                    WidgetResourceHelper.getWidget4x2Height() * displayRatio));
            float targetRadius = DimensionUtils.getAppDimension(
                    R.dimen.universal_widget_4x2_radius) * displayRatio;
            Bitmap rounded = roundCorners(bitmap, bitmap.getHeight() - targetHeight,
                    targetRadius);
            // The input is recycled only when a new bitmap replaces it, so callers must keep using
            // the returned reference.
            if (rounded != null && rounded != bitmap) {
                bitmap.recycle();
                return rounded;
            }
        } catch (RuntimeException error) {
            Trace.warn(TAG, "clipToCardBottom：底部圆角裁切失败，保留原折线，异常类型="
                    + error.getClass().getSimpleName());
        }
        return bitmap;
    }

    private static Bitmap renderDrawableInContext(Context context, Drawable drawable,
                                                  int width, int height) {
        return renderRoundedDrawable(drawable, width, height,
                DimensionUtils.getDimension(context, R.dimen.universal_widget_4x2_radius));
    }

    private static Bitmap renderRoundedDrawable(Drawable drawable, int width, int height,
                                                float radius) {
        return renderRoundedCard(drawable, width, height, radius, null);
    }

    /**
     * Unlike renderRoundedCard, this draws at full widget size without the pixel budget.
     */
    private static Bitmap createAdviceBitmap(Context context, int iconResId) {
        int width = WidgetResourceHelper.getWidget4x2Width();
        int height = WidgetResourceHelper.getWidget4x2Height();
        if (context == null || width <= 0 || height <= 0) {
            return null;
        }
        Drawable card = context.getDrawable(R.drawable.common_widget_card_white);
        Drawable icon = iconResId == 0 ? null : context.getDrawable(iconResId);
        if (card == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawCenterCrop(card, canvas, 0, 0, width, height);
        if (icon != null) {
            // The icon fills a right-aligned strip at most 280dp wide; e.g. a 900px card with
            // 840px for 280dp puts the strip at x = 60.
            int iconWidth = Math.min(width, DensityUtils.dpToPx(280.0F));
            drawCenterCrop(icon, canvas, width - iconWidth, 0, iconWidth, height);
        }
        Bitmap rounded = roundCorners(bitmap, 0f, DimensionUtils.getDimension(context,
                R.dimen.universal_widget_4x2_radius));
        if (rounded != bitmap) {
            bitmap.recycle();
        }
        return rounded;
    }

    public static Bitmap createPhotoCard(Context context, Drawable photoDrawable, Universal4x2WidgetSkinRegistry.Skin skin) {
        if (photoDrawable == null) {
            return null;
        }
        // Only RED_LEAF_A gets the red-leaf mask and 80dp height; every other skin, null included,
        // gets the skiing mask and 90dp.
        boolean redLeaf = skin == Universal4x2WidgetSkinRegistry.Skin.RED_LEAF_A;
        int bottomMaskRes = redLeaf ? R.drawable.shape_universal_widget_red_leaf_bottom_mask
                : R.drawable.shape_universal_widget_skiing_bottom_mask;
        int bottomMaskHeight = DensityUtils.dpToPx(redLeaf ? 80.0F : 90.0F);
        int designHeight = WidgetResourceHelper.getWidget4x2Height();
        return renderRoundedCard(photoDrawable, WidgetResourceHelper.getWidget4x2Width(),
                designHeight, DimensionUtils.getDimension(context, R.dimen.universal_widget_4x2_radius),
                canvas -> {
                    // The canvas may be shrunk by the pixel budget, so dp heights are converted
                    // with canvas height over design height; e.g. 362/500 turns 111px (37dp at 3x)
                    // into 80px.
                    float scale = (float) canvas.getHeight() / designHeight;
                    int topRangeHeight = Math.round(DensityUtils.dpToPx(37.0F) * scale);
                    int bottomRangeHeight = Math.round(bottomMaskHeight * scale);
                    drawGradientMask(context, canvas, R.drawable.shape_universal_widget_scenic_spot_top_mask,
                            0, topRangeHeight);
                    drawGradientMask(context, canvas, bottomMaskRes,
                            canvas.getHeight() - bottomRangeHeight, canvas.getHeight());
                });
    }

    private static void drawFullSize(Drawable drawable, Canvas canvas, int width, int height) {
        drawCenterCrop(drawable, canvas, 0, 0, width, height);
    }

    private static void drawGradientMask(Context context, Canvas canvas, int drawableId,
                                         int top, int bottom) {
        // The resource must be a GradientDrawable; any other type fails the cast. Its own corners
        // are cleared so each band fills square, and roundCorners shapes the card edge later.
        GradientDrawable mask = (GradientDrawable) context.getDrawable(drawableId).mutate();
        mask.setCornerRadii(null);
        mask.setCornerRadius(0f);
        mask.setBounds(0, top, canvas.getWidth(), bottom);
        mask.draw(canvas);
    }

    /**
     * Scales by the larger ratio so the source covers the target, centers it and clips the
     * overflow; e.g. 100x50 into 300x300 scales by 6 to 600x300 at x offset -150. Drawables with
     * no intrinsic size are stretched to fill the target.
     */
    private static void drawCenterCrop(Drawable drawable, Canvas canvas, int left, int top,
                                       int width, int height) {
        int sourceWidth = drawable.getIntrinsicWidth();
        int sourceHeight = drawable.getIntrinsicHeight();
        int targetRight = left + width;
        int targetBottom = top + height;
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            canvas.save();
            canvas.clipRect(left, top, targetRight, targetBottom);
            drawable.setBounds(left, top, targetRight, targetBottom);
            drawable.draw(canvas);
            canvas.restore();
            return;
        }
        float scale = Math.max(width / (float) sourceWidth, height / (float) sourceHeight);
        // Rounding could leave the scaled size a pixel short of the target, which would show an
        // uncovered edge.
        int scaledWidth = Math.max(width, Math.round(sourceWidth * scale));
        int scaledHeight = Math.max(height, Math.round(sourceHeight * scale));
        int scaledLeft = left + (width - scaledWidth) / 2;
        int scaledTop = top + (height - scaledHeight) / 2;
        canvas.save();
        canvas.clipRect(left, top, targetRight, targetBottom);
        drawable.setBounds(scaledLeft, scaledTop, scaledLeft + scaledWidth,
                scaledTop + scaledHeight);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns a per-side factor; the square root is used because byte size grows with the area.
     */
    private static float computePixelScale(int width, int height) {
        long requestedBytes = (long) width * height * 4L;
        if (requestedBytes <= MAX_BITMAP_BYTES) {
            return 1f;
        }
        return (float) Math.sqrt((double) MAX_BITMAP_BYTES / requestedBytes);
    }

    /**
     * Draws an anti-aliased rounded rect as a mask, then SRC_IN keeps source pixels only where the
     * mask is opaque. top moves the rect's upper edge down, leaving rows above it transparent. A
     * positive radius always yields a new bitmap the caller must manage alongside the source.
     */
    static Bitmap roundCorners(Bitmap source, float top, float radius) {
        if (source == null) {
            return null;
        }
        if (radius <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, top, width, height);
        canvas.drawRoundRect(rect, radius, radius, maskPaint);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }

    public static Bitmap loadPhotoBitmap(Context context, String url,
                                         boolean cacheOnly, int targetWidth, int targetHeight) {
        // No URL means no request; callers treat null as "use the placeholder".
        if (!StringUtils.isNotEmpty(url)) {
            return null;
        }
        FutureTarget<Bitmap> target = null;
        try {
            // The decode size is shrunk with the same budget so Glide does not hand back a larger
            // bitmap than the card can use.
            float scale = computePixelScale(targetWidth, targetHeight);
            int requestWidth = Math.max(1, Math.round(targetWidth * scale));
            int requestHeight = Math.max(1, Math.round(targetHeight * scale));
            target = Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url.trim())
                    .onlyRetrieveFromCache(cacheOnly)
                    .submit(requestWidth, requestHeight);
            long timeoutSeconds = cacheOnly ? CACHE_TIMEOUT_SECONDS : TIMEOUT_SECONDS;
            Bitmap source = target.get(timeoutSeconds, TimeUnit.SECONDS);
            // A copy is returned because the request is cleared in finally, which lets Glide reuse
            // the bitmap it owns.
            return source == null ? null : source.copy(Bitmap.Config.ARGB_8888, false);
        } catch (InterruptedException error) {
            // Restores the interrupt flag that get() cleared so the calling thread still sees the
            // cancellation.
            Thread.currentThread().interrupt();
            Trace.debug(TAG, "load：图片加载已取消");
            return null;
        } catch (Exception error) {
            Trace.debug(TAG, "load：图片不可用，保留占位，仅缓存=" + cacheOnly
                    + "，异常类型=" + error.getClass().getSimpleName());
            return null;
        } finally {
            if (target != null) {
                try {
                    // Clearing in finally releases the request on success, timeout and failure
                    // alike.
                    Glide.with(context.getApplicationContext()).clear(target);
                } catch (RuntimeException clearError) {
                    Trace.debug(TAG, "load：图片请求释放失败，异常类型="
                            + clearError.getClass().getSimpleName());
                }
            }
        }
    }

}
