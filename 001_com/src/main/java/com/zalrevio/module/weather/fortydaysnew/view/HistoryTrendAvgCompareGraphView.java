/*
 * Draws a month-by-month chart comparing this year's average values with those of previous years.
 * It shows vertical grid lines, a strip of coloured bands grouping consecutive months that share a
 * feeling description, and month labels. It also shows a gradient highlight on the selected
 * column, two smoothed curves, and value labels at the selected points. setData keeps the valid
 * items and picks the starting column, then updateSegments derives column width, bands and curve
 * coordinates, but only once onSizeChanged has supplied a usable width. onDraw draws nothing until
 * then. Touch moves the selection, and the selection listener is called from inside drawing
 * whenever the selected month changes.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTODayAvgGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史趋势——月平均值对比图表
 */
public class HistoryTrendAvgCompareGraphView extends View {
    /**
     * Gesture direction states: none until a move passes the touch slop, then locked to horizontal
     * (the drag selects columns) or vertical (left to the parent) until the gesture ends.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = 2;
    /**
     * Month of the column last reported to the selection listener; setData resets it to -1 so the
     * next draw reports the selected month again.
     */
    private int selectedMonth;
    /**
     * Only the items kept by setData's validity filter, one chart column per item in list order.
     */
    private List<DTODayAvgGraph> graphList = null;
    /**
     * Values of each series from the first item up to, not including, the first item whose value
     * is invalid, so either list can be shorter than graphList; index i belongs to column i.
     */
    private List<Integer> previousYearValues = new ArrayList<>();
    private List<Integer> thisYearValues = new ArrayList<>();
    private Paint abscissaPaint;
    private float abscissaTextSize;
    private int abscissaTextColor;
    /**
     * Baseline for the month labels, centred in the label area below the feeling strip; computed
     * once in init.
     */
    private float abscissaBaselineY;
    private Paint feelingTextPaint;
    private float feelingTextBaselineY;
    private float descTextSize;
    private int descTextColor;
    private Paint segmentPaint;
    private float leftMargin;
    /**
     * Band fill colour per feeling description.
     */
    private HashMap<String, Integer> feelingColorMap;
    /**
     * Top and bottom colours of the vertical gradient painted behind the selected column, per
     * feeling description; several descriptions share one pair.
     */
    private HashMap<String, Pair<Integer, Integer>> feelingGradientMap;
    /**
     * Runs of adjacent columns with equal feeling description, rebuilt by updateSegments.
     */
    private List<FeelingSegment> feelingSegments;
    /**
     * Pixel width of one column; 0 means no usable layout yet, and onDraw and selectByTouchX then
     * do nothing.
     */
    private float columnWidth;
    private Paint gridPaint;
    private float barHeight;
    private int gridColor;
    /**
     * Height of the plotting area from the top of the view; the feeling strip starts at this y.
     */
    private float chartHeight;
    private int gridStrokeWidth;
    private int viewWidth;
    private int viewHeight;
    private Paint highlightPaint;
    private Paint historyCurvePaint, currentCurvePaint;
    private Paint currentPointPaint, historyPointPaint, pointCenterPaint;
    private int curveWidth;
    private int historyCurveColor, currentCurveColor;
    private float outerPointRadius, innerPointRadius;
    private Path currentCurvePath, historyCurvePath;
    /**
     * Corner radii for Path.addRoundRect in its top-left, top-right, bottom-right, bottom-left
     * order: the first band rounds only its left corners and the last only its right corners.
     */
    private float[] firstSegmentRadii, lastSegmentRadii;
    private int selectedTextSize;
    private int selectedTextColor;
    private Paint valueLabelPaint;
    private int valueLabelOffset;
    /**
     * Half the full height (bottom minus top) of the value label font, added when a label is
     * placed below its point.
     */
    private float labelHalfHeight;
    /**
     * Range over both series' valid values, recomputed by computeCurvePoints; the largest value
     * maps to y = topPadding and the smallest to chartHeight minus topPadding.
     */
    private int minValue;
    private int maxValue;
    /**
     * Space kept above the highest and below the lowest curve point inside the plotting area.
     */
    private int topPadding;
    /**
     * Pixel coordinates {x, y} of each point, one per series value, at the column centres.
     */
    private int[][] thisYearPoints;
    private int[][] previousYearPoints;
    /**
     * Bezier control points from computeControlPoints, two per interior point; empty when a series
     * has fewer than three points.
     */
    private int[][] thisYearControlPoints;
    private int[][] previousYearControlPoints;
    private String unit;
    /**
     * Index of the selected column in graphList; selectByTouchX clamps it into range.
     */
    private int selectedIndex;
    private OnSelectChangedListener selectChangedListener;
    private float touchDownX;
    private float touchDownY;
    /**
     * Distance a move must cover on either axis before the gesture direction is decided.
     */
    private float touchSlop;
    private int touchDirection = STATE_NONE;
    /**
     * onMoveFirst is called only while both this flag and hasNotifiedMove are false, and both are
     * set in the same step.
     */
    private boolean isDragging;
    private OnMoveListener moveListener;
    private boolean hasNotifiedMove;
    /**
     * True when the next selection change comes from touch; drawSelectedColumn passes it to the
     * listener and then clears it.
     */
    private boolean shouldNotifySelect;

