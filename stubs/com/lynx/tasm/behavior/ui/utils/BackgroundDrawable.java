// Stand-in for part of Lynx (com.lynx), the renderer the CSJ SDK draws some ads with; only a
// nightly build is served, and a small stand-in is lighter. Only what the tree's SDK files use.
package com.lynx.tasm.behavior.ui.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** The background of a Lynx element: a colour inside a rounded border. */
public class BackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderRadius;
    private float borderWidth;

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setBorderRadius(float radius) {
        borderRadius = radius;
        invalidateSelf();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidateSelf();
    }

    /** The rounded area inside the border, or null when the corners are not rounded. */
    public Path getInnerClipPathForBorderRadius() {
        if (borderRadius <= 0) {
            return null;
        }
        RectF inner = new RectF(getBounds());
        inner.inset(borderWidth, borderWidth);
        float radius = Math.max(0, borderRadius - borderWidth);
        Path path = new Path();
        path.addRoundRect(inner, radius, radius, Path.Direction.CW);
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), borderRadius, borderRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
