/*
 * Draws a smooth rainfall trend curve with a vertical gradient fill beneath it. Callers pass a
 * level list and a rainfall list. applyData stores them and builds one point per rainfall value: x
 * is spread evenly across the width, and y comes from the value's place among the levels. onDraw
 * turns the points into a cubic path, strokes it, then extends the same path to the bottom edge
 * and fills it. In the default mode each gap between neighbouring levels gets equal height; in
 * value-range mode y is linear between the first and last level inside an inset band, and the
 * interior points are smoothed. clampY keeps every y inside the current band.
 */
package com.zalrevio.homepage.header.rain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;

import java.util.ArrayList;

/**
 * 降水量趋势折线及下方渐变填充区域
 */
public class TrendLineAreaView extends View {
    /**
     * Level thresholds; the first and last entries bound the value range, and each gap between
     * neighbours is one segment in the default mapping.
     */
    private ArrayList<Float> levelNumList;
    /**
     * 外部设置控件宽度
     */
    private int viewWidth;

    private int lineColor = ColorHelper.parseColor("#34B0FF");

    /**
     * 线宽1
     */
    private static final float thinStrokeWidth = DensityUtil.dpToPx(2);
    /**
     * 线宽2
     */
    private static final float thickStrokeWidth = DensityUtil.dpToPx(3);

    /**
     * Left x of the fill's bottom edge; the default y mapping also subtracts it.
     */
    private static final int fillStartX = DensityUtil.dpToPx(1);

    /**
     * 控件高度
     */
    private float chartHeight;
    /**
     * 网格分割数量
     */
    private int segmentCount;
    /**
     * 每条线的间隔高度
     */
    private float segmentStep;
    private static final int COORDINATE_COUNT = 2;
    /**
     * One [x, y] pair per rainfall value, reallocated by each accepted applyData call.
     */
    private float[][] points;
    /**
     * 数据量点数
     **/
    private int pointCount;

    /**
     * 上端颜色
     */
    private static int gradientStartColor = ColorHelper.parseColor("#3F30A0FD");
    /**
     * 下端颜色
     */
    private static int gradientEndColor = Color.TRANSPARENT;
    private Paint linePaint;
    private Paint fillPaint;
    private Path path;

    /**
     * Chooses the value-range mapping and smoothing over the default segment mapping; only
     * setChartDataWithRange can turn it on.
     */
    private boolean useValueRangeYAxis;
    /**
     * 渐变创建时的高度
     */
    private float gradientHeight;

    public TrendLineAreaView(Context context) {
        this(context, null);
    }


