/*
 * Draws the seven weekday labels in equal columns across the width inside the padding, each label
 * centred vertically by its font metrics. The text is 13dp unless set in pixels, and the height is
 * 21dp unless the parent fixes it exactly.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.utils.DensityUtil;

/**
 * The weekday names over the weather calendar's columns, Monday first, weekend days in blue.
 */
public class FortyWeekHeaderView extends View {

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FortyWeekHeaderView(Context context) {
        this(context, null);
    }

    public FortyWeekHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dp2px(13f));
    }

    /**
     * size in pixels.
     */
    public void setWeekDayNameTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST and UNSPECIFIED both fall back to 21dp. The width always takes the spec size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(21f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 720px wide with no padding gives 102.86px per column, and label i is
        // centred at padding + cell * i + cell / 2.
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs:
        // height 60, ascent -30 and descent 8 give 30 + 11 = 41.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            // Indices 5 and 6 are Saturday and Sunday. The colour is set for each label because
            // all of them share one paint.
            paint.setColor(i >= 5 ? 0xFF3097FD : 0xFF666666);
            canvas.drawText(WEEK_DAYS[i], getPaddingLeft() + cell * i + cell / 2f, baseline, paint);
        }
    }
}
