/*
 * Draws a tide curve for a list of tidal events. setData turns each valid event into a point
 * spaced xGap apart, with its height scaled to the largest value, and fixes the measured size so
 * that eight events span about one visible window width. On each draw, computeControlPoints and
 * buildCurvePath rebuild curvePath from points. The draw helpers then paint the grid, fill, curve
 * and labels in an order that depends on useNewStyle. The curve and fill are drawn with the origin
 * at the chart baseline and the y axis flipped, so point heights grow upward.
 * TidalTrendHorScrollView reads getRealWidth, getXGap, getCardPadding and getCurveYForSlide to
 * place its dot and bubble against the same geometry.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:赶海详情潮汐曲线图
 *
 */
public class TidalTrendCurveView extends View {

    /**
     * Number of vertical grid lines the new style fits into one visible window width, which gives
     * 23 gaps between them.
     */
    private static final int gridSegmentCount = 24;

    /**
     * setData divides the visible width into 7 gaps, so eight consecutive events fill one window
     * and any further events make the view wider than the window.
     */
    public static final int visibleEventCount = 8;
    /**
     * The chart runs from topPadding down to topPadding + chartHeight, and that bottom edge is the
     * baseline where point height is zero. bottomInset and eventTextHeight are added below it only
     * for the measured height.
     */
    public static final int topPadding = DensityUtil.dp2px(70);
    public static final int leftBlank = ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank);
    public static final int rightBlank = DensityUtil.dp2px(20);
    public static final int bottomInset = DensityUtil.dp2px(3);
    public static final int eventTextHeight = DensityUtil.dp2px(19);
    public static final int chartHeight = DensityUtil.dp2px(112);

    public static final int curveStrokeWidth = DensityUtil.dp2px(2);
    public static final int curveColor = ColorHelper.parseColor("#3097FD");
    public static final int timeTextSize = DensityUtil.dp2px(14);
    public static final int eventTextSize = DensityUtil.dp2px(11);
    public static final int eventTextColor = ColorHelper.parseColor("#3097FD");

    public static final int timeTextColor = ColorHelper.parseColor("#333333");

    /**
     * Read once per instance before the constructor body runs, so initPaints already sees it. It
     * selects colors, paints, the fill's bottom edge, the kind of grid and the label placement.
     */
    private final boolean useNewStyle = AbTestManager.isAitqGroupA();

    /**
     * Subtracted twice from TidalTrendHorScrollView.visibleWidth in every width formula. It stays
     * 0 unless the three-argument constructor is used.
     */
    private int cardPadding;
    private int xGap;
    private int contentWidth;
    private int contentHeight;
    private int pointCount;

    /**
     * Runs from y = chartHeight to 0 in the flipped chart frame, so gradientColors[0] sits at the
     * top of the chart and gradientColors[1] at the baseline.
     */
    private LinearGradient fillGradient;

    private Paint timeTextPaint;
    private Paint eventTextPaint;
    private Paint curvePaint;
    private Paint dashPaint;
    private Paint fillPaint;
    private Paint gridPaint;

    private int[] gradientColors = {ColorHelper.parseColor("#266FAAFA"), ColorHelper.parseColor("#055E99FF")};
    private Path curvePath;
    private final Rect textBounds = new Rect();

    /**
     * One entry per event: [0] is x = index * xGap from the chart's left edge, and [1] is the
     * height above the baseline in pixels. An invalid event leaves its entry at (0, 0).
     */
    private int[][] points;
    /**
     * Recomputed from points on every draw.
     */
    private int[][] controlPoints;
    private List<DTOTidalEvent> events = new ArrayList<>();

    public TidalTrendCurveView(Context context) {
        this(context, null);
    }

    public TidalTrendCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TidalTrendCurveView(Context context, int cardPadding) {
        this(context, null);
        this.cardPadding = cardPadding;
    }

    /**
     * For each interior point i+1, takes the midpoints of its two neighbouring segments and shifts
     * both up or down by the gap between the point and the midpoint of those midpoints. The line
     * joining the two controls then passes through the point, so the curve stays smooth there.
     * Results land at indices 2i and 2i+1; only the first 2n - 4 of the 2n slots are filled.
     * Example: (0,0), (10,20), (20,0) give midpoints (5,10) and (15,10), their midpoint (10,10), a
     * shift of 10, and controls (5,20) and (15,20).
     */
    private int[][] computeControlPoints(int[][] points) {
        int n = points.length;
        int[][] pointsMidPoint = new int[n][2];
        int[][] pointsMidPointMidPoint = new int[n][2];
        int[][] ctrls = new int[2 * n][2];
        for (int i = 0; i < n - 1; i++) {
            pointsMidPoint[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            pointsMidPoint[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }
        for (int i = 0; i < n - 2; i++) {
            pointsMidPointMidPoint[i][0] = (pointsMidPoint[i][0] + pointsMidPoint[i + 1][0]) / 2;
            pointsMidPointMidPoint[i][1] = (pointsMidPoint[i][1] + pointsMidPoint[i + 1][1]) / 2;
        }
        for (int i = 0; i < n - 2; i++) {
            ctrls[2 * i][0] = pointsMidPoint[i][0];
            ctrls[2 * i][1] = pointsMidPoint[i][1] + points[i + 1][1] - pointsMidPointMidPoint[i][1];
            ctrls[2 * i + 1][0] = pointsMidPoint[i + 1][0];
            ctrls[2 * i + 1][1] = pointsMidPoint[i + 1][1] + points[i + 1][1] - pointsMidPointMidPoint[i][1];
        }

        return ctrls;
    }

    /**
     * Traces points[0] to points[n-1]. The first segment is a quadratic through controlPoints[0].
     * Inner segments are cubics using the control after the previous point (2i-1) and the one
     * before the next point (2i). The last segment is a quadratic through controlPoints[2n-5].
     * With needConnectFirstPoint false, the first segment is skipped by moving the pen to
     * points[1]. With a single point the path is only a move.
     */
    private void buildCurvePath(boolean needConnectFirstPoint, Path path, int[][] points, int[][] controlPoints) {
        int i, j, n = points.length;
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        for (i = 0; i < n - 1; i++) {
            if (i == 0) {
                if (needConnectFirstPoint) {
                    path.quadTo(controlPoints[i][0], controlPoints[i][1], points[i + 1][0], points[i + 1][1]);
                } else {
                    path.moveTo(points[1][0], points[1][1]);
                }
            } else if (i < n - 2) {
                j = 2 * i;
                path.cubicTo(controlPoints[j - 1][0], controlPoints[j - 1][1],
                        controlPoints[j][0], controlPoints[j][1],
                        points[i + 1][0], points[i + 1][1]);
            } else if (i == n - 2) {
                // The pen already stands at points[n-2] after the previous segment, so this line
                // adds no visible length.
                path.lineTo(points[i][0], points[i][1]);
                j = 2 * (n - 2) - 1;
                path.quadTo(controlPoints[j][0], controlPoints[j][1], points[i + 1][0], points[i + 1][1]);
            }
        }
    }

    /**
     * 获取平滑曲线上的y值
     */
    private int getYAtX(int x, Path path) {
        // Returns the curve's height above the baseline at horizontal position x, in the same
        // units as points[i][1]. It searches along the path in 0.5 px steps, starting at distance
        // x, because the path starts at x = 0 and the distance travelled is never less than the
        // horizontal progress. If that start is already past the path's length the result is 0. If
        // x lies beyond the last point, the last sampled position is used.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        float xTemp = x;
        float step = 0.5f;
        float[] position = new float[2];
        while (xTemp < pathLength) {
            pathMeasure.getPosTan(xTemp, position, null);
            if (position[0] >= x) {
                break;
            }
            xTemp += step;
        }
        return (int) position[1];
    }

    private void drawFillArea(Canvas canvas) {
        canvas.save();
        // Moves the origin to the baseline and flips y. This is the same transform drawCurve uses,
        // so the fill lines up with the curve.
        canvas.translate(leftBlank, topPadding + chartHeight);
        canvas.scale(1, -1);
        Path fillAreaPath = new Path(curvePath);
        // In the flipped frame a negative y lies below the baseline, so the old style extends the
        // fill bottomInset past it.
        float areaBottomY = useNewStyle ? 0 : -bottomInset;
        // The closing edges run down at the last point's x and back to x = 0, the first point's x,
        // so the curve and these lines enclose the area under it.
        fillAreaPath.lineTo(points[points.length - 1][0], areaBottomY);
        fillAreaPath.lineTo(0, areaBottomY);
        fillAreaPath.close();
        canvas.drawPath(fillAreaPath, fillPaint);
        canvas.restore();
    }

    private void drawCurve(Canvas canvas) {
        canvas.save();
        canvas.translate(leftBlank, topPadding + chartHeight);
        canvas.scale(1, -1);
        canvas.drawPath(curvePath, curvePaint);
        canvas.restore();
    }

    private void drawTimeLabels(Canvas canvas) {
        canvas.save();
        // Offset of the time row below the baseline. In the new style each label is also shifted
        // down by its own top bound, so the text's top, not its baseline, sits at this offset.
        float timeTextOffsetY = useNewStyle
                ? DensityUtil.dp2px(5f)
                : bottomInset + eventTextHeight / 2f + DensityUtil.dp2px(7);
        canvas.translate(leftBlank, topPadding + chartHeight + timeTextOffsetY);
        for (int i = 0; i < events.size(); i++) {
            DTOTidalEvent event = events.get(i);
            if (DTOBaseModel.isValidate(event) && StringUtils.isNotEmpty(event.getTimeTxt())) {
                String timeText = event.getTimeTxt();
                float timeTextY = 0;
                if (useNewStyle) {
                    timeTextPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
                    timeTextY = -textBounds.top;
                }
                // Centered under point i, since labels share the x = i * xGap spacing of points.
                canvas.drawText(timeText, i * xGap, timeTextY, timeTextPaint);
            }
        }
        canvas.restore();
    }

    private void drawEventLabels(Canvas canvas) {
        canvas.save();
        // No flip here, so the text is upright and a negative y is above the baseline.
        canvas.translate(leftBlank, topPadding + chartHeight);
        for (int i = 0; i < events.size(); i++) {
            DTOTidalEvent event = events.get(i);
            if (DTOBaseModel.isValidate(event) && StringUtils.isNotEmpty(event.getEventName())) {
                String eventName = event.getEventName();
                float eventTextY = 0;
                if (useNewStyle) {
                    eventTextPaint.getTextBounds(eventName, 0, eventName.length(), textBounds);
                    // Puts the bottom of the glyphs 2dp above the baseline, whatever their
                    // descent.
                    eventTextY = -DensityUtil.dp2px(2f) - textBounds.bottom;
                }
                canvas.drawText(eventName, i * xGap, eventTextY, eventTextPaint);
            }
        }
        canvas.restore();
    }

    private void drawGrid(Canvas canvas) {
        float startX = leftBlank;
        // Used only by the old-style dashed lines.
        float endX = contentWidth - leftBlank - rightBlank + DensityUtil.dp2px(5);
        if (useNewStyle) {
            float gridTop = topPadding;
            float gridBottom = topPadding + chartHeight;
            float visibleChartRight = contentWidth - rightBlank;
            float visibleChartWidth = TidalTrendHorScrollView.visibleWidth
                    - cardPadding * 2f - leftBlank - rightBlank;
            // Spreads the 24 lines over one visible chart width with the stroke kept inside. The
            // loop then repeats that spacing across the whole content up to visibleChartRight.
            // Math.max keeps each step at least one stroke width, so the loop always advances.
            float segmentWidth = (visibleChartWidth - gridPaint.getStrokeWidth()) / (gridSegmentCount - 1);
            float lastX = startX;
            while (lastX <= visibleChartRight) {
                canvas.drawLine(lastX, gridTop, lastX, gridBottom, gridPaint);
                lastX += Math.max(gridPaint.getStrokeWidth(), segmentWidth);
            }
        } else {
            // Four dashed horizontal lines at the chart's top, one third, two thirds and the
            // baseline.
            float gap = chartHeight / 3f;
            float startY = topPadding;
            canvas.drawLine(startX, startY, endX, startY, dashPaint);
            startY += gap;
            canvas.drawLine(startX, startY, endX, startY, dashPaint);
            startY += gap;
            canvas.drawLine(startX, startY, endX, startY, dashPaint);
            startY += gap;
            canvas.drawLine(startX, startY, endX, startY, dashPaint);
        }
    }

    private void drawBaseline(Canvas canvas) {
        float baselineY = topPadding + chartHeight;
        canvas.drawLine(leftBlank, baselineY, contentWidth - rightBlank, baselineY, dashPaint);
    }

    private void initPaints(Context context) {
		// Must come before the LinearGradient below, which is built from whichever array is set at
		// this point.
		if (useNewStyle) {
			gradientColors = new int[] {
				0xFFC6DFFF,
				0x00C6DFFF
			};
		}
        fillGradient = new LinearGradient(0, chartHeight, 0, 0,
                gradientColors,
                null, Shader.TileMode.CLAMP);
        curvePath = new Path();

        curvePaint = new Paint();
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(useNewStyle ? 0xF70E96FF : curveColor);
        curvePaint.setAntiAlias(true);

        timeTextPaint = new Paint();
        timeTextPaint.setTextSize(timeTextSize);
        timeTextPaint.setColor(timeTextColor);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(fillGradient);

        eventTextPaint = new Paint();
        eventTextPaint.setTextSize(useNewStyle ? DensityUtil.dp2px(12) : eventTextSize);
        eventTextPaint.setColor(eventTextColor);
        eventTextPaint.setTextAlign(Paint.Align.CENTER);
        eventTextPaint.setAntiAlias(true);


        dashPaint = new Paint();
        dashPaint.setColor(Color.parseColor("#DBDBDB"));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dp2px(1));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(1), DensityUtil.dp2px(1.5f)}, 0));
        dashPaint.setAntiAlias(true);

		// gridPaint stays null in the old style; only the new-style branch of drawGrid uses it.
		if (useNewStyle) {
			gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			gridPaint.setColor(0xFFF0F0F0);
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPaint.setStrokeWidth(DensityUtil.dp2px(1));
		}
    }

    public int getCurveYForSlide(int slide) {
        // Maps a scroll offset to a path x. maxSlide is how far the content can scroll.
        // dynamicPadding grows linearly from 0 to the visible chart width as slide goes from 0 to
        // maxSlide, so pathX runs from the first point (0) to the last (xGap * (n - 1)). Example:
        // a window of 940, leftBlank 40, rightBlank 20, xGap 128 and 24 events give contentWidth
        // 3004 and maxSlide 2064. Then slide 1032 adds 880 * 1032 / 2064 = 440, so pathX is 1472,
        // halfway between points 11 and 12.
        int maxSlide = getRealWidth() - (TidalTrendHorScrollView.visibleWidth - cardPadding * 2);
        int dynamicPadding = (TidalTrendHorScrollView.visibleWidth - cardPadding * 2 - rightBlank - ResourceHelper.getDimensionPixelSize(R.dimen.tidal_trend_left_blank)) * slide / maxSlide;
        int pathX = slide + dynamicPadding;
        return getYAtX(pathX, curvePath);
    }

    public int getCardPadding() {
        return cardPadding;
    }

    public int getRealWidth() {
        return contentWidth;
    }

    public int getXGap() {
        return xGap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also protects the curve code, which indexes points[0].
        if (!CollectionUtil.isNotEmpty(events)) {
            return;
        }
        // getCurveYForSlide reads curvePath, so until the first draw after setData it sees the
        // previous path, or an empty one.
        controlPoints = computeControlPoints(points);
        buildCurvePath(true, curvePath, points, controlPoints);
        drawGrid(canvas);
        // Order matters. In the new style the fill goes under the baseline and the curve; in the
        // old style it is painted after the curve and time labels, over them.
        if (useNewStyle) {
            drawFillArea(canvas);
            drawBaseline(canvas);
        }
        drawCurve(canvas);
        drawTimeLabels(canvas);
        if (!useNewStyle) {
            drawFillArea(canvas);
        }
        drawEventLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and uses the size setData computed; both values are 0 before
        // any data.
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public void setData(List<DTOTidalEvent> tidalEventList) {
        // An empty list clears events but keeps the previous points and size; onDraw then returns
        // early. Either way the view is drawn again, since the size may not change.
        events.clear();
        invalidate();
        if (!CollectionUtil.isNotEmpty(tidalEventList)) {
            return;
        }
        events.addAll(tidalEventList);
        pointCount = tidalEventList.size();
        // Example: a window of 1000 with cardPadding 30 and leftBlank 40 gives 900 / 7 = 128 after
        // integer division. 24 events then need leftBlank + 128 * 23 + rightBlank.
        xGap = (TidalTrendHorScrollView.visibleWidth - cardPadding * 2 - leftBlank) / (visibleEventCount - 1);
        contentWidth = leftBlank + xGap * (pointCount - 1) + rightBlank;
        contentHeight = topPadding + chartHeight + bottomInset + eventTextHeight;

        // Starts below any value so the first valid event sets it; invalid events are skipped both
        // here and below.
        float maxTidal = Integer.MIN_VALUE;
        for (int i = 0; i < tidalEventList.size(); i++) {
            DTOTidalEvent event = tidalEventList.get(i);
            if (DTOBaseModel.isValidate(event)) {
                maxTidal = Math.max(maxTidal, event.getValue());
            }
        }

        points = new int[tidalEventList.size()][2];
        for (int i = 0; i < tidalEventList.size(); i++) {
            DTOTidalEvent event = tidalEventList.get(i);
            if (DTOBaseModel.isValidate(event)) {
                // 按最高潮位将水位值等比缩放到图表高度
                float smoothScalePlus = event.getValue() * chartHeight / maxTidal;
                points[i][0] = i * xGap;
                // Truncated toward zero. For example, chartHeight 300, a highest value of 4 and a
                // value of 2 give 150, half the chart.
                points[i][1] = (int) smoothScalePlus;
            }
        }
        // Width depends on the event count, so a layout pass is requested as well as the
        // invalidate above.
        requestLayout();
    }
}
