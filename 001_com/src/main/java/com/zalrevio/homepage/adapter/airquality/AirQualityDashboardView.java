/*
 * Draws an AQI gauge: setValue clamps the value and requests a redraw, and onDraw paints six
 * coloured arc segments sized by their AQI ranges, then a white shadowed dot on the arc at the
 * value's angle.
 */
package com.zalrevio.homepage.adapter.airquality;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * AQI gauge: a 240° arc in the six AQI band colours with a pointer dot at the value (0 to 500).
 */
public class AirQualityDashboardView extends View {

    private static final int MAX_VALUE = 500;
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    /**
     * Upper bounds paired by index with BAND_COLORS; the last must equal MAX_VALUE for the
     * segments to fill the whole sweep.
     */
    private static final int[] BAND_LIMITS = {50, 100, 150, 200, 300, 500};
    private static final int[] BAND_COLORS = {
            Color.parseColor("#FF4CC46B"), Color.parseColor("#FFF4B400"), Color.parseColor("#FFFF8A00"),
            Color.parseColor("#FFF2493B"), Color.parseColor("#FF9C2BD1"), Color.parseColor("#FF7E0023")};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;

    public AirQualityDashboardView(Context context) {
        this(context, null);
    }

    public AirQualityDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setShadowLayer(2 * density, 0, 0, Color.parseColor("#40000000"));
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The arc sits in the top-left square of side min(width, height), inset by one stroke
        // width so the stroke is not clipped at the edges.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        int lower = 0;
        for (int i = 0; i < BAND_LIMITS.length; i++) {
            arcPaint.setColor(BAND_COLORS[i]);
            // Each band sweeps 240° times its share of 0..500: 0..50 runs from 150° over 24°, and
            // 300..500 runs from 294° over 96° to 390°.
            float from = START_ANGLE + SWEEP_ANGLE * lower / MAX_VALUE;
            float sweep = SWEEP_ANGLE * (BAND_LIMITS[i] - lower) / MAX_VALUE;
            canvas.drawArc(oval, from, sweep, false, arcPaint);
            lower = BAND_LIMITS[i];
        }
        // A value of 100 lands at 198°, where the second segment ends; cos and sin with y pointing
        // down match drawArc's clockwise angles.
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * value / MAX_VALUE);
        float radius = oval.width() / 2;
        float cx = oval.centerX() + (float) (radius * Math.cos(angle));
        float cy = oval.centerY() + (float) (radius * Math.sin(angle));
        canvas.drawCircle(cx, cy, stroke * 0.8f, dotPaint);
    }
}