    public HistoryTrendAvgCompareGraphView(Context context) {
        super(context);
        // Each constructor runs the same setup; sizes, paints, view height and colour maps are
        // fixed there for the life of the view.
        init(context);
    }

    public HistoryTrendAvgCompareGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryTrendAvgCompareGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 绘制选中列的背景
     *
     * @param canvas 画布
     */
    private void drawSelectedColumn(Canvas canvas) {
        // When the selected index has an item but its description has no gradient, the highlight
        // is skipped, yet the month change is still checked and reported below.
        DTODayAvgGraph dayAvgGraph = getGraphAt(selectedIndex);
        if (DTOBaseModel.isValidate(dayAvgGraph)) {
            Pair<Integer, Integer> color = feelingGradientMap.get(dayAvgGraph.getFeelingDesc());
            if (color != null) {
                // The gradient runs vertically from the first colour at y 0 to the second at the
                // chart bottom; CLAMP keeps the end colours beyond that range.
                LinearGradient gradient = new LinearGradient(0, 0, 0, chartHeight,
                        color.first, color.second, Shader.TileMode.CLAMP);
                highlightPaint.setShader(gradient);
                RectF rect = new RectF();
                // The rectangle covers exactly the selected column, from the top of the view down
                // to the feeling strip.
                rect.left = leftMargin + selectedIndex * columnWidth;
                rect.right = rect.left + columnWidth;
                rect.top = 0;
                rect.bottom = chartHeight;
                canvas.drawRect(rect, highlightPaint);
            }
            // Reporting only on a month change means repeated draws of the same selection send no
            // further callbacks; the -1 set by setData forces one report after new data.
            if (selectedMonth != dayAvgGraph.getMonth()) {
                selectedMonth = dayAvgGraph.getMonth();
                notifySelectChanged(shouldNotifySelect, dayAvgGraph);
            }
            // Cleared after each draw that has a valid selected item, so only the draw following a
            // touch reports the change as user-made.
            shouldNotifySelect = false;
        }
    }

    /**
     * 创建文字画笔
     *
     * @param textSize  文字大小
     * @param textColor 文字颜色
     * @param isBold    是否加粗
     * @return 画笔
     */
    private Paint createTextPaint(float textSize, int textColor, boolean isBold) {
        Paint paint = new Paint();
        paint.setFakeBoldText(isBold);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // Centre alignment makes drawText centre the text on the x it is given, so callers pass a
        // column or point centre.
        paint.setTextAlign(Paint.Align.CENTER);

        return paint;
    }

