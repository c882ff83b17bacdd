/*
 * Draws rainfall as bars scaled against one shared maximum, with dashed threshold lines and band
 * names in a column on the right. setData copies the three lists and invalidates. onDraw
 * recomputes all geometry from the current size each time, so nothing is cached between setData
 * and drawing. The vertical scale is the larger of the last level minimum and the largest rainfall
 * value, so every bar and the top line fit.
 */
package com.zalrevio.module.weather.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The next two hours' precipitation as bars, one per value, over dashed lines at the levels'
 * lower bounds; each band between two lines is named (小雨, 中雨 ...). The time axis reads
 * 现在, 1小时后, 2小时后.
 */
public class MinutePrecipitationView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The view owns these three lists. Later changes to the caller's lists do not show until
     * setData is called again.
     */
    private final List<Float> rainfall = new ArrayList<>();
    private final List<String> levelTitles = new ArrayList<>();
    private final List<Float> levelMins = new ArrayList<>();

    public MinutePrecipitationView(Context context) {
        this(context, null);
    }

    public MinutePrecipitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#3097FD"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1f);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(3f), DensityUtil.dp2px(3f)}, 0));
        textPaint.setTextSize(DensityUtil.dp2px(11f));
        textPaint.setColor(Color.parseColor("#999999"));
    }

    /**
     * titles name the bands between consecutive minimums, so there is one title fewer than
     * minimums.
     */
    public void setData(List<Float> rainfall, List<String> levelTitles, List<Float> levelMins) {
        // Clearing before adding means a null argument leaves that list empty instead of keeping
        // the previous data.
        this.rainfall.clear();
        this.levelTitles.clear();
        this.levelMins.clear();
        if (rainfall != null) {
            this.rainfall.addAll(rainfall);
        }
        if (levelTitles != null) {
            this.levelTitles.addAll(levelTitles);
        }
        if (levelMins != null) {
            this.levelMins.addAll(levelMins);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height spec is used as given; any other mode gets 120dp. The width always takes
        // the spec's size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(120f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reserves labelWidth on the right for band titles and axisHeight at the bottom for the
        // time labels, plus a 6dp gap at the top.
        float labelWidth = DensityUtil.dp2px(36f);
        float axisHeight = DensityUtil.dp2px(18f);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - labelWidth;
        float top = getPaddingTop() + DensityUtil.dp2px(6f);
        float bottom = getHeight() - getPaddingBottom() - axisHeight;
        // A view too small to hold the plot draws nothing at all, not even the time labels.
        if (right <= left || bottom <= top) {
            return;
        }
        // Taking the last minimum as the largest assumes levelMins is ascending. With minimums
        // [0.1, 2, 5], a peak of 3.4 gives max 5 and a peak of 7 gives max 7.
        float max = levelMins.isEmpty() ? 0f : levelMins.get(levelMins.size() - 1);
        for (Float value : rainfall) {
            if (value != null) {
                max = Math.max(max, value);
            }
        }
        // Empty or all-zero data would otherwise divide by zero below.
        if (max <= 0) {
            max = 1f;
        }
        for (int i = 0; i < levelMins.size(); i++) {
            // Maps values linearly from 0 at the bottom to max at the top. On a 100px plot with
            // max 5, a minimum of 2 sits 40px above the bottom.
            float y = bottom - (bottom - top) * levelMins.get(i) / max;
            canvas.drawLine(left, y, right, y, linePaint);
            if (i < levelTitles.size()) {
                // Each title is centred between its own line and the next one; the last line has
                // no next, so its band reaches the top of the plot.
                float nextY = i + 1 < levelMins.size() ? bottom - (bottom - top) * levelMins.get(i + 1) / max : top;
                canvas.drawText(levelTitles.get(i), right + DensityUtil.dp2px(4f), (y + nextY) / 2f, textPaint);
            }
        }
        if (!rainfall.isEmpty()) {
            // Slots split the width evenly. For example, 120 values across 600px give 5px slots,
            // each bar running from 0.75px to 4.25px inside its slot.
            float step = (right - left) / rainfall.size();
            for (int i = 0; i < rainfall.size(); i++) {
                Float value = rainfall.get(i);
                // Null, zero and negative values leave an empty slot.
                if (value == null || value <= 0) {
                    continue;
                }
                float x = left + step * i;
                canvas.drawRect(x + step * 0.15f, bottom - (bottom - top) * Math.min(value, max) / max,
                        x + step * 0.85f, bottom, barPaint);
            }
        }
        // The baseline sits 4dp above the bottom padding, inside the strip reserved by axisHeight.
        float textY = getHeight() - getPaddingBottom() - DensityUtil.dp2px(4f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("现在", left, textY, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("1小时后", (left + right) / 2f, textY, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("2小时后", right, textY, textPaint);
        // textPaint is shared with the band titles, which the next onDraw draws left-aligned at
        // right plus 4dp, so the alignment is reset.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