    public TrendLineAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendLineAreaView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Placeholder height and three segments; initAttributes replaces the height, and applyData
        // replaces the segment count.
        chartHeight = (int) (DensityUtil.dpToPx(54) - thinStrokeWidth);
        segmentCount = 3;
        segmentStep = chartHeight / segmentCount;
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TrendLineAreaView);
        lineColor = array.getColor(R.styleable.TrendLineAreaView_lineColor, ColorHelper.parseColor("#34B0FF"));
        gradientStartColor = array.getColor(R.styleable.TrendLineAreaView_startColor, ColorHelper.parseColor("#3F30A0FD"));
        gradientEndColor = array.getColor(R.styleable.TrendLineAreaView_endColor, Color.TRANSPARENT);
        float layoutHeight = array.getDimension(R.styleable.TrendLineAreaView_layout_height, DensityUtil.dpToPx(54));
        // The chart body is the layout height minus the thin stroke width, so the fill bottom at
        // chartHeight + thinStrokeWidth falls on the layout height.
        chartHeight = layoutHeight - thinStrokeWidth;
        array.recycle();
        segmentStep = chartHeight / segmentCount;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        // Uses the 3dp stroke in bold-line mode or for the listed test group, otherwise 2dp.
        linePaint.setStrokeWidth(TQPlatform.isBoldLineMode() || AbTestManager.isAnyAitqGroupA() ? thickStrokeWidth : thinStrokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // The gradient spans the height known here; setChartDataWithRange rescales it when
        // chartHeight changes.
        LinearGradient gradient = new LinearGradient(
                0, 0, 0, chartHeight, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        gradientHeight = chartHeight;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(gradient);
        path = new Path();
    }

    private void buildCurvePath(Path path) {
        // The curve passes through every point. Each gap becomes a cubic whose control points are
        // offset by one sixth of the neighbouring chord, with the end points reused as their own
        // missing neighbours. Example: (0,50), (10,30), (20,40) give a first segment with controls
        // (1.67, 46.67) and (6.67, 31.67).
        path.moveTo(points[0][0], points[0][1]);
        if (points.length == 1) {
            return;
        }
        if (points.length == 2) {
            path.lineTo(points[1][0], points[1][1]);
            return;
        }
        for (int i = 0; i < points.length - 1; i++) {
            float[] previousPoint = i == 0 ? points[i] : points[i - 1];
            float[] currentPoint = points[i];
            float[] nextPoint = points[i + 1];
            float[] nextNextPoint = i + 2 < points.length ? points[i + 2] : nextPoint;

            float controlX1 = currentPoint[0] + (nextPoint[0] - previousPoint[0]) / 6f;
            // Control y values are clamped, and the on-curve points are already clamped when
            // mapped, so each segment stays in the band, since a cubic Bézier lies within the hull
            // of its control points.
            float controlY1 = clampY(currentPoint[1] + (nextPoint[1] - previousPoint[1]) / 6f);
            float controlX2 = nextPoint[0] - (nextNextPoint[0] - currentPoint[0]) / 6f;
            float controlY2 = clampY(nextPoint[1] - (nextNextPoint[1] - currentPoint[1]) / 6f);
            path.cubicTo(controlX1, controlY1, controlX2, controlY2, nextPoint[0], nextPoint[1]);
        }
    }

    private float clampY(float y) {
        // The band is the value-range inset band, or else half a stroke from the top down to
        // chartHeight plus half a stroke.
        float topY = useValueRangeYAxis ? getValueRangeTopY() : (thinStrokeWidth / 2f);
        float bottomY = useValueRangeYAxis ? getValueRangeBottomY() : (chartHeight + thinStrokeWidth / 2f);
        return Math.max(topY, Math.min(bottomY, y));
    }

    private void drawArea(Canvas canvas) {
        if (points == null || points.length == 0) {
            return;
        }
        canvas.save();
        path.reset();
        //绘制线条
        buildCurvePath(path);
        linePaint.setColor(lineColor);
        canvas.drawPath(path, linePaint);
        //绘制下方渐变色填充区域
        path.lineTo(viewWidth, chartHeight + thinStrokeWidth);
        // Filling closes the path back to the first point, giving a region bounded by the curve
        // above and the bottom edge below.
        path.lineTo(fillStartX, chartHeight + thinStrokeWidth);
        canvas.drawPath(path, fillPaint);
        canvas.restore();
    }

    private float getPointX(int index) {
        if (pointCount <= 1) {
            return thinStrokeWidth / 2f;
        }
        // Points run from half a stroke in from the left edge to half a stroke in from the right
        // edge. Example: viewWidth 302 with a 2-pixel stroke and five points puts index 2 at 1 +
        // 300 * 2 / 4 = 151.
        float availableWidth = Math.max(0f, viewWidth - thinStrokeWidth);
        return thinStrokeWidth / 2f + availableWidth * index / (pointCount - 1);
    }

    private float mapValueToYInRange(float data) {
        if (!CollectionUtil.isNotEmpty(levelNumList)) {
            return chartHeight / 2f;
        }

        float minLevel = levelNumList.get(0);
        float maxLevel = levelNumList.get(levelNumList.size() - 1);
        if (maxLevel <= minLevel) {
            return chartHeight / 2f;
        }

        // Values outside the first and last levels are pinned to the band edges. Example: levels
        // spanning 0 to 50 with chartHeight 80 and four levels give a band from 10 to 70, so 25
        // maps to 40.
        float limitedData = Math.max(minLevel, Math.min(maxLevel, data));
        float ratio = (limitedData - minLevel) / (maxLevel - minLevel);
        return clampY(getValueRangeBottomY() - (getValueRangeBottomY() - getValueRangeTopY()) * ratio);
    }

    private float mapDataToY(float data) {
        if (useValueRangeYAxis) {
            return mapValueToYInRange(data);
        }
        // mapDataToX returns a rise from the bottom, which is then turned into a y measured down
        // from the top, with the 1dp and 2dp offsets added.
        return clampY(chartHeight - fillStartX - mapDataToX(data) + thinStrokeWidth);
    }

    private float getValueRangeTopY() {
        return chartHeight / (levelNumList.size() * 2 * 1f);
    }

    private float getValueRangeBottomY() {
        return chartHeight - getValueRangeTopY();
    }

    private float mapDataToX(float data) {
        if (useValueRangeYAxis) {
            return mapValueToX(data);
        }
        //知道分段中的哪个区间
        for (int index = 0; index < levelNumList.size(); index++) {
            //读取分段数值
            float stepValue = levelNumList.get(index);
            if (data < stepValue) {
                if (index == 0) {
                    return 0f;
                }
                //当前数据所在区间
                float startValue = levelNumList.get(index - 1);
                float endValue = levelNumList.get(index);
                //计算出数据在该区间的百分比
                float fillPercent = (data - startValue) / (endValue - startValue);
                //最后换算成x的数值
                return segmentStep * (index - 1 + fillPercent);
            } else if (index == levelNumList.size() - 1) {
                return segmentStep * (levelNumList.size() - 1);
            }
        }
        return 0;
    }

    private float mapValueToX(float data) {
        if (!CollectionUtil.isNotEmpty(levelNumList)) {
            return 0;
        }

        float minLevel = levelNumList.get(0);
        float maxLevel = levelNumList.get(levelNumList.size() - 1);
        if (maxLevel <= minLevel) {
            return chartHeight / 2f;
        }

        float limitedData = Math.max(minLevel, Math.min(maxLevel, data));
        return chartHeight * (limitedData - minLevel) / (maxLevel - minLevel);
    }

    public void setData(ArrayList<Float> levelNumList, ArrayList<Float> rainfallList) {
        this.useValueRangeYAxis = false;
        applyData(levelNumList, rainfallList);
    }

    public void setChartData(float width, float height, ArrayList<Float> levelNumList, ArrayList<Float> rainfallList) {
        setChartDataWithRange(width, height, levelNumList, rainfallList, false);
    }

    public void setChartDataWithRange(float width, float height, ArrayList<Float> levelNumList, ArrayList<Float> rainfallList, boolean useValueRangeYAxis) {
        this.viewWidth = (int) width;
        this.chartHeight = height - thinStrokeWidth;
        Matrix gradientMatrix = new Matrix();
        // Scales the gradient from the height it was built for to the new height. Example: built
        // for 52 and now 104 gives a y scale of 2, so the fade still reaches the bottom.
        gradientMatrix.setScale(1f, chartHeight / gradientHeight);
        fillPaint.getShader().setLocalMatrix(gradientMatrix);
        this.useValueRangeYAxis = useValueRangeYAxis;
        applyData(levelNumList, rainfallList);
    }

    private void updatePoints(ArrayList<Float> rainfallList) {
        for (int i = 0; i < pointCount; i++) {
            points[i][0] = getPointX(i);
            points[i][1] = mapDataToY(rainfallList.get(i));
        }
        // Smoothing runs only in value-range mode and needs every raw y first, because each point
        // is averaged with its neighbours.
        if (useValueRangeYAxis) {
            smoothPoints(rainfallList);
        }
    }

    private boolean isBoundaryValue(float data, float minLevel, float maxLevel) {
        return Float.compare(data, minLevel) == 0 || Float.compare(data, maxLevel) == 0;
    }

    private void applyData(ArrayList<Float> levelNumList, ArrayList<Float> rainfallList) {
        // Needs at least two levels and two rainfall values; otherwise the previous points stay
        // and nothing is redrawn.
        if (!CollectionUtil.isNotEmpty(rainfallList) || !CollectionUtil.isNotEmpty(levelNumList)
                || levelNumList.size() <= 1 || rainfallList.size() <= 1) {
            return;
        }

        // The width must be known before updatePoints, because getPointX divides it among the
        // points.
        initDefaultWidth();
        this.levelNumList = levelNumList;
        segmentCount = levelNumList.size() - 1;
        segmentStep = chartHeight / segmentCount;
        pointCount = rainfallList.size();
        points = new float[pointCount][COORDINATE_COUNT];
        updatePoints(rainfallList);
        invalidate();
    }

    private void smoothPoints(ArrayList<Float> rainfallList) {
        if (!CollectionUtil.isNotEmpty(rainfallList) || points == null || points.length <= 2 || !CollectionUtil.isNotEmpty(levelNumList)) {
            return;
        }

        float minLevel = levelNumList.get(0);
        float maxLevel = levelNumList.get(levelNumList.size() - 1);
        // Runs two passes of a 1-2-1 weighted average on interior points. Each pass reads only the
        // positions left by the previous pass, because results go to smoothedY first. Example: y
        // values 70, 40, 70 give a middle of (70 + 80 + 70) / 4 = 55. End points, and points whose
        // rainfall equals the first or last level, keep their y.
        for (int pass = 0; pass < 2; pass++) {
            float[] smoothedY = new float[points.length];
            smoothedY[0] = points[0][1];
            smoothedY[points.length - 1] = points[points.length - 1][1];
            for (int i = 1; i < points.length - 1; i++) {
                if (isBoundaryValue(rainfallList.get(i), minLevel, maxLevel)) {
                    smoothedY[i] = points[i][1];
                    continue;
                }
                smoothedY[i] = (points[i - 1][1] + points[i][1] * 2f + points[i + 1][1]) / 4f;
            }
            for (int i = 1; i < points.length - 1; i++) {
                points[i][1] = clampY(smoothedY[i]);
            }
        }
    }

    private void initDefaultWidth() {
        if (viewWidth == 0) {
            if (TQPlatform.isLargeMarginMode()) {
                viewWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext()) - DensityUtil.dpToPx(76);
            } else {
                viewWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext()) - DensityUtil.dpToPx(52);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArea(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Existing points are moved to the x positions for the new width.
        this.viewWidth = w;
        // Only x is recomputed, since y depends on chartHeight, which the layout size does not
        // change.
        if (points != null) {
            for (int i = 0; i < pointCount; i++) {
                points[i][0] = getPointX(i);
            }
        }
    }

    public void setTrendLineColor(@ColorInt int color) {
        this.lineColor = color;
        invalidate();
    }

}
