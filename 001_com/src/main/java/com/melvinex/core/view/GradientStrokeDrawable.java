/*
 * Draws in two passes, fill then outline, each with its own Paint. Colors are fixed in the
 * constructor. Each array either becomes a LinearGradient when it has two or more colors, or a
 * plain paint color when it has exactly one. Gradients are rebuilt in onBoundsChange and whenever
 * an orientation changes. For the plain-color paints, draw() folds in the alpha from setAlpha each
 * time it draws.
 */
package com.melvinex.core.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A rounded rectangle filled with one gradient and outlined with another. A dash length above 0
 * makes the outline dashed (dash and gap of that length). Each gradient runs along its own
 * orientation across the bounds.
 */
public class GradientStrokeDrawable extends Drawable {

    public enum GradientOrientation {
        TOP_BOTTOM,
        LEFT_RIGHT
    }

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float strokeWidth;
    private final float cornerRadius;
    private final int[] strokeColors;
    private final int[] solidColors;
    private GradientOrientation strokeOrientation = GradientOrientation.LEFT_RIGHT;
    private GradientOrientation solidOrientation = GradientOrientation.LEFT_RIGHT;
    /**
     * Kept apart from the paints because draw() resets a plain paint's color, which overwrites the
     * alpha setAlpha gave it; draw() then multiplies this value back in.
     */
    private int paintAlpha = 255;

    public GradientStrokeDrawable(int strokeWidth, int dashLength, float cornerRadius,
                                  int[] strokeColors, int[] solidColors) {
        // Stored as a float so the inset in draw() halves exactly: a width of 3 gives an inset of
        // 1.5.
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        this.strokeColors = strokeColors;
        this.solidColors = solidColors;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        if (dashLength > 0) {
            // Dash and gap both equal dashLength: with 6, the outline runs 6 px on and 6 px off,
            // starting at phase 0.
            strokePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        }
        solidPaint.setStyle(Paint.Style.FILL);
    }

    public void setStrokeGradientOrientation(GradientOrientation orientation) {
        strokeOrientation = orientation;
        // Before the drawable is sized, getBounds() is empty, so shader() returns null and
        // onBoundsChange builds the gradients later.
        updateShaders(getBounds());
        invalidateSelf();
    }

    public void setSolidGradientOrientation(GradientOrientation orientation) {
        solidOrientation = orientation;
        updateShaders(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaders(bounds);
    }

    private void updateShaders(Rect bounds) {
        strokePaint.setShader(shader(bounds, strokeColors, strokeOrientation));
        solidPaint.setShader(shader(bounds, solidColors, solidOrientation));
    }

    private static Shader shader(Rect bounds, int[] colors, GradientOrientation orientation) {
        // A null, empty or one-color array gets no shader, because a LinearGradient needs at least
        // two colors; draw() paints a single color as a plain paint color instead.
        if (colors == null || colors.length < 2 || bounds.isEmpty()) {
            return null;
        }
        // The gradient spans the full bounds, not the inset rect. TOP_BOTTOM runs from (left, top)
        // to (left, bottom); LEFT_RIGHT runs from (left, top) to (right, top).
        boolean vertical = orientation == GradientOrientation.TOP_BOTTOM;
        return new LinearGradient(bounds.left, bounds.top,
                vertical ? bounds.left : bounds.right, vertical ? bounds.bottom : bounds.top,
                colors, null, Shader.TileMode.CLAMP);
    }

    private static int single(int[] colors) {
        // 0 stands for no plain color here, so a lone color whose value is 0 is not drawn.
        return colors != null && colors.length == 1 ? colors[0] : 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the rect's edge, so insetting by half its width keeps the whole
        // outline inside the bounds: width 4 on bounds 0..100 draws the rect at 2..98.
        float inset = strokeWidth / 2f;
        rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        if (solidPaint.getShader() != null || single(solidColors) != 0) {
            if (solidPaint.getShader() == null) {
                solidPaint.setColor(single(solidColors));
                // Scales the color's own alpha by paintAlpha: alpha 128 stays 128 at full alpha,
                // and after setAlpha(128) it becomes 128*128/255 = 64.
                solidPaint.setAlpha(Color.alpha(single(solidColors)) * paintAlpha / 255);
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, solidPaint);
        }
        // A zero stroke width skips the outline entirely, because a Paint with stroke width 0
        // would still draw a hairline.
        if (strokeWidth > 0 && (strokePaint.getShader() != null || single(strokeColors) != 0)) {
            if (strokePaint.getShader() == null) {
                strokePaint.setColor(single(strokeColors));
                strokePaint.setAlpha(Color.alpha(single(strokeColors)) * paintAlpha / 255);
            }
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paintAlpha = alpha;
        // For gradient paints this alpha is used as it is; for single-color paints draw()
        // recomputes it from paintAlpha.
        strokePaint.setAlpha(alpha);
        solidPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
        solidPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because rounded corners and partly transparent colors leave
        // pixels uncovered or see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