    /**
     * 根据触摸位置设置选中的索引
     *
     * @param touchX 选中的x
     */
    private void selectByTouchX(float touchX) {
        // Without data or layout the selection is left unchanged.
        if (!CollectionUtil.isNotEmpty(graphList) || columnWidth <= 0) {
            return;
        }

        // Column under the finger, e.g. leftMargin 40, columnWidth 80 and touchX 250 give
        // floor(210 / 80) = 2; touches left of the first column yield a negative index and right
        // of the last an index past the end.
        int selectedIndex = (int) Math.floor((touchX - leftMargin) / columnWidth);

        // Clamping keeps the first or last month selected while dragging outside the columns.
        if (selectedIndex < 0) {
            this.selectedIndex = 0;
        } else if (!CollectionUtil.isValidIndex(graphList, selectedIndex)) {
            this.selectedIndex = graphList.size() - 1;
        } else {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * 创建感受片段
     *
     * @param feelingDesc 感受描述
     * @param startIndex  开始索引
     * @param endIndex    结束索引
     * @return 片段
     */
    private FeelingSegment createFeelingSegment(String feelingDesc, int startIndex, int endIndex) {
        FeelingSegment segment = new FeelingSegment();
        segment.desc = feelingDesc;
        // endIndex is exclusive, so endX is the right edge of the run's last column; a run over
        // columns 2 to 4 with endIndex 5 spans leftMargin + 2w to leftMargin + 5w, with its centre
        // at leftMargin + 3.5w.
        segment.startX = leftMargin + startIndex * columnWidth;
        segment.endX = leftMargin + endIndex * columnWidth;
        segment.center = (segment.startX + segment.endX) / 2;
        return segment;
    }

    /**
     * 绘制月份标识
     *
     * @param canvas 画布
     */
    private void drawMonthLabels(Canvas canvas) {
        // The extra index past the list end gets null from getGraphAt and is skipped, so one label
        // is drawn per item, centred in its column.
        for (int i = 0; i < graphList.size() + 1; i++) {
            DTODayAvgGraph dayAvgGraph = getGraphAt(i);
            if (DTOBaseModel.isValidate(dayAvgGraph)) {
                float x = leftMargin + columnWidth * (i + 0.5f);
                canvas.drawText(dayAvgGraph.getMonth() + "月", x, abscissaBaselineY, abscissaPaint);
            }
        }
    }

    /**
     * 绘制感受片段
     *
     * @param canvas 画布
     */
    private void drawFeelingSegments(Canvas canvas) {
        if (CollectionUtil.isNotEmpty(feelingSegments)) {
            // Bands fill the strip from chartHeight down to chartHeight plus barHeight, directly
            // below the plot.
            int top = Math.round(chartHeight);
            int bottom = Math.round(barHeight + chartHeight);
            for (int i = 0; i < feelingSegments.size(); i++) {
                FeelingSegment segment = feelingSegments.get(i);
                // The containsKey check keeps a missing entry from unboxing a null Integer into
                // setColor; descriptions without a colour are painted black.
                if (feelingColorMap.containsKey(segment.desc)) {
                    segmentPaint.setColor(feelingColorMap.get(segment.desc));
                } else {
                    segmentPaint.setColor(Color.BLACK);
                }
                RectF rect = new RectF(segment.startX, top, segment.endX, bottom);
                // Only the two ends of the strip are rounded; with a single band the i == 0 branch
                // applies, so only its left corners are rounded.
                if (i == 0) {
                    Path path = new Path();
                    path.addRoundRect(rect, firstSegmentRadii, Path.Direction.CW);
                    canvas.drawPath(path, segmentPaint);
                } else if (i == feelingSegments.size() - 1) {
                    Path path = new Path();
                    path.addRoundRect(rect, lastSegmentRadii, Path.Direction.CW);
                    canvas.drawPath(path, segmentPaint);
                } else {
                    canvas.drawRect(rect, segmentPaint);
                }

                // Text goes at the band's centre x on the baseline precomputed in init.
                canvas.drawText(segment.desc, segment.center, feelingTextBaselineY, feelingTextPaint);
            }
        }
    }

    /**
     * 绘制选中日期的点
     *
     * @param canvas 画布
     */
    private void drawSelectedPoints(Canvas canvas) {
        // Either series can be shorter than the column count, so each point is drawn only when the
        // selected index exists in that series, as a ring in the series colour with a white
        // centre.
        int compareValue = 0;
        int[] comparePoint = null;
        if (selectedIndex >= 0 && selectedIndex < previousYearPoints.length) {
            compareValue = previousYearValues.get(selectedIndex);
            comparePoint = previousYearPoints[selectedIndex];
            canvas.drawCircle(comparePoint[0], comparePoint[1], outerPointRadius, historyPointPaint);
            canvas.drawCircle(previousYearPoints[selectedIndex][0], previousYearPoints[selectedIndex][1], innerPointRadius, pointCenterPaint);
        }
        int currentValue = 0;
        int[] currentPoint = null;
        if (selectedIndex >= 0 && selectedIndex < thisYearPoints.length) {
            currentValue = thisYearValues.get(selectedIndex);
            currentPoint = thisYearPoints[selectedIndex];
            canvas.drawCircle(currentPoint[0], currentPoint[1], outerPointRadius, currentPointPaint);
            canvas.drawCircle(thisYearPoints[selectedIndex][0], thisYearPoints[selectedIndex][1], innerPointRadius, pointCenterPaint);
        }

        // The larger value is labelled above its point and the smaller below its own point; on a
        // tie this year's value counts as not greater, so the comparison value goes above. With
        // only one series present its value goes above. E.g. current 25 and compare 18 put 25
        // above the current point and 18 below the compare point.
        if (currentPoint != null || comparePoint != null) {
            boolean drawCurrentValue = currentPoint != null;
            boolean drawCompareValue = comparePoint != null;
            boolean currentGreater = currentValue > compareValue;
            if (drawCurrentValue && (!drawCompareValue || currentGreater)) {
                drawValueAbove(canvas, currentValue, unit, currentPoint);
            }
            if (drawCompareValue && (!drawCurrentValue || !currentGreater)) {
                drawValueAbove(canvas, compareValue, unit, comparePoint);
            }
            if (drawCurrentValue && drawCompareValue) {
                if (currentGreater) {
                    drawValueBelow(canvas, compareValue, unit, comparePoint);
                } else {
                    drawValueBelow(canvas, currentValue, unit, currentPoint);
                }
            }
        }
    }

    /**
     * 绘制两条曲线
     *
     * @param canvas 画布
     */
    private void drawCurves(Canvas canvas) {
        // The history curve is drawn first, so this year's curve is painted over it where they
        // cross.
        if (previousYearPoints != null && previousYearPoints.length != 0) {
            drawSmoothCurve(true, canvas, historyCurvePath, previousYearPoints, previousYearControlPoints,
                    historyCurvePaint);
        }
        if (thisYearPoints != null && thisYearPoints.length != 0) {
            drawSmoothCurve(true, canvas, currentCurvePath, thisYearPoints, thisYearControlPoints,
                    currentCurvePaint);
        }
    }

    /**
     * 根据数据点绘制曲线
     *
     * @param quadraticFirst 为true时使用二次贝塞尔曲线绘制第一段曲线，否则跳过第一段
     * @param canvas         画布
     * @param path           路径
     * @param points         点集
     * @param controls       控制点
     * @param paint          画笔
     */
    private void drawSmoothCurve(boolean quadraticFirst, Canvas canvas, Path path,
                                 int[][] points, int[][] controls, Paint paint) {
        // One point becomes a dot and two a straight line, since computeControlPoints returns no
        // controls for fewer than three points.
        if (points == null || points.length == 0) {
            return;
        }
        path.reset();
        int length = points.length;
        if (length == 1) {
            canvas.drawPoint(points[0][0], points[0][1], paint);
            return;
        } else if (length == 2) {
            path.moveTo(points[0][0], points[0][1]);
            path.lineTo(points[1][0], points[1][1]);
            canvas.drawPath(path, paint);
            return;
        }

        // Segment i = 0 is quadratic through controls[0], each inner segment i is cubic through
        // controls[2i-1] and controls[2i], and the last is quadratic through controls[2i-1]. With
        // equal column spacing the two controls around an interior point lie on one line through
        // it, so neighbouring segments meet smoothly.
        path.moveTo(points[0][0], points[0][1]);

        for (int i = 0; i < length - 1; i++) {
            if (i == 0) {
                if (quadraticFirst) {
                    path.quadTo(controls[i][0], controls[i][1], points[i + 1][0], points[i + 1][1]);
                } else {
                    // With quadraticFirst false the first segment is not drawn; the path just
                    // jumps to points[1].
                    path.moveTo(points[1][0], points[1][1]);
                }
            } else if (i < length - 2) {
                path.cubicTo(controls[i * 2 - 1][0], controls[i * 2 - 1][1], controls[i * 2][0],
                        controls[i * 2][1], points[i + 1][0], points[i + 1][1]);
            } else if (i == length - 2) {
                // Starts a new contour at the current end point before the final quadratic
                // segment.
                path.moveTo(points[i][0], points[i][1]);
                path.quadTo(controls[i * 2 - 1][0], controls[i * 2 - 1][1], points[i + 1][0], points[i + 1][1]);
            }

        }
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制点上的数值
     *
     * @param canvas 画布
     * @param value  数值
     * @param unit   单位
     * @param point  被标注的点，当前为上面
     */
    private void drawValueAbove(Canvas canvas, int value, String unit, int[] point) {
        if (point == null) {
            return;
        }
        // A null unit adds nothing, e.g. value 23 with unit "mm" gives "23mm".
        String valueStr = value + StringUtils.nullToEmpty(unit);
        // The baseline sits valueLabelOffset above the point's centre, so the text ends just above
        // the ring.
        float offsetY = point[1] - valueLabelOffset;

        canvas.drawText(valueStr, point[0], offsetY, valueLabelPaint);
    }

    /**
     * 绘制点上的数值
     *
     * @param canvas 画布
     * @param value  数值
     * @param unit   单位
     * @param point  被标注的点，当前为下面
     */
    private void drawValueBelow(Canvas canvas, int value, String unit, int[] point) {
        if (point == null) {
            return;
        }
        String valueStr = value + StringUtils.nullToEmpty(unit);
        // Adding half the text height to the offset moves the baseline far enough down that the
        // glyphs clear the point.
        float offsetY = point[1] + valueLabelOffset + labelHalfHeight;

        canvas.drawText(valueStr, point[0], offsetY, valueLabelPaint);
    }

    /**
     * 绘制网格
     *
     * @param canvas 画布
     */
    private void drawGridLines(Canvas canvas) {
        // One line per column boundary, graphList.size() + 1 lines from leftMargin rightwards.
        float x = leftMargin;

        float height = chartHeight;

        int sections = graphList.size() + 1;
        for (int i = 0; i < sections; i++) {

            // The two outer lines extend 20 px below the plot into the strip; the inner ones stop
            // at chartHeight.
            if (i == 0 || i == sections - 1) {
                canvas.drawLine(x, 0, x, height + 20, gridPaint);
            } else {
                canvas.drawLine(x, 0, x, height, gridPaint);
            }
            x += columnWidth;
        }
    }

    /**
     * 获取数据列表中指定索引的数据，索引无效则返回null
     *
     * @param index 索引
     * @return 指定索引的数据，索引无效则返回null
     */
    private DTODayAvgGraph getGraphAt(int index) {
        // Returns null for any index outside graphList, so callers may probe one past the end
        // without a range check.
        if (CollectionUtil.isValidIndex(graphList, index)) {
            return graphList.get(index);
        }
        return null;
    }

    /**
     * 计算平滑曲线的控制点，点数少于3时返回空数组
     *
     * @param points 点集
     * @return 控制点
     */
    private int[][] computeControlPoints(int[][] points) {
        // For fewer than three points an empty array is returned; drawSmoothCurve handles those
        // counts without controls.
        if (points == null || points.length < 3) {
            return new int[0][0];
        }
        int length = points.length;
        // mid[i] is the midpoint of points i and i+1, and midMid[i] the midpoint of mid[i] and
        // mid[i+1]; the trailing slots stay zero, and all averages use integer division and
        // truncate.
        int[][] mid = new int[length][2];
        int[][] midMid = new int[length][2];
        // Two slots per point are allocated, but only indices 0 to 2 * (length - 2) - 1 are
        // filled.
        int[][] controls = new int[length * 2][2];

        // 计算所有中点
        for (int i = 0; i < length - 1; i++) {
            mid[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            mid[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }
        for (int i = 0; i < length - 2; i++) {
            midMid[i][0] = (mid[i][0] + mid[i + 1][0]) / 2;
            midMid[i][1] = (mid[i][1] + mid[i + 1][1]) / 2;
        }
        // For interior point i+1, the pair mid[i], mid[i+1] is shifted vertically by the gap
        // between that point and midMid[i]. E.g. points (0,50), (100,10), (200,50) give mids
        // (50,30) and (150,30), midMid (100,30), a shift of -20, and controls (50,10) and
        // (150,10), a flat tangent at the peak.
        for (int i = 0; i < length - 2; i++) {
            controls[i * 2][0] = mid[i][0];
            controls[i * 2][1] = mid[i][1] + points[i + 1][1] - midMid[i][1];

            controls[i * 2 + 1][0] = mid[i + 1][0];
            controls[i * 2 + 1][1] = mid[i + 1][1] + points[i + 1][1] - midMid[i][1];
        }
        return controls;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Must run after init has set the sizes and colours read here; init measures the text
        // paints' font metrics right after this call.
        abscissaPaint = createTextPaint(abscissaTextSize, abscissaTextColor, false);
        feelingTextPaint = createTextPaint(descTextSize, descTextColor, getDescTextBold());
        valueLabelPaint = createTextPaint(selectedTextSize, selectedTextColor, true);

        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segmentPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        // Stroke width is what drawLine uses for the grid lines, even with FILL style.
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.FILL);

        historyCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        historyCurvePaint.setAntiAlias(true);
        historyCurvePaint.setColor(historyCurveColor);
        historyCurvePaint.setStrokeWidth(curveWidth);
        historyCurvePaint.setStyle(Paint.Style.STROKE);
        // Round caps give the curve ends rounded tips.
        historyCurvePaint.setStrokeCap(Paint.Cap.ROUND);

        currentCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentCurvePaint.setAntiAlias(true);
        currentCurvePaint.setColor(currentCurveColor);
        currentCurvePaint.setStrokeWidth(curveWidth);
        currentCurvePaint.setStyle(Paint.Style.STROKE);
        currentCurvePaint.setStrokeCap(Paint.Cap.ROUND);

        pointCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointCenterPaint.setAntiAlias(true);
        pointCenterPaint.setColor(Color.WHITE);
        pointCenterPaint.setStyle(Paint.Style.FILL);

        historyPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        historyPointPaint.setAntiAlias(true);
        historyPointPaint.setColor(historyCurveColor);
        historyPointPaint.setStyle(Paint.Style.FILL);

        currentPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPointPaint.setAntiAlias(true);
        currentPointPaint.setColor(currentCurveColor);
        currentPointPaint.setStyle(Paint.Style.FILL);

        // No colour is set here; drawSelectedColumn assigns a new gradient shader on each draw.
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    private void init(Context context) {
        // Order matters below: sizes and colours first, then initPaints, then the baselines and
        // heights that need the paints' font metrics.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        touchSlop = ViewConfiguration.getTouchSlop();

        leftMargin = DensityUtil.dp2px(13f);
        abscissaTextSize = DensityUtil.dp2px(12);
        abscissaTextColor = getAbscissaTextColor();
        int spaceAbscissaFeeling = DensityUtil.dp2px(6.5f);
        descTextSize = getDescTextSize();
        descTextColor = Color.WHITE;
        barHeight = DensityUtil.dp2px(25.5f);
        gridColor = ColorHelper.parseColor("#EEEEEE");
        chartHeight = DensityUtil.dp2px(118f + 1);
        gridStrokeWidth = DensityUtil.dp2px(0.5f);
        curveWidth = getCurveWidth();
        historyCurveColor = getHistoryCurveColor();
        currentCurveColor = getCurrentCurveColor();
        outerPointRadius = DensityUtil.dp2px(5f);
        innerPointRadius = DensityUtil.dp2px(2.5f);
        selectedTextSize = getChooseTextSize();
        selectedTextColor = Color.BLACK;
        valueLabelOffset = DensityUtil.dp2px(10f);
        topPadding = DensityUtil.dp2px(25f);

        initPaints();

        currentCurvePath = new Path();
        historyCurvePath = new Path();

        Paint.FontMetrics metrics = valueLabelPaint.getFontMetrics();
        // Used by drawValueBelow to push the label's baseline under the point.
        labelHalfHeight = (metrics.bottom - metrics.top) / 2;

        metrics = feelingTextPaint.getFontMetrics();
        // Centres the feeling text in the strip: strip top plus half the spare height gives the
        // text top, and subtracting metrics.top (negative, above the baseline) turns that into the
        // baseline.
        feelingTextBaselineY = chartHeight + (barHeight - (metrics.bottom - metrics.top)) / 2 - metrics.top;

        float feelingHeight = DensityUtil.dp2px(29.5f);
        metrics = abscissaPaint.getFontMetrics();
        // Same centring for the month labels inside a feelingHeight area directly below the strip.
        abscissaBaselineY = chartHeight + barHeight + (feelingHeight - (metrics.bottom - metrics.top)) / 2 - metrics.top;

        // Fixed height returned by onMeasure: plot, strip, a spacer and the label area.
        viewHeight = Math.round(chartHeight + barHeight + spaceAbscissaFeeling + feelingHeight);

        int radius = DensityUtil.dp2px(6);
        firstSegmentRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        lastSegmentRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};

        initFeelingColors();
    }

    /**
     * 初始化心情和颜色的映射
     */
    private void initFeelingColors() {
        // Keys must equal the data's feeling descriptions exactly; a description without an entry
        // gets a black band and no column highlight.
        feelingColorMap = new HashMap<>();

        feelingColorMap.put("严寒", ColorHelper.parseColor("#01A0F6"));
        feelingColorMap.put("极冷", ColorHelper.parseColor("#5ABA9C"));
        feelingColorMap.put("寒冷", ColorHelper.parseColor("#9CC77F"));
        feelingColorMap.put("凉爽", ColorHelper.parseColor("#F3D971"));
        feelingColorMap.put("寒凉", ColorHelper.parseColor("#CFD568"));
        feelingColorMap.put("舒适", ColorHelper.parseColor("#FCBB6D"));
        feelingColorMap.put("温暖", ColorHelper.parseColor("#FA9B58"));
        feelingColorMap.put("炎热", ColorHelper.parseColor("#CD504D"));
        feelingColorMap.put("酷热", ColorHelper.parseColor("#9E0142"));
        feelingColorMap.put("干燥", ColorHelper.parseColor("#ADBCC9"));
        feelingColorMap.put("少雨", ColorHelper.parseColor("#61B2FF"));
        feelingColorMap.put("湿润", ColorHelper.parseColor("#6DD0FF"));
        feelingColorMap.put("多雨", getMultiRainDescBgColor());

        feelingGradientMap = new HashMap<>();
        feelingGradientMap.put("严寒", new Pair<>(ColorHelper.parseColor("#009cc7e8"), ColorHelper.parseColor("#409cc7e8")));
        feelingGradientMap.put("极冷", new Pair<>(ColorHelper.parseColor("#00c5eaac"), ColorHelper.parseColor("#40d1f9b6")));
        // Shared pairs are read from entries put earlier, so each source entry must be added
        // before the lines that copy it.
        feelingGradientMap.put("寒冷", feelingGradientMap.get("极冷"));
        feelingGradientMap.put("寒凉", feelingGradientMap.get("极冷"));
        feelingGradientMap.put("凉爽", new Pair<>(ColorHelper.parseColor("#00f3d971"), ColorHelper.parseColor("#40ffe786")));
        feelingGradientMap.put("舒适", feelingGradientMap.get("凉爽"));
        feelingGradientMap.put("温暖", new Pair<>(ColorHelper.parseColor("#00ffca86"), ColorHelper.parseColor("#40ffca86")));
        feelingGradientMap.put("炎热", feelingGradientMap.get("温暖"));
        feelingGradientMap.put("酷热", feelingGradientMap.get("温暖"));
        feelingGradientMap.put("干燥", new Pair<>(ColorHelper.parseColor("#00B8C7D4"), ColorHelper.parseColor("#40b8c7d4")));
        feelingGradientMap.put("少雨", new Pair<>(ColorHelper.parseColor("#009EDAFF"), ColorHelper.parseColor("#409EDAFF")));
        feelingGradientMap.put("湿润", feelingGradientMap.get("少雨"));
        feelingGradientMap.put("多雨", new Pair<>(ColorHelper.parseColor("#009ECDFF"), ColorHelper.parseColor("#409ECDFF")));
    }

    /**
     * 计算曲线点
     */
    private void computeCurvePoints() {
        // New lists on each run, so no values from earlier data remain.
        thisYearValues = new ArrayList<>();
        previousYearValues = new ArrayList<>();
        boolean endThisYear = false;
        boolean endHistoryYear = false;
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;
        for (DTODayAvgGraph graph : graphList) {
            // Once a series meets an invalid value it ends there; later valid values are ignored,
            // so the curve ends early and has no gaps.
            if (!endThisYear) {
                if (graph.isThisYearValid()) {
                    thisYearValues.add(graph.getThisYear());
                    // minValue and maxValue are reset before the loop, so the range covers only
                    // the values of the current data set.
                    maxValue = Math.max(graph.getThisYear(), maxValue);
                    minValue = Math.min(graph.getThisYear(), minValue);
                } else {
                    endThisYear = true;
                }
            }
            if (!endHistoryYear) {
                if (graph.isHistoryYearValid()) {
                    previousYearValues.add(graph.getPreviousYears());
                    maxValue = Math.max(graph.getPreviousYears(), maxValue);
                    minValue = Math.min(graph.getPreviousYears(), minValue);
                } else {
                    endHistoryYear = true;
                }
            }
        }
        // Pixels per value unit. E.g. chartHeight 300, topPadding 50 and values 10 to 30 give
        // ratio 10, so value 20 lands at y = 50 + 10 * (30 - 20) = 150. With all values equal, or
        // none, ratio is 0 and every point sits at topPadding.
        float ratio = maxValue > minValue ? (chartHeight - topPadding * 2) / (maxValue - minValue) : 0;
        int size = thisYearValues.size();
        thisYearPoints = new int[size][2];
        thisYearControlPoints = new int[size * 2][2];
        size = previousYearValues.size();
        previousYearPoints = new int[size][2];
        previousYearControlPoints = new int[size * 2][2];
        for (int i = 0; i < thisYearPoints.length; i++) {
            // x is the column centre, the same x used by the month labels.
            thisYearPoints[i][0] = Math.round(columnWidth * i + columnWidth / 2f + leftMargin);
            thisYearPoints[i][1] = Math.round(topPadding + ratio * (maxValue - thisYearValues.get(i)));
        }
        thisYearControlPoints = computeControlPoints(thisYearPoints);

        for (int i = 0; i < previousYearPoints.length; i++) {
            previousYearPoints[i][0] = Math.round(columnWidth * i + columnWidth / 2f + leftMargin);
            previousYearPoints[i][1] = Math.round(topPadding + ratio * (maxValue - previousYearValues.get(i)));
        }
        previousYearControlPoints = computeControlPoints(previousYearPoints);
    }

    /**
     * 获取横坐标文字颜色
     */
    private int getAbscissaTextColor() {
        // Darker month label colour when any of these checks is true.
        return ColorHelper.parseColor(TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize() ||
                AbTestManager.isAitqYbGroupA() ||
                AbTestManager.isAitqGroupA() ? "#222222" : "#333333");
    }

    /**
     * 获取图注文字大小，单位px
     */
    private int getDescTextSize() {
        // 12 dp when any of these checks holds, otherwise 10 dp, returned in pixels.
        return DensityUtil.dp2px(TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize() ||
                AbTestManager.isAitqYbGroupA() ||
                AbTestManager.isAitqGroupA() ? 12 : 10);
    }

    /**
     * 获取图注是否加粗
     *
     * @return true-加粗，否则为false
     */
    private boolean getDescTextBold() {
        return TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize() || AbTestManager.isAitqYbGroupA();
    }

    /**
     * 获取当前日期上方显示的文字大小
     *
     * @return 大小
     */
    private int getChooseTextSize() {
        // Size of the value labels drawn at the selected points.
        return DensityUtil.dp2px(TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize() ? 15 : 16);
    }

    /**
     * 获取多雨图注背景色
     *
     * @return 多雨图注背景色
     */
    private int getMultiRainDescBgColor() {
        // Fill colour for the one feeling band set at the end of the colour map, chosen by the
        // large-text checks.
        return TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize() ? ColorHelper.parseColor("#296CFF") : ColorHelper.parseColor("#557DFF");
    }

    /**
     * 获取历史曲线颜色
     *
     * @return 颜色
     */
    private int getHistoryCurveColor() {
        // The experiment groups take precedence over the large-text checks for both curve colours.
        if (AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA()) {
            return 0xFFFF5D0F;
        }
        return (TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize()) ? ColorHelper.parseColor("#116FFB") :
                ColorHelper.parseColor("#72AEFE");
    }

    /**
     * 获取今年曲线颜色
     *
     * @return 颜色
     */
    private int getCurrentCurveColor() {
        if (AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA()) {
            return 0xF70E96FF;
        }
        return (TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize()) ? ColorHelper.parseColor("#FF5D0F") :
                ColorHelper.parseColor("#FF9966");
    }

    /**
     * 获取曲线线宽
     *
     * @return 线宽
     */
    private int getCurveWidth() {
        return DensityUtil.dp2px((TQPlatform.isLargeTextMode() || FontSizeManager.isLargeFontSize()) ? 3 : 2);
    }

    /**
     * 通知选中项变化
     *
     * @param isUserChange 是否由用户操作引起
     * @param avgGraph     选中的数据
     */
    private void notifySelectChanged(boolean isUserChange, DTODayAvgGraph avgGraph) {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        OnSelectChangedListener listener = selectChangedListener;
        if (listener != null) {
            listener.onChanged(isUserChange, avgGraph);
        }
    }

    /**
     * 添加历史月数据
     *
     * @param avgGraphList      数据列表
     * @param selectedMillsTime 默认选择日期
     * @param unit              单位
     */
    public void setData(List<DTODayAvgGraph> avgGraphList, long selectedMillsTime, String unit) {
        // A null or empty list, or one with no valid items, leaves the previous data, selection
        // and layout untouched.
        if (!CollectionUtil.isNotEmpty(avgGraphList)) {
            return;
        }
        // Forces the next draw to report the selected month to the listener.
        selectedMonth = -1;
        List<DTODayAvgGraph> retainList = new ArrayList<>();
        for (DTODayAvgGraph dayAvgGraph : avgGraphList) {
            if (DTOBaseModel.isValidate(dayAvgGraph)) {
                retainList.add(dayAvgGraph);
            }
        }
        if (!CollectionUtil.isNotEmpty(retainList)) {
            return;
        }
        graphList = retainList;
        this.unit = unit;
        selectedIndex = 0;
        // The loop starts at 1 because index 0 is already the default; the first item whose month
        // equals the month of selectedMillsTime wins, and no match keeps index 0.
        int activeMonth = DateUtil.getMonth(selectedMillsTime);
        for (int i = 1; i < retainList.size(); i++) {
            if (retainList.get(i).getMonth() == activeMonth) {
                selectedIndex = i;
                break;
            }
        }

        // If the view has no width yet, this leaves columnWidth at 0 and onSizeChanged redoes the
        // work later.
        updateSegments();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setData has succeeded and the view has a usable width.
        if (!CollectionUtil.isNotEmpty(graphList) || columnWidth <= 0) {
            return;
        }

        // Call order sets the layering: grid and labels first, then bands, the selection
        // highlight, the curves, and the selected points with their labels on top.
        drawGridLines(canvas);

        drawMonthLabels(canvas);

        drawFeelingSegments(canvas);

        drawSelectedColumn(canvas);

        drawCurves(canvas);

        drawSelectedPoints(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the parent's spec size in any mode; height is always viewHeight.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change alters the column width, so a change in height alone skips the
        // recompute.
        if (w != oldw) {
            viewWidth = w;
            updateSegments();
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture forgets the previous direction and records its start for the slop
                // checks.
                hasNotifiedMove = false;
                touchDirection = STATE_NONE;

                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float mX = event.getX() - touchDownX;
                float mY = event.getY() - touchDownY;

                // The direction is decided once per gesture, by whichever axis moved further once
                // either passes the slop; horizontal stops ancestors from intercepting the drag,
                // vertical lets them intercept again.
                if (touchDirection == STATE_NONE) {
                    if (Math.abs(mX) >= touchSlop || Math.abs(mY) >= touchSlop) {
                        if (Math.abs(mX) > Math.abs(mY)) {
                            touchDirection = STATE_HORIZONTAL;
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            touchDirection = STATE_VERTICAL;
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                }

                // Moves before the direction is decided, or on a vertical gesture, are consumed
                // without changing the selection.
                if (touchDirection != STATE_HORIZONTAL) {
                    return true;
                }
                if (!isDragging) {
                    if (!hasNotifiedMove) {
                        hasNotifiedMove = true;
                        isDragging = true;
                        if (moveListener != null) {
                            moveListener.onMoveFirst();
                        }
                    }
                }
                // Each horizontal move reselects the column under the finger and marks the change
                // as user-made; the listener is called during the following draw.
                shouldNotifySelect = true;
                selectByTouchX(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // No direction means the finger never passed the slop, so this is treated as a tap
                // that selects the column at the lift point.
                if (touchDirection == STATE_NONE) {
                    shouldNotifySelect = true;
                    selectByTouchX(event.getX());
                    invalidate();
                }
                touchDirection = STATE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only releases the parent; no selection is made.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                touchDirection = STATE_NONE;
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        // Called once at the start of a horizontal drag, per the flags checked in onTouchEvent.
        this.moveListener = moveListener;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        // The listener receives whether the change came from touch and the newly selected item.
        this.selectChangedListener = listener;
    }

    /**
     * 更新片段
     */
    private void updateSegments() {
        // Zeroed first, so an early return leaves onDraw and touch selection inert.
        columnWidth = 0;
        // Requires width left over after both margins.
        if (!CollectionUtil.isNotEmpty(graphList) || viewWidth <= leftMargin * 2) {
            return;
        }
        // The width between the margins is shared equally, e.g. width 1080, leftMargin 39 and 12
        // items give (1080 - 78) / 12 = 83.5 px.
        columnWidth = (viewWidth - leftMargin * 2) / graphList.size();

        feelingSegments = new ArrayList<>();

        int startIndex = 0;
        // Consecutive items with the same description form one run, and TextUtils.equals treats
        // two nulls as equal. E.g. descriptions A, A, B, B, B, A give runs A [0,2), B [2,5), A
        // [5,6).
        String currentDesc = graphList.get(0).getFeelingDesc();
        for (int i = 1; i < graphList.size(); i++) {
            DTODayAvgGraph day = graphList.get(i);
            String desc = day.getFeelingDesc();
            if (!TextUtils.equals(desc, currentDesc)) {
                feelingSegments.add(createFeelingSegment(currentDesc, startIndex, i));
                startIndex = i;
                currentDesc = desc;
            }
        }

        // The loop closes a run only when the description changes, so the final run is closed
        // here.
        feelingSegments.add(createFeelingSegment(currentDesc, startIndex, graphList.size()));

        // Curve points depend on columnWidth, so they are rebuilt after it.
        computeCurvePoints();
    }

    /**
     * 移动监听
     */
    public interface OnMoveListener {
        /**
         * 第一次移动，代表开始移动
         */
        void onMoveFirst();
    }

    /**
     * 选择变化监听
     */
    public interface OnSelectChangedListener {
        /**
         * 选择的日期发生变化
         *
         * @param dayAvgGraph 新的日期
         */
        void onChanged(boolean isUserChange, DTODayAvgGraph dayAvgGraph);
    }

    /**
     * One band of the feeling strip: its x range in pixels, the midpoint used to centre its label,
     * and the description shared by its columns.
     */
    static private class FeelingSegment {
        public float startX;
        public float endX;
        public float center;
        public String desc;
    }
}
