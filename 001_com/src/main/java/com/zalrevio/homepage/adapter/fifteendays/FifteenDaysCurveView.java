/*
 * Draws a fixed-height chart with one day-temperature curve and one night-temperature curve across
 * equal-width columns, with a label and optional dots at each point. setWeatherData is the entry
 * point: it parses the forecast into two integer lists and derives a pixels-per-degree scale. It
 * then fills the point and bezier control-point arrays, builds horizontal gradients and requests a
 * new layout. onMeasure sizes the view to one column per point, and onDraw renders each curve
 * twice (blurred shadow, then line) before labels and dots. Colours, radii, text size and line
 * width are chosen once in init from platform and A/B-test checks, and the shared paints are
 * changed while drawing.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.TemperatureParser;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FifteenDaysCurveView extends View {

    /**
     * Shared by every instance; the 15px normal blur is applied only during the shadow pass of
     * each curve.
     */
    private static final MaskFilter blurMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);
    private static final int darkTextColor = Color.parseColor("#222222");
    /**
     * Three-stop default that stays only when no branch of applyTheme matches; each matching
     * branch replaces it with two stops.
     */
    private int[] dayGradientColors = {
            ResourceHelper.getColor(R.color.fifteen_days_day_start),
            ResourceHelper.getColor(R.color.fifteen_days_day_middle),
            ResourceHelper.getColor(R.color.fifteen_days_day_end)
    };
    private Paint dayDotOuterPaint;
    private Paint dayDotInnerPaint;
    private Paint nightDotOuterPaint;
    private Paint nightDotInnerPaint;
    private Paint dayCurvePaint;
    private Paint nightCurvePaint;
    private Paint tempTextPaint;
    private int dayPointColor = ColorHelper.parseColor("#FF683C");

    private LinearGradient dayGradient;
    private int[] nightGradientColors = {
            ResourceHelper.getColor(R.color.fifteen_days_night_start),
            ResourceHelper.getColor(R.color.fifteen_days_night_middle),
            ResourceHelper.getColor(R.color.fifteen_days_night_end)
    };
    private int nightPointColor = ColorHelper.parseColor("#769AFF");
    private int firstNightPointColor = ColorHelper.parseColor("#AADEFF");
    private LinearGradient nightGradient;
    /**
     * One [x, y] pixel pair per forecast day, x at the column centre and y from temperatureToY;
     * rebuilt by computePoints.
     */
    private int[][] dayPoints;
    private int[][] nightPoints;
    private int columnWidth;
    /**
     * Pixels per degree, set in setWeatherData so the span from the night minimum to the day
     * maximum fills the chart minus twice verticalPadding.
     */
    private float temperatureScale;
    /**
     * Sized 2 * pointCount; for interior point k the control entering it is at 2(k-1) and the one
     * leaving it at 2(k-1)+1, so only the first 2 * (pointCount - 2) slots are filled, or slot 0
     * when there are two points.
     */
    private int[][] dayControlPoints;
    private int[][] nightControlPoints;
    private Path dayCurvePath;
    private Path nightCurvePath;
    private int verticalPadding;
    /**
     * Cleared and filled in step with nightTemps, so both lists hold pointCount entries.
     */
    private List<Integer> dayTemps = new ArrayList<>();
    private List<Integer> nightTemps = new ArrayList<>();
    /**
     * Highest day temperature; temperatureToY maps it to the top of the drawable band.
     */
    private int maxTemp;
    private int firstPointColor = ColorHelper.parseColor("#FFBBA8");
    /**
     * When true, index 0 is drawn as the past day: its label at reduced alpha and its dots in the
     * lighter first-point colours.
     */
    private boolean hasYesterday;
    /**
     * Day labels have their baseline this far above their point; evaluated with the application
     * context when the view is constructed.
     */
    private final int dayTextOffsetY = dpToPx(10);
    /**
     * Night labels sit this far below their point; larger for the two A/B groups that
     * getTempTextSize also enlarges.
     */
    private int bottomTextOffsetY;
    private int outerPointRadius;
    private int innerPointRadius;
    private int paddingBottom;
    private int paddingTop;
    private int chartHeight;
    /**
     * Measured height, fixed in init from the padding captured there plus chartHeight, so later
     * padding changes do not alter it.
     */
    private int totalHeight;
    /**
     * Measured width, columnWidth * pointCount; zero until data arrives.
     */
    private int contentWidth;
    private int pointCount;

    public FifteenDaysCurveView(Context context) {
        this(context, null);
    }

    public FifteenDaysCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FifteenDaysCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Consulted only in onDraw, and only when hasStyledDots is false, to pick the outer-ring dot
     * style.
     */
    private boolean isAltTheme() {
        return TQPlatform.isYbx() || TQPlatform.isYbw() || AbTestManager.isAitqGroupA();
    }

    private int dpToPx(float dp) {
        return DensityUtil.dp2px(AppContextHolder.getContext(), dp);
    }

    /**
     * Builds a smooth path with the control layout from computeControlPoints: the first segment is
     * a quadratic using the control entering point 1, middle segments are cubics from the control
     * leaving point i to the one entering point i+1, and the last is a quadratic using the control
     * leaving its start. With two points only the first branch runs with the midpoint as control,
     * giving a straight line; with one point the loop is skipped and nothing visible is drawn.
     */
    private void drawCurve(boolean startFromFirst, Canvas canvas, Path curvePath, int[][] points, int[][] controlPoints, Paint paint) {
        // The same path object serves both passes of a curve, so it is cleared before each
        // rebuild.
        curvePath.reset();
        curvePath.moveTo(points[0][0], points[0][1]);
        int pointCount = points.length;

        for (int i = 0; i < pointCount - 1; i++) {
            if (i == 0) {
                if (startFromFirst) {
                    curvePath.quadTo(
                            controlPoints[i][0], controlPoints[i][1],
                            points[i + 1][0], points[i + 1][1]
                    );
                } else {
                    // Skips the first segment by lifting the pen to point 1; every call in onDraw
                    // passes true, so this branch is not reached there.
                    curvePath.moveTo(points[1][0], points[1][1]);
                }
            } else if (i < pointCount - 2) {
                curvePath.cubicTo(
                        controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1],
                        controlPoints[2 * i][0], controlPoints[2 * i][1],
                        points[i + 1][0], points[i + 1][1]
                );
            } else if (i == pointCount - 2) {
                // Starts a new contour at the point the previous segment already ended on, then
                // draws the final quadratic.
                curvePath.moveTo(points[i][0], points[i][1]);
                curvePath.quadTo(
                        controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1],
                        points[i + 1][0], points[i + 1][1]
                );
            }
        }

        canvas.drawPath(curvePath, paint);
    }

    /**
     * Draws each temperature with a degree sign centred on its point's x, shifted vertically by
     * offsetY, where a negative value places it above.
     */
    private void drawTemperatureLabels(Canvas canvas, List<Integer> temperatures, int[][] points, Paint paint, float offsetY) {
        for (int i = 0; i < temperatures.size(); i++) {
            if (hasYesterday && i == 0) {
                // 153 of 255 is 60% opacity for the yesterday label; the else branch restores full
                // alpha because the paint is shared across iterations and calls.
                paint.setAlpha(153);
            } else {
                paint.setAlpha(255);
            }
            canvas.drawText(String.valueOf(temperatures.get(i)) + "°", points[i][0], points[i][1] + offsetY, paint);
        }
    }

    // Builds two bezier control points per segment from the midpoints of neighbouring points,
    // shifted so the curve passes through each data point smoothly.
    private int[][] computeControlPoints(int[][] points) {
        // Worked example: points (0,0), (100,40), (200,0) give midpoints (50,20) and (150,20),
        // whose own midpoint is (100,20); the y offset 40 - 20 = 20 moves both into controls
        // (50,40) and (150,40), so the tangent at the peak is level and runs through (100,40).
        // Integer division truncates each average.
        int pointCount = points.length;
        int[][] midPoints = new int[pointCount][2];
        int[][] midMidPoints = new int[pointCount][2];
        int[][] controlPoints = new int[2 * pointCount][2];

        for (int i = 0; i < pointCount - 1; i++) {
            midPoints[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            midPoints[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }

        for (int i = 0; i < pointCount - 2; i++) {
            midMidPoints[i][0] = (midPoints[i][0] + midPoints[i + 1][0]) / 2;
            midMidPoints[i][1] = (midPoints[i][1] + midPoints[i + 1][1]) / 2;
        }

        // Two points have no interior point, so the single control is the midpoint of the segment,
        // which drawCurve uses for a straight quadratic.
        if (pointCount == 2) {
            controlPoints[0][0] = midPoints[0][0];
            controlPoints[0][1] = midPoints[0][1];
        }

        for (int i = 0; i < pointCount - 2; i++) {
            controlPoints[2 * i][0] = midPoints[i][0];
            // The offset is point i+1's y minus the midpoint-of-midpoints' y; adding it to both
            // controls translates their connecting line so it passes through point i+1, while x
            // stays at the midpoints.
            controlPoints[2 * i][1] = midPoints[i][1] + points[i + 1][1] - midMidPoints[i][1];
            controlPoints[2 * i + 1][0] = midPoints[i + 1][0];
            controlPoints[2 * i + 1][1] = midPoints[i + 1][1] + points[i + 1][1] - midMidPoints[i][1];
        }

        return controlPoints;
    }

    private void init(Context context) {
        // Column width comes from the adapter's item width, so each point sits at the centre of
        // one item's span.
        columnWidth = FifteenDaysWeatherTrendBaseAdapter.getItemWidth();
        chartHeight = dpToPx(100);
        // Padding is read once here; totalHeight and temperatureToY use these cached values.
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        totalHeight = paddingTop + chartHeight + paddingBottom;
        dayDotOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayDotInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightDotOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightDotInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayCurvePaint.setStyle(Paint.Style.STROKE);
        nightCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightCurvePaint.setStyle(Paint.Style.STROKE);
        tempTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempTextPaint.setColor(darkTextColor);
        tempTextPaint.setTextAlign(Paint.Align.CENTER);
        tempTextPaint.setTextSize(getTempTextSize());
        dayCurvePath = new Path();
        nightCurvePath = new Path();
        verticalPadding = dpToPx(19);
        // Must run after the dot paints are created, because applyTheme sets their colours.
        applyTheme();
        dayCurvePaint.setStrokeWidth(getLineWidth());
        nightCurvePaint.setStrokeWidth(getLineWidth());
        dayCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        nightCurvePaint.setStrokeCap(Paint.Cap.ROUND);
        tempTextPaint.setFakeBoldText(true);
        outerPointRadius = getOuterPointRadius();
        innerPointRadius = getInnerPointRadius();
        bottomTextOffsetY = getBottomTextOffsetY();
    }

    private int temperatureToY(Integer temperature) {
        // Maps maxTemp to verticalPadding + paddingTop and the night minimum to chartHeight -
        // verticalPadding + paddingTop; with 3.1dp per degree and max 30, a value of 20 lands 31 +
        // 19 = 50dp below paddingTop. The cast truncates toward zero.
        return (int) (temperatureScale * (maxTemp - temperature)) + verticalPadding + paddingTop;
    }

    private void applyTheme() {
        // Only the first matching branch applies; if none match, the field-initialiser colours
        // stay and the dot paints keep their default colour.
        if (TQPlatform.isMain()) {
            dayGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_main),
                    ResourceHelper.getColor(R.color.fifteen_days_day_end_main)
            };
            nightGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_main),
                    ResourceHelper.getColor(R.color.fifteen_days_night_end_main)
            };
            dayPointColor = ColorHelper.parseColor("#FF683C");
            firstPointColor = ColorHelper.parseColor("#FFBBA8");
            nightPointColor = ColorHelper.parseColor("#769AFF");
            firstNightPointColor = ColorHelper.parseColor("#AADEFF");
            dayDotOuterPaint.setColor(Color.WHITE);
            dayDotInnerPaint.setColor(dayPointColor);
            nightDotOuterPaint.setColor(Color.WHITE);
            nightDotInnerPaint.setColor(nightPointColor);
        } else if (TQPlatform.isYbx() || TQPlatform.isYbw()) {
            // Both gradient stops share one colour, so the curve is a solid line, as in the
            // branches below; here the dot style is inverted, with a coloured outer circle and a
            // white inner one.
            dayGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_day_ybx_ybw),
                    ResourceHelper.getColor(R.color.fifteen_days_day_ybx_ybw)
            };
            nightGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_night_ybx_ybw),
                    ResourceHelper.getColor(R.color.fifteen_days_night_ybx_ybw)
            };
            dayPointColor = ColorHelper.parseColor("#FF819A");
            firstPointColor = ColorHelper.parseColor("#FFB6B5");
            nightPointColor = ColorHelper.parseColor("#6DBFFF");
            firstNightPointColor = ColorHelper.parseColor("#B5DFFF");
            dayDotOuterPaint.setColor(dayPointColor);
            dayDotInnerPaint.setColor(Color.WHITE);
            nightDotOuterPaint.setColor(nightPointColor);
            nightDotInnerPaint.setColor(Color.WHITE);
        } else if (AbTestManager.isAitqYbGroupA()) {
            dayGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_aitqyb),
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_aitqyb)
            };
            nightGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_aitqyb),
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_aitqyb)
            };
            dayPointColor = ColorHelper.parseColor("#FF6B8F");
            firstPointColor = ColorHelper.parseColor("#FFBBA8");
            nightPointColor = ColorHelper.parseColor("#3480F0");
            firstNightPointColor = ColorHelper.parseColor("#AADEFF");
            dayDotOuterPaint.setColor(Color.WHITE);
            dayDotInnerPaint.setColor(dayPointColor);
            nightDotOuterPaint.setColor(Color.WHITE);
            nightDotInnerPaint.setColor(nightPointColor);
        } else if (AbTestManager.isAitqGroupA()) {
            dayGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_aitq),
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_aitq)
            };
            nightGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_aitq),
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_aitq)
            };
            dayPointColor = ColorHelper.parseColor("#FF7B3A");
            firstPointColor = ColorHelper.parseColor("#FFBBA8");
            nightPointColor = ColorHelper.parseColor("#3480F0");
            firstNightPointColor = ColorHelper.parseColor("#AADEFF");
            dayDotOuterPaint.setColor(Color.WHITE);
            dayDotInnerPaint.setColor(dayPointColor);
            nightDotOuterPaint.setColor(Color.WHITE);
            nightDotInnerPaint.setColor(nightPointColor);
        } else if (TQPlatform.isBf() || TQPlatform.isBfLite() || TQPlatform.isBfPro()) {
            dayGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_bf),
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_bf)
            };
            nightGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_bf),
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_bf)
            };
            dayPointColor = ColorHelper.parseColor("#FF683C");
            firstPointColor = ColorHelper.parseColor("#FFBBA8");
            nightPointColor = ColorHelper.parseColor("#1C84FD");
            firstNightPointColor = ColorHelper.parseColor("#AADEFF");
            dayDotOuterPaint.setColor(Color.WHITE);
            dayDotInnerPaint.setColor(dayPointColor);
            nightDotOuterPaint.setColor(Color.WHITE);
            nightDotInnerPaint.setColor(nightPointColor);
        } else if (TQPlatform.isWptq()) {
            dayGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_wptq),
                    ResourceHelper.getColor(R.color.fifteen_days_day_start_wptq)
            };
            nightGradientColors = new int[]{
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_wptq),
                    ResourceHelper.getColor(R.color.fifteen_days_night_start_wptq)
            };
            dayPointColor = ColorHelper.parseColor("#FF683C");
            // First-point colours equal the regular ones, so yesterday's dots look like the others
            // on this platform.
            firstPointColor = dayPointColor;
            nightPointColor = ColorHelper.parseColor("#3C96FF");
            firstNightPointColor = nightPointColor;
            dayDotOuterPaint.setColor(Color.WHITE);
            dayDotInnerPaint.setColor(dayPointColor);
            nightDotOuterPaint.setColor(Color.WHITE);
            nightDotInnerPaint.setColor(nightPointColor);
        }
    }

    private void computePoints() {
        for (int i = 0; i < pointCount; i++) {
            // x is the centre of column i: with 60px columns, i = 2 gives 120 + 30 = 150.
            dayPoints[i][0] = columnWidth * i + columnWidth / 2;
            dayPoints[i][1] = temperatureToY(dayTemps.get(i));
            nightPoints[i][0] = columnWidth * i + columnWidth / 2;
            nightPoints[i][1] = temperatureToY(nightTemps.get(i));
        }

        // Control arrays are recomputed from scratch, replacing those allocated in setWeatherData.
        dayControlPoints = computeControlPoints(dayPoints);
        nightControlPoints = computeControlPoints(nightPoints);
    }

    /**
     * Checked before isAltTheme in onDraw, so a configuration matching both gets the inner-colour
     * dot style.
     */
    private boolean hasStyledDots() {
        return TQPlatform.isMain()
                || TQPlatform.isBf()
                || TQPlatform.isBfLite()
                || TQPlatform.isBfPro()
                || TQPlatform.isWptq()
                || AbTestManager.isAitqNotGroupA()
                || AbTestManager.isAitqYbGroupA();
    }

    // The first pass draws a blurred, shifted shadow; the second restores the canvas offset and draws the line itself.
    private void prepareLinePass(Paint paint, Canvas canvas, boolean shadowPass) {
        paint.setMaskFilter(shadowPass ? blurMaskFilter : null);
        // Bf platforms use alpha 0, so the shadow pass still runs but draws nothing visible.
        paint.setAlpha(shadowPass
                ? (TQPlatform.isBf() || TQPlatform.isBfLite() || TQPlatform.isBfPro() ? 0 : 100)
                : 255);
        // The +2dp shift for the shadow and the -2dp shift for the line cancel, so calls must come
        // in shadow-then-line pairs to leave the canvas unshifted for labels and dots.
        canvas.translate(0, dpToPx(shadowPass ? 2 : -2));
    }

    private int getBottomTextOffsetY() {
        return dpToPx(AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA() ? 25 : 20);
    }

    private int getInnerPointRadius() {
        return dpToPx(3);
    }

    private int getLineWidth() {
        return dpToPx(TQPlatform.isWptq() || FontSizeManager.isBigFontSize() ? 3 : 2);
    }

    private int getOuterPointRadius() {
        // For A/B group A both radii are 3dp, so the inner circle drawn second covers the outer
        // one entirely.
        return dpToPx(AbTestManager.isAitqGroupA() ? 3 : 5);
    }

    private int getTempTextSize() {
        return dpToPx(TQPlatform.isWptq()
                || FontSizeManager.isBigFontSize()
                || AbTestManager.isAitqGroupA()
                || AbTestManager.isAitqYbGroupA() ? 20 : 17);
    }

    /**
     * Rebuilds all chart geometry from a forecast list; null or empty input returns early and
     * keeps the previous chart.
     */
    public void setWeatherData(boolean hasYesterday, List<OneDayWeather> forecast) {
        if (forecast == null || forecast.size() == 0) {
            return;
        }

        forecast = CollectionUtil.copyOf(forecast);
        // The cast requires the parent to supply RelativeLayout.LayoutParams, otherwise it throws
        // ClassCastException; when no params are set the margin update is skipped.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        if (layoutParams != null) {
            layoutParams.topMargin = dpToPx(136);
            setLayoutParams(layoutParams);
        }

        this.hasYesterday = hasYesterday;
        dayTemps.clear();
        nightTemps.clear();

        // Null entries are skipped, so pointCount can be smaller than the forecast size and
        // indices then no longer match forecast positions.
        for (int i = 0; i < forecast.size(); i++) {
            OneDayWeather weather = forecast.get(i);
            if (weather != null) {
                dayTemps.add(TemperatureParser.parseInt(weather.getDayTemp()));
                nightTemps.add(TemperatureParser.parseInt(weather.getNightTemp()));
            }
        }

        // The top of the scale comes from day highs and the bottom from night lows; both lists
        // need at least one entry, since Collections.max and min throw on an empty list.
        maxTemp = Collections.max(dayTemps);
        int minTemp = Collections.min(nightTemps);
        // Example: chartHeight 100dp and verticalPadding 19dp leave 62dp; with max 30 and min 10
        // that is 62 / 20 = 3.1dp per degree.
        temperatureScale = (chartHeight - verticalPadding * 2) * 1.0F / (maxTemp - minTemp);
        pointCount = dayTemps.size();
        contentWidth = columnWidth * pointCount;
        // Arrays are reallocated on each call so their lengths match the new pointCount before
        // computePoints indexes them.
        dayPoints = new int[pointCount][2];
        dayControlPoints = new int[2 * pointCount][2];
        nightPoints = new int[pointCount][2];
        nightControlPoints = new int[2 * pointCount][2];

        computePoints();

        // Gradients run horizontally across the full content width and clamp beyond it, so the
        // colour shifts from the first day to the last.
        dayGradient = new LinearGradient(0.0F, 0.0F, contentWidth, 0.0F, dayGradientColors, null, Shader.TileMode.CLAMP);
        nightGradient = new LinearGradient(0.0F, 0.0F, contentWidth, 0.0F, nightGradientColors, null, Shader.TileMode.CLAMP);
        // The width depends on pointCount, so a new measure pass is needed for onMeasure to pick
        // up contentWidth.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // dayTemps is never null; the empty check covers the state before any data has been set.
        if (dayTemps == null || dayTemps.size() == 0) {
            return;
        }

        // Shaders are attached on every draw because setWeatherData replaces the gradient objects.
        dayCurvePaint.setShader(dayGradient);
        nightCurvePaint.setShader(nightGradient);

        // Each curve's shadow pass directly precedes its line pass so the canvas translation is
        // undone before the next curve.
        prepareLinePass(dayCurvePaint, canvas, true);
        drawCurve(true, canvas, dayCurvePath, dayPoints, dayControlPoints, dayCurvePaint);
        prepareLinePass(dayCurvePaint, canvas, false);
        drawCurve(true, canvas, dayCurvePath, dayPoints, dayControlPoints, dayCurvePaint);
        prepareLinePass(nightCurvePaint, canvas, true);
        drawCurve(true, canvas, nightCurvePath, nightPoints, nightControlPoints, nightCurvePaint);
        prepareLinePass(nightCurvePaint, canvas, false);
        drawCurve(true, canvas, nightCurvePath, nightPoints, nightControlPoints, nightCurvePaint);
        // Labels are drawn after both curves, so the text lies over the lines.
        drawTemperatureLabels(canvas, dayTemps, dayPoints, tempTextPaint, -dayTextOffsetY);
        drawTemperatureLabels(canvas, nightTemps, nightPoints, tempTextPaint, bottomTextOffsetY);

        if (hasStyledDots()) {
            for (int i = 0; i < dayTemps.size(); i++) {
                // Colours are set on every iteration because the shared paints are changed for
                // index 0 and must be restored for later points.
                if (hasYesterday && i == 0) {
                    dayDotInnerPaint.setColor(firstPointColor);
                    nightDotInnerPaint.setColor(firstNightPointColor);
                } else {
                    dayDotInnerPaint.setColor(dayPointColor);
                    nightDotInnerPaint.setColor(nightPointColor);
                }

                // Each dot is an outer circle with an inner circle of smaller or equal radius
                // drawn over it at the same centre.
                canvas.drawCircle(dayPoints[i][0], dayPoints[i][1], outerPointRadius, dayDotOuterPaint);
                canvas.drawCircle(dayPoints[i][0], dayPoints[i][1], innerPointRadius, dayDotInnerPaint);
                canvas.drawCircle(nightPoints[i][0], nightPoints[i][1], outerPointRadius, nightDotOuterPaint);
                canvas.drawCircle(nightPoints[i][0], nightPoints[i][1], innerPointRadius, nightDotInnerPaint);
            }
        } else if (isAltTheme()) {
            for (int i = 0; i < dayTemps.size(); i++) {
                if (hasYesterday && i == 0) {
                    dayDotOuterPaint.setColor(firstPointColor);
                    nightDotOuterPaint.setColor(firstNightPointColor);
                } else {
                    dayDotOuterPaint.setColor(dayPointColor);
                    nightDotOuterPaint.setColor(nightPointColor);
                }

                canvas.drawCircle(dayPoints[i][0], dayPoints[i][1], outerPointRadius, dayDotOuterPaint);
                canvas.drawCircle(dayPoints[i][0], dayPoints[i][1], innerPointRadius, dayDotInnerPaint);
                canvas.drawCircle(nightPoints[i][0], nightPoints[i][1], outerPointRadius, nightDotOuterPaint);
                canvas.drawCircle(nightPoints[i][0], nightPoints[i][1], innerPointRadius, nightDotInnerPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored; the size is one column per point by the fixed
        // chart height, and zero wide before data arrives.
        setMeasuredDimension(contentWidth, totalHeight);
    }
}
