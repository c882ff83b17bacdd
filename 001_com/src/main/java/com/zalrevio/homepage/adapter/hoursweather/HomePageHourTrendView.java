/*
 * Draws the 24-hour strip on one canvas instead of with child views: setData copies the non-null
 * hours and requests layout and a redraw, onMeasure sizes the view to one 56dp column per hour at
 * a fixed 170dp height, and onDraw scales every temperature between the day's minimum and maximum
 * to place the curve. Touches are handled here too: a short tap that comes while the scroller is
 * idle, as tracked through handleScroll, calls the listener.
 */
package com.zalrevio.homepage.adapter.hoursweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The 24-hour strip of the home page, drawn in one view inside a horizontal scroller: per hour a
 * column with the time, the weather icon, a point of the temperature curve with its value, and the
 * wind. The current hour is drawn bold and past hours faded. A tap on a column is reported.
 */
public class HomePageHourTrendView extends View {

    public interface OnItemClickListener {
        void onClickItem();
    }

    private final List<DTOHourData> hours = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path curvePath = new Path();
    private final float density;
    private final int columnWidth;
    private final int viewHeight;
    private OnItemClickListener onItemClickListener;
    private DBMenuArea area;
    private boolean scrolling;
    /**
     * X of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float downX;

    public HomePageHourTrendView(Context context) {
        this(context, null);
    }

    public HomePageHourTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        columnWidth = (int) (56 * density);
        viewHeight = (int) (170 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FF222222"));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
        curvePaint.setColor(Color.parseColor("#FFFFA726"));
        dotPaint.setColor(Color.parseColor("#FFFFA726"));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    public void setData(List<DTOHourData> data) {
        hours.clear();
        if (data != null) {
            for (DTOHourData hour : data) {
                if (hour != null) {
                    hours.add(hour);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Follows the scroller: taps are ignored while it moves.
     */
    public void handleScroll(ObservableScrollView.ScrollType scrollType) {
        scrolling = scrollType != ObservableScrollView.ScrollType.IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the measure specs so the parent scroller can scroll the full strip: 24
        // hours at density 3 give 24 × 168 = 4032px.
        setMeasuredDimension(Math.max(hours.size() * columnWidth, getSuggestedMinimumWidth()), viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hours.isEmpty()) {
            return;
        }
        // The extremes come from a first pass over all hours, with TemperatureParser turning each
        // temperature text into an int.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (DTOHourData hour : hours) {
            int temp = TemperatureParser.parseInt(hour.getTemp());
            min = Math.min(min, temp);
            max = Math.max(max, temp);
        }
        float curveTop = 72 * density;
        float curveBottom = 128 * density;
        // At least 1 so a flat day does not divide by zero; every point then sits on curveBottom.
        float range = Math.max(1, max - min);
        curvePath.reset();
        for (int i = 0; i < hours.size(); i++) {
            DTOHourData hour = hours.get(i);
            float centerX = i * columnWidth + columnWidth / 2f;
            // Past hours are drawn at half alpha (0x80) for text and icon alike, while the curve
            // and dots keep full opacity.
            int alpha = hour.isPassTime() ? 0x80 : 0xFF;
            textPaint.setAlpha(alpha);
            // Bold is set for the time and the temperature of the current hour and reset before
            // the wind text, because the paint is shared across all hours.
            textPaint.setFakeBoldText(hour.isNowTime());
            textPaint.setTextSize(12 * density);
            canvas.drawText(hour.getTimeText() == null ? "" : hour.getTimeText(), centerX, 18 * density, textPaint);

            Drawable icon = iconOf(hour);
            if (icon != null) {
                int size = (int) (24 * density);
                int left = (int) (centerX - size / 2f);
                int top = (int) (26 * density);
                icon.setBounds(left, top, left + size, top + size);
                icon.setAlpha(alpha);
                icon.draw(canvas);
            }

            int temp = TemperatureParser.parseInt(hour.getTemp());
            // Maps the minimum to 128dp and the maximum to 72dp: with temperatures from 10° to
            // 20°, a 15° hour lands at 100dp.
            float y = curveBottom - (temp - min) / range * (curveBottom - curveTop);
            if (i == 0) {
                curvePath.moveTo(centerX, y);
            } else {
                curvePath.lineTo(centerX, y);
            }
            canvas.drawCircle(centerX, y, 3 * density, dotPaint);
            textPaint.setTextSize(13 * density);
            canvas.drawText(temp + "°", centerX, y - 8 * density, textPaint);

            textPaint.setTextSize(11 * density);
            textPaint.setFakeBoldText(false);
            String wind = hour.getWindLevel() == null ? "" : hour.getWindLevel();
            canvas.drawText(wind, centerX, 156 * density, textPaint);
        }
        // The path is stroked after the loop, so the line lies over the dots and labels drawn
        // inside it.
        canvas.drawPath(curvePath, curvePaint);
    }

    private Drawable iconOf(DTOHourData hour) {
        String name;
        if ("sunrise".equals(hour.type)) {
            name = "a_up";
        } else if ("sunset".equals(hour.type)) {
            name = "a_down";
        } else {
            // Sunrise and sunset rows get their own icons; other hours use the "b_" night set when
            // flagged night.
            name = (hour.isNight ? "b_" : "a_") + hour.getIcon();
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // A night hour without a "b_" drawable falls back to the day icon of the same name; null
        // comes back when neither exists, and onDraw then skips the icon.
        if (id == 0 && hour.isNight) {
            id = context.getResources().getIdentifier("a_" + hour.getIcon(), "drawable", context.getPackageName());
        }
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // A tap must move less than a quarter column (14dp) sideways and happen while the
                // scroller is idle.
                if (!scrolling && Math.abs(event.getX() - downX) < columnWidth / 4f && onItemClickListener != null) {
                    performClick();
                    onItemClickListener.onClickItem();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Calls through to View; onTouchEvent calls it before the listener so the tap also counts
        // as a standard click, for example for accessibility.
        return super.performClick();
    }
}
