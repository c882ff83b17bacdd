/*
 * Draws a touch-scrubbable line chart of one weather metric across a list of DTOGraphInfo entries.
 * Each chart has a faded-then-solid curve, an optional second curve, a vertical cursor, a selected
 * dot and a text bubble. setMeasureType, or the constructor's default, fixes the geometry; setData
 * maps each valid entry's value to a point inside the graph band and builds smoothed Bezier paths;
 * onDraw paints from those cached paths and point arrays. Touch events only move selectedIndex and
 * redraw, while analytics fire once per metric on first display and first horizontal slide. Call
 * setMeasureType before setData, because applyMeasureType reallocates the point arrays and only
 * setData refills them.
 */
package com.zalrevio.module.weather.fifteendays.view.humidityvisibility;

import android.content.Context;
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
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fifteendays.dto.DTOGraphInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in fields. Geometry comes from applyMeasureType, points and paths from
 * refreshPoints, and the selection from touch, so every call is expected on the view's UI thread
 * like any other View method.
 */
public class HumVisPathView extends View {

    public static final String TAG = "[HumVisPathView]";
    /**
     * Entry count used until setData replaces it with the list size; it sizes the first point
     * arrays and spacing built during construction.
     */
    protected static final int DEFAULT_POINT_COUNT = 24;
    private static final int SCREEN_MARGIN = 45;
    /**
     * x of the first point; RIGHT_OFFSET is the gap kept after the last point.
     */
    private static final int LEFT_OFFSET = DensityUtil.dp2px(42.0f);
    private static final int RIGHT_OFFSET = DensityUtil.dp2px(20.0f);
    /**
     * Added to chartHeight outside the graph band; since the band runs from topMargin to topMargin
     * + graphHeight, this space ends up below it.
     */
    private static final int TOP_OFFSET = DensityUtil.dp2px(40.0f);
    private static final float LABEL_TEXT_SIZE = DensityUtil.dp2px(14.0f);
    /**
     * Added to each step between points and to each of the four value rows, and used as the
     * default cursor stroke width.
     */
    private static final float HAIRLINE_WIDTH = DensityUtil.dp2px(0.5f);
    private static final float TOUCH_SLOP = ViewConfiguration.getTouchSlop();
    private static final float POINT_RADIUS = DensityUtil.dp2px(3.5f);
    private static final float POINT_HALO_RADIUS = DensityUtil.dp2px(5.0f);
    private static final int EXTRA_HEIGHT = DensityUtil.dp2px(18.0f);
    private static final int CURVE_COLOR = ResourceUtil.getColor(R.color.w15_blue);
    private static final int SECONDARY_CURVE_COLOR = ColorUtil.parseColor("#A7EBF2");
    private static final int CURSOR_LINE_COLOR = ColorUtil.parseColor("#71B8FF");
    private static final int DOT_COLOR = CURVE_COLOR;
    private static final int BUBBLE_STROKE_COLOR = ColorUtil.parseColor("#52A9FF");
    private static final int THIN_CURVE_WIDTH = DensityUtil.dp2px(2.0f);
    private static final int THICK_CURVE_WIDTH = DensityUtil.dp2px(3.0f);
    /**
     * Height reported by onMeasure, rebuilt by applyMeasureType.
     */
    private int chartHeight;
    private int chartWidth;
    /**
     * Gap between neighbouring points without the hairline; the x of point i is LEFT_OFFSET + i *
     * (pointSpacing + HAIRLINE_WIDTH).
     */
    private float pointSpacing;
    private int pointCount;
    /**
     * Height of the value band, equal to headerOffset + 4 * (valueOffset + HAIRLINE_WIDTH); curves
     * and fills stay within topMargin .. topMargin + graphHeight.
     */
    private float graphHeight;
    private Paint curvePaint;
    private Paint secondaryCurvePaint;
    /**
     * Position of ACTION_DOWN, compared with later moves to tell a horizontal drag from a vertical
     * one.
     */
    private float touchDownX;
    private float touchDownY;
    private Paint bubbleBorderPaint;
    private Paint cursorLinePaint;
    private Paint pointPaint;
    private Paint pointHaloPaint;
    private boolean isCompactStyle;
    private boolean isExtendedBubble;
    private boolean isSpecialStyleA;
    private boolean isHighlightColor;
    private boolean isSimpleLayout;
    private boolean isFestivalMode;
    private boolean isDarkMode;
    private boolean isNightMode;
    private boolean isTagStyle;
    private Paint titlePaint;
    private Paint subTitlePaint;
    private Paint fillPaint;
    private Path fillPath;
    private Paint bubbleFillPaint;
    /**
     * Space at the top of the band above the line where valueOrigin + valueRange is drawn;
     * valueOffset is the height of each of the four rows below it.
     */
    private float headerOffset = DensityUtil.dp2px(25.0f);
    private float valueOffset = DensityUtil.dp2px(34.0f);
    private int bubbleCornerRadius = DensityUtil.dp2px(13.0f);
    private float bubbleShadowOffset = DensityUtil.dp2px(6.0f);
    private int bubbleShadowColor = ColorUtil.parseColor("#213763CB");


    private List<DTOGraphInfo> graphInfos;
    /**
     * At field initialisation pointCount is still 0, so this starts empty until initView's
     * applyMeasureType sizes it. Each row is [x, y] for one entry, and a row left at (0, 0) marks
     * an entry that failed validation.
     */
    private float[][] primaryPoints = new float[pointCount][2];
    /**
     * Number of value units that span from the band bottom up to the headerOffset line; setData
     * chooses it per metric.
     */
    private float valueRange = 60.0f;
    /**
     * Value drawn at the very bottom of the band.
     */
    private int valueOrigin = 0;
    /**
     * Holds at most one path, since refreshPoints joins all valid entries into a single curve.
     */
    private List<Path> primaryCurves = new ArrayList<>();
    /**
     * Gradient for the area under the primary curve. It stays null until refreshPoints runs in
     * detail mode, and drawFillArea draws nothing while it is null.
     */
    private Shader curveShader;
    /**
     * Entry under the cursor; onDraw reads graphInfos.get(selectedIndex) without a range check.
     */
    private int selectedIndex = 0;
    private LinearGradient bubbleGradient;
    /**
     * Curves are drawn at full opacity from this entry's x to the right edge and faded to its
     * left.
     */
    private int clipIndex = 0;
    /**
     * y at which the graph band starts.
     */
    private float topMargin = DensityUtil.dp2px(19.0f);
    /**
     * Width of the border ring left visible when the bubble fill is drawn inset from the border
     * rect; in detail styles it is also the border stroke width.
     */
    private float bubbleInset = DensityUtil.dp2px(1.5f);
    float bubbleHeight = DensityUtil.dp2px(30.0f);
    /**
     * Reused on every draw and shrunk in place for the fill; onDraw resets all four sides each
     * frame, so the shrink does not accumulate.
     */
    private RectF bubbleRect = new RectF();
    /**
     * One flag per metric, set after its first "show" report so each metric reports at most once
     * per view instance.
     */
    private boolean humidityShown;
    private boolean visibilityShown;
    private boolean windShown;
    private boolean pressureShown;
    private boolean feelTemperatureShown;
    private boolean probabilityShown;
    private boolean cloudRateShown;

