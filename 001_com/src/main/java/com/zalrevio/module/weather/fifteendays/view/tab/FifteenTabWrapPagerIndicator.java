/*
 * Receives tab bounds through onPositionDataProvide. On each onPageScrolled it interpolates a
 * rectangle between the current and next tab, inset by the paddings, then redraws. onDraw paints
 * that rectangle as a rounded fill and, when strokeWidth is positive, a rounded outline. The
 * setters only store values without invalidating, so they show at the next draw. Nothing is drawn
 * until a scroll event has placed the rectangle.
 */
package com.zalrevio.module.weather.fifteendays.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The rounded block behind the selected day tab. It wraps the whole tab (less the paddings) and
 * slides between tabs with the pager. The fill and the stroke are a flat colour, or a vertical
 * gradient when start and end colours are set.
 */
public class FifteenTabWrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Set by onPositionDataProvide; while it is null or empty, onPageScrolled leaves the rectangle
     * where it was.
     */
    private List<PositionData> positionDataList;

    private int roundRadius;
    private int horizontalPadding;
    private int verticalPadding;
    private int strokeWidth;
    private int fillColor;
    private int strokeColor;
    /**
     * These are boxed so that null means unset: a gradient is used when either end is set, and an
     * unset end falls back to the flat colour.
     */
    private Integer fillStartColor;
    private Integer fillEndColor;
    private Integer strokeStartColor;
    private Integer strokeEndColor;

    public FifteenTabWrapPagerIndicator(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Setting a flat colour clears both gradient ends, so the vertical setters must be called
     * after it, not before, to get a gradient.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillStartColor = null;
        fillEndColor = null;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokeStartColor = null;
        strokeEndColor = null;
    }

    public void setFillVerticalStartColor(int color) {
        fillStartColor = color;
    }

    /**
     * Example: fill colour A with only the start set to B fades from B at the top of the block to
     * A at its bottom.
     */
    public void setFillVerticalEndColor(int color) {
        fillEndColor = color;
    }

    public void setStokeVerticalStartColor(int color) {
        strokeStartColor = color;
    }

    public void setStokeVerticalEndColor(int color) {
        strokeEndColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rect is empty until the first onPageScrolled with position data, and also whenever the
        // paddings leave it zero or negative in size.
        if (rect.isEmpty()) {
            return;
        }
        // The shader is cleared first because a gradient left from an earlier draw would otherwise
        // override setColor; the gradient is rebuilt each time because rect moves.
        fillPaint.setShader(null);
        if (fillStartColor != null || fillEndColor != null) {
            fillPaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                    fillStartColor == null ? fillColor : fillStartColor,
                    fillEndColor == null ? fillColor : fillEndColor, Shader.TileMode.CLAMP));
        } else {
            fillPaint.setColor(fillColor);
        }
        canvas.drawRoundRect(rect, roundRadius, roundRadius, fillPaint);
        if (strokeWidth <= 0) {
            return;
        }
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setShader(null);
        if (strokeStartColor != null || strokeEndColor != null) {
            strokePaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                    strokeStartColor == null ? strokeColor : strokeStartColor,
                    strokeEndColor == null ? strokeColor : strokeEndColor, Shader.TileMode.CLAMP));
        } else {
            strokePaint.setColor(strokeColor);
        }
        // A stroke is centred on its path, so insetting by half the width keeps the outline inside
        // the fill's bounds; with width 4 the path lies 2px in.
        float half = strokeWidth / 2f;
        RectF strokeRect = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
        canvas.drawRoundRect(strokeRect, roundRadius, roundRadius, strokePaint);
    }

    /**
     * Places the block between the tab at position and the next one, by the share scrolled.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list, so on the last tab current and next are the same
        // tab and the offset moves nothing.
        PositionData current = positionDataList.get(Math.min(Math.max(position, 0), positionDataList.size() - 1));
        PositionData next = positionDataList.get(Math.min(Math.max(position + 1, 0), positionDataList.size() - 1));
        // Example: current left 0, next left 100, padding 8 and offset 0.25 give left = 0 + 8 + 25
        // = 33.
        rect.left = current.mLeft + horizontalPadding + (next.mLeft - current.mLeft) * positionOffset;
        rect.right = current.mRight - horizontalPadding + (next.mRight - current.mRight) * positionOffset;
        // Top and bottom come from the current tab alone, with no interpolation.
        rect.top = current.mTop + verticalPadding;
        rect.bottom = current.mBottom - verticalPadding;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}
