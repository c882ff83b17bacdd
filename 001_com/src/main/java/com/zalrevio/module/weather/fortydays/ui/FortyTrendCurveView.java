/*
 * Draws a temperature chart for up to 40 days (15 in international mode), with vertical day
 * columns, dashed grid lines, temperature and date labels, optional rain or snow icons, a smoothed
 * curve with an optional shadow, and a bubble for the selected day. setTrendData and setDayData
 * are the only inputs that change the chart. They rebuild dayPoints, the min and max temperature,
 * tempLabels, dateLabels, pointCoords and the curve and fill segments, then call invalidate.
 * onDraw only reads that shared state. Touch events map a finger x to selectedIndex and redraw,
 * and every onDraw reports the selected column to the listener.
 */
package com.zalrevio.module.weather.fortydays.ui;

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

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.statistics.StatisticsEntry;
import com.melvinex.core.statistics.StatisticsUtils;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Every column i sits at x = 3 * horizontalPadding + i * columnSpacing. updateSelectedIndex,
 * notifyDaySelected, the coordinate loops and onDraw all rely on this same formula, so it must
 * stay identical in each of them.
 */
public class FortyTrendCurveView extends View {

    /**
     * Sets the fixed size of dayPoints and pointCoords. dayCount is only ever set to this value or
     * to INTERNATIONAL_DAYS, so indexes below dayCount always fit these arrays.
     */
    protected static final int MAX_DAYS = 40;
    /**
     * Day count used in international mode. That mode also switches to three date labels instead
     * of five.
     */
    protected static final int INTERNATIONAL_DAYS = 15;

    /**
     * Static, so all instances share it. It is set once from the system display metrics in the
     * first init, and every dp-based size in the class is multiplied by it.
     */
    protected static float DENSITY = 0;

