/*
 * Draws a faint track ring and, over it, a coloured arc whose sweep follows progress. setProgress
 * clamps the value and asks for a redraw. onDraw rebuilds the oval from the view's current size
 * each time, so it follows any resize.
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
 * A ring filled clockwise from the top to the progress (0 to 100).
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp in pixels, e.g. 12 px at density 3. Both paints use the same width,
        // so the arc covers the track exactly.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF6A5ACD"));
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are pinned, so 150 draws a full ring and -5 draws no arc.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's outline, so insetting the oval by half the stroke
        // keeps the whole ring inside the view bounds.
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, trackPaint);
        // Start angle -90 is twelve o'clock. The sweep is progress times 3.6 degrees, e.g. 25
        // gives a 90 degree arc.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
    }
}
