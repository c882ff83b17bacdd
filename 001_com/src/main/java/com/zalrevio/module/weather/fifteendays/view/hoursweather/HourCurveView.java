/*
 * Draws a temperature polyline with one column per hour. setData keeps the list only when it is
 * long enough and requests a layout, onMeasure sets the width to the hour count times the column
 * width, and onDraw scales each readable temperature between the day's extremes into a fixed band
 * under the labels. Hours without a temperature still take a column but get no point.
 */
package com.zalrevio.module.weather.fifteendays.view.hoursweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.TemperatureParser;
import com.zalrevio.data.remote.model.weather.DTOHourData;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature curve laid over the hour items of a day: one point per hour at the middle of its
 * column (a fifth of the screen width less 20dp, as the items are), the temperature written above
 * it, past hours paler. Sunrise and sunset rows carry no temperature and are skipped.
 */
public class HourCurveView extends View {

    /**
     * Below this count setData leaves the list empty, so onMeasure gives zero width and onDraw
     * returns at once.
     */
    private static final int MIN_HOURS = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DTOHourData> hours = new ArrayList<>();
    private final int curveHeight;
    private final int textSpace;

    public HourCurveView(Context context) {
        this(context, null);
    }

    public HourCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(2f));
        linePaint.setColor(Color.parseColor("#3097FD"));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#3097FD"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dp2px(14f));
        textPaint.setColor(Color.parseColor("#222222"));
        curveHeight = DensityUtil.dp2px(40f);
        textSpace = DensityUtil.dp2px(22f);
    }

    /**
     * Fewer than six hours draw nothing, like the hour list above the curve.
     */
    public void setData(List<DTOHourData> data) {
        hours.clear();
        if (data != null && data.size() >= MIN_HOURS) {
            hours.addAll(data);
        }
        requestLayout();
        invalidate();
    }

    private int columnWidth() {
        // With a 1080px screen at density 3, (1080 - 60) / 5 gives 204px per column; integer
        // division drops any remainder.
        return (ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20f)) / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 6dp under the band leaves room for the lowest dot, whose radius is 3dp.
        setMeasuredDimension(hours.size() * columnWidth(), curveHeight + textSpace + DensityUtil.dp2px(6f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hours.isEmpty()) {
            return;
        }
        // The extremes come from readable hours only; if none is readable, max stays at MIN_VALUE
        // and nothing is drawn.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (DTOHourData hour : hours) {
            if (hasTemp(hour)) {
                int temp = TemperatureParser.parseInt(hour.getTemp());
                max = Math.max(max, temp);
                min = Math.min(min, temp);
            }
        }
        if (max == Integer.MIN_VALUE) {
            return;
        }
        int column = columnWidth();
        // The range is at least 1, so a flat day never divides by zero and puts every point at the
        // top of the band. Example: max 30, min 20, temp 25 gives y = textSpace + curveHeight * 5
        // / 10, the middle of the band.
        float range = Math.max(1, max - min);
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < hours.size(); i++) {
            DTOHourData hour = hours.get(i);
            if (!hasTemp(hour)) {
                continue;
            }
            int temp = TemperatureParser.parseInt(hour.getTemp());
            // x follows the list index, not the count of drawn points, so a skipped sunrise or
            // sunset row leaves its column empty.
            float x = column * i + column / 2f;
            float y = textSpace + curveHeight * (max - temp) / range;
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
            // Only dots and labels fade; the line keeps full alpha, as linePaint is never changed.
            int alpha = hour.isPassTime() ? 0x66 : 0xFF;
            dotPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
            canvas.drawCircle(x, y, DensityUtil.dp2px(3f), dotPaint);
            canvas.drawText(temp + "°", x, y - DensityUtil.dp2px(8f), textPaint);
        }
        canvas.drawPath(path, linePaint);
    }

    private static boolean hasTemp(DTOHourData hour) {
        return hour != null && !"sunrise".equals(hour.type) && !"sunset".equals(hour.type)
                && hour.getTemp() != null && !hour.getTemp().isEmpty();
    }
}
