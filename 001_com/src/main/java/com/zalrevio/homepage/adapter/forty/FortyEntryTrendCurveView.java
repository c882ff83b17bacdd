/*
 * Draws a daily top-temperature trend chart for 40 days, or 15 when setTrendData is asked for the
 * shorter range. The chart has grid lines, one column per day, optional rain or snow markers, date
 * labels, a shaded fill under the curve and a bubble for the selected day. setTrendData turns the
 * model list into DayCell records, axis labels, point coordinates and Bézier curve segments that
 * break wherever a day has no data. onDraw only renders that stored state. Touches map an x
 * position to a day index and trigger a redraw, and each draw reports the selection to the
 * OnSelectDayChangedListener. init must run before setTrendData so the density-scaled sizes,
 * paints and layout values exist.
 */
package com.zalrevio.homepage.adapter.forty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.module.settings.font.FontSizeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FortyEntryTrendCurveView extends View {
    /**
     * Sizes dayCells and pointCoords once in init; those arrays are never reallocated, so dayCount
     * must stay at or below this value.
     */
    protected static final int maxDayCount = 40;
    protected static final int overseasDayCount = 15;
    private float dateLabelBaseline;
    private float ordinateX;
    private float tempTextBaseline;
    /**
     * Static, so every instance shares it; init reads it from the system display metrics only
     * while it is still zero.
     */
    protected static float density;
    /**
     * Indexes 0 to 2 hold the top, middle and bottom temperature labels, and index 3 holds the
     * rain/snow row label; an empty string hides that row's text.
     */
    private String[] ordinateLabels = new String[4];
    /**
     * Parallel to dateStepDays: dateStepDays[i] is the number of days from label i to label i+1,
     * and onDraw advances x by that many columns.
     */
    private String[] dateLabels;
    private int[] dateStepDays;
    private RectF dayRect;
    private Bitmap snowIcon;
    private Bitmap rainIcon;
    /**
     * Holds dp values until init multiplies them by density; curveStrokeWidth is an int, so the
     * scaled width is truncated (2 dp at density 2.75 becomes 5 px).
     */
    private float selectedDotRadius = 3.5f;
    private int curveStrokeWidth = 2;
    private RectF bubbleRect;

    private Paint pointPaint;
    private Paint columnPaint, gridLinePaint, dateLabelPaint, selectedLinePaint;
    private Paint dashedGridPaint;
    private Paint tempPaint;
    /* 填充阴影 */
    private Paint shadowPaint;
    private Paint curvePaint;
    private Paint selectedDotPaint;
    private Paint selectedHaloPaint;
    private Paint bubblePaint;
    private Paint bubbleTextPaint;

    /**
     * Screen width minus a platform margin, not the measured view width; columnSpacing and the
     * bubble clamp are derived from it.
     */
    private int availableWidth;
    /* Y轴参数 */
    private float chartTopY;
    /**
     * Vertical gap between the top, middle and bottom temperature lines, so the curve spans 2 *
     * labelStep from chartTopY down.
     */
    private float labelStep;
    private float pointRadius;
    private float tempTextSize = 14.0f;
    /**
     * Baseline where the columns end and the day markers sit; it also closes the fill shadow, and
     * it equals the y of the fourth ordinate label.
     */
    private float shadowBottomY;
    private Path linePath;

    /* 轴参数 */
    private float columnSpacing;
    private float dateLabelTextSize = 12.0f;
    /**
     * Fixed height reported by onMeasure, whatever the parent's height spec.
     */
    private int measuredHeight;

    /* 色值 */
    private int ordinateTextColor = Color.parseColor("#999999"), dateTextColor = Color.parseColor("#666666");
    /**
     * In large-font mode the columns alternate between columnColor (even days) and
     * columnHighlightColor (odd days); columnStrokeWidth is in dp until init scales it.
     */
    private int columnColor = Color.parseColor("#f0f0f0"), columnHighlightColor = Color.parseColor("#ccf0f0f0"),
            columnStrokeWidth = 1, gridColor = Color.parseColor("#eeeeee"), curveColor = Color.parseColor("#3097FD");
    private int selectedLineColor = Color.parseColor("#71b8ff");

    private int gridStrokeWidth = 1;

    private int selectedDotColor = Color.parseColor("#30C8FD");
    private int pointColor = Color.parseColor("#DCE3EA");

    /**
     * Active number of days, 40 or 15; every per-day loop is bounded by both this and the array
     * lengths.
     */
    private int dayCount;
    private float touchSlop;

    /* 触摸相关 */
    private float touchDownX;
    /**
     * Set on the first horizontal drag past touchSlop so the cursor analytics event fires once per
     * drag, not once per move.
     */
    private boolean dragStarted = false;

    /**
     * 15 dp after init; the first day column sits at three times this value and the last at
     * availableWidth minus one times it.
     */
    private float edgePaddingValue = 15;

    /**
     * Each list entry is one run of consecutive days that have data.
     */
    private List<Path> curveSegments = new ArrayList<>();
    /**
     * shadowSegments[i] is built from curveSegments[i], and onDraw pairs them by index to place
     * each gradient's top.
     */
    private List<Path> shadowSegments = new ArrayList<>();
    /**
     * Top colour of the fill gradient, which fades to fully transparent at the bottom;
     * applyStyleColors replaces it for rainTrend6.
     */
    private int shadowStartColor = 0x243097FD;

    /**
     * Index 0 is today and index i is today plus i days; cells stay null until the first
     * setTrendData.
     */
    private DayCell[] dayCells;

    /**
     * Per-day {x, y}; setTrendData resets every row to (0, 0), and onDraw treats (0, 0) as a day
     * without data when deciding whether to draw the selected dot.
     */
    private float[][] pointCoords;

    /* 选中的天索引 */
    private int selectedIndex = 0;

    /* 是否渲染填充阴影 */
    private boolean showFillShadow;
    /* 是否渲染底部雨雪图标 */
    private boolean showRainSnowIcons;
    /**
     * Read from styled attribute index 1; when set, it applies the same 24 dp width margin as a
     * tablet.
     */
    private boolean compactLayout;
    /**
     * True after any nonzero pointer movement since ACTION_DOWN, even below touchSlop, which
     * suppresses the tap analytics on ACTION_UP.
     */
    private boolean hasMoved = false;
    private boolean showBubble;
    private float bubbleHeight;
    private float bubbleRadius;
    private float touchDownY;
    /**
     * Selects the visual variant: "rainTrend5" behaves like big font, while "rainTrend6" and
     * "rainTrend7" get their own colours and sizes.
     */
    private String trendStyle;

    /**
     * shortDateFormat writes the axis date labels, and cursorDateFormat writes the bubble and
     * cursor dates.
     */
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    private final SimpleDateFormat cursorDateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());

    /**
     * Per-day record; hasData stays false for days past the end of the model list and for days
     * whose item is invalid, which splits the curve there.
     */
    private static class DayCell {
        Calendar date;
        boolean hasData;
        boolean hasRain;
        boolean hasSnow;
        int weatherType;
        int dayTemp;
        String day;
        CursorInfo cursorInfo;
        String bubbleText;

        public CursorInfo getCursorInfo() {
            return cursorInfo;
        }

        /**
         * Both icon checks accept weatherType 3, but onDraw tests snow first, so snow wins when
         * both apply.
         */
        boolean needsRainIcon() {
            return weatherType == 1 || weatherType == 3 || hasRain;
        }

        boolean needsSnowIcon() {
            return weatherType == 2 || weatherType == 3 || hasSnow;
        }
    }

    /**
     * Text handed to the listener for the selected day; placeholder cells carry a no-data message
     * in contentLeft and empty strings elsewhere.
     */
    public static class CursorInfo {
        String date;
        String titleRight;
        String contentLeft;
        String contentRight;

        public String getContentLeft() {
            return contentLeft;
        }

        public String getContentRight() {
            return contentRight;
        }

        public String getDate() {
            return date;
        }

        public String getTitleRight() {
            return titleRight;
        }
    }

    /**
     * Every constructor routes to init; this one passes null attrs, so the styled attributes fall
     * back to their defaults.
     */
    public FortyEntryTrendCurveView(Context context) {
        super(context);
        init(context, null);
    }

    public FortyEntryTrendCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FortyEntryTrendCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        dayCells = new DayCell[maxDayCount];
        pointCoords = new float[maxDayCount][2];
        dayRect = new RectF();
        linePath = new Path();
        bubbleRect = new RectF();
        // Attribute index 0 sets showRainSnowIcons (default true) and index 1 sets compactLayout
        // (default false); setTrendData later overwrites showRainSnowIcons.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FortyTrendCurveView);
        if (null != typedArray) {
            showRainSnowIcons = typedArray.getBoolean(0, true);
            compactLayout = typedArray.getBoolean(1, false);
            typedArray.recycle();
        }
        // Software rendering lets the shadow layer on selectedHaloPaint draw around circles; on
        // older API levels, hardware rendering supports shadow layers only on text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (density == 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // Starts at 40 so initDimensions computes a valid columnSpacing before any data arrives;
        // setTrendData recomputes both.
        dayCount = maxDayCount;
        touchSlop = ViewConfiguration.getTouchSlop();

        // These dp-to-px conversions must come before initPaints, which copies the scaled sizes
        // and widths into the paints.
        tempTextSize *= density;
        dateLabelTextSize *= density;

        columnStrokeWidth *= density;
        gridStrokeWidth *= density;
        curveStrokeWidth *= density;
        selectedDotRadius *= density;
        edgePaddingValue *= density;
        rainIcon = BitmapUtil.getBitmap(getOrdinateRainResId(), context);
        snowIcon = BitmapUtil.getBitmap(R.drawable.ic_calendar_snow, context);
        // initPaints must run first, because initDimensions reads font metrics from tempPaint and
        // dateLabelPaint.
        initPaints();
        initDimensions(context);
    }

    private int getOrdinateRainResId() {
        if (FontSizeManager.isBigFontSize()) {
            return R.drawable.ic_calendar_rain_wptq;
        }
        return R.drawable.ic_calendar_rain;
    }

    /**
     * Radius in dp of the plain baseline dots; during init trendStyle is still null, so only font
     * size counts, and applyStyleColors recomputes it once a style is known.
     */
    private int getOrdinatePointRadius() {
        if (FontSizeManager.isBigFontSize() || isRainTrend6() || isRainTrend7()) {
            return 2;
        }
        return 3;
    }

    private void initPaints() {
        tempPaint = createLabelPaint(tempTextSize, ordinateTextColor);
        dateLabelPaint = createLabelPaint(dateLabelTextSize, dateTextColor);

        columnPaint = new Paint();
        columnPaint.setStrokeWidth(columnStrokeWidth);
        columnPaint.setColor(columnColor);
        columnPaint.setStyle(Paint.Style.FILL);

        selectedLinePaint = new Paint();
        selectedLinePaint.setStrokeWidth(columnStrokeWidth);
        selectedLinePaint.setColor(selectedLineColor);
        selectedLinePaint.setStyle(Paint.Style.FILL);

        dashedGridPaint = new Paint();
        dashedGridPaint.setColor(gridColor);
        dashedGridPaint.setStyle(Paint.Style.STROKE);
        dashedGridPaint.setStrokeWidth(gridStrokeWidth);
        // Draws dashes 2 dp long with 2 dp gaps for the temperature grid lines.
        dashedGridPaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));

        gridLinePaint = new Paint();
        gridLinePaint.setColor(gridColor);
        gridLinePaint.setStyle(Paint.Style.STROKE);
        gridLinePaint.setStrokeWidth(gridStrokeWidth);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);

        selectedDotPaint = new Paint();
        selectedDotPaint.setAntiAlias(true);
        selectedDotPaint.setColor(selectedDotColor);
        selectedDotPaint.setStyle(Paint.Style.FILL);

        selectedHaloPaint = new Paint();
        selectedHaloPaint.setAntiAlias(true);
        // Blurs 2 dp and offsets 1 dp downward, giving the white ring behind the selected dot a
        // soft drop shadow.
        selectedHaloPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#733097FD"));
        selectedHaloPaint.setColor(Color.parseColor("#FFFFFF"));
        selectedHaloPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(Color.parseColor("#3097fd"));
        bubblePaint.setStyle(Paint.Style.FILL);

        bubbleTextPaint = createLabelPaint(12 * density, Color.WHITE);

        // Its shader is replaced in drawShadow on every draw, because each segment's gradient
        // starts at that segment's own top.
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Default bubble geometry; applyStyleColors enlarges it for the big-font and rainTrend6/7
        // styles.
        bubbleHeight = 24 * density;
        bubbleRadius = density * 13;
    }

    /**
     * Centre alignment makes drawText's x the text's midpoint; onDraw shifts the first and last
     * date labels by half their width to align them with the edge columns.
     */
    private Paint createLabelPaint(float textSize, int textColor) {
        Paint paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * Only this style draws the dashed grid; rainTrend7 still counts as plain, while big font,
     * rainTrend5 and rainTrend6 do not.
     */
    private boolean isPlainStyle() {
        return !isLargeFontMode() && !isRainTrend6();
    }

    /**
     * In rainTrend7 the unselected columns are omitted and only the selected day's line is drawn.
     */
    private boolean shouldDrawColumns() {
        return !isRainTrend7();
    }

    private boolean isLargeFontMode() {
        return FontSizeManager.isBigFontSize() || TextUtils.equals(trendStyle, "rainTrend5");
    }

    private boolean isRainTrend6() {
        return TextUtils.equals(trendStyle, "rainTrend6");
    }

    private boolean isRainTrend7() {
        return TextUtils.equals(trendStyle, "rainTrend7");
    }

    private void initDimensions(Context context) {
        // Centre x of the temperature labels, 10 dp right of the edge padding.
        ordinateX = edgePaddingValue + 10 * density;
        chartTopY = 43 * density;
        labelStep = 34 * density;

        pointRadius = getOrdinatePointRadius() * density;

        Paint.FontMetrics fm = tempPaint.getFontMetrics();
        // (bottom + top) / 2 is the offset from the baseline to the text's vertical centre, so
        // subtracting it centres the top label on chartTopY.
        tempTextBaseline = chartTopY - (fm.bottom + fm.top) / 2f;

        // Worked example at density 2: chartTopY 86 and labelStep 68 give (154) * 2 = 308, plus a
        // 6 px point radius and 50 px, for a height of 364 px.
        measuredHeight = (int) ((chartTopY + labelStep) * 2 + pointRadius + density * 25);
        float marginDp;
        // The same margin choice is repeated in onDraw to find the right end of the grid lines.
        if (TQPlatform.isPad() || compactLayout) {
            marginDp = 24;
        } else if (TQPlatform.isFoldScreen()) {
            marginDp = 20;
        } else {
            marginDp = 0;
        }
        availableWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(marginDp);

        // Spreads the width between x = 3 * pad and availableWidth - pad over dayCount - 1 gaps.
        // Example: width 1080 and pad 45 give (1080 - 180) / 39 ≈ 23.08, so day 39 lands at 135 +
        // 900 = 1035.
        columnSpacing = (availableWidth - edgePaddingValue * 4) / (dayCount - 1);

        fm = dateLabelPaint.getFontMetrics();
        // Centres the date text vertically in a 17 dp band at the bottom of the view; when the
        // markers are hidden it is raised 7 dp to use their space.
        dateLabelBaseline = measuredHeight - (density * 17 + fm.bottom + fm.top) / 2f
                - DensityUtil.dp2px(showRainSnowIcons ? 0 : 7);

        // At density 2 this is 308, below the bottom temperature line at chartTopY + 2 * labelStep
        // = 222.
        shadowBottomY = (chartTopY + labelStep) * 2;
    }

    /**
     * 更新选中的索引
     *
     * @param x 当前x坐标
     */
    private void updateSelectedIndex(float x) {
        // Inverts x = 3 * pad + spacing * i and rounds to the nearest column. Example: spacing
        // 23.08, pad 45 and x = 200 give 2.82, which rounds to day 3.
        float offset = (x - edgePaddingValue * 3) / columnSpacing;
        int index = Math.round(offset);
        // Clamps to the range from 0 to the last active day; a day without data can still be
        // selected.
        if (index < 0) {
            selectedIndex = 0;
        } else if (index < dayCount && index < pointCoords.length) {
            selectedIndex = index;
        } else {
            selectedIndex = Math.min(dayCount - 1, pointCoords.length - 1);
        }
    }


    /**
     * 构造平滑曲线路径（Bézier）
     * 输入 points: 每个元素为 float[] {x, y}
     */
    private Path buildCurvePath(float[][] points) {
        // Returns null for empty input; one point becomes a tiny circle and two points a straight
        // line.
        if (points == null || points.length <= 0) {
            return null;
        }
        if (points.length <= 2) {
            // 两点或单点：直接直线（或单点圆点）
            Path path = new Path();
            path.reset();
            if (points.length == 1) {
                // 单点用小圆表示
                path.addCircle(points[0][0], points[0][1], curveStrokeWidth / 2f, Path.Direction.CW);
            } else {
                path.moveTo(points[0][0], points[0][1]);
                path.lineTo(points[1][0], points[1][1]);
            }
            return path;
        }
        // For three or more points, each interior point gets two control points on a line parallel
        // to the segment joining its neighbouring midpoints; because both lie on one line through
        // the point, the curve's direction does not jump there.
        int n = points.length;
        // 计算中点
        float[][] midPts = new float[n - 1][2];
        for (int i = 0; i < n - 1; i++) {
            midPts[i][0] = (points[i][0] + points[i + 1][0]) / 2f;
            midPts[i][1] = (points[i][1] + points[i + 1][1]) / 2f;
        }
        // 计算控制点（每相邻两个中点一对）
        float[][] cPts = new float[2 * n][2];
        for (int i = 0; i < n - 2; i++) {
            // The ratio shortens the handle on the nearer side. With ratio 0.25 the incoming
            // handle is a quarter of the midpoint span and the outgoing handle three quarters.
            float ratio = computeSmoothRatio(points[i], points[i + 1], points[i + 2]);
            cPts[2 * i][0] = points[i + 1][0] - (midPts[i + 1][0] - midPts[i][0]) * ratio;
            cPts[2 * i][1] = points[i + 1][1] - (midPts[i + 1][1] - midPts[i][1]) * ratio;
            cPts[2 * i + 1][0] = points[i + 1][0] + (midPts[i + 1][0] - midPts[i][0]) * (1 - ratio);
            cPts[2 * i + 1][1] = points[i + 1][1] + (midPts[i + 1][1] - midPts[i][1]) * (1 - ratio);
        }

        Path path = new Path();
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        // Segment i runs from point i to point i+1: the first uses cPts[0], middle segments pair
        // point i's outgoing control with point i+1's incoming one, and the last uses point n-2's
        // outgoing control.
        for (int i = 0; i < n - 1; i++) {
            if (i == 0) {
                // 第一段：quadTo 到控制点
                path.quadTo(cPts[i][0], cPts[i][1], points[i + 1][0], points[i + 1][1]);
            } else if (i < n - 2) {
                // 中间段：cubicTo（控制点成对）
                int ci = 2 * i - 1;
                path.cubicTo(cPts[ci][0], cPts[ci][1], cPts[ci + 1][0], cPts[ci + 1][1], points[i + 1][0], points[i + 1][1]);
            } else if (i == (n - 2)) {
                // 最后一段：quadTo
                path.moveTo(points[i][0], points[i][1]);
                int ci = 2 * i - 1;
                path.quadTo(cPts[ci][0], cPts[ci][1], points[i + 1][0], points[i + 1][1]);
            }
        }

        return path;
    }

    /**
     * 计算平滑系数
     */
    private float computeSmoothRatio(float[] p0, float[] p1, float[] p2) {
        // Gives the share of the local span that lies on the incoming side. Example: d01 = 10 and
        // d12 = 30 give 10 / 40 = 0.25.
        float d01 = distance(p0[0], p0[1], p1[0], p1[1]);
        float d12 = distance(p1[0], p1[1], p2[0], p2[1]);
        // The denominator can be zero only when d01 is zero, and that case returns an even split.
        if (d01 + d01 == 0) {
            return 0.5f;
        }
        return d01 / (d12 + d01);
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * 构建填充阴影的闭合路径：曲线 + 底边
     *
     * @param curvePath 当前线段曲线
     * @param arrayPoint 当前线段的坐标点
     * @param minMainX 线段起始x坐标
     */
    private Path buildShadowPath(Path curvePath, List<PointF> arrayPoint, float minMainX) {
        // Returns null unless there is a curve and at least one point; the first and last points
        // supply the vertical edges of the closed shape.
        if (curvePath == null || arrayPoint == null || arrayPoint.isEmpty()) {
            return null;
        }
        float firstYMain = Float.MAX_VALUE;

        float firstXMain = arrayPoint.get(0).x;
        float firstYValue = arrayPoint.get(0).y;

        float lastYValue = arrayPoint.get(arrayPoint.size() - 1).y;
        float lastXMain = arrayPoint.get(arrayPoint.size() - 1).x;

        // 最小的 y 值
        for (PointF bean : arrayPoint) {
            if (bean == null) {
                continue;
            }
            float temp = bean.y;
            if (temp < firstYMain) {
                firstYMain = temp;
            }
        }

        // The copied curve's last contour ends at the run's final point, so the lines drop from
        // there to shadowBottomY, run back along the bottom and rise to the first point.
        Path shadowPath = new Path();
        shadowPath.reset();
        shadowPath.addPath(curvePath);
        shadowPath.lineTo(lastXMain, shadowBottomY);
        shadowPath.lineTo(firstXMain, shadowBottomY);
        shadowPath.lineTo(firstXMain, firstYValue);

        return shadowPath;
    }

    /**
     * 仅画阴影
     *
     * @param canvas Canvas
     * @param shadowPath Path
     * @param topCurrent 渐变起始y坐标
     */
    private void drawShadow(Canvas canvas, Path shadowPath, float topCurrent) {
        if (canvas == null || shadowPath == null) {
            return;
        }
        // Because bottomValueY equals 2 * (chartTopY + labelStep), which is shadowBottomY, the
        // gradient ends exactly at the baseline.
        float shadowShadeY = chartTopY * 2;
        float bottomValueY = labelStep * 2 + shadowShadeY;
        // Fades from shadowStartColor at the segment's highest point to transparent at the
        // baseline; a new shader is built on every draw.
        LinearGradient linearGradient = new LinearGradient(0, topCurrent, 0, bottomValueY, shadowStartColor, 0, Shader.TileMode.CLAMP);
        shadowPaint.setShader(linearGradient);
        canvas.drawPath(shadowPath, shadowPaint);
    }

    /**
     * Gives the smallest y of the segment's bounds so each shadow gradient begins at its own peak;
     * with no path it falls back to chartTopY.
     */
    private float getPathTop(Path curvePath) {
        if (curvePath == null) {
            return chartTopY;
        }
        RectF rectF = new RectF();
        curvePath.computeBounds(rectF, true);
        return rectF.top;
    }

    /**
     * Returns null for indexes outside the active range and for cells not yet created by
     * setTrendData.
     */
    private DayCell getDayCell(int position) {
        if (position < 0 || position >= dayCount || position >= dayCells.length) {
            return null;
        }
        return dayCells[position];
    }

    /**
     * Copies a run of points into the {x, y} array form that buildCurvePath expects; returns null
     * for a null or empty list.
     */
    private Path buildPathFromPoints(List<PointF> tempPointList) {
        if (!CollectionUtil.isNotEmpty(tempPointList)) {
            return null;
        }
        int len = tempPointList.size();
        float[][] segmentPts = new float[len][2];
        for (int i = 0; i < tempPointList.size(); i++) {
            PointF li = tempPointList.get(i);
            if (null == li) {
                continue;
            }
            segmentPts[i][0] = tempPointList.get(i).x;
            segmentPts[i][1] = tempPointList.get(i).y;
        }
        return buildCurvePath(segmentPts);
    }

    /**
     * Returns an empty string when the date or the format is missing, so callers can concatenate
     * the result directly.
     */
    private String formatDate(Calendar date, SimpleDateFormat sdf) {
        if (date == null || sdf == null) {
            return "";
        }
        return sdf.format(date.getTime());
    }

    private float measureTextWidth(String str, Paint paint) {
        if (paint == null || TextUtils.isEmpty(str)) {
            return 0;
        }
        return paint.measureText(str);
    }

    public void setTrendData(List<DTOFortyTrendPoints.DTOFortyTrendPointItem> models, boolean showBubble,
            boolean showFillShadow, boolean bubbleContainRain, boolean showRainSnowIcons,
            boolean supportIntelNationDay, String trendStyle) {
        // A null or empty list returns at once, keeping the previous chart and skipping the
        // redraw.
        if (!CollectionUtil.isNotEmpty(models)) {
            return;
        }
        this.showRainSnowIcons = showRainSnowIcons;
        this.showFillShadow = showFillShadow;
        this.trendStyle = trendStyle;

        // trendStyle must be assigned before this call, because the style checks read it.
        applyStyleColors();
        // Recomputed because showRainSnowIcons may now differ from the XML attribute that
        // initDimensions used.
        Paint.FontMetrics fm = dateLabelPaint.getFontMetrics();
        this.dateLabelBaseline = measuredHeight - (density * 17 + fm.bottom + fm.top) / 2f
                - DensityUtil.dp2px(showRainSnowIcons ? 0 : 7);
        // Overwrites the label colours and the date text size on the paints; later calls keep
        // these values.
        ordinateTextColor = Color.parseColor("#333333");
        tempPaint.setColor(ordinateTextColor);
        dateTextColor = Color.parseColor("#333333");
        dateLabelTextSize = density * 14;
        dateLabelPaint.setColor(dateTextColor);
        dateLabelPaint.setTextSize(dateLabelTextSize);
        // Changing dayCount changes the spacing: at 15 days the width is split over 14 gaps
        // instead of 39.
        dayCount = supportIntelNationDay ? overseasDayCount : maxDayCount;
        columnSpacing = (availableWidth - edgePaddingValue * 4) / (dayCount - 1);
        Calendar calendarStart = Calendar.getInstance();
        Calendar nextDay = Calendar.getInstance();
        // Every active day gets a fresh placeholder dated today plus i, so data from a previous
        // call does not carry over into days the new list leaves invalid.
        for (int i = 0; i < dayCells.length && i < dayCount; i++) {
            DayCell dayCell = new DayCell();
            dayCell.hasData = false;
            dayCell.date = Calendar.getInstance();
            dayCell.date.setTimeInMillis(nextDay.getTimeInMillis());
            CursorInfo cursorInfo = new CursorInfo();
            cursorInfo.date = formatDate(dayCell.date, cursorDateFormat);
            cursorInfo.titleRight = "";
            cursorInfo.contentLeft = "暂无数据";
            cursorInfo.contentRight = "";
            dayCell.cursorInfo = cursorInfo;
            dayCells[i] = dayCell;
            nextDay.add(Calendar.DAY_OF_YEAR, 1);
        }

        int topTemperature = Integer.MIN_VALUE;
        int lowestTemperature = Integer.MAX_VALUE;
        boolean hasSnow = false;
        boolean hasRainItem = false;
        // Model index i maps to day i; invalid items and items past dayCount are skipped, leaving
        // a placeholder that splits the curve.
        for (int i = 0; i < models.size(); i++) {
            DTOFortyTrendPoints.DTOFortyTrendPointItem item = models.get(i);
            if (!DTOBaseModel.isValidate(item) || i >= dayCount || i >= dayCells.length) {
                continue;
            }
            DayCell dayCell = dayCells[i];
            dayCell.hasData = true;
            dayCell.bubbleText = "";
            // Builds the bubble text: date, then the cursor's right-hand content when
            // bubbleContainRain is set, then the top temperature.
            if (bubbleContainRain) {
                dayCell.bubbleText = String.format(Locale.getDefault(), "%s %s 最高%s°",
                        formatDate(dayCell.date, cursorDateFormat),
                        TextUtils.isEmpty(item.getCursorContentRight()) ? "" : item.getCursorContentRight(),
                        item.getDayTemp());
            } else {
                dayCell.bubbleText = String.format(Locale.getDefault(), "%s 最高%s°",
                        formatDate(dayCell.date, cursorDateFormat), item.getDayTemp());
            }
            dayCell.day = item.getDay();
            CursorInfo cursorInfo = dayCell.getCursorInfo();
            if (null == cursorInfo) {
                cursorInfo = new CursorInfo();
            }
            cursorInfo.titleRight = item.getCursorTitleRight();
            cursorInfo.contentLeft = item.getCursorContentLeft();
            cursorInfo.contentRight = item.getCursorContentRight();
            dayCell.cursorInfo = cursorInfo;

            dayCell.hasRain = item.isHasRain();
            dayCell.hasSnow = item.isHasSnow();

            final int dayTemp = item.getDayTemp();
            dayCell.dayTemp = dayTemp;

            if (!hasSnow && item.isHasSnow()) {
                hasSnow = true;
            }
            if (!hasRainItem && item.isHasRain()) {
                hasRainItem = true;
            }

            // The strict comparison keeps the earliest day among equal lowest temperatures, and
            // that day becomes the initial selection; if no item is valid, selectedIndex keeps its
            // old value.
            if (lowestTemperature > dayTemp) {
                lowestTemperature = dayTemp;

                selectedIndex = i;
            }

            if (topTemperature < dayTemp) {
                topTemperature = dayTemp;
            }
        }

        // When no item was valid the sentinels are unchanged and this subtraction wraps, which is
        // why the next branch tests the sentinels directly first.
        int highToLowTemperature = topTemperature - lowestTemperature;
        if (topTemperature == Integer.MIN_VALUE && lowestTemperature == Integer.MAX_VALUE) {
            ordinateLabels[0] = "20°";
            ordinateLabels[1] = "10°";
            ordinateLabels[2] = "0°";
        } else if (highToLowTemperature <= 0) {
            ordinateLabels[0] = "";
            ordinateLabels[1] = String.format(Locale.getDefault(), "%d°",
                    (lowestTemperature + topTemperature) / 2);
            ordinateLabels[2] = "";
        } else if (highToLowTemperature == 1) {
            ordinateLabels[0] = String.format(Locale.getDefault(), "%d°", topTemperature);
            ordinateLabels[1] = "";
            ordinateLabels[2] = String.format(Locale.getDefault(), "%d°", lowestTemperature);
        } else {
            ordinateLabels[0] = String.format(Locale.getDefault(), "%d°", topTemperature);
            ordinateLabels[1] = String.format(Locale.getDefault(),"%d°",
                    (topTemperature + lowestTemperature) / 2);
            ordinateLabels[2] = String.format(Locale.getDefault(), "%d°", lowestTemperature);
        }
        // Snow beats rain in the row label, and "雨" is the fallback even when no day has rain.
        if (showRainSnowIcons) {
            if (hasSnow && hasRainItem) {
                ordinateLabels[3] = "雨雪";
            } else if (hasSnow) {
                ordinateLabels[3] = "雪";
            } else {
                ordinateLabels[3] = "雨";
            }
        } else {
            ordinateLabels[3] = "";
        }

        // Labels start today. The 40-day steps 11 + 9 + 9 + 10 = 39 put the fifth label on the
        // last column, and the 15-day steps 7 + 7 = 14 do the same.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(calendarStart.getTimeInMillis());
        dateLabels = supportIntelNationDay ? new String[3] : new String[5];
        dateStepDays = supportIntelNationDay ? new int[]{7, 7, 0} : new int[]{11, 9, 9, 10, 0};
        int dateStepIndex = 0;
        while (dateStepIndex < dateLabels.length) {
            dateLabels[dateStepIndex] = formatDate(calendarEnd, shortDateFormat);
            calendarEnd.add(Calendar.DAY_OF_YEAR, dateStepDays[dateStepIndex]);
            dateStepIndex++;
        }

        // Clears stale coordinates so that every day without data reads as (0, 0) in onDraw.
        for (int pointI = 0; pointI < pointCoords.length; pointI++) {
            pointCoords[pointI][0] = 0;
            pointCoords[pointI][1] = 0;
        }
        float x = edgePaddingValue * 3;
        // Maps the temperature range onto 2 * labelStep. Example: labelStep 68 with a top of 30
        // and a low of 20 gives 13.6 px per degree, so 25° lands at chartTopY + 68, the middle
        // line.
        float yScale = highToLowTemperature <= 0
                ? 0 : (labelStep * 2) / (float) highToLowTemperature;
        float gradientMinX = -1f;
        float gradientMaxX = -1f;
        // Consecutive data days build up here; the first day without data closes the run into one
        // curve segment and its shadow, then the list is cleared.
        List<PointF> tempPointList = new ArrayList<>();
        curveSegments.clear();
        shadowSegments.clear();
        for (int i = 0; i < dayCount && i < dayCells.length; i++) {
            DayCell dayCell = dayCells[i];
            if (dayCell != null && dayCell.hasData) {
                int dayTemp = dayCell.dayTemp;
                x = edgePaddingValue * 3 + columnSpacing * i;
                pointCoords[i][0] = edgePaddingValue * 3 + columnSpacing * i;
                if (highToLowTemperature <= 0) {
                    pointCoords[i][1] = chartTopY + labelStep;
                } else {
                    pointCoords[i][1] = chartTopY + (topTemperature - dayTemp) * yScale;
                }
                if (gradientMinX < 0f) {
                    gradientMinX = x;
                }
                gradientMaxX = x;
                tempPointList.add(new PointF(pointCoords[i][0], pointCoords[i][1]));
            } else if (!tempPointList.isEmpty()) {
                Path tempCurvePath = buildPathFromPoints(tempPointList);
                if (tempCurvePath != null) {
                    curveSegments.add(tempCurvePath);
                    Path tempShadowPath = buildShadowPath(
                            tempCurvePath, tempPointList, edgePaddingValue * 3);
                    if (tempShadowPath != null) {
                        shadowSegments.add(tempShadowPath);
                    }
                }
                tempPointList.clear();
            }
        }
        // In big-font mode the curve gets a horizontal gradient from the first to the last data
        // point; this needs two distinct x positions.
        if (isLargeFontMode() && gradientMinX >= 0f && gradientMaxX > gradientMinX) {
            curvePaint.setShader(new LinearGradient(
                    gradientMinX, 0, gradientMaxX, 0, Color.parseColor("#84c2ff"),
                    Color.parseColor("#116FFB"), Shader.TileMode.CLAMP));
        }
        // Flushes the final run, because the loop closes a run only when it meets a day without
        // data.
        if (!tempPointList.isEmpty()) {
            Path tempCurvePath = buildPathFromPoints(tempPointList);
            if (tempCurvePath != null) {
                curveSegments.add(tempCurvePath);
                Path tempShadowPath = buildShadowPath(tempCurvePath, tempPointList, edgePaddingValue * 3);
                if (tempShadowPath != null) {
                    shadowSegments.add(tempShadowPath);
                }
            }
            tempPointList.clear();
        }
        this.showBubble = showBubble;
        invalidate();
    }

    /**
     * Adjusts bubble size, dot and curve colours, and column gradients for the active style; the
     * plain style leaves the initPaints values untouched.
     */
    private void applyStyleColors() {
        if (isLargeFontMode()) {
            bubbleHeight = 29 * density;
            bubbleRadius = 15 * density;
            bubbleTextPaint.setTextSize(15 * density);
            selectedDotPaint.setColor(ColorHelper.parseColor("#116FFB"));
            curvePaint.setStrokeWidth(3 * density);
            // A vertical gradient on the selected day's line stays solid down to halfway and then
            // fades to transparent at shadowBottomY.
            selectedLinePaint.setShader(new LinearGradient(
                    0, 0, 0, shadowBottomY,
                    new int[]{0xFF0F72FB, 0xFF0F72FB, 0x000F72FB},
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP));
        } else if (isRainTrend6()) {
            bubbleHeight = 29 * density;
            bubbleRadius = 15 * density;
            bubbleTextPaint.setTextSize(15 * density);
            selectedDotPaint.setColor(ColorHelper.parseColor("#3097fd"));
            // Recomputed here because trendStyle was unknown when init ran; these styles use a 2
            // dp radius.
            pointRadius = getOrdinatePointRadius() * density;
            curvePaint.setColor(ColorHelper.parseColor("#149CFF"));
            shadowStartColor = 0xFFC6E9FF;
        } else if (isRainTrend7()) {
            bubbleHeight = 29 * density;
            bubbleRadius = 15 * density;
            bubbleTextPaint.setTextSize(15 * density);
            selectedDotPaint.setColor(ColorHelper.parseColor("#4E95FF"));
            pointRadius = getOrdinatePointRadius() * density;
            curvePaint.setColor(ColorHelper.parseColor("#56ABFF"));
            selectedLinePaint.setShader(new LinearGradient(
                    0, 0, 0, shadowBottomY,
                    new int[]{0xFF0E9AFD, 0xFF0E9AFD, 0x000F71FB},
                    new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP));
        }
    }

    /**
     * 处理触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Delegates unchanged; the gesture handling is all in onTouchEvent.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels 0 to 2 are drawn labelStep apart; after index 2 the step is chartTopY, which
        // places label 3 on the shadowBottomY row of markers.
        float yPos = tempTextBaseline;
        float xPos = ordinateX;

        // draw temp labels
        if (ordinateLabels != null) {
            for (int i = 0; i < ordinateLabels.length; ++i) {
                if (!TextUtils.isEmpty(ordinateLabels[i])) {
                    canvas.drawText(ordinateLabels[i], xPos, yPos, tempPaint);
                }
                yPos += i == 2 ? chartTopY : labelStep;
            }
        }

        yPos = chartTopY;
        xPos = edgePaddingValue * 3;
        if (isPlainStyle()) {
            float marginDp;
            if (TQPlatform.isPad() || compactLayout) {
                marginDp = 24;
            } else if (TQPlatform.isFoldScreen()) {
                marginDp = 20;
            } else {
                marginDp = 0;
            }
            // Works out to screen width minus one edge pad minus the margin, the x of the last day
            // column, so the grid lines end there.
            float paddingRight = ScreenUtil.getScreenWidth(getContext()) + edgePaddingValue * 3
                    - edgePaddingValue * 4 - DensityUtil.dp2px(marginDp);
            // Draws three dashed lines at the top, middle and bottom temperature levels; when the
            // markers are hidden, a fourth solid line is drawn at shadowBottomY.
            for (int lineIndex = 0; lineIndex < (showRainSnowIcons ? 3 : 4); lineIndex++) {
                if (lineIndex == 3) {
                    yPos = shadowBottomY;
                    linePath.reset();
                    linePath.moveTo(xPos, yPos);
                    linePath.lineTo(paddingRight, yPos);
                    canvas.drawPath(linePath, gridLinePaint);
                } else {
                    /* 画虚线 */
                    linePath.reset();
                    linePath.moveTo(xPos, yPos);
                    linePath.lineTo(paddingRight, yPos);
                    canvas.drawPath(linePath, dashedGridPaint);
                }
                yPos += labelStep;
            }
        }
        xPos = edgePaddingValue * 3;
        yPos = shadowBottomY;

        /* 背景竖条 */
        for (int i = 0; i < dayCount; i++) {
            if (i >= dayCells.length) {
                break;
            }
            DayCell dayCell = dayCells[i];
            if (i == selectedIndex) {
                canvas.drawLine(xPos, 5, xPos, yPos, selectedLinePaint);
            } else {
                if (shouldDrawColumns()) {
                    if (isLargeFontMode()) {
                        columnPaint.setColor(i % 2 == 0 ? columnColor : columnHighlightColor);
                    }
                    canvas.drawLine(xPos, 0, xPos, yPos, columnPaint);
                }
            }
            // Draws the baseline markers in an 8 dp square: snow is checked before rain, the rain
            // box sits 1 dp higher, and days without data or precipitation get a plain dot.
            if (showRainSnowIcons) {
                float iconPadding = 4 * density;
                if (dayCell != null && dayCell.hasData && dayCell.needsSnowIcon()) {
                    dayRect.left = xPos - iconPadding;
                    dayRect.top = yPos - iconPadding;
                    dayRect.right = xPos + iconPadding;
                    dayRect.bottom = yPos + iconPadding;
                    canvas.drawBitmap(snowIcon, null, dayRect, pointPaint);
                } else if (dayCell != null && dayCell.hasData && dayCell.needsRainIcon()) {
                    dayRect.left = xPos - iconPadding;
                    dayRect.top = yPos - iconPadding - density;
                    dayRect.right = xPos + iconPadding;
                    dayRect.bottom = yPos + iconPadding - density;
                    canvas.drawBitmap(rainIcon, null, dayRect, pointPaint);
                } else {
                    canvas.drawCircle(xPos, yPos, pointRadius, pointPaint);
                }
            }
            xPos += columnSpacing;
        }
        xPos = edgePaddingValue * 3;
        yPos = dateLabelBaseline;
        if (dateLabels != null) {
            for (int i = 0; i < dateLabels.length; i++) {
                if (!TextUtils.isEmpty(dateLabels[i])) {
                    // The first label is shifted right and the last shifted left by half its
                    // width, so neither overhangs the edge columns.
                    if (i == 0) {
                        float halfTextWidth = measureTextWidth(dateLabels[i], dateLabelPaint) / 2f;
                        canvas.drawText(dateLabels[i], xPos + halfTextWidth, yPos, dateLabelPaint);
                    } else if (i == dateLabels.length - 1) {
                        float halfTextWidth = measureTextWidth(dateLabels[i], dateLabelPaint) / 2f;
                        canvas.drawText(dateLabels[i], xPos - halfTextWidth, yPos, dateLabelPaint);
                    } else {
                        canvas.drawText(dateLabels[i], xPos, yPos, dateLabelPaint);
                    }
                }
                xPos += columnSpacing * dateStepDays[i];
            }
        }

        /* 填充阴影 */
        if (showFillShadow) {
            for (int shadowI = 0; shadowI < shadowSegments.size(); shadowI++) {
                Path currentPath = shadowSegments.get(shadowI);
                if (currentPath != null && shadowI < curveSegments.size()) {
                    drawShadow(canvas, currentPath, getPathTop(curveSegments.get(shadowI)));
                }
            }
        }

        /* 绘制曲线 */
        for (Path curvePath : curveSegments) {
            canvas.drawPath(curvePath, curvePaint);
        }
        // Skips the dot when the selected day has no data, which its (0, 0) coordinates signal;
        // the white halo is 1.5 dp wider than the dot.
        if (selectedIndex >= 0 && selectedIndex < pointCoords.length
                && selectedIndex < dayCount && (pointCoords[selectedIndex][0] != 0f || pointCoords[selectedIndex][1] != 0f)) {
            canvas.drawCircle(pointCoords[selectedIndex][0], pointCoords[selectedIndex][1],
                    selectedDotRadius + 1.5f * density, selectedHaloPaint);
            canvas.drawCircle(pointCoords[selectedIndex][0], pointCoords[selectedIndex][1],
                    selectedDotRadius, selectedDotPaint);
        }

        if (showBubble) {
            DayCell selectDayCell = getDayCell(selectedIndex);
            if (selectDayCell != null && StringUtils.isNotEmpty(selectDayCell.bubbleText)) {
                float horizontalPadding = 10 * density;
                float bubbleHeight = this.bubbleHeight;
                // The width is the text plus 10 dp padding on each side; textY centres the text
                // vertically in the bubble, 1 px higher.
                float bubbleWidth = measureTextWidth(selectDayCell.bubbleText, bubbleTextPaint) + horizontalPadding * 2;
                Paint.FontMetrics fm = bubbleTextPaint.getFontMetrics();
                float textY = (bubbleHeight - fm.bottom - fm.top) / 2f - 1;
                float bubbleCenterX = edgePaddingValue * 3 + columnSpacing * selectedIndex;
                bubbleRect.top = 0;
                bubbleRect.bottom = bubbleHeight;

                float halfBubbleWidth = bubbleWidth / 2f;
                // 气泡中心的可移动范围
                float bubbleMinCenterX = 3 * edgePaddingValue + halfBubbleWidth - 30;
                float bubbleMaxCenterX = availableWidth - edgePaddingValue - halfBubbleWidth + 30;

                if (bubbleCenterX < bubbleMinCenterX) {
                    bubbleCenterX = bubbleMinCenterX;
                } else if (bubbleCenterX > bubbleMaxCenterX) {
                    bubbleCenterX = bubbleMaxCenterX;
                }
                bubbleRect.left = bubbleCenterX - halfBubbleWidth;
                bubbleRect.right = halfBubbleWidth + bubbleCenterX;
                // Must follow the bounds update, because the gradient spans bubbleRect; the plain
                // style keeps the solid bubble colour.
                applyBubbleGradient();
                canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint);
                canvas.drawText(selectDayCell.bubbleText, bubbleCenterX, textY, bubbleTextPaint);
            }
        }
        // Runs on every draw, so the listener hears about the selection each frame even when it
        // has not changed.
        notifyDayChanged();
    }

    private void applyBubbleGradient() {
        if (isLargeFontMode()) {
            bubblePaint.setShader(new LinearGradient(
                    bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#0097FD"),
                    Color.parseColor("#116FFB"), Shader.TileMode.CLAMP));
        } else if (isRainTrend6()) {
            bubblePaint.setShader(new LinearGradient(
                    bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#54ACFF"),
                    Color.parseColor("#0097FD"), Shader.TileMode.CLAMP));
        } else if (isRainTrend7()) {
            bubblePaint.setShader(new LinearGradient(
                    bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#0097FD"),
                    Color.parseColor("#239EFE"), Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers and always reports the fixed measuredHeight,
        // ignoring the height spec.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                measuredHeight);
    }

    /**
     * 处理触摸事件
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A touch down selects the nearest day at once, so a single tap moves the cursor.
            case MotionEvent.ACTION_DOWN:
                dragStarted = false;
                hasMoved = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                updateSelectedIndex(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE: {
                // 手势方向判定
                float deltaX = event.getX() - touchDownX;
                float deltaY = event.getY() - touchDownY;
                // Any movement at all counts, even below touchSlop, so a slightly shaky tap
                // produces no click event.
                if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) {
                    hasMoved = true;
                }
                // A mostly horizontal move past touchSlop stops the parent from intercepting, so a
                // scrolling container cannot take over while the user scrubs days.
                boolean horizontally = Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= touchSlop;
                if (horizontally) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (!dragStarted) {
                        dragStarted = true;
                        reportDateCursorClick();
                    }
                }
                // The selection follows the finger on every move, vertical ones included.
                updateSelectedIndex(event.getX());
                invalidate();
                break;
            }
            // Returns interception to the parent; a touch that never moved reports the click
            // event.
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!hasMoved && event.getAction() == MotionEvent.ACTION_UP) {
                    reportDateCursorClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!hasMoved && event.getAction() == MotionEvent.ACTION_UP) {
                    reportDateCursorClick();
                }
                break;
            default:
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Sends one click event for the date cursor, with trendStyle as the extra.
     */
    private void reportDateCursorClick() {
        Analytics.onEvent(new AnalyticsEvent()
                .setType("click")
                .setPosition("dateCursor")
                .setPageName("homePage")
                .setModule("40dayWeather")
                .setExtra(trendStyle));
    }

    private OnSelectDayChangedListener dayChangedListener;

    private void notifyDayChanged() {
        if (dayChangedListener != null) {
            // Passes the x of the first column, the x of the last column and the x of the selected
            // column, each truncated to int, plus the selected day's cursor text.
            int leftPadding = (int) (3 * edgePaddingValue);
            float leftPaddingValue = leftPadding;
            int leftValue = (int) (columnSpacing * Math
                    .min(dayCount - 1, pointCoords.length - 1) + leftPaddingValue);
            int left = (int) (leftPaddingValue + columnSpacing * selectedIndex);
            CursorInfo cursorInfo = dayCells[selectedIndex].cursorInfo;

            dayChangedListener.onChanged(leftPadding, leftValue, left, cursorInfo);
        }
    }

    public void setOnSelectDayChangedListener(OnSelectDayChangedListener listener) {
        dayChangedListener = listener;
    }

    /**
     * left and right bound the column range in px and x is the selected column, so a listener can
     * place its own cursor over the chart.
     */
    public interface OnSelectDayChangedListener {

        void onChanged(int left, int right, int x, CursorInfo cursorInfo);
    }
}
