/*
 * Draws two animated temperature curves, day and night, across exactly three forecast days, with a
 * dot at each day's point. setData maps temperatures to pixel points, derives Bézier control
 * points, builds one Path per curve and wraps each in a PathMeasure. onDraw cuts each path to the
 * length its progress value asks for, so callers animate the curves through setProgressDay and
 * setProgressNight with values from 0 to 600. Until setData succeeds, the measures and points are
 * null, so nothing is drawn.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aireport.bean.DTOAIReportFutureDailyInfo;

import java.util.List;

public class AIReportDailyWeatherCurveView extends View {
    // 笔刷
    private Paint dayDotBorderPaint, dayDotFillPaint, dayCurvePaint;
    private Paint nightDotBorderPaint, nightDotFillPaint, nightCurvePaint;

    /**
     * Width of one day column in pixels. Each point sits at the horizontal centre of its column.
     */
    private int itemSpacing;

    /**
     * setData rebuilds the full curves; the progress paths are scratch paths refilled on every
     * draw.
     */
    private Path dayCurvePath;
    private Path dayProgressPath;
    private Path nightCurvePath;
    private Path nightProgressPath;

    private PathMeasure dayMeasure;
    private PathMeasure nightMeasure;

    // 曲线动画进度
    float progressDay = 0;
    /**
     * Both use a 0 to 600 scale. At 600 the whole curve and all three dots are drawn; at 0 nothing
     * is drawn.
     */
    float progressNight = 0;

    // 视图尺寸
    private int chartWidth;
    private int chartHeight;

    private int maxTemp;
    private int minTemp;

    /**
     * Each row is an [x, y] pixel pair. Point arrays have one row per day. Control arrays have
     * twice as many rows, of which buildCurve reads only the first two.
     */
    private int[][] dayPoints;
    private int[][] dayControlPoints;
    private int[][] nightPoints;
    private int[][] nightControlPoints;

    public AIReportDailyWeatherCurveView(Context context) {
        this(context, null);
    }

    public AIReportDailyWeatherCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIReportDailyWeatherCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    // 初始化笔刷
    private void initPaints() {
        // Uses the same formula as AIReportDailyWeatherItemView's content width.
        itemSpacing = DensityUtil.dp2px(267) / 3;
        dayCurvePath = new Path();
        nightCurvePath = new Path();
        dayProgressPath = new Path();
        nightProgressPath = new Path();
        dayCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayCurvePaint.setStyle(Paint.Style.STROKE);
        dayCurvePaint.setStrokeWidth(dpToPx(2.5f));
        // Both curves get their colour from the gradient shaders set in setData, since no colour
        // is set here.
        dayCurvePaint.setShadowLayer(4, 0, 4, Color.parseColor("#0F0000FF"));

        nightCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightCurvePaint.setStyle(Paint.Style.STROKE);
        nightCurvePaint.setStrokeWidth(dpToPx(2.5f));
        nightCurvePaint.setShadowLayer(4, 0, 4, Color.parseColor("#0F0000FF"));

        dayDotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayDotFillPaint.setColor(ColorUtil.parseColor("#F75D30"));
        nightDotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightDotFillPaint.setColor(ColorUtil.parseColor("#4382FF"));
        // Each dot is a filled circle with a white stroked ring drawn over it at the same radius.
        dayDotBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayDotBorderPaint.setStyle(Paint.Style.STROKE);
        dayDotBorderPaint.setStrokeWidth(dpToPx(2f));
        dayDotBorderPaint.setColor(Color.WHITE);
        nightDotBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightDotBorderPaint.setStyle(Paint.Style.STROKE);
        nightDotBorderPaint.setStrokeWidth(dpToPx(2f));
        nightDotBorderPaint.setColor(Color.WHITE);
    }

    // 构建曲线路径
    private void buildPaths() {
        buildCurve(dayCurvePath, dayPoints, dayControlPoints);
        buildCurve(nightCurvePath, nightPoints, nightControlPoints);
    }

    /**
     * Adds one quadratic segment per gap: c[0] leads to p[1] and c[1] leads to p[2]. Only j of 0
     * and 1 add segments, which covers the three points setData allows.
     */
    private void buildCurve(Path path, int[][] p, int[][] c) {
        path.reset();
        path.moveTo(p[0][0], p[0][1]);
        int count = p.length;

        // 绘制曲线
        for (int j = 0; j < count - 1; j++) {
            if (j == 0) {
                path.quadTo(c[j][0], c[j][1], p[j + 1][0], p[j + 1][1]);
            } else if (j == 1) {
                path.quadTo(c[(j * 2) - 1][0], c[(j * 2) - 1][1], p[j + 1][0], p[j + 1][1]);
            }
        }
    }

    // 计算控制点
    private int[][] computeControlPoints(int[][] points) {
        // For each interior point, the midpoints of its two gaps are shifted vertically by the
        // point's distance from their own midpoint. Example: points (50,40), (150,10) and (250,40)
        // give gap midpoints (100,25) and (200,25) and their midpoint (150,25). The shift is 10 -
        // 25 = -15, so the control points are (100,10) and (200,10), level with the peak. Integer
        // division truncates.
        int count = points.length;
        int[][] newCoords = new int[count][2];
        //新坐标坐标
        int[][] midCoords = new int[count][2];
        //相邻中点的中点
        int[][] controlCoords = new int[count * 2][2];
        //控制点坐标

        for (int i = 0; i < count - 1; i++) {
            //计算相邻两点的中点
            newCoords[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            newCoords[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }

        for (int j = 0; j < count - 2; j++) {
            //计算相邻中点的中点
            midCoords[j][0] = (newCoords[j][0] + newCoords[j + 1][0]) / 2;
            midCoords[j][1] = (newCoords[j][1] + newCoords[j + 1][1]) / 2;
        }

        for (int i = 0; i < count - 2; i++) {
            //计算两个控制点
            controlCoords[2 * i][0] = newCoords[i][0];//单独计算第一个控制点
            controlCoords[2 * i][1] = newCoords[i][1] + points[i + 1][1] - midCoords[i][1];
            controlCoords[2 * i + 1][0] = newCoords[i + 1][0];
            controlCoords[2 * i + 1][1] = newCoords[i + 1][1] + points[i + 1][1] - midCoords[i][1];
        }

        return controlCoords;
    }

    // 数据映射到视图高度
    private int tempToY(int temp) {
        // When all temperatures are equal the range is zero, so a fixed 25dp is used instead of
        // dividing by zero.
        if (maxTemp - minTemp == 0) return DensityUtil.dp2px(25f);
        // maxTemp maps to 5dp from the top and minTemp to 5dp plus chartHeight. Example: with a
        // 40px chart, max 30 and min 20, a temperature of 25 gives 5dp + 40 * 5 / 10 = 5dp + 20px.
        return dpToPx(5) + chartHeight * (maxTemp - temp) / (maxTemp - minTemp);
    }

    /**
     * The arrays must already have one row per list item. Control points are recomputed on each
     * pass; those kept come from the last pass, after every point is set.
     */
    private void computePoints(List<DTOAIReportFutureDailyInfo> data) {
        for (int i = 0; i < data.size(); i++) {
            DTOAIReportFutureDailyInfo dayWeather = data.get(i);
            int dayTemp = dayWeather.getDayTemp();
            int nightTemp = dayWeather.getNightTemp();

            dayPoints[i][0] = i * itemSpacing + itemSpacing / 2;
            dayPoints[i][1] = tempToY(dayTemp);

            nightPoints[i][0] = i * itemSpacing + itemSpacing / 2;
            nightPoints[i][1] = tempToY(nightTemp);

            dayControlPoints = computeControlPoints(dayPoints);
            nightControlPoints = computeControlPoints(nightPoints);
        }
    }

    /**
     * Returns (max, min) over both day and night temperatures. With an empty list it would return
     * Integer.MIN_VALUE and Integer.MAX_VALUE, but setData requires three items.
     */
    private Pair<Integer, Integer> findTempRange(List<DTOAIReportFutureDailyInfo> data) {
        int maxT = Integer.MIN_VALUE;
        int minT = Integer.MAX_VALUE;
        for (DTOAIReportFutureDailyInfo day : data) {
            maxT = Math.max(maxT, Math.max(day.getDayTemp(), day.getNightTemp()));
            minT = Math.min(minT, Math.min(day.getDayTemp(), day.getNightTemp()));
        }
        return new Pair<>(maxT, minT);
    }

    public float getProgressDay() {
        return progressDay;
    }

    public float getProgressNight() {
        return progressNight;
    }

    /**
     * Each setter redraws, so stepping a value from 0 to 600 reveals its curve progressively.
     */
    public void setProgressDay(float progressDay) {
        this.progressDay = progressDay;
        invalidate();
    }

    public void setProgressNight(float progressNight) {
        this.progressNight = progressNight;
        invalidate();
    }

    private int dpToPx(float dp) {
        return DensityUtil.dip2px(AppContextHolder.getAppContext(), dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The night curve and its dots are drawn after the day ones, so they paint over them
        // wherever they overlap.
        drawPartialPath(canvas, dayCurvePaint, progressDay, dayProgressPath, dayMeasure);
        drawDots(canvas, dayDotFillPaint, dayDotBorderPaint, dayPoints, progressDay);
        drawPartialPath(canvas, nightCurvePaint, progressNight, nightProgressPath, nightMeasure);
        drawDots(canvas, nightDotFillPaint, nightDotBorderPaint, nightPoints, progressNight);
    }

    // 进度取值 0~600，按比例截取曲线绘制
    private void drawPartialPath(Canvas canvas, Paint paint, float progress, Path curPath, PathMeasure pathMeasure) {
        if (pathMeasure == null || curPath == null) return;
        float pathLength = pathMeasure.getLength();
        curPath.reset();
        // Copies the first progress/600 of the curve into curPath, starting with a moveTo; e.g.
        // 300 draws half. When getSegment returns false, nothing is drawn that frame.
        if (pathMeasure.getSegment(0, progress / 600.0f * pathLength, curPath, true)) {
            canvas.drawPath(curPath, paint);
        }
    }

    private void drawDots(Canvas canvas, Paint fillPaint, Paint borderPaint, int[][] p, float progress) {
        if (p == null || p.length != 3) return;
        float progressD = progress / 600.0f;

        // Dots appear in steps: below half only the first, from half up to the end the first two,
        // and the third only at exactly 600. A progress of 0 or above 600 draws no dots.
        if (progressD > 0 && progressD < 0.5) {
            canvas.drawCircle(p[0][0], p[0][1], dpToPx(4), fillPaint);
            canvas.drawCircle(p[0][0], p[0][1], dpToPx(4), borderPaint);
        } else if (progressD >= 0.5 && progressD < 1) {
            canvas.drawCircle(p[0][0], p[0][1], dpToPx(4), fillPaint);
            canvas.drawCircle(p[0][0], p[0][1], dpToPx(4), borderPaint);
            canvas.drawCircle(p[1][0], p[1][1], dpToPx(4), fillPaint);
            canvas.drawCircle(p[1][0], p[1][1], dpToPx(4), borderPaint);
        } else if (progressD == 1) {
            canvas.drawCircle(p[0][0], p[0][1], dpToPx(4), fillPaint);
            canvas.drawCircle(p[0][0], p[0][1], dpToPx(4), borderPaint);
            canvas.drawCircle(p[1][0], p[1][1], dpToPx(4), fillPaint);
            canvas.drawCircle(p[1][0], p[1][1], dpToPx(4), borderPaint);
            canvas.drawCircle(p[2][0], p[2][1], dpToPx(4), fillPaint);
            canvas.drawCircle(p[2][0], p[2][1], dpToPx(4), borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size comes from setData, so before setData the view
        // is 0 wide and 10dp tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度为各列总宽，高度在曲线区域外额外留出 10dp
        setMeasuredDimension(chartWidth, chartHeight + dpToPx(10));
    }

    public void setData(List<DTOAIReportFutureDailyInfo> data) {
        // A list that is not exactly three items long leaves the previous state untouched.
        if (CollectionUtil.isNotEmpty(data) && data.size() == 3) {
            dayPoints = new int[3][2];
            nightPoints = new int[3][2];

            Pair<Integer, Integer> tempRange = findTempRange(data);
            maxTemp = tempRange.first;
            minTemp = tempRange.second;
            chartHeight = DensityUtil.dp2px(40);
            chartWidth = itemSpacing * data.size();

            // The gradients span the chart width horizontally, so they can only be built once
            // chartWidth is known.
            Shader dayShader = new LinearGradient(0, 0, chartWidth, 0,
                    ColorUtil.parseColor("#FFAE1A"), ColorUtil.parseColor("#FF683C"), Shader.TileMode.CLAMP);
            dayCurvePaint.setShader(dayShader);

            Shader nightShader = new LinearGradient(0, 0, chartWidth, 0,
                    ColorUtil.parseColor("#38F1FF"), ColorUtil.parseColor("#3F84FF"), Shader.TileMode.CLAMP);
            nightCurvePaint.setShader(nightShader);

            computePoints(data);
            buildPaths();

            // The measures are built after buildPaths so they see the finished curves.
            // requestLayout re-runs onMeasure with the new size.
            dayMeasure = new PathMeasure(dayCurvePath, false);
            nightMeasure = new PathMeasure(nightCurvePath, false);
            requestLayout();
        }
    }
}
