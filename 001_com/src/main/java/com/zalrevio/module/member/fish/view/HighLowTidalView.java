/*
 * Draws a one-row tide chart. setData keeps copies of the usable tide events and records their
 * largest value. Each onDraw turns those events into pixel points and paints a smoothed curve, a
 * gradient fill under it and white edge masks. It then adds a name and value label above each
 * turning point, a dashed drop line to the baseline, and a time label below. Points 1..n are the
 * events, centred in equal slots, and points 0 and n+1 are edge anchors; drawFill reuses the path
 * drawCurve builds, so that order must hold. Colours, sizes and offsets are read from
 * AbTestManager once, when the view is built.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed-height custom View: data enters only through setData, and all geometry is recomputed
 * from getWidth() on every onDraw.
 */
public class HighLowTidalView extends View {

    /**
     * Used as the x of the right-hand anchor point, so the curve can run past the right padding
     * even when the view is narrower than the screen.
     */
    private final int screenWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext());

    /**
     * 左右边距
     */
    private final int horizontalPadding = DensityUtil.dp2px(15f);

    /**
     * 折线图高度
     */
    private final int chartHeight = DensityUtil.dp2px(96f);

    /**
     * 顶部边距
     */
    private final int topMargin = DensityUtil.dp2px(50f);

    /**
     * 底部内边距
     */
    private final int bottomPadding = DensityUtil.dp2px((AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA()) ? 20f : 17f);

    /**
     * 时间文本间距
     */
    private final int timeGap = DensityUtil.dp2px(10f);

    /**
     * 折线宽度
     */
    private final int lineWidth = DensityUtil.dp2px(4f);

    /**
     * 折线颜色
     */
    private final int lineColor = AbTestManager.isAitqYbGroupA() ? 0xF70E96FF : (AbTestManager.isAitqGroupA() ? 0xFF56ABFF : 0xFF3097FD);

    /**
     * 值文本偏移
     */
    private final int valueOffset = DensityUtil.dp2px((AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA()) ? 12f : 14f);

    /**
     * 转折点名称文本大小
     */
    private final int eventNameTextSize = DensityUtil.dp2px(13f);

    /**
     * 值文本大小
     */
    private final int valueTextSize = DensityUtil.dp2px((AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA()) ? 16f : 13f);

    /**
     * 是否加粗字体
     */
    private final boolean boldValueText = AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA();

    /**
     * 时间文本大小
     */
    private final int timeTextSize = DensityUtil.dp2px(14f);

    /**
     * 时间文案颜色
     */
    private final int timeTextColor = AbTestManager.isAitqGroupA() ? 0xFF222222 : 0xFF333333;

    /**
     * 转折点名称文本颜色
     */
    private final int eventNameColor = (AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA()) ? 0xFF999999 : 0xFF555555;

    /**
     * 转折点数值文本颜色
     */
    private final int valueColor = ColorHelper.parseColor("#222222");

    private final boolean forceClip = false;

    /**
     * 虚线宽度
     */
    private final int dashWidth = DensityUtil.dp2px(1f);

    //高度
    private int contentHeight;
    // 控件宽度
    private int viewWidth;
    // 绘图区域的实际宽度
    private int plotWidth;
    //一小段的宽度（绘图区宽度 / (事件数 * 2)）
    private int stepWidth;

    /**
     * 曲线经过的点
     */
    private int[][] points;

    /**
     * 贝瑟尔曲线控制点
     */
    private int[][] controlPoints;

    // 最大值
    private float maxValue;

    // vertical gradient
    private LinearGradient gradient;

    /**
     * Created once in initPaints; textPaint is shared by the name and value passes in drawLabels,
     * which set its size, colour and typeface before each pass.
     */
    private Paint linePaint, textPaint, timePaint, fillPaint, edgePaint, dashPaint;

    private PathEffect dashEffect;

    // 数据
    private List<DTOTidalEvent> events;

    // paths
    private Path curvePath;

    //渐变填充色
    private int[] gradientColors = {
            ColorHelper.parseColor(AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA() ? "#C6DFFF" : "#E3EEFD"),
            ColorHelper.parseColor(AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA() ? "#FFFFFF" : "#69A6F9")
    };

    //虚线间距
    private final float[] dashIntervals = {
            DensityUtil.dp2px(5f),
            DensityUtil.dp2px(5f)
    };

    public HighLowTidalView(Context context) {
        this(context, null);
    }

    public HighLowTidalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Created here and only cleared and refilled by setData, so onDraw can always read it.
        events = new ArrayList<>();
        // Also computes contentHeight, which onMeasure reports as the view's height.
        initPaints(context);    //预先画笔属性
    }

    /**
     * 时间处理,小时换算成分钟
     * 例08：11
     * （8*60）+11
     */
    private int timeToMinutes(String timeTxt) {
        String[] split = timeTxt.split(":");
        // Input without a colon leaves split with one element, so index 1 throws; non-numeric
        // parts throw NumberFormatException.
        return Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
    }

    /**
     * 填充
     */
    private void drawFill(Canvas canvas) {
        // save and restore bracket the translate and flip, so each later helper starts from the
        // unflipped canvas.
        canvas.save();

        //平移到曲线底部
        canvas.translate(0, topMargin + chartHeight);

        //上下翻转，y 轴向上
        canvas.scale(1, -1);

        // Copies the curve built by drawCurve in the same frame, so drawCurve must run first or
        // the fill follows an old or empty path.
        Path path = new Path(curvePath);
        // Drops from the right anchor to the baseline and runs back to x 0, closing the area under
        // the curve.
        path.lineTo(points[points.length - 1][0], 0);
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, fillPaint);

        canvas.restore();
    }


    /**
     * 折线
     */
    private void drawCurve(Canvas canvas) {
        // Recomputes controlPoints from the current points and rebuilds curvePath, which drawFill
        // then reuses.
        canvas.save();

        //平移到曲线底部
        canvas.translate(0, topMargin + chartHeight);

        //上下翻转，y 轴向上
        canvas.scale(1, -1);

        // 控制点
        controlPoints = computeControlPoints(points);
        // 画曲线
        drawSmoothPath(true, canvas, curvePath, points, controlPoints, linePaint);

        canvas.restore();
    }


    /**
     * 虚线
     */
    private void drawDashLines(Canvas canvas) {
        canvas.save();
        //平移到曲线底部
        canvas.translate(0, topMargin + chartHeight);

        //上下翻转，y 轴向上
        canvas.scale(1, -1);

        //绘制线
        for (int i = 0; i < events.size(); i++) {
            // Index i+1 because points[0] is the left anchor; events with no name still occupy a
            // slot but get no line.
            DTOTidalEvent data = events.get(i);
            if (DTOBaseModel.isValidate(data) && StringUtils.isNotEmpty(data.getEventName())) {
                // In the flipped space this runs from the baseline up to the point's height; it is
                // drawn after the fill so the white dashes show over it.
                canvas.drawLine(points[i + 1][0], 0,
                        points[i + 1][0], points[i + 1][1], dashPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 文本名称及值
     */
    private void drawLabels(Canvas canvas) {
        // Only translated, not flipped, so a point's height is negated to land above the baseline.
        canvas.save();
        //平移到曲线底部
        canvas.translate(0, topMargin + chartHeight);

        //绘制转折点的名称
        textPaint.setTextSize(eventNameTextSize);
        // Size, colour and typeface are set for each pass because textPaint is shared; the
        // typeface is reset since the value pass may leave it bold.
        textPaint.setColor(eventNameColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        for (int i = 0; i < events.size(); i++) {
            DTOTidalEvent data = events.get(i);
            if (DTOBaseModel.isValidate(data) && StringUtils.isNotEmpty(data.getEventName())) {
                String name = data.getEventName();
                // The name sits 17dp above the value text, whose baseline is valueOffset above the
                // point. E.g. a point 144px high with valueOffset 36px puts the value at y -180,
                // and the name 51px higher at -231 when 17dp is 51px.
                canvas.drawText(name, points[i + 1][0],
                        -(points[i + 1][1] + valueOffset + DensityUtil.dp2px(17f)), textPaint);
            }
        }

        //绘制转折点的值
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);
        textPaint.setTypeface(boldValueText ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        for (int i = 0; i < events.size(); i++) {
            DTOTidalEvent data = events.get(i);
            if (DTOBaseModel.isValidate(data) && StringUtils.isNotEmpty(data.getEventName())) {
                String timeTxt = data.getValue() + "m";
                canvas.drawText(timeTxt, points[i + 1][0],
                        -(points[i + 1][1] + valueOffset), textPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 时间
     */
    private void drawTimeLabels(Canvas canvas) {
        // The time text baseline sits timeGap plus 5dp below the chart baseline, inside the room
        // left by timeGap plus bottomPadding in contentHeight.
        canvas.save();
        //平移到时间文字所在行
        canvas.translate(0, topMargin + chartHeight + timeGap + DensityUtil.dp2px(5f));

        for (int i = 0; i < events.size(); i++) {
            DTOTidalEvent data = events.get(i);
            if (DTOBaseModel.isValidate(data) && StringUtils.isNotEmpty(data.getEventName())) {
                canvas.drawText(data.getTimeTxt(), points[i + 1][0], 0, timePaint);
            }
        }

        canvas.restore();
    }

    /**
     * Builds mPath through all points. It runs a quadratic into point 1 using point 1's left
     * control, then cubics between interior points using point i's right control (index 2i-1) and
     * point i+1's left control (index 2i). It ends with a quadratic from the last event to the
     * right anchor using that event's right control.
     */
    private void drawSmoothPath(boolean smooth, Canvas canvas, Path mPath,
                                int[][] mPoints, int[][] controlPoints, Paint mPaint) {
        // Reset so each frame starts from an empty path instead of appending to the previous one.
        mPath.reset();

        mPath.moveTo(mPoints[0][0], mPoints[0][1]);

        int length = mPoints.length;
        // Segment i joins points i and i+1, so n events give n+1 segments.
        for (int i = 0; i < length - 1; i++) {
            if (i == 0) {
                if (smooth) {
                    mPath.quadTo(controlPoints[i][0],
                            controlPoints[i][1],
                            mPoints[i + 1][0],
                            mPoints[i + 1][1]);
                } else {
                    mPath.moveTo(mPoints[1][0], mPoints[1][1]);
                }
            } else if (i < length - 2) {
                //画三阶贝瑟尔曲线
                mPath.cubicTo(controlPoints[2 * i - 1][0],
                        controlPoints[2 * i - 1][1],
                        controlPoints[2 * i][0],
                        controlPoints[2 * i][1],
                        mPoints[i + 1][0],
                        mPoints[i + 1][1]);
            } else if (i == length - 2) {
                mPath.lineTo(mPoints[i][0], mPoints[i][1]);
                // With n events the length is n+2 and this index is 2n-1, the last event's right
                // control; e.g. 3 events, length 5, uses controlPoints[5].
                mPath.quadTo(controlPoints[2 * (length - 2) - 1][0],
                        controlPoints[2 * (length - 2) - 1][1],
                        mPoints[i + 1][0],
                        mPoints[i + 1][1]);
            }
        }
        //绘制path
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 两端白边覆盖
     */
    private void drawEdgeMasks(Canvas canvas) {
        canvas.save();
        // Covers both padding strips with white over the full content height, hiding the curve and
        // fill where they run out to the anchors; each strip stops 0.5dp short of the plot area.
        // It is drawn before labels and dashes so those stay visible.
        canvas.drawRect(0, 0, horizontalPadding - DensityUtil.dp2px(0.5f), contentHeight, edgePaint);
        canvas.drawRect(viewWidth - horizontalPadding + DensityUtil.dp2px(0.5f), 0, viewWidth, contentHeight, edgePaint);
        canvas.restore();
    }

    /**
     * 计算控制点
     *
     * @param mPoints 数据点
     * @return result point array
     */
    private int[][] computeControlPoints(int[][] mPoints) {
        int length = mPoints.length;

        //各转折点连线线段的中点
        int[][] middle = new int[length][2];
        //各线段中点连线的中点
        int[][] middle2 = new int[length][2];
        //贝瑟尔曲线控制点
        int[][] result = new int[2 * length][2];

        // middle[i] is the midpoint of the segment from point i to i+1; integer division
        // truncates, so controls may be off by a pixel.
        for (int i = 0; i < length - 1; i++) {
            middle[i][0] = (mPoints[i][0] + mPoints[i + 1][0]) / 2;
            middle[i][1] = (mPoints[i][1] + mPoints[i + 1][1]) / 2;
        }

        // middle2[i] is the midpoint of the two segment midpoints beside point i+1.
        for (int i = 0; i < length - 2; i++) {
            middle2[i][0] = (middle[i][0] + middle[i + 1][0]) / 2;
            middle2[i][1] = (middle[i][1] + middle[i + 1][1]) / 2;
        }

        for (int i = 0; i < length - 2; i++) {
            result[2 * i][0] = middle[i][0];
            // Both controls around point i+1 keep their midpoints' x and shift vertically by the
            // gap between point i+1 and middle2[i]. E.g. points (0,0), (100,100), (200,0) give
            // middles (50,50) and (150,50), middle2 (100,50), shift 50, controls (50,100) and
            // (150,100): a flat tangent across the peak.
            result[2 * i][1] = middle[i][1] + mPoints[i + 1][1] - middle2[i][1];
            result[2 * i + 1][0] = middle[i + 1][0];
            result[2 * i + 1][1] = middle[i + 1][1] + mPoints[i + 1][1] - middle2[i][1];
        }
        // result has 2*length slots, but only indices 0 to 2*length-5 are written, and
        // drawSmoothPath reads no others.
        return result;
    }

    private void initPaints(Context context) {

        // The fixed height is the label margin, the chart, the gap to the time row and the bottom
        // padding; it never depends on data.
        contentHeight = topMargin + chartHeight + timeGap + bottomPadding;

        //填充色
        gradient = new LinearGradient(0, chartHeight, 0,
                0, gradientColors, null, Shader.TileMode.CLAMP);

        //Path
        curvePath = new Path();

        //线画笔
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);

        //填充画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // The shader is used in drawFill's flipped space, where y chartHeight is the chart top, so
        // gradientColors[0] shows at the top and gradientColors[1] at the baseline, clamped
        // beyond.
        fillPaint.setShader(gradient);
        fillPaint.setAntiAlias(true);

        //转折点名称 值名称
        textPaint = new Paint();
        textPaint.setTextSize(eventNameTextSize);
        textPaint.setColor(eventNameColor);
        // Centre alignment makes the x passed to drawText the middle of the text, so labels sit
        // centred over their point.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        //时间
        timePaint = new Paint();
        timePaint.setTextSize(timeTextSize);
        timePaint.setColor(timeTextColor);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setAntiAlias(true);

        //虚线
        dashEffect = new DashPathEffect(dashIntervals, 0);
        dashPaint = new Paint();
        dashPaint.setColor(0xffffffff);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashWidth);
        dashPaint.setPathEffect(dashEffect);
        dashPaint.setAntiAlias(true);

        //两端白边 覆盖画笔
        edgePaint = new Paint();
        edgePaint.setStyle(Paint.Style.FILL);
        edgePaint.setColor(0xffffffff);
        edgePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is read at draw time, so plotWidth, stepWidth and every point follow the current
        // width.
        viewWidth = getWidth();
        plotWidth = viewWidth - horizontalPadding * 2;
        // With no events nothing is drawn, which also keeps the division below from dividing by
        // zero.
        if (!CollectionUtil.isNotEmpty(events)) {
            return;
        }

        //两个转折点中点间距
        stepWidth = plotWidth / (events.size() * 2);

        //填充点
        points = new int[events.size() + 2][2];

        DTOTidalEvent first = events.get(0);
        if (first != null) {
            points[0][0] = 0;
            // The left anchor goes to the baseline when the first event is named "高潮", otherwise
            // to the chart top.
            if (TextUtils.equals(first.getEventName(), "高潮")) {
                points[0][1] = 0;
            } else {
                points[0][1] = chartHeight;
            }
        }

        DTOTidalEvent last = events.get(events.size() - 1);
        if (last != null) {
            // The screen width rather than viewWidth, so the last stretch can pass the right
            // padding, where drawEdgeMasks covers it.
            points[points.length - 1][0] = screenWidth;
            if (TextUtils.equals(last.getEventName(), "高潮")) {
                points[points.length - 1][1] = 0;
            } else {
                points[points.length - 1][1] = chartHeight;
            }
        }

        for (int i = 0; i < events.size(); i++) {
            DTOTidalEvent data = events.get(i);
            //一小段一小段绘制
            points[i + 1][0] = horizontalPadding + 2 * stepWidth * (i + 1) - stepWidth;
            // Scaled against maxValue from setData, so the largest event reaches chartHeight; e.g.
            // value 2 with maxValue 4 and chartHeight 288 gives 144.
            points[i + 1][1] = (int) ((data.getValue() * chartHeight) / maxValue);
        }

        // 折线
        drawCurve(canvas);

        // 填充部分
        drawFill(canvas);

        // 消除两端多余
        drawEdgeMasks(canvas);

        // 画文字
        drawLabels(canvas);

        // 画虚线
        drawDashLines(canvas);

        // 画时间文字
        drawTimeLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an EXACTLY width is honoured; AT_MOST and UNSPECIFIED fall back to the screen
        // width, and the height spec is ignored in favour of contentHeight.
        int finalWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? specWidthSize : ScreenUtil.getScreenWidth(AppContextHolder.getContext());

        setMeasuredDimension(finalWidth, contentHeight);
    }

    /**
     * Replaces the shown events with copies of the entries that pass isValidate and have a time
     * containing a colon. It records their largest value in maxValue and invalidates so onDraw
     * rebuilds the points.
     */
    public void setData(List<DTOTidalEvent> mEvents) {
        // Cleared first so an empty or fully filtered input still redraws as a blank chart.
        events.clear();

        if (!CollectionUtil.isNotEmpty(mEvents)) {
            invalidate();
            return;
        }

        // Starts below any real value so the first kept event sets the maximum; if every entry is
        // skipped, onDraw returns early on the empty list.
        maxValue = Integer.MIN_VALUE;
        for (int i = 0; i < mEvents.size(); i++) {
            DTOTidalEvent mEvent = mEvents.get(i);

            // Both checks must pass to keep an entry; e.g. a time "8:15" is kept and "815" is
            // dropped.
            if (!DTOBaseModel.isValidate(mEvent) || !mEvent.getTimeTxt().contains(":")) {
                continue;
            }

            if (!StringUtils.isNotEmpty(mEvent.getTimeTxt())) {
                return;
            }

            // Kept as a new object holding the name, time and value, so onDraw reads only these
            // copies.
            DTOTidalEvent event = new DTOTidalEvent();
            event.setEventName(mEvent.getEventName());
            event.setTimeTxt(mEvent.getTimeTxt());
            event.setValue(mEvent.getValue());

            // The maximum is taken over kept entries only, the same set onDraw scales.
            maxValue = Math.max(maxValue, mEvent.getValue());

            if (TextUtils.equals("00:00", mEvent.getTimeTxt()) ||
                    TextUtils.equals("24:00", mEvent.getTimeTxt())) {
            }
            events.add(event);
        }

        // Both branches invalidate; an empty result is handled in onDraw.
        if (events.size() == 0) {
            invalidate();
            return;
        }
        invalidate();
    }
}