    /**
     * Same once-per-instance guard for the first "slide" report of each metric.
     */
    private boolean visibilitySlid;
    private boolean windSlid;
    private boolean pressureSlid;
    private boolean feelTemperatureSlid;
    private boolean cloudRateSlid;
    private boolean humiditySlid;
    private boolean probabilitySlid;
    /**
     * Metric key passed to setData; both analytics switches branch on it.
     */
    private String metricType = "humidity";
    /**
     * 0 selects the full-width layout and the 24hIndex analytics module; 1, 2 and 3 get their own
     * branches in applyMeasureType.
     */
    private int measureType = 0;
    /**
     * Set by measureType 2 or 3. It enables the second curve, the area fill and the top-anchored
     * bubble, and nothing in this class sets it back to false.
     */
    private boolean isDetailMode;
    private List<Path> secondaryCurves = new ArrayList<>();
    /**
     * Same layout and (0, 0) marker as primaryPoints, filled from value2 only in detail mode.
     */
    private float[][] secondaryPoints = new float[pointCount][2];

    /**
     * Turns ordered points into one open path through every point, returning null for null or
     * empty input; one point becomes a circle and two become a straight line. For three or more,
     * each interior point gets two handles on a line parallel to the one joining the midpoints of
     * its two neighbouring segments, split by segmentRatio so the longer side gets the longer
     * handle. The first and last segments are quadratic and the rest cubic.
     */
    private Path buildSmoothPath(float[][] trendPoints) {
        if (trendPoints == null || trendPoints.length <= 0) {
            return null;
        } else {
            int L = trendPoints.length;
            if (L <= 2) {
                Path p = new Path();
                p.reset();
                if (L == 1) {
                    // A single point becomes a small circle the size of the curve stroke.
                    p.addCircle(trendPoints[0][0], trendPoints[0][1], getCurveLineWidth() / 2f, Path.Direction.CW);
                } else {
                    p.moveTo(trendPoints[0][0], trendPoints[0][1]);
                    p.lineTo(trendPoints[1][0], trendPoints[1][1]);
                }
                return p;
            }

            // Row i is the midpoint of segment i → i+1; the last row is never filled.
            float[][] leftPoints = new float[L][2];
            // Row 2i is the incoming handle of point i+1 and row 2i+1 its outgoing handle; only
            // the first 2(L-2) rows are used.
            float[][] controlPoints = new float[2 * L][2];

            for (int i = 0; i < L - 1; i++) {

                leftPoints[i][0] = (trendPoints[i][0] + trendPoints[i + 1][0]) / 2;
                leftPoints[i][1] = (trendPoints[i][1] + trendPoints[i + 1][1]) / 2;
            }

            // Example: for (0,0), (10,10), (20,0) the midpoints are (5,5) and (15,5), both
            // segments are 14.14 long so p is 0.5, and the handles become (5,10) and (15,10),
            // giving a horizontal tangent at the peak.
            for (int i = 0; i < L - 2; i++) {
                float p = segmentRatio(trendPoints[i], trendPoints[i + 1], trendPoints[i + 2]);
                controlPoints[i * 2][0] = trendPoints[i + 1][0] - (leftPoints[i + 1][0] - leftPoints[i][0]) * p;
                controlPoints[i * 2][1] = trendPoints[i + 1][1] - (leftPoints[i + 1][1] - leftPoints[i][1]) * p;
                controlPoints[i * 2 + 1][0] = trendPoints[i + 1][0] + (leftPoints[i + 1][0] - leftPoints[i][0]) * (1 - p);
                controlPoints[i * 2 + 1][1] = trendPoints[i + 1][1] + (leftPoints[i + 1][1] - leftPoints[i][1]) * (1 - p);
            }
            Path p = new Path();
            p.reset();
            p.moveTo(trendPoints[0][0], trendPoints[0][1]);
            for (int i = 0; i < L - 1; i++) {
                if (i == 0) {
                    // The first segment is quadratic because point 0 has no handles; it uses only
                    // the incoming handle of point 1.
                    p.quadTo(controlPoints[i][0], controlPoints[i][1], trendPoints[i + 1][0], trendPoints[i + 1][1]);
                } else if (i < L - 2) {
                    // Outgoing handle of point i (row 2i-1) and incoming handle of point i+1 (row
                    // 2i).
                    p.cubicTo(controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1], controlPoints[2 * i][0], controlPoints[2 * i][1], trendPoints[i + 1][0], trendPoints[i + 1][1]);

                } else if (i == L - 2) {
                    // The last segment continues the same contour, so anything appended to the
                    // returned path closes the whole curve.
                    p.quadTo(controlPoints[2 * (L - 2) - 1][0], controlPoints[2 * (L - 2) - 1][1], trendPoints[i + 1][0], trendPoints[i + 1][1]);
                }
            }
            return p;
        }
    }

    /**
     * Every constructor ends in initView, so flags, paints and the default geometry exist before
     * any setter runs.
     */
    public HumVisPathView(Context context) {
        super(context);
        initView(context);
    }

    public HumVisPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HumVisPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must be within 0 .. graphInfos.size() - 1 once data is set, because onDraw indexes the list
     * with it; the next setData overwrites it with the tense-based default.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    /**
     * Sets layout sizes and, for detail types, paint styles, then derives chartHeight, graphHeight
     * and pointSpacing from them. It writes into the paints, so it must run after initPaints, and
     * it replaces both point arrays with zeroed ones without rebuilding the curves.
     */
    private void applyMeasureType(Context context, int measureType) {
        if (measureType == 1) {
            topMargin = DensityUtil.dp2px(17.0f);
            headerOffset = DensityUtil.dp2px(14.0f);
            valueOffset = DensityUtil.dp2px(27.0f);
            // Type 1 leaves 45dp of screen width unused; the default branch uses the whole screen
            // width.
            chartWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(45.0f);

        } else if (measureType == 2 || measureType == 3) {
            // Bubble height follows the first matching style flag; with none of them set, the 30dp
            // default stays.
            isDetailMode = true;
            if (isExtendedBubble) {
                bubbleHeight = DensityUtil.dp2px(57.0f);
                if (isFestivalMode || isDarkMode || isNightMode) {
                    bubbleHeight = DensityUtil.dp2px(51.0f);
                }
            } else if (isTagStyle) {
                bubbleHeight = DensityUtil.dp2px(39.0f);
            } else if (isCompactStyle || isSimpleLayout) {
                bubbleHeight = DensityUtil.dp2px(32.0f);
            }

            // Type 2 leaves 80dp above the band and type 3 leaves 70dp, which is where the
            // detail-mode bubble is drawn.
            topMargin = DensityUtil.dp2px(measureType == 2 ? 80 : 70);
            headerOffset = DensityUtil.dp2px(14.0f);
            valueOffset = DensityUtil.dp2px(27.0f);
            chartWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(25.0f);

            // Every detail style starts at 30dp; only the extended bubble in festival, dark or
            // night mode lowers it to 11dp below.
            bubbleCornerRadius = DensityUtil.dp2px(30.0f);

            if (!isCompactStyle && !isSimpleLayout) {
                if (isExtendedBubble) {
                    if (isFestivalMode || isDarkMode || isNightMode) {
                        bubbleCornerRadius = DensityUtil.dp2px(11.0f);
                        titlePaint.setTextSize(DensityUtil.dp2px(15.0f));
                        titlePaint.setColor(Color.WHITE);
                        // With no inset, the inner fill rect equals the border rect, so no ring
                        // shows around the bubble.
                        bubbleInset = 0;
                        bubbleBorderPaint.setColor(Color.TRANSPARENT);
                    } else {
                        titlePaint.setTextSize(DensityUtil.dp2px(14.0f));
                        titlePaint.setColor(ColorUtil.parseColor("#333333"));
                    }
                    titlePaint.setFakeBoldText(true);

                    int startColor,endColor;
                    if (isHighlightColor) {
                        startColor = Color.parseColor("#C9E6F6");
                        endColor = Color.parseColor("#E0EAFF");
                    } else {
                        startColor = Color.parseColor("#6DAEFF");
                        endColor = Color.parseColor("#AFE4FF");
                    }

                    // Festival mode gets no shader here, so its border keeps the transparent
                    // colour set above.
                    if (!isFestivalMode) {
                        // Vertical gradient across the bubble's height for the border stroke.
                        LinearGradient gradient = new LinearGradient(0, 0, 0, bubbleHeight, startColor, endColor,
                            Shader.TileMode.CLAMP);
                        bubbleBorderPaint.setShader(gradient);
                    }

                    bubbleShadowColor = ColorUtil.parseColor("#D4EDFF");
                    bubbleShadowOffset = DensityUtil.dp2px(4.0f);
                    // The border becomes a stroke as wide as bubbleInset, with an 8dp soft shadow
                    // pushed down by bubbleShadowOffset.
                    bubbleBorderPaint.setStyle(Paint.Style.STROKE);
                    bubbleBorderPaint.setStrokeWidth(bubbleInset);
                    bubbleBorderPaint.setShadowLayer(DensityUtil.dp2px(8.0f), 0, bubbleShadowOffset, bubbleShadowColor);

                } else if (isTagStyle) {
                    titlePaint.setTextSize(DensityUtil.dp2px(15.0f));
                    titlePaint.setFakeBoldText(true);
                    titlePaint.setColor(ColorUtil.parseColor("#070707"));

                    LinearGradient gradient = new LinearGradient(0, 0, 0, bubbleHeight, Color.parseColor("#C9E6F6"),
                        Color.parseColor("#E0EAFF"), Shader.TileMode.CLAMP);

                    bubbleShadowColor = ColorUtil.parseColor("#D4EDFF");
                    bubbleShadowOffset = DensityUtil.dp2px(4.0f);
                    bubbleBorderPaint.setShader(gradient);

                    bubbleBorderPaint.setStyle(Paint.Style.STROKE);
                    bubbleBorderPaint.setStrokeWidth(bubbleInset);
                    bubbleBorderPaint.setShadowLayer(DensityUtil.dp2px(8.0f), 0, bubbleShadowOffset, bubbleShadowColor);
                }
            } else {
                // Compact and simple layouts keep the filled border paint and only recolour it and
                // enlarge the title.
                titlePaint.setTextSize(DensityUtil.dp2px(15.0f));
                bubbleBorderPaint.setColor(ColorUtil.parseColor("#3097FD"));
            }
            subTitlePaint.setFakeBoldText(false);
            subTitlePaint.setAntiAlias(true);
            subTitlePaint.setTextSize(DensityUtil.dp2px(13.0f));
            if (isFestivalMode || isDarkMode || isNightMode) {
                subTitlePaint.setColor(ColorUtil.parseColor("#ccffffff"));
            } else {
                subTitlePaint.setColor(ColorUtil.parseColor("#666666"));
            }
            subTitlePaint.setStyle(Paint.Style.FILL);
            subTitlePaint.setTextAlign(Paint.Align.CENTER);
            // Detail types draw the selected dot and a dashed 1dp cursor in place of the thin
            // solid default.
            pointPaint.setColor(ColorUtil.parseColor("#3097FD"));
            cursorLinePaint.setStrokeWidth(DensityUtil.dp2px(1.0f));
            cursorLinePaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(2.0f), DensityUtil.dp2px(4.0f)}, 0.0f));
        } else {
            topMargin = DensityUtil.dp2px(0.0f);
            headerOffset = DensityUtil.dp2px(25.0f);
            valueOffset = DensityUtil.dp2px(34.0f);
            chartWidth = ScreenUtil.getScreenWidth(context);
        }

        // Example in dp: the default type gives 25 + 4 × (34 + 0.5) + 40 + 0 = 203, of which
        // graphHeight takes 163; type 1 gives 14 + 4 × 27.5 + 40 + 17 = 181.
        chartHeight = (int) (headerOffset + (valueOffset + HAIRLINE_WIDTH) * 4 + TOP_OFFSET + topMargin);
        graphHeight = chartHeight - TOP_OFFSET - topMargin;
        // Dark and night modes run after the detail branch, so their solid cursor that fades from
        // opaque to transparent blue down the band replaces the dashed effect.
        if (isDarkMode || isNightMode) {
            cursorLinePaint.setStrokeWidth(DensityUtil.dp2px(1.0f));
            cursorLinePaint.setPathEffect(null);
            cursorLinePaint.setShader(new LinearGradient(0, topMargin, 0, topMargin + graphHeight, Color.parseColor("#FF0F72FB"), Color.parseColor("#000F71FB"), Shader.TileMode.CLAMP));
        }
        // Added after graphHeight is derived, so type 2 gains space without stretching the value
        // band.
        if (measureType == 2) {
            chartHeight += EXTRA_HEIGHT;
        }
        // The n − 1 gaps share the width left after both offsets and one hairline per point. With
        // 24 points on a 360dp screen: (360 − 42 − 20 − 12) / 23 ≈ 12.43dp, placing the last point
        // at 360 − 20 − 0.5dp. The divisor needs pointCount of at least 2, which setData enforces.
        pointSpacing = ((chartWidth - LEFT_OFFSET - RIGHT_OFFSET - pointCount * HAIRLINE_WIDTH) * 1.0f) / (pointCount - 1);
        primaryPoints = new float[pointCount][2];
        secondaryPoints = new float[pointCount][2];
    }

    /**
     * Default title paint; centre alignment lets drawText use the bubble's centre x directly.
     */
    private Paint createTextPaint() {
        Paint paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        paint.setTextSize(LABEL_TEXT_SIZE);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt(Math.pow(x1 - x0, 2) + Math.pow(y1 - y0, 2));
    }

    /**
     * Rebuilds both point arrays, the tense-based selection and clip index, the fill shader and
     * the curve paths from graphInfos. It only runs from setData and does nothing for empty data.
     */
    private void refreshPoints() {
        if (CollectionUtil.isNotEmpty(graphInfos)) {
            // Zeroing first leaves entries that fail validation at the (0, 0) marker that the fill
            // and dot code skip.
            for (int i = 0; i < primaryPoints.length; i++) {
                primaryPoints[i][0] = 0;
                primaryPoints[i][1] = 0;
            }

            if (isDetailMode) {
                for (int i = 0; i < secondaryPoints.length; i++) {
                    secondaryPoints[i][0] = 0;
                    secondaryPoints[i][1] = 0;
                }
            }

            // maxY and minY bound the value range in band-local y, and heightUnit is pixels per
            // value unit. Example: humidity with range 100 and origin 0 in the default layout
            // spans 25..163dp at 1.38dp per unit, so 50 lands at 163 − 69 = 94dp.
            float maxY = headerOffset;
            float minY = headerOffset + 4 * (valueOffset + HAIRLINE_WIDTH);
            float heightUnit = (minY - maxY) / valueRange;
            float startY = 0;

            selectedIndex = getVerticalSelectedIndexByTense();
            clipIndex = getVerticalSelectedIndexByTense();
            List<PointF> pointFList = new ArrayList<>();
            List<PointF> secondPointFList = new ArrayList<>();
            primaryCurves.clear();
            secondaryCurves.clear();
            // Tracks the smallest y seen, which is the highest point on screen, as the start of
            // the dark-mode fill gradient.
            Float max = Float.MAX_VALUE;
            for (int i = 0; i < pointCount; i++) {
                // After setData pointCount equals graphInfos.size(), so this index stays in range.
                DTOGraphInfo info = graphInfos.get(i);
                if (DTOBaseModel.isValidate(info)) {
                    primaryPoints[i][0] = LEFT_OFFSET + i * (pointSpacing + HAIRLINE_WIDTH);
                    startY = minY - (info.getValue() - valueOrigin) * heightUnit;
                    // y is clamped between topMargin and topMargin + minY. Values above
                    // valueOrigin + valueRange may rise into the headerOffset strip but no higher,
                    // and values below valueOrigin sit on the bottom edge.
                    if (startY + topMargin < topMargin) {
                        primaryPoints[i][1] = topMargin;
                    } else if (startY + topMargin > minY + topMargin) {
                        primaryPoints[i][1] = minY + topMargin;
                    } else {
                        primaryPoints[i][1] = startY + topMargin;
                    }
                    pointFList.add(new PointF(primaryPoints[i][0], primaryPoints[i][1]));

                    if (isDarkMode || isNightMode) {
                        max=Math.min(max, primaryPoints[i][1]);
                    }
                    if (isDetailMode) {
                        if (!isDarkMode && !isNightMode) {
                            // Recreated for each valid entry, so the light fill gradient ends up
                            // starting at the y of the last valid entry.
                            curveShader = new LinearGradient(primaryPoints[0][0], primaryPoints[i][1], primaryPoints[0][0], topMargin + graphHeight, Color.parseColor("#1a3097fd"), Color.parseColor("#005e99ff"), Shader.TileMode.CLAMP);
                        }

                        // A null value2 leaves that secondary row at (0, 0) and adds no point to
                        // the second curve.
                        Float value2 = info.getValue2();
                        if (value2 != null) {
                            secondaryPoints[i][0] = LEFT_OFFSET + i * (pointSpacing + HAIRLINE_WIDTH);
                            startY = minY - (value2 - valueOrigin) * heightUnit;
                            if (startY + topMargin < topMargin) {
                                secondaryPoints[i][1] = topMargin;
                            } else if (startY + topMargin > minY + topMargin) {
                                secondaryPoints[i][1] = minY + topMargin;
                            } else {
                                secondaryPoints[i][1] = startY + topMargin;
                            }
                            secondPointFList.add(new PointF(secondaryPoints[i][0], secondaryPoints[i][1]));
                        }
                    }
                }
            }
            // Invalid entries were skipped rather than splitting the list, so the single curve
            // bridges straight across any gap.
            if (!pointFList.isEmpty()) {
                if ((isDarkMode || isNightMode) && isDetailMode) {
                    // The dark-mode fill gradient starts at the highest point and fades out toward
                    // the band bottom.
                    curveShader = new LinearGradient(0, max, 0, topMargin + graphHeight, Color.parseColor("#FFC6E9FF"), Color.parseColor("#00C6DFFF"), Shader.TileMode.CLAMP);
                }

                Path path = buildCurveFromPoints(pointFList);
                if (path != null) {
                    primaryCurves.add(path);
                }
                pointFList.clear();
            }
            if (isDetailMode && !secondPointFList.isEmpty()) {
                Path path = buildCurveFromPoints(secondPointFList);
                if (path != null) {
                    secondaryCurves.add(path);
                }
                secondPointFList.clear();
            }

        }
    }

    /**
     * Share of the first segment in the combined length of two neighbouring segments;
     * buildSmoothPath uses it to split a point's handle span. Example: lengths 30 and 10 give
     * 0.75, so the incoming handle takes three quarters of the midpoint span. A zero first length
     * returns 0.5; otherwise the denominator is at least length1, so it is never zero.
     */
    private float segmentRatio(float[] start, float[] center, float[] nextPoint) {
        float length1 = distance(start[0], start[1], center[0], center[1]);
        float length2 = distance(center[0], center[1], nextPoint[0], nextPoint[1]);
        if (length1 + length1 == 0) {
            return 0.5f;
        } else {
            return length1 / (length1 + length2);
        }
    }

    /**
     * Closes the curve down to the graph bottom at topMargin + graphHeight, using the x of the
     * first and last valid entries, then fills it with curveShader. It does nothing until
     * curveShader exists.
     */
    private void drawFillArea(Path curvePath, Canvas canvas) {
        if (canvas == null || curvePath == null || curveShader == null || primaryPoints == null || primaryPoints.length < 1) {
            return;
        }
        canvas.save();

        fillPath.reset();

        // Scans inward past (0, 0) rows to find the first and last valid x. The loops stop where
        // they meet, so an all-empty array falls back to a single index.
        int first = 0;
        int last = primaryPoints.length - 1;
        while (first < last && primaryPoints[first][0] == 0 && primaryPoints[first][1] == 0) {
            first++;
        }
        while (last > first && primaryPoints[last][0] == 0 && primaryPoints[last][1] == 0) {
            last--;
        }
        fillPath.addPath(curvePath);
        // lineTo continues from the curve's end point, tracing down to the band bottom, across,
        // and back up to the curve's start.
        fillPath.lineTo(primaryPoints[last][0], topMargin + graphHeight);
        fillPath.lineTo(primaryPoints[first][0], topMargin + graphHeight);
        fillPath.lineTo(primaryPoints[first][0], primaryPoints[first][1]);
        fillPath.close();

        fillPaint.setShader(curveShader);
        canvas.drawPath(fillPath, fillPaint);

        canvas.restore();
    }

    /**
     * Copies the PointF list into an array for buildSmoothPath; a null entry leaves its row at (0,
     * 0), and a null or empty list returns null.
     */
    private Path buildCurveFromPoints(List<PointF> trendPoints) {
        if (CollectionUtil.isNotEmpty(trendPoints)) {
            float[][] fPoints = new float[trendPoints.size()][2];
            for (int i = 0; i < trendPoints.size(); i++) {
                if (trendPoints.get(i) != null) {
                    fPoints[i][0] = trendPoints.get(i).x;
                    fPoints[i][1] = trendPoints.get(i).y;
                }
            }
            return buildSmoothPath(fPoints);
        }
        return null;
    }

    /**
     * Returns 0 for a null paint or empty text, which shrinks the bubble to its padding alone.
     */
    private float measureTextWidth(String name, Paint paint) {
        float w = 0f;
        if (paint != null && !TextUtils.isEmpty(name)) {
            w = paint.measureText(name);
        }
        return w;
    }

    /**
     * Picks the nearest point by rounding. Example: with 12.43dp spacing, a touch at 100dp gives
     * (100 − 42) / 12.43 ≈ 4.67, which selects index 5. The result is clamped to 0 ..
     * min(pointCount, array length) − 1.
     */
    private void updateSelectedIndex(float motionX) {
        int pointIndex = Math.round((motionX - LEFT_OFFSET) / pointSpacing);
        if (pointIndex < 0) {
            selectedIndex = 0;
        } else if (pointIndex >= pointCount) {
            selectedIndex = Math.min(pointCount - 1, primaryPoints.length - 1);
        } else if (pointIndex >= primaryPoints.length) {
            selectedIndex = Math.min(pointCount - 1, primaryPoints.length - 1);
        } else {
            selectedIndex = pointIndex;
        }
    }

    /**
     * Ignores null, empty or single-entry lists and keeps the previous chart. It picks valueRange
     * for the metric, with 100 for unknown names, and records valueOrigin. Example: wind with
     * range 12 and origin 0 puts a value of 6 halfway between the band bottom and the headerOffset
     * line.
     */
    public void setData(List<DTOGraphInfo> weatherInfos, String dataName, int originValueVale) {
        if (!CollectionUtil.isNotEmpty(weatherInfos)) {
            return;
        }
        if (weatherInfos.size() <= 1) {
            Trace.d(TAG, "mTimePointsCount" + " = " + pointCount + " , is not validate. ");
            return;
        }
        metricType = dataName;
        valueOrigin = originValueVale;
        switch (dataName) {
            case "humidity":
                valueRange = 100.0f;
                break;
            case "ultraviolet":
                valueRange = 100.0f;
                break;
            case "cloudRate":
                valueRange = 100.0f;
                break;
            case "probability":
                valueRange = 100.0f;
                break;
            case "visibility":
                valueRange = 60.0f;
                break;
            case "wind":
                valueRange = 12.0f;
                break;
            case "feelTemperature":
                valueRange = 40.0f;
                break;
            case "pressure":
                valueRange = 20.0f;
                break;

            default:
                valueRange = 100.0f;
        }

        graphInfos = weatherInfos;
        pointCount = graphInfos.size();
        // Recomputed because spacing depends on the entry count; it uses the chartWidth left by
        // the last applyMeasureType.
        pointSpacing = ((chartWidth - LEFT_OFFSET - RIGHT_OFFSET - pointCount * HAIRLINE_WIDTH) * 1.0f) / (pointCount - 1);
        primaryPoints = new float[pointCount][2];
        secondaryPoints = new float[pointCount][2];
        refreshPoints();
        invalidate();
        // Runs after the points are rebuilt, so the first report per metric follows a successful
        // data load.
        trackShowOnce();
    }

    /**
     * Uses the application context only for the screen width; call it before setData so the points
     * use the new geometry.
     */
    public void setMeasureType(int measureType) {
        this.measureType = measureType;
        applyMeasureType(AppContextProvider.getContext(), measureType);
    }

    /**
     * Paints bottom to top: dark-mode fill, secondary curve, primary curve with the light-mode
     * fill, cursor, dot, then bubble. Each curve is drawn twice: at alpha 77 over its whole
     * length, then at full alpha clipped to the area from clipIndex's x to the right edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (!CollectionUtil.isNotEmpty(graphInfos)) {
            return;
        }

        if ((isDarkMode || isNightMode) && isDetailMode) {
            for (Path nextFill : primaryCurves) {
                drawFillArea(nextFill, canvas);
            }
        }

        if (isDetailMode) {
            int secondSize = secondaryCurves.size();
            for (int i = 0; i < secondSize; i++) {
                secondaryCurvePaint.setAlpha(77);
                canvas.drawPath(secondaryCurves.get(i), secondaryCurvePaint);
                // When clipIndex is the last entry the solid pass is skipped and the whole curve
                // stays faded.
                if (clipIndex < secondaryPoints.length - 1) {
                    canvas.save();
                    canvas.clipRect(secondaryPoints[clipIndex][0], 0f, chartWidth, chartHeight);
                    secondaryCurvePaint.setAlpha(255);
                    canvas.drawPath(secondaryCurves.get(i), secondaryCurvePaint);
                    canvas.restore();
                }
            }
        }

        int size = primaryCurves.size();
        for (int i = 0; i < size; i++) {
            curvePaint.setAlpha(77);
            canvas.drawPath(primaryCurves.get(i), curvePaint);
            // The light-mode fill goes between the faded and the solid pass, so the solid stroke
            // stays on top of it.
            if (isDetailMode && !isDarkMode && !isNightMode) {
                drawFillArea(primaryCurves.get(i), canvas);
            }
            if (clipIndex < primaryPoints.length - 1) {
                canvas.save();
                canvas.clipRect(primaryPoints[clipIndex][0], 0f, chartWidth, chartHeight);
                curvePaint.setAlpha(255);
                canvas.drawPath(primaryCurves.get(i), curvePaint);
                canvas.restore();
            }
        }
        // Same x formula as the points, so the cursor passes through the selected point.
        float selectedX = LEFT_OFFSET + (pointSpacing + HAIRLINE_WIDTH) * selectedIndex;

        canvas.drawLine(
            selectedX,
            0 + topMargin,
            selectedX,
            graphHeight + topMargin,
            cursorLinePaint
        );

        // The (0, 0) check leaves out the dot for entries that failed validation.
        if (selectedIndex >= 0
            && selectedIndex < primaryPoints.length
            && selectedIndex < pointCount
            && (primaryPoints[selectedIndex][0] != 0 || primaryPoints[selectedIndex][1] != 0)
        ) {
            canvas.drawCircle(
                primaryPoints[selectedIndex][0],
                primaryPoints[selectedIndex][1],
                    POINT_HALO_RADIUS,
                pointHaloPaint
            );

            canvas.drawCircle(
                primaryPoints[selectedIndex][0],
                primaryPoints[selectedIndex][1],
                    POINT_RADIUS,
                pointPaint
            );
        }

        DTOGraphInfo weatherInfo = graphInfos.get(selectedIndex);
        if (DTOBaseModel.isValidate(weatherInfo)) {
            // Width is the text plus padding on both sides; the extended bubble measures the
            // cursor title, the others the description.
            float bubblePadding = getBubblePaddingHorizonal();
            float bubbleWidth = bubblePadding * 2.0f + measureTextWidth(
                isExtendedBubble ? weatherInfo.getCursorTitle() : weatherInfo.getDesc(),
                titlePaint
            );
            Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
                // FontMetrics top is negative and bottom positive, so this baseline centres the
                // text in a bubbleHeight-tall box starting at y 0, less 1px; adding the shadow
                // offset moves it to the bubble's top.
                float textHeight = (bubbleHeight - fontMetrics.bottom - fontMetrics.top) / 2f - 1f;
            float textY = textHeight + bubbleShadowOffset;
            if (isDetailMode) {
                if (isExtendedBubble) {
                    textY = textY + DensityUtil.dp2px(-8.0f);
                }
            } else {
                textY = textY + topMargin;
            }
            // The centre is clamped so the bubble plus its shadow offset stays between LEFT_OFFSET
            // and chartWidth − RIGHT_OFFSET. Example: a 60dp bubble on a 360dp chart may centre
            // only within 78..304dp, so index 0 (centre 48dp) is pushed to 78dp.
            float bubbleCenterX = LEFT_OFFSET + pointSpacing * selectedIndex + bubbleShadowOffset;
            float bubbleMinX = LEFT_OFFSET + bubbleWidth / 2f + bubbleShadowOffset;
            float bubbleMaxX = chartWidth - RIGHT_OFFSET - bubbleWidth / 2f - bubbleShadowOffset;
            if (bubbleCenterX < bubbleMinX) {
                bubbleCenterX = bubbleMinX;
            } else if (bubbleCenterX > bubbleMaxX) {
                bubbleCenterX = bubbleMaxX;
            }
            bubbleRect.left = (bubbleCenterX - bubbleWidth / 2f);
            bubbleRect.right = (bubbleCenterX + bubbleWidth / 2f);
            if (isDetailMode) {
                bubbleRect.top = bubbleShadowOffset;
                bubbleRect.bottom = bubbleHeight + bubbleShadowOffset;
                // Dark and night modes lift the bubble so its bottom meets topMargin, or 4dp above
                // it in night mode, and move the text by the same amount.
                if (isDarkMode || isNightMode) {
                    float defaultTop = topMargin;
                    if (isNightMode) {
                        defaultTop = topMargin - DensityUtil.dp2px(4);
                    }
                    float offsetY = defaultTop - bubbleRect.bottom;
                    bubbleRect.offset(0, offsetY);
                    textY += offsetY;
                }
            } else {
                // Outside detail mode the bubble sits at the band top, unless the selected point
                // is higher than the bubble's bottom; then it drops by one bubbleHeight so it does
                // not cover the point.
                if (selectedIndex < primaryPoints.length
                    && primaryPoints[selectedIndex][1] < (bubbleHeight + bubbleShadowOffset + topMargin)
                ) {
                    bubbleRect.top = bubbleHeight + bubbleShadowOffset + topMargin;
                    bubbleRect.bottom = bubbleHeight + bubbleHeight + bubbleShadowOffset + topMargin;
                    textY = textY + bubbleHeight;
                } else {
                    bubbleRect.top = bubbleShadowOffset + topMargin;
                    bubbleRect.bottom = bubbleHeight + bubbleShadowOffset + topMargin;
                }
            }

            // The extended bubble is drawn only when StringUtil.isNotEmpty passes for both cursor
            // strings. Festival, dark and night modes fill it with a left-to-right gradient, and
            // other styles keep the white fill.
            if (isExtendedBubble) {
                if (StringUtil.isNotEmpty(weatherInfo.getCursorTitle(), weatherInfo.getCursorSubTitle())) {
                    if (isFestivalMode) {
                        bubbleGradient = new LinearGradient(bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#0097FD"), Color.parseColor("#116FFB"), Shader.TileMode.CLAMP);
                        bubbleFillPaint.setShader(bubbleGradient);
                    } else if (isDarkMode) {
                        bubbleGradient = new LinearGradient(bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#0097FD"), Color.parseColor("#239EFE"), Shader.TileMode.CLAMP);
                        bubbleFillPaint.setShader(bubbleGradient);
                    } else if (isNightMode) {
                        bubbleGradient = new LinearGradient(bubbleRect.left, 0, bubbleRect.right, 0, Color.parseColor("#54ACFF"), Color.parseColor("#0097FD"), Shader.TileMode.CLAMP);
                        bubbleFillPaint.setShader(bubbleGradient);
                    }

                    canvas.drawRoundRect(
                        bubbleRect,
                        bubbleCornerRadius,
                        bubbleCornerRadius,
                        bubbleBorderPaint
                    );
                    // Shrinking by bubbleInset leaves the border paint showing as a ring around
                    // the fill.
                    bubbleRect.left = bubbleRect.left + bubbleInset;
                    bubbleRect.top = bubbleRect.top + bubbleInset;
                    bubbleRect.right = bubbleRect.right - bubbleInset;
                    bubbleRect.bottom = bubbleRect.bottom - bubbleInset;
                    canvas.drawRoundRect(
                        bubbleRect,
                        bubbleCornerRadius,
                        bubbleCornerRadius,
                        bubbleFillPaint
                    );
                    canvas.drawText(weatherInfo.getCursorTitle(), bubbleCenterX, textY, titlePaint);
                    // The subtitle baseline sits 20dp below the title's.
                    canvas.drawText(weatherInfo.getCursorSubTitle(), bubbleCenterX, textY + DensityUtil.dp2px(20.0f), subTitlePaint);
                }
            } else if (StringUtil.isNotEmpty(weatherInfo.getDesc())) {
                if (isTagStyle) {
                    canvas.drawRoundRect(
                        bubbleRect,
                        bubbleCornerRadius,
                        bubbleCornerRadius,
                        bubbleBorderPaint
                    );
                    bubbleRect.left = bubbleRect.left + bubbleInset;
                    bubbleRect.top = bubbleRect.top + bubbleInset;
                    bubbleRect.right = bubbleRect.right - bubbleInset;
                    bubbleRect.bottom = bubbleRect.bottom - bubbleInset;
                    canvas.drawRoundRect(
                        bubbleRect,
                        bubbleCornerRadius,
                        bubbleCornerRadius,
                        bubbleFillPaint
                    );
                    canvas.drawText(weatherInfo.getDesc(), bubbleCenterX, textY, titlePaint);
                } else {
                    // Without the tag style, the border paint alone forms the bubble, with no
                    // inner fill.
                    canvas.drawRoundRect(
                        bubbleRect,
                        bubbleCornerRadius,
                        bubbleCornerRadius,
                        bubbleBorderPaint
                    );
                    canvas.drawText(weatherInfo.getDesc(), bubbleCenterX, textY, titlePaint);
                }
            }
        }
    }

    /**
     * Takes the width from the spec but always reports chartHeight, so the height requested in
     * layout params has no effect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            chartHeight
        );
    }

    /**
     * Returns true so the view keeps receiving the whole gesture. The selection follows the finger
     * on down and on every move, vertical ones included.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                touchDownY = motionEvent.getY();
                updateSelectedIndex(motionEvent.getX());
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Only a mainly horizontal drag beyond the touch slop asks the parent not to
                // intercept; up or cancel hands control back to it.
                if (Math.abs(motionEvent.getX() - touchDownX) > Math.abs(motionEvent.getY() - touchDownY)) {
                    if (Math.abs(motionEvent.getX() - touchDownX) >= TOUCH_SLOP) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        trackSlideOnce();
                    }
                }
                updateSelectedIndex(motionEvent.getX());
                invalidate();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Reads the style flags once, then builds the paints before applyMeasureType writes into them.
     * isExtendedBubble is true when any of five flags is set.
     */
    private void initView(Context context) {
        isSpecialStyleA = TQPlatform.isSpecialStylePlatform();
        isCompactStyle = TQPlatform.isCompactPlatform();
        isTagStyle = TQPlatform.isTagStylePlatform();
        isHighlightColor = TQPlatform.isHighlightPlatform() || TQPlatform.isAltHighlightPlatform();
        isSimpleLayout = TQPlatform.isSimpleLayoutPlatform();
        isFestivalMode = TQPlatform.isFestivalPlatform();
        isDarkMode = AbTestManager.isAitqGroupA();
        isNightMode = AbTestManager.isAitqYbGroupA();
        isExtendedBubble = isSpecialStyleA || isHighlightColor || isFestivalMode || isDarkMode || isNightMode;
        // Software rendering lets the shadow layers on the bubble border and dot halo draw on
        // shapes, which hardware-accelerated canvases on older releases apply only to text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Set before applyMeasureType so the first spacing and point arrays use 24 entries.
        pointCount = DEFAULT_POINT_COUNT;
        initPaints();
        applyMeasureType(context, measureType);
    }

    /**
     * 3dp in festival mode or with enlarged fonts, otherwise 2dp; it sets the primary stroke once
     * in initPaints and the single-point circle radius on each call.
     */
    private int getCurveLineWidth() {//兼容字体放大
        return isFestivalMode || FontSizeManager.isFontEnlarged() ? THICK_CURVE_WIDTH : THIN_CURVE_WIDTH;
    }

    /**
     * Defaults that applyMeasureType may override for detail types; bubbleBorderPaint starts as a
     * filled paint, so the plain bubble is solid.
     */
    private void initPaints() {
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setAntiAlias(true);
        curvePaint.setColor(CURVE_COLOR);
        curvePaint.setStrokeWidth(getCurveLineWidth());
        curvePaint.setStyle(Paint.Style.STROKE);
        secondaryCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryCurvePaint.setAntiAlias(true);
        secondaryCurvePaint.setColor(SECONDARY_CURVE_COLOR);
        secondaryCurvePaint.setStrokeWidth(THIN_CURVE_WIDTH);
        secondaryCurvePaint.setStyle(Paint.Style.STROKE);
        cursorLinePaint = new Paint();
        cursorLinePaint.setStrokeWidth(HAIRLINE_WIDTH);
        cursorLinePaint.setColor(CURSOR_LINE_COLOR);
        cursorLinePaint.setStyle(Paint.Style.FILL);
        pointHaloPaint = new Paint();
        pointHaloPaint.setAntiAlias(true);
        pointHaloPaint.setShadowLayer(DensityUtil.dp2px(2.0f), 0, 0, Color.parseColor("#733097FD"));
        pointHaloPaint.setColor(ColorUtil.parseColor("#FFFFFF"));
        pointHaloPaint.setStyle(Paint.Style.FILL);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(DOT_COLOR);
        pointPaint.setStyle(Paint.Style.FILL);
        bubbleBorderPaint = new Paint();
        bubbleBorderPaint.setAntiAlias(true);
        bubbleBorderPaint.setColor(BUBBLE_STROKE_COLOR);
        bubbleBorderPaint.setStyle(Paint.Style.FILL);
        // The shadow radius here is 45 raw pixels, not dp like the other sizes.
        bubbleBorderPaint.setShadowLayer(45, bubbleShadowOffset, bubbleShadowOffset, bubbleShadowColor);
        bubbleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubbleFillPaint.setStyle(Paint.Style.FILL);
        bubbleFillPaint.setColor(ColorUtil.parseColor("#FFFFFF"));
        titlePaint = createTextPaint();
        // Only the detail branch of applyMeasureType configures this paint beyond anti-aliasing.
        subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Skipped in detail mode. Metrics without a case, such as ultraviolet or unknown names, report
     * nothing.
     */
    private void trackShowOnce() {
        if (isDetailMode) {
            return;
        }
        switch (metricType) {
            case "visibility":
                if (!visibilityShown) {
                    visibilityShown = true;
                    reportIndexEvent("show", "能见度");
                }
                break;
            case "wind":
                if (!windShown) {
                    windShown = true;
                    reportIndexEvent("show", "风力");
                }
                break;
            case "humidity":
                if (!humidityShown) {
                    humidityShown = true;
                    reportIndexEvent("show", "湿度");
                }
                break;
            case "feelTemperature":
                if (!feelTemperatureShown) {
                    feelTemperatureShown = true;
                    reportIndexEvent("show", "体感温度");
                }
                break;
            case "pressure":
                if (!pressureShown) {
                    pressureShown = true;
                    reportIndexEvent("show", "大气压");
                }
                break;
            case "probability":
                if (!probabilityShown) {
                    probabilityShown = true;
                    reportIndexEvent("show", "降水概率");
                }
                break;
            case "cloudRate":
                if (!cloudRateShown) {
                    cloudRateShown = true;
                    reportIndexEvent("show", "云量");
                }
                break;
        }
    }

    /**
     * Has no detail-mode check, so slides report in every layout. It is called on each qualifying
     * move, and the flags keep each metric to one report.
     */
    private void trackSlideOnce() {
        switch (metricType) {
            case "visibility":
                if (!visibilitySlid) {
                    visibilitySlid = true;
                    reportIndexEvent("slide", "能见度");
                }
                break;
            case "wind":
                if (!windSlid) {
                    windSlid = true;
                    reportIndexEvent("slide", "风力");
                }
                break;
            case "pressure":
                if (!pressureSlid) {
                    pressureSlid = true;
                    reportIndexEvent("slide", "大气压");
                }
                break;
            case "feelTemperature":
                if (!feelTemperatureSlid) {
                    feelTemperatureSlid = true;
                    reportIndexEvent("slide", "体感温度");
                }
                break;
            case "cloudRate":
                if (!cloudRateSlid) {
                    cloudRateSlid = true;
                    reportIndexEvent("slide", "云量");
                }
                break;
            case "probability":
                if (!probabilitySlid) {
                    probabilitySlid = true;
                    reportIndexEvent("slide", "降水概率");
                }
                break;
            case "humidity":
                if (!humiditySlid) {
                    humiditySlid = true;
                    reportIndexEvent("slide", "湿度");
                }
                break;
        }
    }

    /**
     * The module is 24hIndex for measure type 0 and subDailyIndex for any other type; the metric's
     * fixed label goes into column 1.
     */
    private void reportIndexEvent(String action, String column1) {
        String indexSuccess = measureType == 0 ? "24hIndex" : "subDailyIndex";
        Analytics.report(new AnalyticsEvent()
            .setAction(action)
            .setModule(indexSuccess)
            .setPage("dailyWeatherPage")
            .setColumn1(column1));
    }

    /**
     * 20dp for the extended bubble, 14dp with enlarged fonts, otherwise 10dp.
     */
    private int getBubblePaddingHorizonal() {
        int padding;
        if (isExtendedBubble) {
            padding = 20;
        } else if (FontSizeManager.isFontEnlarged()) {
            padding = 14;
        } else {
            padding = 10;
        }
        return DensityUtil.dp2px(padding);
    }

    /**
     * Returns the tense shared by all non-null entries, or -1 if they differ. The reference comes
     * only from index 0; if that entry is null the reference stays -1, so any later entry with
     * another tense gives -1.
     */
    private int getSameTenseResult() {
        int result = -1;
        int size = graphInfos.size();
        for (int i = 0; i < size; i++) {
            if (graphInfos.get(i) != null) {
                if (i == 0) {
                    result = graphInfos.get(i).getTense();
                } else if (result != graphInfos.get(i).getTense()) {
                    return -1;
                }
            }
        }
        return result;
    }

    /**
     * Examples: tenses [1,1,1] give the last index and [0,0,0] give 0; [0,0,2,2] give 2; [0,1,1],
     * with no tense 2, give the last index. If the last entry is null and no tense-2 entry exists,
     * the loop falls through to 0.
     */
    private int getVerticalSelectedIndexByTense() {
        //时态全部相同时：时态为1选最后一个点，否则选第一个点；否则选第一个时态为2的点或最后一个点
        if (CollectionUtil.isNotEmpty(graphInfos) && graphInfos.size() > 0) {
            int result = getSameTenseResult();
            if (result != -1) {
                if (result == 1) {
                    return graphInfos.size() - 1;
                }
                return 0;
            } else {
                int size = graphInfos.size();
                for (int i = 0; i < size; i++) {
                    if (graphInfos.get(i) != null && (graphInfos.get(i).getTense() == 2 || i == size - 1)) {
                        return i;
                    }

                }
            }
        }
        return 0;
    }
}
