/*
 * Draws the static backdrop of a trend chart: five value labels down the left, horizontal grid
 * lines, one vertical line per data point with optional wind-direction icons, and time labels
 * along the bottom. configureLayout works out all geometry from measureType and the screen width,
 * and the height it computes is the one onMeasure reports. setTrendData swaps in value labels for
 * a data field, builds the time labels, recomputes point spacing for the new point count and
 * requests a redraw. onDraw only reads these cached fields, apart from recolouring gridPaint per
 * vertical line.
 */
package com.zalrevio.module.weather.fifteendays.view.humidityvisibility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.fifteendays.dto.DTOGraphInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HumVisCoordinateView extends View {
    /**
     * Point count that gives the five-label time axis in setTrendData; also the line count used
     * for spacing before any data arrives.
     */
    protected static final int DEFAULT_TIME_POINTS = 24;
    public static final String TAG = "[HumVisCoordinateView]";

    //距离左边距
    private static final int PADDING_LEFT = DensityUtil.dp2px(42f);
    //距离右边距
    private static final int PADDING_RIGHT = DensityUtil.dp2px(20f);
    //距离底部距离
    private static final int PADDING_BOTTOM = DensityUtil.dp2px(40f);
    //文字大小
    private static final float TEXT_SIZE = DensityUtil.dp2px(14f);
    //坐标文字，距离左边的偏移量
    private static final int LABEL_OFFSET_X = DensityUtil.dp2px(34f);
    //时间轴文字的纵向偏移量
    private static final int TIME_LABEL_GAP = DensityUtil.dp2px(25f);

    //坐标文字颜色
    private static final int AXIS_TEXT_COLOR = ColorHelper.parseColor("#888888");
    //时间轴文字颜色
    private static final int TIME_TEXT_COLOR = ColorHelper.parseColor("#555555");
    //网格线颜色
    private static final int LINE_COLOR = ColorHelper.parseColor("#eeeeee");
    /**
     * Semi-transparent grid colour, alternated with LINE_COLOR on the vertical lines on the
     * alternate platform.
     */
    private static final int LINE_COLOR_TRANSLUCENT = ColorHelper.parseColor("#99eeeeee");
    //虚线颜色
    private static final int DASH_LINE_COLOR = ColorHelper.parseColor("#DBDBDB");
    //线宽
    private static final float STROKE_WIDTH = DensityUtil.dp2px(0.5f);
    /**
     * Formats as 24-hour hour:minute in the default locale; one instance shared by every view.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Width and height of each wind icon, and also the extra height reserved below the grid when
     * icons are drawn there.
     */
    private static final int WIND_ICON_SIZE = DensityUtil.dp2px(18f);

    //距离顶部偏移值
    private float topOffset = DensityUtil.dp2px(25f);
    //行高（相邻两行间的距离）
    private float rowHeight = DensityUtil.dp2px(34f);
    /**
     * Space above the chart; configureLayout replaces it per measureType and sets it to zero in
     * the default branch.
     */
    private float topPadding = DensityUtil.dp2px(19f);
    //X轴（时间）的文字标签
    private String[] timeLabels = new String[]{"00:00","24:00"};
    /**
     * Number of vertical lines: the list size once setTrendData accepts data, otherwise
     * DEFAULT_TIME_POINTS.
     */
    private int timePointsCount;
    private List<DTOGraphInfo> trendData;
    /**
     * Layout variant: 1 is compact, 2 and 3 use larger darker text and extra top padding, and any
     * other value takes the default branch.
     */
    private int measureType = 0;
    /**
     * Drawing width is taken from the screen width, not the measured width, so horizontal
     * positions ignore the parent's width spec.
     */
    private int viewWidth;
    /**
     * Time-label baseline relative to topPadding, before TIME_LABEL_GAP is added in onDraw.
     */
    private float timeLabelY;
    private int measuredHeight;
    /**
     * Gap between neighbouring vertical lines, not counting their stroke width.
     */
    private float pointSpacing;
    /**
     * Length of each vertical line, from topPadding down to the bottom grid line.
     */
    private float lineHeight;
    /**
     * Baseline of the first value label, chosen so its text is centred on the top grid line.
     */
    private float valueLabelStartY;

    /**
     * A/B flags read once at construction; when either is set the horizontal grid lines are
     * hidden, and with measureType 2 the wind icons move below the grid.
     */
    private boolean altModeEnabled;
    private boolean customModeEnabled;
    /**
     * 纵坐标值
     */
    private String[] valueLabels = new String[]{"60", "45", "30", "15", "0"};
    private Paint valueTextPaint;
    private Paint timeTextPaint;
    private Paint gridPaint;
    private Paint dashPaint;

    public HumVisCoordinateView(Context context) {
        super(context);
        init(context);
    }

    public HumVisCoordinateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HumVisCoordinateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Sets padding, row height and width for the variant, then derives height, label baselines,
     * spacing and line length. With measureType 0 the height is 25 + (34 + 0.5) × 4 + 40 + 0 = 203
     * dp. The text paints must already exist, since their font metrics are read and types 2 and 3
     * resize them.
     */
    private void configureLayout(Context context, int measureType) {
        if (measureType == 1) {
            topPadding = DensityUtil.dp2px(17f);
            topOffset = DensityUtil.dp2px(14f);
            rowHeight = DensityUtil.dp2px(27f);
            viewWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(45f);
        } else if (measureType == 2 || measureType == 3) {
            topPadding = DensityUtil.dp2px(measureType == 2 ? 80f : 70f);
            topOffset = DensityUtil.dp2px(14f);
            rowHeight = DensityUtil.dp2px(27f);
            viewWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(25f);
            valueTextPaint.setTextSize(DensityUtil.dp2px(13f));
            valueTextPaint.setColor(ColorHelper.parseColor("#333333"));
            timeTextPaint.setTextSize(DensityUtil.dp2px(13f));
            timeTextPaint.setColor(ColorHelper.parseColor("#333333"));
        } else {
            topPadding = DensityUtil.dp2px(0);
            topOffset = DensityUtil.dp2px(25f);
            rowHeight = DensityUtil.dp2px(34f);
            viewWidth = ScreenUtil.getScreenWidth(context);
        }
        // Five labels give four rows: top offset, four rows with their strokes, bottom padding and
        // top padding.
        int viewHeight = (int) (topOffset + (rowHeight + STROKE_WIDTH) * (valueLabels.length - 1) + PADDING_BOTTOM + topPadding);
        measuredHeight = viewHeight;

        Paint.FontMetrics fontMetrics = valueTextPaint.getFontMetrics();
        // Subtracting half of (bottom + top) shifts the baseline so the glyphs centre on the line
        // at topPadding + topOffset.
        valueLabelStartY = topPadding + topOffset - (fontMetrics.bottom + fontMetrics.top) / 2;
        // n points leave n − 1 gaps; with 24 points the width minus 62 dp of padding and 24
        // strokes is split into 23 gaps.
        pointSpacing = (viewWidth - PADDING_LEFT - PADDING_RIGHT - timePointsCount * STROKE_WIDTH) * 1.0f / (timePointsCount - 1);
        // Distance from topPadding to the bottom grid line, reused as the vertical line length.
        float timeLabelBase = viewHeight - topPadding - PADDING_BOTTOM;
        Paint.FontMetrics bottomClip = timeTextPaint.getFontMetrics();
        timeLabelY = timeLabelBase + (bottomClip.bottom + bottomClip.top) / 2;
        lineHeight = timeLabelBase;
        // Reserves one icon height under the grid for the wind icons and pushes the time labels
        // down by the same amount.
        if ((customModeEnabled||altModeEnabled) && measureType == 2) {
            timeLabelY = timeLabelY + WIND_ICON_SIZE;
            measuredHeight = viewHeight + WIND_ICON_SIZE;
        }
    }

    private Paint createTextPaint(int textColor, Paint.Align textAlign) {
        Paint p = new Paint();
        p.setFakeBoldText(false);
        p.setAntiAlias(true);
        p.setTextSize(TEXT_SIZE);
        p.setColor(textColor);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(textAlign);

        return p;
    }

    /**
     * Maps each of eight compass wind-direction names to a drawable scaled to WIND_ICON_SIZE;
     * unrecognised text gets the same icon as 南风.
     */
    private Bitmap getWindBitmap(String windDirect) {
        int resId;
        switch (windDirect) {
            case "东风":
                resId = R.drawable.index_ic_wind8;
                break;
            case "北风":
                resId = R.drawable.index_ic_wind5;
                break;
            case "西风":
                resId = R.drawable.index_ic_wind3;
                break;
            case "东北风":
                resId = R.drawable.index_ic_wind6;
                break;
            case "东南风":
                resId = R.drawable.index_ic_wind7;
                break;
            case "西北风":
                resId = R.drawable.index_ic_wind4;
                break;
            case "西南风":
                resId = R.drawable.index_ic_wind2;
                break;
            case "南风":
                resId = R.drawable.index_ic_wind1;
                break;
            default:
                resId = R.drawable.index_ic_wind1;
                break;
        }
        Resources res = AppContextHolder.getContext().getResources();
        return BitmapUtil.getScaledBitmap(res, resId, WIND_ICON_SIZE, WIND_ICON_SIZE);
    }

    /**
     * Returns 0 for a null paint or empty text, so the result can go straight into arithmetic.
     */
    private float measureTextWidth(String text, Paint paint) {
        if (null == paint || TextUtils.isEmpty(text)) {
            return 0f;
        }
        return paint.measureText(text);
    }

    private void initPaints() {
        valueTextPaint = createTextPaint(AXIS_TEXT_COLOR, Paint.Align.RIGHT);
        timeTextPaint = createTextPaint(TIME_TEXT_COLOR, Paint.Align.LEFT);
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(STROKE_WIDTH);
        gridPaint.setColor(LINE_COLOR);
        gridPaint.setStyle(Paint.Style.FILL);//画笔样式

        //虚线实例化
        dashPaint = new Paint();//虚线画笔
        dashPaint.setColor(DASH_LINE_COLOR);   //色
        dashPaint.setStyle(Paint.Style.STROKE);    //样式 描边
        dashPaint.setStrokeWidth(STROKE_WIDTH);//宽
        // Dashes and gaps are each 2 dp long.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(2f), DensityUtil.dp2px(2f)}, 0));
    }

    /**
     * The argument is seconds since the epoch, scaled to milliseconds before formatting.
     */
    private String formatTime(int time) {
        Calendar calendar = Calendar.getInstance();
        if (calendar == null) {
            return "";
        }
        calendar.setTimeInMillis(time * 1000L);
        return TIME_FORMAT.format(calendar.getTime());
    }

    private void init(Context context) {
        altModeEnabled = AbTestManager.isAitqYbGroupA();
        customModeEnabled = AbTestManager.isAitqGroupA();
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        timePointsCount = DEFAULT_TIME_POINTS;
        // Paints come first because configureLayout reads their font metrics; geometry starts with
        // the default measureType 0.
        initPaints();
        configureLayout(context, measureType);
    }

    /**
     * Recomputes all geometry for the new variant, including the height onMeasure reports, but
     * does not request a layout or redraw itself.
     */
    public void setMeasureType(int type){
        measureType = type;
        configureLayout(AppContextProvider.getAppContext(), measureType);
    }

    /**
     * Does nothing for an empty list or a single point, since spacing divides by count − 1. Labels
     * run from largest down to the base: "pressure" with originValueVale 1000 gives 1020, 1015,
     * 1010, 1005, 1000; "feelTemperature" steps by 10; "visibility" and "wind" use fixed scales.
     */
    public void setTrendData(List<DTOGraphInfo> trendData, String field, int originValueVale) {
        if (!CollectionUtil.isNotEmpty(trendData)) {
            return;
        }
        if (trendData.size() <= 1) {
            Trace.d(TAG, "mTimePointsCount = " + timePointsCount + " , is not validate. ");
            return;
        }
        switch (field) {
            case "pressure":
                valueLabels = new String[]{String.valueOf(originValueVale + 20),
                        String.valueOf(originValueVale + 15),
                        String.valueOf(originValueVale + 10),
                        String.valueOf(originValueVale + 5),
                        String.valueOf(originValueVale)};
                break;
            case "feelTemperature":
                valueLabels = new String[]{
                        String.valueOf(originValueVale + 40),
                        String.valueOf(originValueVale + 30),
                        String.valueOf(originValueVale + 20),
                        String.valueOf(originValueVale + 10),
                        String.valueOf(originValueVale)};
                break;
            // Though placed mid-switch, default still catches only fields no case matches, giving
            // 100 down to 0.
            default:
                valueLabels = new String[]{"100", "75", "50", "25", "0"};
                break;
            case "visibility":
                valueLabels = new String[]{"60", "45", "30", "15", "0"};
                break;
            case "wind":
                valueLabels = new String[]{"12", "9", "6", "3", "0"};
                break;
        }
        this.trendData = trendData;
        timePointsCount = trendData.size();
        // Same formula as configureLayout, redone for the new point count with the width already
        // set by the current variant.
        pointSpacing = (viewWidth - PADDING_LEFT - PADDING_RIGHT - timePointsCount * STROKE_WIDTH) * 1.0f / (timePointsCount - 1);
        // With exactly 24 points labels fall at indices 0, 6, 12, 18 and 23, five in all; any
        // other count gets only the first and last time.
        if (timePointsCount == DEFAULT_TIME_POINTS) {
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < trendData.size(); i++) {
                if (i % 6 == 0 || i == trendData.size() - 1) {
                    // Only in the default variant does the first label read 现在, and only when the
                    // first point's time, in seconds, lies in the current hour.
                    if (i == 0 && DateUtil.isCurrentHour(trendData.get(0).getTime()*1000L)&&measureType==0){
                        timeList.add("现在");
                    }else {
                        timeList.add(formatTime(trendData.get(i).getTime()));
                    }
                }
            }
            timeLabels = timeList.toArray(new String[timeList.size()]);
        }else{
            timeLabels = new String[]{formatTime(trendData.get(0).getTime()),formatTime(trendData.get(trendData.size()-1).getTime())};
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制纵向标签
        float x = LABEL_OFFSET_X;
        // Right-aligned at LABEL_OFFSET_X and stepped by row height plus stroke, the same step as
        // the grid lines, so each label stays centred on its line.
        float y = (valueLabelStartY);
        String[] axisLabels = valueLabels;
        if (axisLabels != null) {
            for (String label : axisLabels) {
                if (!TextUtils.isEmpty(label))
                    canvas.drawText(label, x, y, valueTextPaint);
                y += rowHeight + STROKE_WIDTH;
            }
        }
        // 绘制网格线 -start
        if (!TQPlatform.isAlternatePlatform()&&!customModeEnabled && !altModeEnabled){
            float horizontalStartX = PADDING_LEFT;
            float horizontalStartY = topOffset + topPadding;
            float horizontalEndX = viewWidth - PADDING_RIGHT;
            // 横向网格线
            for (int i = 0; i < valueLabels.length; i++) {
                //  X0 Y0  X1 Y1
                // 前->后
                canvas.drawLine(horizontalStartX, horizontalStartY, horizontalEndX, horizontalStartY, (i == valueLabels.length - 1)?gridPaint:dashPaint);
                horizontalStartY += rowHeight + STROKE_WIDTH;
            }
        }
        // 纵向属性行（背景色）
        float verticalStartX = PADDING_LEFT;
        float verticalStartY = topPadding + 0;
        float verticalEndY = topPadding + lineHeight;
        // One vertical line per data point; on the alternate platform even and odd lines alternate
        // between opaque and translucent colour.
        for (int i = 0; i < timePointsCount; i++) {
            if (TQPlatform.isAlternatePlatform()) {
                gridPaint.setColor(i % 2 == 0 ? LINE_COLOR : LINE_COLOR_TRANSLUCENT);
            } else {
                gridPaint.setColor(LINE_COLOR);
            }
            canvas.drawLine(verticalStartX, verticalStartY, verticalStartX, verticalEndY, gridPaint);
            // Icons go only on odd indices whose point is valid and has a non-empty direction,
            // centred horizontally on the line.
            if (CollectionUtil.isNotEmpty(trendData) && i % 2 != 0&& DTOBaseModel.isValidate(trendData.get(i)) && StringUtils.isNotEmpty(trendData.get(i).getWindDirect())) {
                Bitmap bitmap = getWindBitmap(trendData.get(i).getWindDirect());
                if (bitmap != null) {
                    // Icon top is 0 by default, 65 dp for measureType 2, or 4 dp below the grid
                    // with an A/B flag and measureType 2, inside the space configureLayout
                    // reserved.
                    float top = 0;
                    if (measureType==2){
                        top = DensityUtil.dp2px(65f);
                    }
                    if ((customModeEnabled||altModeEnabled)&&measureType==2) {
                        top = verticalEndY + DensityUtil.dp2px(4f);
                    }
                    canvas.drawBitmap(bitmap, verticalStartX - (WIND_ICON_SIZE >> 1), top, null);
                }
            }
            verticalStartX += pointSpacing + STROKE_WIDTH;
        }
        // 绘制网格线 --end

        //绘制横向时间轴文字
        float startX = PADDING_LEFT;
        // Time labels sit TIME_LABEL_GAP below the bottom grid line.
        float startY = topPadding + timeLabelY + TIME_LABEL_GAP;
        float textWidth = measureTextWidth(timeLabels[timeLabels.length - 1], timeTextPaint);
        // timeLabels always holds two or five entries, so the divisor is never zero; equal steps
        // make the left-aligned last label end exactly at the right padding.
        float dx = (viewWidth - PADDING_LEFT - PADDING_RIGHT - textWidth) / (timeLabels.length - 1);
        for (int i = 0; i < timeLabels.length; i++) {
            if (!TextUtils.isEmpty(timeLabels[i]))
                canvas.drawText(timeLabels[i], startX, startY, timeTextPaint);
            startX += dx;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeaSureSpec) {
        // Width follows the spec size whatever its mode; height is always the value computed in
        // configureLayout.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, measuredHeight);
    }
}
