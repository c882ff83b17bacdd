/*
 * Draws a track half ring and, over it, a coloured arc whose sweep is progress divided by max.
 * Each setter triggers a redraw. The oval is a square sized by the width or twice the height,
 * whichever is smaller, so the upper half fits a view about twice as wide as it is tall.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half ring (the upper half) filled from left to right to progress out of max.
 */
public class SemiCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public SemiCircleProgressView(Context context) {
        this(context, null);
    }

    public SemiCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke in pixels, shared by both arcs, with rounded ends on each.
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFFA726"));
    }

    public void setMax(int max) {
        // max is at least 1, so the division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Only the lower bound is clamped here; progress above max is capped at draw time.
        this.progress = Math.max(0, progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // E.g. a 300 x 120 view gives a size of 240, so the half ring is 240 px wide and fits the
        // 120 px height.
        float size = Math.min(getWidth(), getHeight() * 2f);
        oval.set(half, half, size - half, size - half);
        // Angle 180 is nine o'clock; sweeping 180 degrees clockwise traces the top half to three
        // o'clock.
        canvas.drawArc(oval, 180, 180, false, trackPaint);
        // E.g. progress 30 of max 120 sweeps 45 degrees. Progress above max draws the full half.
        canvas.drawArc(oval, 180, 180f * Math.min(progress, max) / max, false, progressPaint);
    }
}
