/*
 * Fills its height with a column of filled, anti-aliased circles in one fixed light colour,
 * centred horizontally. Radius and spacing are 3 and 15 density-independent pixels converted by
 * the display density.
 */
package com.zalrevio.module.weather.commute.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws a vertical column of evenly spaced dots. */
public final class CommuteTimelineDotsView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;

    public CommuteTimelineDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3f * density;
        dotSpacing = 15f * density;
        dotPaint.setColor(0xFFE7E9EF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // The first dot touches the top edge, and the loop stops before a dot would cross the
        // bottom edge. At density 2 (radius 6, spacing 30) and height 100, it draws centres at 6,
        // 36 and 66 only, since 96 + 6 exceeds 100.
        for (float centerY = dotRadius; centerY + dotRadius <= getHeight(); centerY += dotSpacing) {
            canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
        }
    }
}