    // cursor
    private boolean showBubble;
    /**
     * Starts at 24 dp in initPaints. The first setTrendData call that switches from an empty style
     * to "rainTrend5" raises it to 29 dp.
     */
    private float bubbleHeight;
    private float bubbleRadius;
    /**
     * Reused on every draw. top is always 0 and bottom is bubbleHeight; left and right follow the
     * clamped bubble centre.
     */
    private RectF bubbleRect = new RectF();
    // paints
    private Paint bubblePaint;
    // txt paint
    private Paint bubbleTextPaint;
    // curve
    private List<Path> curvePaths = new ArrayList<>();
    /**
     * Filled in step with curvePaths: a fill is added exactly when a curve is added. onDraw
     * therefore pairs fillPaths[i] with curvePaths[i] to find where each shadow gradient starts.
     */
    private List<Path> fillPaths = new ArrayList<>();
    private Paint curvePaint;
    private Paint pointPaint;
    private Paint haloPaint;
    // curve day point
    private DayPoint[] dayPoints = new DayPoint[MAX_DAYS];
    // curve point coordinates
    private float[][] pointCoords = new float[MAX_DAYS][2];
    // weather icon area
    private RectF columnRect = new RectF();
    /**
     * Taken from the screen width minus a platform inset, not from the measured width of the view.
     */
    private int chartWidth;
    /**
     * Fixed in initSizes and returned by onMeasure as the height whatever the height spec is.
     * Example at density 3: (129 + 102) * 2 + 9 + 75 = 546 px.
     */
    private int chartHeight;
    private int dayCount;
    /**
     * Horizontal pixels between adjacent day columns. Example: chartWidth 1080 and density 3 give
     * horizontalPadding 45, so with 40 days (1080 - 180) / 39 ≈ 23.08 px.
     */
    private float columnSpacing;
    /**
     * Each setter sets it to the first day with the lowest temperature, and touch input then moves
     * it. It indexes dayPoints and pointCoords.
     */
    private int selectedIndex = 0;
    // temp label paint
    private Paint tempPaint;
    private Path gridPath = new Path();
    private Paint gridPaint;
    // temp_labels
    private String[] tempLabels = new String[4];
    // temp_label
    private float labelX;
    // chart top / bottom
    private float chartTop;
    /**
     * Equal to 2 * (chartTop + gridSpacing). Column lines end here, icons are centred on it, and
     * fill paths close down to it. Example at density 3: 2 * (129 + 102) = 462 px.
     */
    private float chartBottom;
    // date label
    private Paint datePaint;
    private float dateBaselineY;
    private float tempBaselineY;
    private String[] dateLabels;
    /**
     * Number of columns to advance after each date label. 11 + 9 + 9 + 10 = 39 puts the fifth
     * label on the last of 40 columns, and 7 + 7 = 14 does the same for 15 days. The trailing 0
     * belongs to the last label.
     */
    private int[] dateLabelSpans;
    // grid
    private float gridSpacing;
    private Paint columnPaint;
    private Paint axisPaint;
    private Paint iconPaint;
    // columns
    private Paint highlightPaint;
    // icon
    private boolean showRain;
    /**
     * Given in dp here; init multiplies it by DENSITY, and from then on it is in pixels.
     */
    private float horizontalPadding = 15;
    // Bitmap
    private Bitmap rainIcon;
    private Bitmap snowIcon;
    // time
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    private OnSelectDayChangedListener changeListener;
    private final SimpleDateFormat cnDateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());
    private String statisticPageName;
    private float dotRadius;
    // 曲线底部阴影的填充画笔
    private Paint fillPaint;
    /**
     * When it equals "rainTrend5", the view switches to gradient paints, alternating column
     * colours and no grid lines. setDayData resets it to null.
     */
    private String trendStyle; // 五日天气样式 rainTrend5
    /**
     * Read from the view attribute at index 1. When true, the wider 24 dp inset is taken off the
     * screen width, the same as for large-inset platforms.
     */
    private boolean ignoreSafeArea;//是否忽略安全区域

    /**
     * These defaults are in dp. init scales the text sizes, stroke widths, pointRadius and
     * horizontalPadding by DENSITY. Stroke widths are int, so they truncate: at density 2.75
     * curveStrokeWidth becomes (int) 5.5 = 5.
     */
    private float tempTextSize = 14;
    private float dateTextSize = 12;
    private int tempColor = Color.parseColor("#999999");
    private int dateColor = Color.parseColor("#666666");
    private int columnColorLight = Color.parseColor("#f0f0f0");
    private int columnColorAlt = Color.parseColor("#ccf0f0f0");
    private int highlightColor = Color.parseColor("#71b8ff");
    private int axisStrokeWidth = 1;
    private int gridColor = Color.parseColor("#eeeeee");
    private int gridStrokeWidth = 1;
    private int curveColor = Color.parseColor("#3097FD");
    private int curveStrokeWidth = 2;
    private int pointColor = Color.parseColor("#30C8FD");
    private float pointRadius = 3.5f;
    private int dotColor = Color.parseColor("#DCE3EA");

    private boolean showFillShadow; // 曲线底部是否显示阴影

    public FortyTrendCurveView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructors that take attributes read showRain (index 0, default true) and ignoreSafeArea
     * (index 1, default false). The plain constructor passes null attrs, so those defaults apply.
     */
    public FortyTrendCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FortyTrendCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns null for no points, a tiny circle of radius curveStrokeWidth / 2 for one point, and
     * a straight segment for two. For three or more points, each interior point gets two control
     * points on a line parallel to the chord joining the midpoints of its neighbouring segments.
     * That keeps the tangent continuous where segments meet.
     */
    private Path buildSmoothPath(float[][] points) {
        if (points == null || points.length <= 0) {
            return null;
        }
        int n = points.length;
        int np = n - 1;
        if (n <= 2) {
            Path path = new Path();
            path.reset();
            if (n == 1) {
                path.addCircle(points[0][0], points[0][1], curveStrokeWidth / 2f, Path.Direction.CW);
            } else {
                path.moveTo(points[0][0], points[0][1]);
                path.lineTo(points[1][0], points[1][1]);
            }

            return path;
        }
        // mid[i] is the midpoint of segment i, so only the first n - 1 rows get values. ad stores
        // the incoming control of interior point k + 1 at 2k and the outgoing control at 2k + 1.
        float[][] mid = new float[n][2];
        float[][] ad = new float[n * 2][2];
        for (int i = 0; i < np; i++) {
            mid[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            mid[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }
        // Example: points (0,0), (10,0), (30,0) give d1 = 10, d2 = 20 and t = 1/3. mid0 = (5,0)
        // and mid1 = (20,0), so the chord is 15. Then ad[0] = 10 - 5 = (5,0) and ad[1] = 10 + 10 =
        // (20,0). The longer segment gets the longer control arm.
        for (int i = 0; i < n - 2; i++) {
            float t = computeSmoothFactor(points[i], points[i + 1], points[i + 2]);
            ad[2 * i][0] = points[i + 1][0] - t * (mid[i + 1][0] - mid[i][0]);
            ad[2 * i][1] = points[i + 1][1] - t * (mid[i + 1][1] - mid[i][1]);
            ad[2 * i + 1][0] = points[i + 1][0] + (1.0f - t) * (mid[i + 1][0] - mid[i][0]);
            ad[2 * i + 1][1] = points[i + 1][1] + (1.0f - t) * (mid[i + 1][1] - mid[i][1]);
        }
        Path path = new Path();
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        // The first and last segments have only one interior neighbour, so each is a quadratic
        // curve. Every middle segment i is a cubic that uses the outgoing control of point i and
        // the incoming control of point i+1. The last segment continues the same contour with its
        // quadratic.
        for (int i = 0; i < np; i++) {
            if (i == 0) {
                path.quadTo(ad[i][0], ad[i][1], points[i + 1][0], points[i + 1][1]);
            } else if (i < np - 1) {
                path.cubicTo(ad[2 * i - 1][0], ad[2 * i - 1][1], ad[2 * i][0], ad[2 * i][1],
                    points[i + 1][0], points[i + 1][1]);
            } else if (i == np - 1) {
                // ad[2 * (np - 1) - 1] is the outgoing control of point n - 2. With n = 3 the loop
                // is just quadTo via ad[0] and then quadTo via ad[1], with no cubic.
                path.quadTo(ad[2 * (np - 1) - 1][0], ad[2 * (np - 1) - 1][1], points[n - 1][0],
                    points[n - 1][1]);
            }
        }
        return path;
    }

    /**
     * Text is centred, so the x given to drawText is the middle of the string. onDraw shifts the
     * first and last date labels by half their width to compensate.
     */
    private Paint createTextPaint(float textSize, int textColor) {
        Paint p = new Paint();
        p.setFakeBoldText(false);
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        p.setColor(textColor);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Inverts the column formula and rounds to the nearest column, then clamps to 0 ..
     * min(dayCount, 40) - 1. Example: padding 45 and spacing 23 with touch x 170 gives (170 - 135)
     * / 23 ≈ 1.52, rounded to column 2.
     */
    private void updateSelectedIndex(float touchX) {
        int rawIndex = Math.round((touchX - horizontalPadding * 3) / columnSpacing);
        if (rawIndex < 0) {
            selectedIndex = 0;
        } else if (rawIndex >= dayCount || rawIndex >= pointCoords.length) {
            selectedIndex = Math.min(dayCount - 1, pointCoords.length - 1);
        } else {
            selectedIndex = rawIndex;
        }
    }

    /**
     * Returns the highest y of the curve's exact bounds, where the shadow gradient starts. A null
     * path falls back to chartTop.
     */
    private float getPathTop(Path path) {
        if (path == null) {
            return chartTop;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds.top;
    }

    /**
     * Needs DENSITY, the scaled horizontalPadding, dayCount and the paints from initPaints, so it
     * must run after them. Subtracting half of (top + bottom) from the font metrics centres the
     * first temperature label vertically on chartTop.
     */
    private void initSizes(Context context) {
        labelX = horizontalPadding + 10f * DENSITY;
        chartTop = 43 * DENSITY;
        gridSpacing = 34 * DENSITY;
        dotRadius = 3 * DENSITY;

        Paint.FontMetrics fmTemp = tempPaint.getFontMetrics();
        tempBaselineY = chartTop - (fmTemp.bottom + fmTemp.top) / 2f;

        chartHeight = (int) ((chartTop + gridSpacing) * 2 + dotRadius + 25 * DENSITY);

        // The inset is 24 dp when TQPlatform.needsLargeInset() is true or ignoreSafeArea is set.
        // Otherwise it is 20 dp when needsMediumInset() is true, and 0 in all other cases.
        int screenWidth = DisplayUtil.getScreenWidth(context) - DensityUtil.toPx(!TQPlatform
            .needsLargeInset() && !ignoreSafeArea ? TQPlatform
            .needsMediumInset() ? 20f : 0f : 24f);

        chartWidth = screenWidth;
        // The columns run from x = 3 * horizontalPadding to chartWidth - horizontalPadding. That
        // leaves chartWidth - 4 * horizontalPadding to split into dayCount - 1 gaps.
        columnSpacing = (chartWidth - horizontalPadding * 4) / (float) (dayCount - 1);

        Paint.FontMetrics fmDate = datePaint.getFontMetrics();
        // Centres the date text in a 17 dp band at the bottom of the view. When icons are hidden,
        // the text is raised a further 7 dp because the icon row is not drawn.
        dateBaselineY = chartHeight - (17 * DENSITY + fmDate.bottom + fmDate.top) / 2f - DensityUtil.toPx(showRain ? 0 : 7);

        chartBottom = (chartTop + gridSpacing) * 2;
    }

    /**
     * Returns the share of the incoming segment in the total length d1 + d2; buildSmoothPath uses
     * it to split the control chord. When p1 and p2 coincide, it returns 0.5 instead.
     */
    private float computeSmoothFactor(float[] p1, float[] p2, float[] p3) {
        float d1 = distance(p1[0], p1[1], p2[0], p2[1]);
        float d2 = distance(p2[0], p2[1], p3[0], p3[1]);
        return (2 * d1 == 0) ? 0.5f : (d1 / (d1 + d2));
    }

    /**
     * Builds a new vertical gradient on every call. It runs from translucent blue at y = i (the
     * top of the curve) to fully transparent at 2 * chartTop + 2 * gridSpacing, which equals
     * chartBottom.
     */
    private void drawShadow(Canvas canvas, Path path, float i) {
        if (canvas == null || path == null) {
            return;
        }
        LinearGradient linearGradient = new LinearGradient(0, i, 0, 2 * chartTop + gridSpacing * 2,
            ColorUtil.parseColor("#243097FD"), 0, Shader.TileMode.CLAMP);
        fillPaint.setShader(linearGradient);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Copies the points into the array form that buildSmoothPath takes. A null entry leaves its
     * slot at (0, 0), the default for a new float array.
     */
    private Path buildCurveFromPoints(List<PointF> points) {
        if (!CollectionUtil.isNotEmpty(points)) {
            return null;
        }
        float[][] coords = new float[points.size()][2];
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (point != null) {
                coords[i][0] = points.get(i).x;
                coords[i][1] = points.get(i).y;
            }
        }
        return buildSmoothPath(coords);
    }

    /**
     * Turns a curve into a closed area. It copies the curve, draws from its end point straight
     * down to chartBottom, across to the first x, and back up to the first point, so the fill
     * covers the region under that segment only.
     */
    private Path buildFillPath(Path linePath, List<PointF> points, float offsetX) {
        if (linePath == null || points == null || points.isEmpty()) {
            return null;
        }
        float startX = points.get(0).x;
        float startY = points.get(0).y;
        float endY = points.get(points.size() - 1).y;
        float endX = points.get(points.size() - 1).x;
        float minY = Float.MAX_VALUE;
        for (PointF point : points) {
            if (point != null && point.y < minY) {
                minY = point.y;
            }
        }
        Path fillPath = new Path();
        fillPath.reset();
        fillPath.addPath(linePath);
        fillPath.lineTo(endX, chartBottom);
        fillPath.lineTo(startX, chartBottom);
        fillPath.lineTo(startX, startY);
        return fillPath;
    }

    /**
     * Returns "" when either argument is null, so callers can concatenate or format the result
     * without checks.
     */
    private String formatDate(Calendar calendar, SimpleDateFormat format) {
        if (calendar == null || format == null) {
            return "";
        }
        return format.format(calendar.getTime());
    }

    /**
     * Returns 0 for an empty string or a missing paint, so width arithmetic in onDraw degrades to
     * centring on x.
     */
    private float measureText(String text, Paint paint) {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);
    }

    /**
     * Needs DENSITY and the scaled stroke widths from init. The grid dash pattern is 2 dp on and 2
     * dp off, while axisPaint draws the solid bottom line in the same colour.
     */
    private void initPaints() {
        tempPaint = createTextPaint(tempTextSize, tempColor);
        datePaint = createTextPaint(dateTextSize, dateColor);
        columnPaint = new Paint();
        columnPaint.setStrokeWidth(axisStrokeWidth);
        columnPaint.setColor(columnColorLight);
        columnPaint.setStyle(Paint.Style.FILL);
        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(axisStrokeWidth);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.FILL);
        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{DENSITY * 2, DENSITY * 2}, 0));

        axisPaint = new Paint();
        axisPaint.setColor(gridColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(gridStrokeWidth);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(curveColor);
        curvePaint.setStrokeWidth(curveStrokeWidth);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        // Draws the white ring behind the selected dot, with a soft blue shadow 1 dp below it that
        // comes from the shadow layer.
        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        // 颜色带透明度
        haloPaint.setShadowLayer(DENSITY * 2, 0, DENSITY, Color.parseColor("#733097FD"));
        haloPaint.setColor(Color.parseColor("#FFFFFF"));
        haloPaint.setStyle(Paint.Style.FILL);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(dotColor);
        iconPaint.setStyle(Paint.Style.FILL);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(Color.parseColor("#3097fd"));
        bubblePaint.setStyle(Paint.Style.FILL);

        // White text for the bubble at 12 dp, centred so it can be drawn at the bubble's centre x.
        bubbleTextPaint = createTextPaint(DENSITY * 12, Color.WHITE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        bubbleHeight = 24 * DENSITY;
        bubbleRadius = DENSITY * 13;
    }

    /**
     * Returns null outside 0 .. dayCount - 1, and also before any setter has filled the slot.
     */
    private DayPoint getDayPoint(int index) {
        if (index < 0 || index >= dayCount || index >= dayPoints.length) {
            return null;
        }
        return dayPoints[index];
    }

    /**
     * Order matters. Attributes and DENSITY come first, then dayCount and the scaled sizes, then
     * the bitmaps. initPaints and initSizes come last because they read all of these.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FortyTrendCurveView);
        if (ta != null) {
            showRain = ta.getBoolean(0, true);
            ignoreSafeArea = ta.getBoolean(1, false);
            ta.recycle();
        }
        // Draws in a software layer. The halo's setShadowLayer on a filled circle needs software
        // rendering on older platform versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (DENSITY == 0) {
            DENSITY = Resources.getSystem().getDisplayMetrics().density;
        }

        // Starts at 40 so that initSizes computes a column spacing before any data arrives.
        dayCount = MAX_DAYS;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 字号和距离 按屏幕密度放大
        tempTextSize = tempTextSize * DENSITY;
        dateTextSize = dateTextSize * DENSITY;
        axisStrokeWidth = (int) (axisStrokeWidth * DENSITY);
        gridStrokeWidth = (int) (gridStrokeWidth * DENSITY);
        curveStrokeWidth = (int) (curveStrokeWidth * DENSITY);
        // 非字号的距离
        pointRadius = pointRadius * DENSITY;
        horizontalPadding = horizontalPadding * DENSITY;

        rainIcon = BitmapUtil.decodeResource(R.drawable.ic_calendar_rain, context);
        snowIcon = BitmapUtil.decodeResource(R.drawable.ic_calendar_snow, context);

        initPaints();
        initSizes(context);
    }

    /**
     * Reports three x values: the first column, the last column and the selected column, plus the
     * selected day's cursor info or null. Example: padding 45 and spacing 23 give 135, 23 * 39 +
     * 135 = 1032, and 250 for index 5.
     */
    private void notifyDaySelected() {
        if (changeListener != null) {
            int startX = (int) (horizontalPadding * 3);
            int endX = (int) (columnSpacing * Math.min(dayCount - 1, pointCoords.length - 1) + startX);
            DayPoint point = getDayPoint(selectedIndex);
            changeListener.onChanged(startX, endX, (int) (startX + columnSpacing * selectedIndex), point == null ? null : point.cursorInfo);
        }
    }

    private boolean isRainTrend5() {
        return TextUtils.equals(trendStyle, "rainTrend5");
    }

    /**
     * The gradient spans bubbleRect horizontally, so it has to be rebuilt after the bubble's left
     * and right are set on each draw.
     */
    private void setupBubbleGradient() {

        if (TextUtils.equals(trendStyle, "rainTrend5")) {
            bubblePaint.setShader(new LinearGradient(bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#0097FD"), Color.parseColor("#116FFB"), Shader.TileMode.CLAMP));
        }
    }

    /**
     * Logs one statistics click event with the page name passed to the last setter and the current
     * style.
     */
    private void trackDayClick() {
        StatisticsUtils.onEvent(new StatisticsEntry()
            .setEventType("click")
            .setEventKey("dateCursor")
            .setSourcePage(statisticPageName)
            .setPageName("40dayWeather")
            .setTrendStyle(trendStyle)
        );
    }

    /**
     * In "rainTrend5", the selected column is solid blue for its top half and fades to transparent
     * at chartBottom.
     */
    private void setupRainGradient() {
        if (isRainTrend5()) {
            highlightPaint.setShader(new LinearGradient(0, 0, 0, chartBottom,
                new int[]{Color.parseColor("#FF0F72FB"), Color.parseColor("#FF0F72FB"),
                    Color.parseColor("#000F72FB")},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
        }
    }

    /**
     * Touch state. isDragging makes a drag log only one event. hasMoved marks any movement since
     * ACTION_DOWN, which separates a tap from a drag.
     */
    private boolean isDragging;
    private float touchSlop;
    private float touchStartX;
    private float touchStartY;
    private boolean hasMoved;

    public boolean isShowRain() {
        return showRain;
    }

    /**
     * Position i in trendPoints is the day i after today. Invalid items, and items at or past
     * dayCount, leave that day as a no-data gap. An empty or null list returns without touching
     * the current state.
     */
    public void setTrendData(List<DTOFortyTrendPoints.DTOFortyTrendPointItem> trendPoints, boolean showSelectPoint,
                             boolean fillShadow, boolean showRainWeather,
                             boolean internationalMode, String statisticPageName, String trendStyle_) {
        if (!CollectionUtil.isNotEmpty(trendPoints)) {
            return;
        }
        showRain = showRainWeather;
        showFillShadow = fillShadow;
        this.statisticPageName = statisticPageName;

        // 调整气泡大小、圆角和字体大小
        if (TextUtils.isEmpty(trendStyle) && TextUtils.equals(trendStyle_, "rainTrend5")) {
            bubbleHeight = DENSITY * 29;
            bubbleRadius = DENSITY * 15;
            bubbleTextPaint.setTextSize(DENSITY * 15);
            // 选中点颜色变化
            pointPaint.setColor(ColorUtil.parseColor("#116FFB"));
            // 曲线加粗
            curvePaint.setStrokeWidth(DENSITY * 3);
        }
        this.trendStyle = trendStyle_;

        setupRainGradient();

        // Every call switches the temperature and date text to a darker colour and the date text
        // to 14 dp. Because the date size changes, the baseline is recomputed below.
        tempColor = Color.parseColor("#333333");
        tempPaint.setColor(tempColor);
        dateColor = Color.parseColor("#333333");

        dateTextSize = 14 * DENSITY;
        datePaint.setColor(dateColor);
        datePaint.setTextSize(dateTextSize);

        // Recomputed because showRain and the date font may have changed, and the baseline
        // depends on them.
        Paint.FontMetrics fmDate = datePaint.getFontMetrics();
        dateBaselineY = chartHeight - (17 * DENSITY + fmDate.bottom + fmDate.top) / 2f - DensityUtil.toPx(showRain ? 0 : 7);


        // 是否在国际样式
        dayCount = internationalMode ? INTERNATIONAL_DAYS : MAX_DAYS;
        // Recomputed because dayCount may have changed. horizontalPadding is a float, so the
        // division keeps the fraction.
        columnSpacing = (chartWidth - horizontalPadding * 4) / (dayCount - 1);
        Calendar todayCal = Calendar.getInstance();
        Calendar dayCal = Calendar.getInstance();

        // Rebuilds each day from today with a placeholder cursor that has a date and "no data"
        // text. Entries at or above dayCount keep whatever they held before, but nothing reads
        // them while dayCount is smaller.
        for (int i = 0; i < dayPoints.length && i < dayCount; i++) {

            dayPoints[i] = new DayPoint();
            dayPoints[i].valid = false;

            dayPoints[i].day = Calendar.getInstance();
            dayPoints[i].day.setTimeInMillis(dayCal.getTimeInMillis());
            CursorInfo cursorInfo = new CursorInfo();
            cursorInfo.date = formatDate(dayPoints[i].day, cnDateFormat);
            cursorInfo.titleRight = "";
            cursorInfo.contentLeft = "暂无数据";
            cursorInfo.contentRight = "";
            dayPoints[i].cursorInfo = cursorInfo;

            dayCal.add(Calendar.DAY_OF_YEAR, 1);
        }
        int maxVal = Integer.MIN_VALUE;
        int minVal = Integer.MAX_VALUE;
        boolean hasSnow = false;
        boolean hasRain = false;
        // Tracks min and max across valid days. Because the comparison is strict, ties keep the
        // earliest lowest day as selectedIndex: temperatures 5, 3, 3 select index 1.
        for (int i = 0; i < trendPoints.size(); i++) {
            DTOFortyTrendPoints.DTOFortyTrendPointItem tr = trendPoints.get(i);
            if (!DTOBaseModel.isValidate(tr) || i >= dayCount || i >= dayPoints.length) {
                continue;
            }
            DayPoint point = dayPoints[i];
            point.valid = true;

            point.text = "";
            if (showRainWeather) {
                point.text = String.format(Locale.getDefault(), "%s %s 最高%s°", formatDate(point.day, cnDateFormat), TextUtils.isEmpty(tr.getCursorContentRight()) ? "" : tr.getCursorContentRight(), tr.getDayTemp());
            } else {
                point.text = String.format(Locale.getDefault(), "%s 最高%s°", formatDate(point.day, cnDateFormat), tr.getDayTemp());
            }
            point.dayLabel = tr.getDay();
            CursorInfo cursorInfo = point.getCursorInfo();
            if (cursorInfo == null) {
                cursorInfo = new CursorInfo();
            }
            cursorInfo.titleRight = tr.getCursorTitleRight();
            cursorInfo.contentLeft = tr.getCursorContentLeft();
            cursorInfo.contentRight = tr.getCursorContentRight();
            point.cursorInfo = cursorInfo;

            point.hasRain = tr.isHasRain();
            point.hasSnow = tr.isHasSnow();
            boolean isLowest = false;

            int temp = tr.getDayTemp();
            point.temp = temp;
            if (!hasSnow && tr.isHasSnow()) {
                hasSnow = true;
            }
            if (!hasRain && tr.isHasRain()) {
                hasRain = true;
            }

            if (minVal > temp) {
                minVal = temp;
                isLowest = true;
            }
            if (maxVal < temp) {
                maxVal = temp;
            }
            if (isLowest) {
                selectedIndex = i;
            }
        }
        // Chooses the labels. No valid day gives fixed labels; a flat series gives only a middle
        // label. A range of 1 gives only the maximum and minimum, since the integer middle would
        // repeat one of them. Otherwise all three are shown, for example 12, 8 and 5 for a range
        // of 5 to 12.
        int dValue = maxVal - minVal;
        if (maxVal == Integer.MIN_VALUE && minVal == Integer.MAX_VALUE) {
            tempLabels[0] = "20°";
            tempLabels[1] = "10°";
            tempLabels[2] = "0°";
        } else if (dValue <= 0) {
            tempLabels[0] = "";
            tempLabels[1] = String.format(Locale.getDefault(), "%d°", (minVal + maxVal) / 2);
            tempLabels[2] = "";

        } else if (dValue == 1) {
            tempLabels[0] = String.format(Locale.getDefault(), "%d°", maxVal);
            tempLabels[1] = "";
            tempLabels[2] = String.format(Locale.getDefault(), "%d°", minVal);
        } else {
            tempLabels[0] = String.format(Locale.getDefault(), "%d°", maxVal);
            tempLabels[1] = String.format(Locale.getDefault(), "%d°", (maxVal + minVal) / 2);
            tempLabels[2] = String.format(Locale.getDefault(), "%d°", minVal);
        }

        // The fourth row labels the icon row on chartBottom. Snow and rain together, snow alone,
        // or rain (including when neither occurs) each get their own text.
        if (showRainWeather) {
            if (hasSnow && hasRain) {
                tempLabels[3] = "雨雪";
            } else if (hasSnow) {
                tempLabels[3] = "雪";
            } else {
                tempLabels[3] = "雨";
            }
        } else {
            tempLabels[3] = "";
        }


        // Dates are taken from today, advancing by dateLabelSpans. For 40 days the labels fall on
        // day offsets 0, 11, 20, 29 and 39, the same columns onDraw places them on.
        Calendar labelCal = Calendar.getInstance();
        labelCal.setTimeInMillis(todayCal.getTimeInMillis());
        dateLabels = internationalMode ? new String[3] : new String[5];
        dateLabelSpans = internationalMode ? new int[]{7, 7, 0} : new int[]{11, 9, 9, 10, 0};
        for (int i = 0; i < dateLabels.length; i++) {
            dateLabels[i] = formatDate(labelCal, dateFormat);
            labelCal.add(Calendar.DAY_OF_YEAR, dateLabelSpans[i]);
        }

        // Resetting to (0, 0) makes days without data read as having no point when onDraw draws
        // the selected dot.
        for (int i = 0; i < pointCoords.length; i++) {
            pointCoords[i][0] = 0;
            pointCoords[i][1] = 0;
        }
        float curveSize = horizontalPadding * 3;
        // Pixels per degree, mapping maxVal to chartTop and minVal to chartTop + 2 * gridSpacing.
        // Example at density 3 with range 5 to 12: 204 / 7 ≈ 29.1, so 8° lands at 129 + 4 * 29.1 ≈
        // 245.6.
        float tempToPointRatio = dValue > 0 ? gridSpacing * 2 / dValue : 0;
        List<PointF> pathPoints = new ArrayList<>();
        curvePaths.clear();
        fillPaths.clear();
        float leftPointX = -1;
        float rightPointX = -1;
        // 计算各点坐标，遇到无数据的日期时分段生成曲线
        for (int i = 0; i < dayCount; i++) {
            if (i >= dayPoints.length) {
                break;
            }
            DayPoint point = dayPoints[i];
            // A day without data closes the run collected so far into its own curve and fill, so
            // the line breaks across gaps. A run of one point becomes a small circle.
            if (point == null || !point.valid) {
                if (!pathPoints.isEmpty()) {
                    Path curvePath = buildCurveFromPoints(pathPoints);
                    if (curvePath != null) {
                        curvePaths.add(curvePath);
                        Path fillPath = buildFillPath(curvePath, pathPoints, curveSize);
                        if (fillPath != null) {
                            fillPaths.add(fillPath);
                        }
                    }
                    pathPoints.clear();
                }
                continue;
            }

            int temp = point.temp;
            // leftPointX ends up at the first valid column and rightPointX at the last one.
            // Together they span the curve gradient.
            rightPointX = curveSize + columnSpacing * i;
            pointCoords[i][0] = curveSize + columnSpacing * i;
            if (dValue <= 0) {
                // A flat series, or a single valid day, is drawn on the middle grid line.
                pointCoords[i][1] = chartTop + gridSpacing;
            } else {
                pointCoords[i][1] = chartTop + (maxVal - temp) * tempToPointRatio;
            }

            if (leftPointX < 0) {
                leftPointX = rightPointX;
            }
            pathPoints.add(new PointF(pointCoords[i][0], pointCoords[i][1]));
        }

        // 设置渐变色
        if (TextUtils.equals(trendStyle, "rainTrend5") && leftPointX >= 0 && rightPointX > leftPointX) {
            curvePaint.setShader(new LinearGradient(leftPointX, 0,
                rightPointX, 0, Color.parseColor("#84c2ff"), Color.parseColor("#116FFB"),
                Shader.TileMode.CLAMP));
        }

        // Flushes the last run, which the loop closes only when it meets a gap.
        if (!pathPoints.isEmpty()) {
            Path curvePath = buildCurveFromPoints(pathPoints);
            if (curvePath != null) {
                curvePaths.add(curvePath);
                Path fillPath = buildFillPath(curvePath, pathPoints, curveSize);
                if (fillPath != null) {
                    fillPaths.add(fillPath);
                }
            }
            pathPoints.clear();
        }

        showBubble = showSelectPoint;
        invalidate();

    }

    /**
     * Places each item by the whole days between today and the item's time, skipping any outside 0
     * .. dayCount - 1. A later item for the same day overwrites the earlier one's text and
     * temperature, but both still count toward min and max.
     */
    public void setDayData(List<DTOFortyDayItem> weathers, Calendar today, boolean international,
                           String statisticPageName) {
        if (!CollectionUtil.isNotEmpty(weathers)) {
            return;
        }
        this.statisticPageName = statisticPageName;
        // Clearing the style turns off the "rainTrend5" branches in onDraw, such as the
        // alternating columns and the hidden grid.
        this.trendStyle = null;

        // 是否在国际样式
        dayCount = international ? INTERNATIONAL_DAYS : MAX_DAYS;
        columnSpacing = (chartWidth - horizontalPadding * 4) / (dayCount - 1);
        // A null today falls back to the current time. Both day placement and the date labels
        // count from it.
        if (today == null) {
            today = Calendar.getInstance();
        }
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTimeInMillis(today.getTimeInMillis());

        for (int i = 0; i < dayPoints.length && i < dayCount; i++) {

            dayPoints[i] = new DayPoint();
            dayPoints[i].valid = false;

            dayPoints[i].day = Calendar.getInstance();
            dayPoints[i].day.setTimeInMillis(dayCal.getTimeInMillis());
            // Days without data keep this text. The bubble therefore still shows a date and a
            // "none" marker when such a day is selected.
            dayPoints[i].text = formatDate(dayPoints[i].day, cnDateFormat) + " - 暂无";

            dayCal.add(Calendar.DAY_OF_YEAR, 1);
        }
        int maxVal = Integer.MIN_VALUE;
        int minVal = Integer.MAX_VALUE;
        boolean hasSnow = false;
        boolean hasRain = false;
        for (DTOFortyDayItem info : weathers) {
            if (!DTOBaseModel.isValidate(info)) {
                continue;
            }
            int index = DateUtil.daysBetween(today.getTimeInMillis(), info.getTimeMillis());
            if (index < 0 || index >= dayCount || index >= dayPoints.length) {
                continue;
            }
            DayPoint point = dayPoints[index];
            point.valid = true;

            point.text = "";
            // Uses the showRain field, set from the view attribute or by the last setTrendData
            // call, rather than a parameter.
            if (showRain) {
                point.text = String.format(Locale.getDefault(), "%s %s 最高%s°", formatDate(point.day, cnDateFormat), TextUtils.isEmpty(info.getWeather()) ? "" : info.getWeather(), info.getDayTemp());
            } else {
                point.text = String.format(Locale.getDefault(), "%s 最高%s°", formatDate(point.day, cnDateFormat), info.getDayTemp());
            }
            int temp = NumberUtil.toInt(info.getDayTemp());
            point.temp = temp;
            // This code decides the day's icon and the legend through needsRainIcon and
            // needsSnowIcon.
            point.sleetType = info.getSleet();

            if (!hasSnow && point.needsSnowIcon()) {
                hasSnow = true;
            }
            if (!hasRain && point.needsRainIcon()) {
                hasRain = true;
            }

            boolean isLowest = false;
            if (minVal > temp) {
                minVal = temp;
                isLowest = true;
            }
            if (maxVal < temp) {
                maxVal = temp;
            }
            if (isLowest) {
                selectedIndex = index;
            }
        }
        int dValue = maxVal - minVal;
        if (maxVal == Integer.MIN_VALUE && minVal == Integer.MAX_VALUE) {
            tempLabels[0] = "20°";
            tempLabels[1] = "10°";
            tempLabels[2] = "0°";
        } else if (dValue <= 0) {
            tempLabels[0] = "";
            tempLabels[1] = String.format(Locale.getDefault(), "%d°", (minVal + maxVal) / 2);
            tempLabels[2] = "";

        } else if (dValue == 1) {
            tempLabels[0] = String.format(Locale.getDefault(), "%d°", maxVal);
            tempLabels[1] = "";
            tempLabels[2] = String.format(Locale.getDefault(), "%d°", minVal);
        } else {
            tempLabels[0] = String.format(Locale.getDefault(), "%d°", maxVal);
            tempLabels[1] = String.format(Locale.getDefault(), "%d°", (maxVal + minVal) / 2);
            tempLabels[2] = String.format(Locale.getDefault(), "%d°", minVal);
        }

        if (showRain) {
            if (hasSnow && hasRain) {
                tempLabels[3] = "雨雪";
            } else if (hasSnow) {
                tempLabels[3] = "雪";
            } else {
                tempLabels[3] = "雨";
            }
        } else {
            tempLabels[3] = "";
        }


        Calendar labelCal = Calendar.getInstance();
        labelCal.setTimeInMillis(today.getTimeInMillis());
        dateLabels = international ? new String[3] : new String[5];
        dateLabelSpans = international ? new int[]{7, 7, 0} : new int[]{11, 9, 9, 10, 0};
        for (int i = 0; i < dateLabels.length; i++) {
            dateLabels[i] = formatDate(labelCal, dateFormat);
            labelCal.add(Calendar.DAY_OF_YEAR, dateLabelSpans[i]);
        }

        for (int i = 0; i < pointCoords.length; i++) {
            pointCoords[i][0] = 0;
            pointCoords[i][1] = 0;
        }
        float curveSize = horizontalPadding * 3;
        float tempToPointRatio = dValue > 0 ? gridSpacing * 2 / dValue : 0;
        List<PointF> pathPoints = new ArrayList<>();
        curvePaths.clear();
        fillPaths.clear();
        for (int i = 0; i < dayCount; i++) {
            if (i >= dayPoints.length) {
                break;
            }
            DayPoint point = dayPoints[i];
            if (point == null || !point.valid) {
                if (!pathPoints.isEmpty()) {
                    Path curvePath = buildCurveFromPoints(pathPoints);
                    if (curvePath != null) {
                        curvePaths.add(curvePath);
                        Path fillPath = buildFillPath(curvePath, pathPoints, curveSize);
                        if (fillPath != null) {
                            fillPaths.add(fillPath);
                        }
                    }
                    pathPoints.clear();
                }
                continue;
            }

            int temp = point.temp;
            pointCoords[i][0] = curveSize + columnSpacing * i;
            if (dValue <= 0) {
                pointCoords[i][1] = chartTop + gridSpacing;
            } else {
                pointCoords[i][1] = chartTop + (maxVal - temp) * tempToPointRatio;
            }

            pathPoints.add(new PointF(pointCoords[i][0], pointCoords[i][1]));
        }

        if (!pathPoints.isEmpty()) {
            Path curvePath = buildCurveFromPoints(pathPoints);
            if (curvePath != null) {
                curvePaths.add(curvePath);
                Path fillPath = buildFillPath(curvePath, pathPoints, curveSize);
                if (fillPath != null) {
                    fillPaths.add(fillPath);
                }
            }
            pathPoints.clear();
        }

        // The bubble is always enabled in this mode. Cursor info stays null here, so the listener
        // receives null.
        showBubble = true;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Layers are drawn back to front: labels, grid, columns and icons, dates, shadows, curves, the
     * selected dot and the bubble. The listener is notified at the end.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制Y轴标注
        float y = tempBaselineY;
        float x = labelX;
        if (tempLabels != null) {
            for (int i = 0; i < tempLabels.length; i++) {
                if (!TextUtils.isEmpty(tempLabels[i])) {
                    canvas.drawText(tempLabels[i], x, y, tempPaint);
                }
                // The first three labels step by gridSpacing, then the legend steps by chartTop.
                // That puts the legend baseline offset at chartTop + 2 * gridSpacing + chartTop,
                // which is chartBottom, the icon row.
                y += i == 2 ? chartTop : gridSpacing;
            }
        }
        // 绘制横向网格线
        x = horizontalPadding * 3;
        float top = chartTop;

        if (!TextUtils.equals(trendStyle, "rainTrend5")) {
            // The right end equals chartWidth - horizontalPadding, the x of the last column,
            // provided the inset choice matches initSizes.
            float end = horizontalPadding * 3 + DisplayUtil.getScreenWidth(getContext()) - horizontalPadding * 4 - DensityUtil.toPx(!TQPlatform
                .needsLargeInset() && !ignoreSafeArea ? TQPlatform
                .needsMediumInset() ? 20f : 0f : 24f);
            // With icons shown, three dashed lines are drawn at chartTop, +gridSpacing and +2 *
            // gridSpacing. Without icons, a fourth index draws a solid axis at chartBottom instead
            // of the icon row.
            for (int i = 0; i < (showRain ? 3 : 4); i++) {
                if (i == 3) {
                    top = chartBottom;
                    gridPath.reset();
                    gridPath.moveTo(x, top);
                    gridPath.lineTo(end, top);
                    canvas.drawPath(gridPath, axisPaint);
                } else {
                    gridPath.reset();
                    gridPath.moveTo(x, top);
                    gridPath.lineTo(end, top);
                    canvas.drawPath(gridPath, gridPaint);
                }
                top += gridSpacing;
            }
        }

        x = horizontalPadding * 3;
        float bottom = chartBottom;
        // Each column runs from the top of the view to chartBottom. The selected one uses
        // highlightPaint.
        for (int i = 0; i < dayCount; i++) {
            if (i >= dayPoints.length) {
                break;
            }
            DayPoint point = dayPoints[i];
            if (i == selectedIndex) {
                canvas.drawLine(x, 0, x, bottom, highlightPaint);
            } else {
                if (isRainTrend5()) {
                    columnPaint.setColor(i % 2 == 0 ? columnColorLight : columnColorAlt);
                }
                canvas.drawLine(x, 0, x, bottom, columnPaint);
            }
            // Icons are centred on chartBottom with an 8 dp box. Snow wins when a day has both,
            // the rain icon sits 1 dp higher, and days with neither, or without data, get a plain
            // dot.
            if (showRain) {
                float gap = 4 * DENSITY;
                if (point != null && point.valid && point.needsSnowIcon()) {
                    columnRect.left = x - gap;
                    columnRect.top = bottom - gap;
                    columnRect.right = x + gap;
                    columnRect.bottom = bottom + gap;
                    canvas.drawBitmap(snowIcon, null, columnRect, iconPaint);
                } else if (point != null && point.valid && point.needsRainIcon()) {
                    columnRect.left = x - gap;
                    columnRect.top = bottom - gap - DENSITY;
                    columnRect.right = x + gap;
                    columnRect.bottom = bottom + gap - DENSITY;
                    canvas.drawBitmap(rainIcon, null, columnRect, iconPaint);
                } else {
                    canvas.drawCircle(x, bottom, dotRadius, iconPaint);
                }
            }
            x += columnSpacing;
        }
        // 绘制日期标注
        x = horizontalPadding * 3;
        y = dateBaselineY;

        if (dateLabels != null) {
            for (int i = 0; i < dateLabels.length; i++) {
                if (!TextUtils.isEmpty(dateLabels[i])) {
                    // The first label is shifted right by half its width so it starts at the first
                    // column. The last is shifted left so it ends at the last column, and the
                    // middle labels stay centred.
                    if (i == 0) {
                        float halfWidth = measureText(dateLabels[i], datePaint) / 2f;
                        canvas.drawText(dateLabels[i], x + halfWidth, y, datePaint);
                    } else if (i == dateLabels.length - 1) {
                        float halfWidth = measureText(dateLabels[i], datePaint) / 2f;
                        canvas.drawText(dateLabels[i], x - halfWidth, y, datePaint);
                    } else {
                        canvas.drawText(dateLabels[i], x, y, datePaint);
                    }
                }
                x += columnSpacing * dateLabelSpans[i];
            }
        }
        // 绘制曲线底部的阴影
        if (showFillShadow) {
            for (int i = 0; i < fillPaths.size(); i++) {
                Path path = fillPaths.get(i);
                if (path != null && i < curvePaths.size()) {
                    drawShadow(canvas, path, getPathTop(curvePaths.get(i)));
                }
            }
        }


        for (Path path : curvePaths) {
            canvas.drawPath(path, curvePaint);
        }

        // The dot is drawn only when the selected day has a point. The ring is 1.5 dp wider than
        // the dot and is drawn first, so it shows as an outline.
        if (selectedIndex >= 0 && selectedIndex < pointCoords.length && selectedIndex < dayCount) {
            if (pointCoords[selectedIndex][0] != 0 || pointCoords[selectedIndex][1] != 0) {
                // 绘制白色光环（带阴影）
                canvas.drawCircle(pointCoords[selectedIndex][0], pointCoords[selectedIndex][1], pointRadius + DENSITY * 1.5f, haloPaint);
                canvas.drawCircle(pointCoords[selectedIndex][0], pointCoords[selectedIndex][1], pointRadius, pointPaint);
            }
        }
        // 绘制气泡
        if (showBubble) {
            DayPoint point = getDayPoint(selectedIndex);
            if (point != null && StringUtil.isAllNotEmpty(point.text)) {
                float padding = DENSITY * 10;
                float bubbleHeight = this.bubbleHeight; // 气泡高度
                String bubbleText = point.text; // 气泡文本
                // 测量气泡文本宽度，左右各留 padding
                float textWidth = measureText(bubbleText, bubbleTextPaint) + (padding * 2);
                Paint.FontMetrics fm = bubbleTextPaint.getFontMetrics();
                // Baseline that centres the text vertically in the bubble, moved up 1 px.
                float text_top = ((bubbleHeight - fm.bottom - fm.top) / 2) - 1;
                // 气泡中心位置
                float pointX = horizontalPadding * 3 + columnSpacing * selectedIndex;
                float bubbleTop = 0;

                // 计算气泡矩形
                bubbleRect.top = bubbleTop;
                bubbleRect.bottom = bubbleHeight;

                float halfWidth = textWidth / 2;

                // 气泡中心可移动的范围
                float minCenterX = 3 * horizontalPadding + halfWidth - 30;
                float maxCenterX = chartWidth - horizontalPadding - halfWidth + 30;

                if (pointX < minCenterX) {
                    pointX = minCenterX;
                } else if (pointX > maxCenterX) {
                    pointX = maxCenterX;
                }

                bubbleRect.left = pointX - halfWidth;
                bubbleRect.right = halfWidth + pointX;

                // 绘制气泡
                setupBubbleGradient();
                canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint);

                // 绘制文本
                canvas.drawText(bubbleText, pointX, text_top, bubbleTextPaint);
            }
        }

        // Runs on every draw, so the listener is called on each redraw, not only when the
        // selection changes.
        notifyDaySelected();
    }


    /**
     * Uses the spec's size as the width whatever the mode, and always the fixed chartHeight as the
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, chartHeight);
    }

    /**
     * Always consumes the gesture. Down and move select the nearest column at once. Once a move is
     * mostly horizontal and at least touchSlop long, the parent is told not to intercept, so
     * scrolling containers do not take the drag. Up and cancel hand interception back to the
     * parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理自己的触摸事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = false;
                hasMoved = false;
                touchStartX = event.getX();
                touchStartY = event.getY();

                updateSelectedIndex(event.getX());
                // 重绘
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getX() - touchStartX;
                float deltaY = event.getY() - touchStartY;
                // Any nonzero movement counts here, which is stricter than touchSlop. An UP event
                // logs a click only for a touch that never moved.
                if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) {
                    hasMoved = true;
                }
                // 确认是水平滑动，拦截事件
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= touchSlop) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (!isDragging) {
                        isDragging = true;
                        trackDayClick();
                    }
                }

                updateSelectedIndex(event.getX());
                // 重绘
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 抬手时取消拦截
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!hasMoved && event.getAction() == MotionEvent.ACTION_UP) {
                    trackDayClick();
                }
                break;
            }
        }
        return true;
    }


    public void setOnSelectDayChangedListener(OnSelectDayChangedListener onSelectDayChangedListener) {
        this.changeListener = onSelectDayChangedListener;
    }

    /**
     * The three ints are the first column x, the last column x and the selected column x, as
     * passed by notifyDaySelected.
     */
    public interface OnSelectDayChangedListener {
        void onChanged(int x, int y, int bottom, CursorInfo cursorInfoDTO);
    }

    /**
     * Per-day state built by the setters. valid is true only for days with data, and the rest keep
     * placeholder text and zero values.
     */
    private static class DayPoint {
        Calendar day;
        boolean valid;
        int temp;
        String dayLabel;
        boolean hasRain;
        boolean hasSnow;
        int sleetType;
        String text;
        CursorInfo cursorInfo;

        public CursorInfo getCursorInfo() {
            return cursorInfo;
        }

        // sleetType: 1 雨，2 雪，3 雨雪
        boolean needsRainIcon() {
            // Also true when hasRain was set from trend data, where sleetType stays 0.
            return sleetType == 1 || sleetType == 3 || hasRain;
        }

        boolean needsSnowIcon() {
            return sleetType == 2 || sleetType == 3 || hasSnow;
        }
    }

    /**
     * Cursor details for the selected day, handed to the listener. Only setTrendData builds these,
     * and there date holds the day formatted in cnDateFormat.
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
}
