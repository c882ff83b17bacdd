/*
 * Draws a month-long chart of daily temperatures. It has one column per day, temperature labels on
 * the left, date labels below, optional rain or snow markers and a tooltip for the selected day,
 * and the user picks a day by tapping or dragging sideways. setTrendData scans the points once to
 * get the temperature range, axis labels, date label positions and the first selection, then
 * updateTrendPoints maps each valid day to pixel coordinates and builds smoothed curve paths;
 * onSizeChanged repeats that step whenever the width changes. onDraw only reads this shared state
 * (pointCoords, trendPaths, columnSpacing, selectedIndex) and never rebuilds geometry, so any
 * change to data or width must pass through updateTrendPoints before invalidate. Colors, stroke
 * widths and the extra fills depend on AbTestManager groups and large-font mode, which are read at
 * construction, during layout and while drawing.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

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
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOMonthRainTempInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Height is fixed by computeLayout rather than by the parent's height spec. Every plot coordinate
 * is shifted down by topPadding, and the tooltip is drawn from y = 0, so it overlaps the band
 * above the first grid line.
 */
public class HistoryTrendMonthGraphView extends View {

    /**最大支持数*/
    protected static final int MAX_DAYS = 31;
    /**默认支持数*/
    private static final int DEFAULT_DAYS = 31;
    /**默认偏移*/
    private static final int DEFAULT_OFFSET = 0;

    /**
     * Static, so it is filled once from the system display metrics by the first instance and then
     * shared by all instances.
     */
    protected static float density = 0f;

    /**
     * Gesture state for one touch sequence: MODE_NONE until the finger passes touchSlop, then
     * locked to the dominant axis until ACTION_UP or ACTION_CANCEL.
     */
    private static final int MODE_NONE = 0x0;
    private static final int MODE_HORIZONTAL = 0x1;
    private static final int MODE_VERTICAL = 0x2;

    /**
     * Tooltip text sizes in dp; the larger one is chosen by updateStyleColors, and initPaints
     * multiplies it by density.
     */
    private static final int CURSOR_TEXT_SIZE = 14;
    private static final int CURSOR_LARGE_TEXT_SIZE = 15;

    // region 布局参数
    /**纵坐标标签大小*/
    private float ordinateTextSize = 14;
    /**时间标签大小*/
    private float dateTextSize = 14;
    /**纵坐标标签颜色*/
    private int ordinateTextColor = Color.parseColor("#333333");
    /**时间标签颜色*/
    private int dateTextColor = Color.parseColor("#333333");
    /**纵坐标标签*/
    private String[] ordinateLabels = new String[4];
    /**时间标签在数据中的下标*/
    private int[] dateLabelIndexes;
    /**日期标签*/
    private String[] dateLabels;
    /**默认列的颜色*/
    private int columnBgColor = Color.parseColor("#f0f0f0");
    /**偶数列颜色*/
    private int evenColumnColor = columnBgColor;
    /**选中列颜色*/
    private int selectedColumnColor = Color.parseColor("#71b8ff");
    /**列线宽*/
    private int strokeWidth = 1;
    /**线之间的间隔距离*/
    private float columnSpacing;
    /**顶部偏移*/
    private int topPadding;
    /**纵坐标标签X坐标*/
    private float ordinateX;
    /**温度标签基线Y坐标*/
    private float tempTextBaseline;
    /**趋势图顶部Y坐标*/
    private float trendTop;
    /**趋势图底部Y坐标*/
    private float trendBottomY;
    /**网格行高*/
    private float trendHeight;
    /**日期标签Y坐标*/
    private float dateLabelY;
    /**是否展示天气图标*/
    private boolean showIcons;
    /**网格线颜色*/
    private int gridLineColor = Color.parseColor("#eeeeee");
    /**网格线宽*/
    private int gridStrokeWidth = 1;
    /**曲线颜色*/
    private int trendLineColor = Color.parseColor("#3097FD");
    /**曲线宽*/
    private int trendStrokeWidth = 2;
    /**曲线点颜色*/
    private int pointColor = Color.parseColor("#30C8FD");
    /**曲线点半径*/
    private float pointRadius = 3.5f;
    /**圆点颜色*/
    private int dotColor = Color.parseColor("#DCE3EA");
    /**圆点半径*/
    private float dotRadius;
    /**左右两边距离*/
    private float horizontalPadding = 15;
    /**
     * Rebuilt on every onDraw that shows a tooltip under an AbTestManager group or large-font
     * mode, because the gradient spans the tooltip's current left and right edges.
     */
    private LinearGradient tooltipGradient;
    /** ==================Bitmap==================== */
    private Bitmap rainIcon;
    /**
     * Drawn in place of the plain dot under a snowy day; a snowy day gets this icon even if it
     * also has rain, because snow is checked first.
     */
    private Bitmap snowIcon;
    /**
     * Reused scratch rectangle for icon bounds, so onDraw does not allocate one per column.
     */
    private RectF iconRect = new RectF();
    // endregion

    // region 绘图相关变量
    /**网格线*/
    private Paint gridPaint;
    /**坐标轴*/
    private Paint axisLinePaint;
    /**纵坐标标签*/
    private Paint axisTextPaint;
    /**时间标签*/
    private Paint dateTextPaint;
    /**趋势曲线*/
    private Paint trendLinePaint;
    /**趋势曲线填充*/
    private Paint trendFillPaint;
    /**趋势点*/
    private Paint pointPaint;
    /**趋势点白色外圈*/
    private Paint cursorHaloPaint;
    /**列*/
    private Paint columnPaint;
    /**选中列*/
    private Paint selectedBarPaint;
    /**圆点及天气图标*/
    private Paint dotPaint;
    /**GraphTooltip*/
    private Paint tooltipPaint;
    /**Tooltip标题文字*/
    private Paint tooltipTitlePaint;
    /**
     * Paints the white lower row of the tooltip; the shadow layer gives it a drop shadow below the
     * colored title row.
     */
    private Paint tooltipShadowPaint;
    private Paint tooltipContentPaint;
    /**
     * Scratch path reused for every grid line in onDraw; it is reset before each line.
     */
    private Path gridPath = new Path();
    private RectF tooltipRect = new RectF();
    private RectF tooltipContentRect = new RectF();
    /**
     * One path per run of consecutive valid days. Invalid days split the curve, so a gap shows
     * instead of a line bridging the missing data.
     */
    private List<Path> trendPaths = new ArrayList<>();
    private List<Path> trendFillPaths = new ArrayList<>();
    /**
     * Corner radii in Path.addRoundRect order: the first four values round the top-left and
     * top-right corners for the title row, and bottomRadii rounds only the bottom corners of the
     * content row, so the two rows join into one rounded box.
     */
    private float[] topRadii;
    private float[] bottomRadii;
    // endregion

    private float[][] pointCoords = new float[MAX_DAYS][2];
    /**
     * Index of the highlighted day. setTrendData sets it, touches move it, and onDraw uses it for
     * the column color, the cursor dot and the tooltip.
     */
    private int selectedIndex = DEFAULT_OFFSET;
    /**是否已经触发滑动*/
    private boolean hasMoveStarted = false;
    /** 滑动回调只通知一次，此变量用于确保不会重复通知*/
    private boolean moveFirstNotified = false;
    /**
     * Receives only the first horizontal drag over the whole life of the view, because
     * moveFirstNotified is never cleared.
     */
    private OnMoveListener onMoveListener;
    private int touchMode = MODE_NONE;

    /**
     * Position of ACTION_DOWN; each ACTION_MOVE compares against it to decide whether the finger
     * has passed touchSlop.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchSlop;

    /**
     * Stays false until setTrendData accepts a non-empty list; onDraw draws the tooltip only after
     * that.
     */
    private boolean hasData;

    /**
     * Starts at 31 and is later min(31, data size). It bounds every per-day loop and the clamp in
     * updateSelectedIndex.
     */
    private int pointCount;//需要绘制的数据个数
    private int measuredHeight;
    /**
     * Copied from setTrendData's locals. updateTrendPoints maps maxTemp to trendTop and maxTemp -
     * tempRange to two grid rows lower; tempRange <= 0 means a flat line.
     */
    private int maxTemp;
    private int tempRange;
    private int cursorTextSize = CURSOR_TEXT_SIZE;//提示框文字大小
    /**
     * Width in pixels from onSizeChanged. While it is 0, updateTrendPoints builds no points or
     * paths.
     */
    private int viewWidth; //View宽度

    /**
     * Points from the caller, indexed by day. Entries can be null or fail DTOBaseModel.isValidate,
     * and every reader skips such entries.
     */
    private List<DTOMonthRainTempInfo.Point> trendData = null;

    public HistoryTrendMonthGraphView(Context context) {
        super(context);
        init(context, null);
    }

    public HistoryTrendMonthGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HistoryTrendMonthGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 根据数据个数生成标签位置下标，最多四个标签，最后一个为末尾下标
     */
    public static int[] buildLabelIndexes(int dataCount) {
        // No data gives no labels, and one point gives a single label at index 0.
        if (dataCount <= 0) {
            return new int[0];
        }

        if (dataCount == 1) {
            return new int[]{0};
        }

        // At most four labels. For 28 to 31 days the step is fixed at 10. Otherwise the span is
        // split evenly: 10 days gives step round(9 / 3) = 3.
        int tickCount = Math.min(dataCount, 4);
        int[] indexes = new int[tickCount];
        // 28-31天，按10天间隔展示
        int step = dataCount >= 28 && dataCount <= 31 ? 10 : Math.round((dataCount - 1) * 1f / (tickCount - 1));

        // Every label except the first is moved back by one once its index exceeds 1, and the last
        // is always pinned to the final index. So 30 days gives 0, 9, 19, 29, 10 days gives 0, 2,
        // 5, 9, and 3 days gives 0, 1, 2 because index 1 is not moved.
        for (int i = 0; i < tickCount - 1; i++) {
            indexes[i] = i * step;
            if (i != 0 && indexes[i] > 1) {
                indexes[i]--;
            }
        }

        indexes[tickCount - 1] = dataCount - 1;
        return indexes;
    }

    /**
     * Index-safe lookup: it returns null instead of throwing when position is outside trendData or
     * trendData is null.
     */
    private DTOMonthRainTempInfo.Point getPoint(int position) {
        if (CollectionUtil.isValidIndex(trendData, position)) {
            return trendData.get(position);
        } else {
            return null;
        }
    }

    /**
     * Must run before the density scaling in init and before initPaints, because it overwrites the
     * raw dp values and colors those steps turn into pixels and Paints. The AbTestManager groups
     * are checked before large-font mode, so they win when both apply.
     */
    private void updateStyleColors() {
        if (AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA()) {
            trendStrokeWidth = 2;
            trendLineColor = 0xF70E96FF;
            cursorTextSize = CURSOR_LARGE_TEXT_SIZE;
            pointColor = 0xff3097fd;
            // Only this group gives even-numbered columns their own color; in every other case
            // evenColumnColor equals columnBgColor and all columns look the same.
            if (AbTestManager.isAitqGroupA()){
                evenColumnColor = 0x80F0F0F0;
            }
        } else if (isLargeFontMode()) {
            trendStrokeWidth = 3;
            cursorTextSize = CURSOR_LARGE_TEXT_SIZE;
            pointColor = ColorHelper.parseColor("#116FFB");
        }
    }

    public boolean isShowIcons() {
        return showIcons;
    }

    /**
     * Centers glyphs vertically in rect. ascent is negative and descent positive, so subtracting
     * half their sum from centerY puts the baseline where the text's visual middle falls on the
     * rectangle's center.
     */
    private float getTextBaseline(RectF rect, Paint.FontMetrics paint) {
        if (rect == null || paint == null) {
            return 0;
        }
        return rect.centerY() - (paint.ascent + paint.descent) / 2;
    }

    /**
     * Returns 0 for null or empty text. The tooltip code uses that 0 both to shrink columns and to
     * skip drawing the missing text.
     */
    private float measureTextWidth(String text, Paint paint) {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);
    }

    /**
     * The order of steps matters: style overrides first, then attributes, then density scaling,
     * then Paints built from the scaled values, and last the layout, which needs axisTextPaint and
     * dateTextPaint font metrics.
     */
    private void init(Context context, AttributeSet attrs) {
        updateStyleColors();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FortyTrendCurveView);
        if (null != typedArray) {
            // Index 0 of the styleable array is read as the show-icons flag and defaults to true
            // when the attribute is absent or attrs is null.
            showIcons = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }

        // The halo and tooltip paints use setShadowLayer on circles and paths; putting the view on
        // a software layer makes those shadows render on shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if(0f == density){
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        pointCount = DEFAULT_DAYS;
        topPadding = DensityUtil.dp2px(48);
        touchSlop = ViewConfiguration.getTouchSlop();
        //根据density校正
        ordinateTextSize = density * ordinateTextSize;
        dateTextSize = density * dateTextSize;
        // Stroke widths are cut to whole pixels. At density 2.75 a 2dp trend stroke becomes 5 px,
        // not 5.5.
        strokeWidth = (int) (density * strokeWidth);
        gridStrokeWidth = (int) (density * gridStrokeWidth);
        trendStrokeWidth = (int) (density * trendStrokeWidth);
        pointRadius = density * pointRadius;
        horizontalPadding = density * horizontalPadding;
        // The rain bitmap depends on the big-font setting at construction time only; changing the
        // font size later does not reload it.
        rainIcon = BitmapUtil.decodeResource(getOrdinateRainResId(), context);
        snowIcon = BitmapUtil.decodeResource(R.drawable.ic_calendar_snow, context);
        initPaints();
        computeLayout(context);
    }

    private boolean isDefaultStyle() {
        return !AbTestManager.isAitqGroupA();
    }

    private boolean isLargeFontMode() {
        return TQPlatform.isLargeFontPlatform() || FontSizeManager.isBigFontSize();
    }

    private int getOrdinateRainResId() {
        return FontSizeManager.isBigFontSize() ? R.drawable.ic_calendar_rain_wptq : R.drawable.ic_calendar_rain;
    }

    /**
     * Every value used here must already be scaled by density. cursorTextSize is still in dp at
     * this point, which is why the tooltip text sizes are multiplied by density here.
     */
    private void initPaints() {
        axisTextPaint = createTextPaint(this.ordinateTextSize, this.ordinateTextColor);
        axisTextPaint.setTextAlign(Paint.Align.RIGHT);

        dateTextPaint = createTextPaint(this.dateTextSize, this.dateTextColor);

        columnPaint = new Paint();
        columnPaint.setStrokeWidth(strokeWidth);
        columnPaint.setColor(columnBgColor);
        columnPaint.setStyle(Paint.Style.FILL);

        selectedBarPaint = new Paint();
        selectedBarPaint.setStrokeWidth(strokeWidth);
        selectedBarPaint.setColor(selectedColumnColor);
        selectedBarPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        gridPaint.setColor(gridLineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        // Dash and gap are each 2dp long, so grid lines read as dotted; the solid axisLinePaint is
        // used only for the bottom line.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));

        axisLinePaint = new Paint();
        axisLinePaint.setColor(gridLineColor);
        axisLinePaint.setStyle(Paint.Style.STROKE);
        axisLinePaint.setStrokeWidth(gridStrokeWidth);

        trendLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trendLinePaint.setAntiAlias(true);
        trendLinePaint.setColor(trendLineColor);
        trendLinePaint.setStrokeWidth(trendStrokeWidth);
        trendLinePaint.setStyle(Paint.Style.STROKE);

        trendFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trendFillPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        //曲线点外圈白色
        cursorHaloPaint = new Paint();
        cursorHaloPaint.setAntiAlias(true);
        cursorHaloPaint.setShadowLayer(2 * density, 0, density, Color.parseColor("#733097FD"));
        cursorHaloPaint.setColor(Color.parseColor("#FFFFFF"));
        cursorHaloPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        tooltipPaint = new Paint();
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setColor(Color.parseColor("#3097fd"));
        tooltipPaint.setStyle(Paint.Style.FILL);

        tooltipShadowPaint = new Paint();
        tooltipShadowPaint.setAntiAlias(true);
        tooltipShadowPaint.setColor(Color.WHITE);
        tooltipShadowPaint.setStyle(Paint.Style.FILL);

        // Shadow blur is 8dp with a 3dp downward offset, drawn under the white content row of the
        // tooltip.
        tooltipShadowPaint.setShadowLayer(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(3), ColorHelper.parseColor("#2933456d"));

        tooltipTitlePaint = createTextPaint(this.cursorTextSize * density, Color.WHITE);

        tooltipContentPaint = createTextPaint(this.cursorTextSize  * density, ColorHelper.parseColor("#222222"));

        // One 8dp radius is shared by the title and content rows, so their outer corners match.
        float defaultBguRadii = 8 * density;
        topRadii = new float[]{defaultBguRadii, defaultBguRadii, defaultBguRadii, defaultBguRadii, 0f, 0f, 0f, 0f};
        bottomRadii = new float[]{0f, 0f, 0f, 0f, defaultBguRadii, defaultBguRadii, defaultBguRadii, defaultBguRadii};
    }

    /**
     * 计算各项布局参数
     */
    private void computeLayout(Context context) {
        // 纵坐标标签X坐标（右对齐）
        ordinateX = 3 * horizontalPadding - 2 * density;
        // 网格线顶部-温度（上图）
        trendTop = 43f * density;
        // 网格行高
        trendHeight = 34f * density;
        // 3dp
        dotRadius = 3f * density;

        // Centering on trendTop: top is negative and bottom positive, so trendTop - (bottom + top)
        // / 2 puts the middle of the first temperature label on the top grid line.
        Paint.FontMetrics fontMetrics = axisTextPaint.getFontMetrics();
        // 温度标签y坐标
        tempTextBaseline = trendTop - (fontMetrics.bottom + fontMetrics.top) / 2;
        // 计算View总高度
        measuredHeight = (int) ((trendTop + trendHeight) * 2 + dotRadius + density * 25) + topPadding;

        // Date baseline is measured back up from measuredHeight and then reduced by topPadding,
        // because onDraw adds topPadding back. Hiding icons moves the labels a further 7dp up,
        // since no icon row sits above them.
        Paint.FontMetrics fontMetricsDate = dateTextPaint.getFontMetrics();
        // 日期标签基线，相对View底部向上偏移
        dateLabelY = measuredHeight - (fontMetricsDate.bottom + fontMetricsDate.top + density * 17 )/2
                - DensityUtil.dp2px(showIcons ? 0 : 7) - topPadding - DensityUtil.dp2px(3);

        // Bottom of the plot at 154dp, exactly two grid rows below trendTop plus trendTop again.
        // Columns, icons and the fourth ordinate label all sit on this line.
        trendBottomY = (trendTop + trendHeight) * 2;

        if (AbTestManager.isAitqGroupA()) {
            // Fades the area under the curve from an opaque color at trendTop to transparent at
            // the plot bottom. Both ends include topPadding because path coordinates do.
            trendFillPaint.setShader(new LinearGradient(0, trendTop + topPadding, 0, trendBottomY + topPadding, 0xFFC6E9FF, 0x00C6DFFF, Shader.TileMode.CLAMP));
        }
        if (isLargeFontMode() || AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA()) {
            // Three stops at 0, 0.5 and 1 keep the selected column solid over its top half and
            // fade it out toward the bottom.
            selectedBarPaint.setShader(new LinearGradient(0, topPadding, 0, trendBottomY + topPadding, new int[]{
                            Color.parseColor("#FF0F72FB"),
                            Color.parseColor("#FF0F72FB"),
                            Color.parseColor("#000F72FB")},
                    new float[]{0,0.5f,1}, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry depends only on width (height is fixed), so a height-only change skips the
        // rebuild.
        if (w != oldw) {
            viewWidth = w;
            updateTrendPoints();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height always comes from computeLayout and the height spec is ignored, so wrap_content
        // and match_parent give the same height.
        setMeasuredDimension(widthSize, measuredHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            // A new gesture clears hasMoveStarted and the axis lock, and records the origin for
            // the slop test.
            case MotionEvent.ACTION_DOWN:
                hasMoveStarted = false;
                touchMode = MODE_NONE;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - touchDownX;
                float deltaY = event.getY() - touchDownY;

                // The axis is chosen once per gesture. Until the finger passes touchSlop on either
                // axis the event is consumed and nothing changes. After that, the larger of |dx|
                // and |dy| decides, with ties going to vertical.
                if (touchMode == MODE_NONE) {
                    if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            // A horizontal drag asks the parent not to intercept, so a scrolling
                            // container cannot take the gesture while the user scrubs across days.
                            touchMode = MODE_HORIZONTAL;
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            // A vertical drag allows interception again, so the parent can scroll;
                            // this view then ignores the rest of the gesture.
                            touchMode = MODE_VERTICAL;
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    } else {
                        return true;
                    }
                }
                if (touchMode == MODE_HORIZONTAL) {
                    // onMoveFirst fires at most once per view: hasMoveStarted is reset on every
                    // ACTION_DOWN, but moveFirstNotified never is.
                    if (!moveFirstNotified && !hasMoveStarted) {
                        hasMoveStarted = true;
                        moveFirstNotified = true;
                        if (onMoveListener != null) {
                            onMoveListener.onMoveFirst();
                        }
                    }
                    updateSelectedIndex(event.getX());
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // A gesture that never passed touchSlop counts as a tap and selects the column
                // nearest the lift point. Drags already updated the selection during ACTION_MOVE.
                if (touchMode == MODE_NONE) {
                    updateSelectedIndex(event.getX());
                    invalidate();
                }
                touchMode = MODE_NONE;
                break;

            // Cancel releases the parent lock and the axis but keeps whatever column the drag had
            // already selected.
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                touchMode = MODE_NONE;
                break;
        }
        return true;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Splits the smoothing between the segments before and after p2 by length: with a = 10 and b =
     * 30 it returns 0.25. When the first distance is zero it returns 0.5 instead of dividing.
     */
    private float smoothingRatio(float[] p1, float[] p2, float[] p3) {
        float a = distance(p1[0], p1[1], p2[0], p2[1]);
        float b = distance(p2[0], p2[1], p3[0], p3[1]);
        if (a + a == 0) {
            return 0.5f;
        }
        return a / (b + a);
    }

    /**
     * 用二次/三次贝塞尔曲线平滑连接各点
     */
    private Path buildSmoothPath(float[][] points){
        // Returns null for null or empty input, and callers then add no path.
        if(null == points || points.length <= 0) {
            return null;
        }
        Path path;
        int len = points.length;
        // With one point the path is a circle whose diameter equals the stroke width, so an
        // isolated day still shows as a dot. Two points are joined by a straight segment.
        if (len <= 2) {
            path = new Path();
            path.reset();
            if (len == 1) {
                path.addCircle(points[0][0], points[0][1], trendStrokeWidth / 2f, Path.Direction.CW);
            } else {
                path.moveTo(points[0][0], points[0][1]);
                path.lineTo(points[1][0], points[1][1]);
            }
            return path;
        }

        float[][] allPoints = new float[len][2];
        float[][] controllPoints = new float[2 * len][2];

        // allPoints[i] holds the midpoint of segment i to i + 1; only the first len - 1 entries
        // are filled.
        for (int i = 0; i < len - 1; i++) {
            allPoints[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            allPoints[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }
        // For each interior point points[i + 1], two control points lie on a line through it
        // parallel to the chord between the neighbouring midpoints. The incoming one is pulled
        // back by ratio and the outgoing one pushed forward by 1 - ratio of that chord, so the
        // tangent stays continuous through the point.
        for (int i = 0; i < len - 2; i++) {
            float ratio = smoothingRatio(points[i], points[i + 1], points[i + 2]);
            controllPoints[i * 2][0] = points[i + 1][0] - (allPoints[i + 1][0] - allPoints[i][0]) * ratio;
            controllPoints[i * 2][1] = points[i + 1][1] - (allPoints[i + 1][1] - allPoints[i][1]) * ratio;
            controllPoints[i * 2 + 1][0] = points[i + 1][0] + (allPoints[i + 1][0] - allPoints[i][0]) * (1 - ratio);
            controllPoints[i * 2 + 1][1] = points[i + 1][1] + (allPoints[i + 1][1] - allPoints[i][1]) * (1 - ratio);
        }
        path = new Path();
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        // The first segment is a quadratic using only the outgoing control of point 1, middle
        // segments are cubics using the outgoing control of the start and the incoming control of
        // the end, and the last segment is a quadratic using the last outgoing control. With 3
        // points this gives two quadratics through control slots 0 and 1.
        for (int i = 0; i < len-1; i++) {
            if (i == 0) {
                path.quadTo(controllPoints[i][0], controllPoints[i][1], points[i+1][0], points[i+1][1]);
            } else if (i < len - 2) {
                path.cubicTo(controllPoints[2*i-1][0], controllPoints[2*i-1][1],
                        controllPoints[2*i][0], controllPoints[2*i][1],
                        points[i+1][0], points[i+1][1]
                );
            } else if (i == len - 2) {
                path.quadTo(controllPoints[2*i-1][0], controllPoints[2*i-1][1],
                        points[i+1][0], points[i+1][1]
                );
            }
        }
        return path;
    }

    private Path buildTrendPath(List<PointF> segment) {
        if (!CollectionUtil.isNotEmpty(segment)) {
            return null;
        }

        float[][] points = new float[segment.size()][2];
        for (int i = 0; i < segment.size(); i++) {
            // A null entry is skipped and its slot stays at (0, 0), so the curve would pass
            // through the top-left corner. Callers build segments only from non-null points.
            if (segment.get(i) == null) {
                continue;
            }
            points[i][0] = segment.get(i).x;
            points[i][1] = segment.get(i).y;
        }
        return buildSmoothPath(points);
    }

    private void addTrendSegment(List<PointF> segment) {
        Path trendPath = buildTrendPath(segment);
        if (null == trendPath) {
            return;
        }

        trendPaths.add(trendPath);
        // The fill is a copy of the curve closed down to the plot bottom, under the last and the
        // first x. It is built only for this group and only when the segment has more than one
        // point, so a lone day gets no fill.
        if (AbTestManager.isAitqGroupA() && segment.size() > 1) {
            Path fillPath = new Path(trendPath);
            float bottom = trendBottomY + topPadding;
            fillPath.lineTo(segment.get(segment.size() - 1).x, bottom);
            fillPath.lineTo(segment.get(0).x, bottom);
            fillPath.close();
            trendFillPaths.add(fillPath);
        }
    }

    /**
     * Rebuilds everything onDraw needs for the curve: column spacing, per-day pixel coordinates
     * and the segment paths. setTrendData must have set maxTemp and tempRange first.
     */
    private void updateTrendPoints() {
        // Spacing spreads pointCount columns from x = 3 × horizontalPadding to getGraphRight. For
        // 360dp width, default style and 31 days it is (345 - 45) / 30 = 10dp.
        columnSpacing = pointCount > 1
                ? Math.max(0, getGraphRight() - horizontalPadding * 3) / (pointCount - 1)
                : 0;

        // All coordinates are cleared first, because (0, 0) marks "no point" for onDraw when
        // deciding whether to draw the cursor dot.
        for (int i = 0; i < pointCoords.length; i++) {
            pointCoords[i][0] = 0;
            pointCoords[i][1] = 0;
        }

        trendPaths.clear();
        trendFillPaths.clear();
        // Before the first layout pass or without data, only the spacing and cleared state are
        // kept and no paths exist.
        if (viewWidth <= 0 || !CollectionUtil.isNotEmpty(trendData)) {
            return;
        }

        float startX = horizontalPadding * 3;
        // Pixels per degree so that the temperature range fills two grid rows: with max 20 and min
        // 10, scale is 68dp / 10 = 6.8dp per degree, and 15 degrees lands at 43 + 34 = 77dp, on
        // the middle line.
        float scale = tempRange <= 0
                ? 0
                : trendHeight * 2 / tempRange;
        List<PointF> segmentPoints = new ArrayList<>();

        float firstValidPointX = -1f;
        float lastValidPointX = -1f;
        // pointCount never exceeds trendData.size() because setTrendData takes the minimum, so
        // get(i) stays in range.
        for (int i = 0; i < pointCount; i++) {
            DTOMonthRainTempInfo.Point point = trendData.get(i);
            if (!DTOBaseModel.isValidate(point)) {
                // An invalid day closes the current run as its own path, which leaves a gap in the
                // line for that day.
                if (!segmentPoints.isEmpty()) {
                    addTrendSegment(segmentPoints);
                    segmentPoints.clear();
                }
                continue;
            }

            int temp = point.getTemp();
            float centerX = startX + i * columnSpacing;
            lastValidPointX = centerX;
            pointCoords[i][0] = startX + i * columnSpacing;
            // With all temperatures equal, every point sits on the middle grid line, beside the
            // single averaged ordinate label.
            if (tempRange <= 0) {
                pointCoords[i][1] = trendTop + trendHeight;
            } else {
                pointCoords[i][1] = trendTop + (maxTemp - temp) * scale;
            }
            pointCoords[i][1] += topPadding;
            if (firstValidPointX < 0) {
                firstValidPointX = centerX;
            }
            segmentPoints.add(new PointF(pointCoords[i][0], pointCoords[i][1]));
        }

        // In large-font mode the curve gets a horizontal gradient from the first to the last valid
        // x. It needs at least two distinct x positions; otherwise the previous shader, if any,
        // stays on the paint.
        if (isLargeFontMode() && firstValidPointX >= 0f && lastValidPointX > firstValidPointX) {
            trendLinePaint.setShader(new LinearGradient(
                    firstValidPointX, 0f, lastValidPointX, 0f,
                    Color.parseColor("#84c2ff"), Color.parseColor("#116FFB"), Shader.TileMode.CLAMP
            ));
        }
        // Flushes the final run, which no invalid day closed.
        if (!segmentPoints.isEmpty()) {
            // 最后一个段落结束时候补充线条绘制
            addTrendSegment(segmentPoints);
            segmentPoints.clear();
        }
    }

    /**
     * Right edge of the plot: horizontalPadding in the default style, or three times it for the
     * group that also centers the plot, so the columns are then symmetric.
     */
    private float getGraphRight() {
        float rightPadding = AbTestManager.isAitqGroupA()
                ? horizontalPadding * 3
                : horizontalPadding;
        return viewWidth - rightPadding;
    }

    private void updateSelectedIndex(float touchX) {
        // Nearest column by rounding: with 45dp start and 10dp spacing, x = 100dp gives round(5.5)
        // = 6. Out-of-range results are clamped to the first or the last drawn day.
        int targetIndex = Math.round((touchX - horizontalPadding * 3) / columnSpacing);
        if (targetIndex < DEFAULT_OFFSET) {
            selectedIndex = DEFAULT_OFFSET;
            return;
        }
        if (targetIndex >= pointCount || targetIndex >= pointCoords.length) {
            selectedIndex = Math.min(pointCount - 1, pointCoords.length - 1);
            return;
        }
        selectedIndex = targetIndex;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    public interface OnMoveListener {
        void onMoveFirst();
    }

    private Paint createTextPaint(float textSize, int color) {
        Paint paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }

    /**
     * A null or empty list is ignored and the previous data stays shown. Otherwise this sets the
     * data, derives the labels and initial selection, rebuilds geometry and redraws.
     */
    public void setTrendData(List<DTOMonthRainTempInfo.Point> data, long startTimestamp) {
        if (!CollectionUtil.isNotEmpty(data)) {
            return;
        }
        this.trendData = data;
        this.pointCount = Math.min(MAX_DAYS, data.size());

        // The selection starts on the day matching startTimestamp only when that timestamp falls
        // in the same month as the first point; otherwise it stays on day 0.
        boolean matchSelected = DateUtil.isSameMonth(startTimestamp, data.get(0).getTimestamp());
        selectedIndex = 0;
        boolean hasSnow = false;
        boolean hasRain = false;
        int minTemp = Integer.MAX_VALUE;
        int maxTemp = Integer.MIN_VALUE;
        // Scans every element, even past 31, so rain, snow and the temperature range also count
        // points beyond the drawn days.
        for (int i = 0; i < data.size(); i++) {
            DTOMonthRainTempInfo.Point point = data.get(i);
            if (!DTOBaseModel.isValidate(point)) {
                continue;
            }
            if (!hasSnow && point.isHasSnow()) {
                hasSnow = true;
            }
            if (!hasRain && point.isHasRain()) {
                hasRain = true;
            }
            int temp = point.getTemp();
            if (minTemp > temp) {
                minTemp = temp;
            }
            if (maxTemp < temp) {
                maxTemp = temp;
            }
            // The first valid point on the same day as startTimestamp wins. A match at index 0
            // leaves selectedIndex at 0, so later points can still be checked, but only one can
            // share the day.
            if (selectedIndex == 0 && matchSelected && DateUtil.isSameDay(startTimestamp, point.getTimestamp())) {
                selectedIndex = i;
            }
        }
        int tempRange = maxTemp - minTemp;
        // Both extremes unchanged means no point passed validation; fixed placeholder labels are
        // shown, and tempRange is then negative, which updateTrendPoints treats as flat.
        if (maxTemp == Integer.MIN_VALUE && minTemp == Integer.MAX_VALUE) {
            // 无有效数据时的占位刻度
            ordinateLabels[0] = "20°";
            ordinateLabels[1] = "10°";
            ordinateLabels[2] = "0°";
        } else if (tempRange <= 0) {
            ordinateLabels[0] = "";
            ordinateLabels[1] = String.format(Locale.getDefault(), "%d°", (maxTemp + minTemp)/2);
            ordinateLabels[2] = "";
        } else if (tempRange == 1) {
            ordinateLabels[0] = String.format(Locale.getDefault(), "%d°", maxTemp);
            ordinateLabels[1] = "";
            ordinateLabels[2] = String.format(Locale.getDefault(), "%d°", minTemp);
        } else {
            ordinateLabels[0] = String.format(Locale.getDefault(), "%d°", maxTemp);
            ordinateLabels[1] = String.format(Locale.getDefault(), "%d°", (maxTemp + minTemp)/2);
            ordinateLabels[2] = String.format(Locale.getDefault(), "%d°", minTemp);
        }

        // The fourth label names the marker kind on the bottom row. It falls back to the rain text
        // when no day has rain or snow, and the trailing space keeps the right-aligned text off
        // the markers.
        if (showIcons) {
            if (hasSnow && hasRain) {
                ordinateLabels[3] = "雨雪 ";
            } else if (hasSnow) {
                ordinateLabels[3] = "雪 ";
            } else {
                ordinateLabels[3] = "雨 ";
            }
        } else {
            ordinateLabels[3] = "";
        }
        // Label positions use the full list size, and days whose point fails validation leave a
        // null label, which onDraw skips.
        dateLabelIndexes = buildLabelIndexes(trendData.size());
        dateLabels = new String[dateLabelIndexes.length];
        if (dateLabelIndexes.length > 0) {
            for (int i = 0; i < dateLabelIndexes.length; i++) {
                DTOMonthRainTempInfo.Point point = getPoint(dateLabelIndexes[i]);
                if (!DTOBaseModel.isValidate(point)) {
                    continue;
                }
                dateLabels[i] = DateUtil.formatDate(point.getTimestamp(), "MM/dd");
            }
        }

        // Locals shadowed the fields during the scan; they are copied here, right before
        // updateTrendPoints, which reads them.
        this.maxTemp = maxTemp;
        this.tempRange = tempRange;
        updateTrendPoints();
        hasData = true;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制温度标签
        float tempTextXShow = ordinateX;
        // Labels step down by one row twice and then by trendTop. This places them on the top,
        // middle and lower grid lines and then on the plot bottom (43, 77, 111 and 154dp), where
        // the markers are.
        float tempTextYShow = tempTextBaseline + topPadding;
        if (ordinateLabels != null) {
            for (int i = 0; i < ordinateLabels.length; i++) {
                if (!TextUtils.isEmpty(ordinateLabels[i])) {
                    canvas.drawText(ordinateLabels[i], tempTextXShow, tempTextYShow, this.axisTextPaint);
                }
                tempTextYShow += (i == 2) ? trendTop : trendHeight;
            }
        }

        // 网格线
        if (isDefaultStyle()) {
            // 列的初始line位置
            float linePointX = 3 * horizontalPadding;
            // 网格线顶部-温度（上图）
            float linePointYTop = trendTop + topPadding;
            float lineRight = getGraphRight();
            for (int i = 0; i < (showIcons ? 3 : 4); i++) {
                if (i == 3) {
                    linePointYTop = trendBottomY + topPadding;
                    gridPath.reset();
                    gridPath.moveTo(linePointX, linePointYTop);
                    gridPath.lineTo(lineRight, linePointYTop);
                    canvas.drawPath(gridPath, axisLinePaint);
                } else {
                    gridPath.reset();
                    gridPath.moveTo(linePointX, linePointYTop);
                    gridPath.lineTo(lineRight, linePointYTop);
                    canvas.drawPath(gridPath, gridPaint);
                }
                linePointYTop += trendHeight;
            }
        }

        // 绘制列
        float lineX = 3 * horizontalPadding;
        float lineStartY = topPadding;
        float lineStopY = trendBottomY + topPadding;
        DTOMonthRainTempInfo.Point point;

        // 绘制背景色
        for (int i = 0; i < pointCount; i++) {
            point = getPoint(i);
            columnPaint.setColor(i % 2 == 0 ? evenColumnColor : columnBgColor);
            Paint paintToUse = (i == selectedIndex) ? selectedBarPaint : columnPaint;
            canvas.drawLine(lineX, lineStartY, lineX, lineStopY, paintToUse);
            // Each day gets a bottom marker: an 8dp snow or rain icon centered on the plot bottom
            // (rain raised 1dp), or a plain dot for days without either and for invalid days.
            if (showIcons) {
                float halfSize = 4 * density;
                if(DTOBaseModel.isValidate(point) && point.isHasSnow()) {
                    iconRect.left = lineX - halfSize;
                    iconRect.top = lineStopY - halfSize;
                    iconRect.right = lineX + halfSize;
                    iconRect.bottom = lineStopY + halfSize;
                    canvas.drawBitmap(snowIcon, null, iconRect, dotPaint);
                } else if(DTOBaseModel.isValidate(point) && point.isHasRain()) {
                    iconRect.left = lineX - halfSize;
                    iconRect.top = lineStopY - halfSize - density;
                    iconRect.right = lineX + halfSize;
                    iconRect.bottom = lineStopY + halfSize - density;
                    canvas.drawBitmap(rainIcon, null, iconRect, dotPaint);
                }else{
                    canvas.drawCircle(lineX, lineStopY, dotRadius, dotPaint);
                }
            }
            lineX += columnSpacing;
        }

        // 绘制时间标签
        float dateLabelX = horizontalPadding * 3;
        float dateLabelYShow = dateLabelY + topPadding;

        if (dateLabels != null) {
            for (int i = 0; i < dateLabels.length; i++) {
                if (TextUtils.isEmpty(dateLabels[i])) {
                    continue;
                }
                float labelWidth = measureTextWidth(dateLabels[i], dateTextPaint);
                // First label is left-aligned at the plot start, last is right-aligned to the
                // plot's right edge, and the others are centered under their column. This keeps
                // the end labels inside the view.
                if (i == 0) {
                    canvas.drawText(dateLabels[i], dateLabelX, dateLabelYShow, dateTextPaint);
                } else if (i == dateLabels.length - 1) {
                    canvas.drawText(dateLabels[i], getGraphRight() - labelWidth, dateLabelYShow, dateTextPaint);
                } else {
                    canvas.drawText(dateLabels[i], dateLabelX + columnSpacing * dateLabelIndexes[i] - labelWidth / 2, dateLabelYShow, dateTextPaint);
                }
            }
        }

        // Fills are drawn before the curves so the line stays on top of its shaded area.
        if (AbTestManager.isAitqGroupA()) {
            for (Path fillPath : trendFillPaths) {
                canvas.drawPath(fillPath, trendFillPaint);
            }
        }
        for (Path trendPath : trendPaths) {
            canvas.drawPath(trendPath, trendLinePaint);
        }

        // The cursor dot is drawn only when the selected day has coordinates. Invalid days keep
        // (0, 0) and get no dot, though their column is still highlighted.
        if (selectedIndex >= 0 && selectedIndex < pointCoords.length && selectedIndex < pointCount
                && (pointCoords[selectedIndex][0] != 0 || pointCoords[selectedIndex][1] != 0)) {
            canvas.drawCircle(pointCoords[selectedIndex][0], pointCoords[selectedIndex][1],
                    pointRadius + density * 1.5f, cursorHaloPaint);
            canvas.drawCircle(pointCoords[selectedIndex][0], pointCoords[selectedIndex][1],
                    pointRadius, pointPaint);
        }

        // The tooltip needs a valid selected point with cursor info. It has a colored title row
        // and a white content row, each with two text columns.
        if (hasData) {
            DTOMonthRainTempInfo.Point moveCursorPoint = getPoint(selectedIndex);
            DTOMonthRainTempInfo.Point.CursorInfo cursorInfo = null;
            if(DTOBaseModel.isValidate(moveCursorPoint)){
                cursorInfo = moveCursorPoint.getCursorInfo();
            }
            if (cursorInfo != null) {
                // 左右内边距10dp
                float titleHorPadding = density * 10;
                // 标题区与内容区各自高度29dp
                float tooltipHeight = density * 29;
                // 左右两列文字间距
                float spaceBetweenTitleContent = density * 6;
                float contentHorPadding = titleHorPadding;

                // 计算各文字宽度
                float leftTitleWidth = measureTextWidth(cursorInfo.getTitleLeft(), tooltipTitlePaint);
                float leftContentWidth = measureTextWidth(cursorInfo.getContentLeft(), tooltipContentPaint);
                float rightTitleWidth = measureTextWidth(cursorInfo.getTitleRight(), tooltipTitlePaint);
                float rightContentWidth = measureTextWidth(cursorInfo.getContentRight(), tooltipContentPaint);
                float leftMaxWidth = Math.max(leftTitleWidth, leftContentWidth);
                float rightMaxWidth = Math.max(rightTitleWidth, rightContentWidth);
                // Width fits the wider text of each column plus 10dp padding on each side and a
                // 6dp gap. Two 40dp columns give 20 + 80 + 6 = 106dp.
                float tooltipWidth = titleHorPadding * 2 + leftMaxWidth + rightMaxWidth + spaceBetweenTitleContent;
                float minLeft = horizontalPadding;
                float maxLeft = viewWidth - minLeft;
                float left = 3 * horizontalPadding + columnSpacing * selectedIndex;
                // The box is centered over the selected column but kept at least horizontalPadding
                // from each view edge. A 100dp box over a column at 45dp is pushed to center 65dp,
                // spanning 15dp to 115dp.
                if (left < minLeft + tooltipWidth / 2){
                    left = minLeft + tooltipWidth / 2;
                } else if (left + tooltipWidth / 2 > maxLeft) {
                    left = maxLeft - tooltipWidth / 2;
                }
                tooltipRect.top = 0;
                tooltipRect.bottom = tooltipHeight;
                tooltipRect.left = left - tooltipWidth / 2;
                tooltipRect.right = left + tooltipWidth / 2;
                Path unionPath = new Path();
                // Gradients are chosen by group first, then by large-font mode; with none of these
                // the title row keeps the plain fill color.
                if (AbTestManager.isAitqYbGroupA()) {
                    tooltipGradient = new LinearGradient(tooltipRect.left, 0f, tooltipRect.right, 0f, Color.parseColor("#0097FD"), Color.parseColor("#239EFE"), Shader.TileMode.CLAMP);
                    tooltipPaint.setShader(tooltipGradient);
                } else if (AbTestManager.isAitqGroupA()) {
                    tooltipGradient = new LinearGradient(tooltipRect.left, 0f, tooltipRect.right, 0f, Color.parseColor("#54ACFF"), Color.parseColor("#0097FD"), Shader.TileMode.CLAMP);
                    tooltipPaint.setShader(tooltipGradient);
                } else if (isLargeFontMode()) {
                    tooltipGradient = new LinearGradient(tooltipRect.left, 0f, tooltipRect.right, 0f, Color.parseColor("#0097FD"), Color.parseColor("#116FFB"), Shader.TileMode.CLAMP);
                    tooltipPaint.setShader(tooltipGradient);
                }
                unionPath.addRoundRect(tooltipRect, topRadii, Path.Direction.CW);
                canvas.drawPath(unionPath, tooltipPaint);

                // Default layout: the left title is right-aligned to the end of the left column
                // and the right title starts 6dp later, so both rows share one divider position.
                float titleLeftLeft = tooltipRect.left + titleHorPadding + leftMaxWidth;
                float titleLeftRight = titleLeftLeft + spaceBetweenTitleContent;
                // For these groups the title pair is centered as a whole in the box, and the 6dp
                // gap is dropped when only one title is present.
                if (AbTestManager.isAitqGroupA() || AbTestManager.isAitqYbGroupA()) {
                    float spaceBetween = leftTitleWidth > 0f && rightTitleWidth > 0f ? spaceBetweenTitleContent : 0f;
                    float titleSpace = leftTitleWidth + rightTitleWidth + spaceBetween;
                    titleLeftLeft = tooltipRect.centerX() - titleSpace / 2f + leftTitleWidth;
                    titleLeftRight = titleLeftLeft + spaceBetween;
                }
                Paint.FontMetrics titleFontMetrics = tooltipTitlePaint.getFontMetrics();
                float titleTextBaseline = getTextBaseline(tooltipRect, titleFontMetrics);
                // Text alignment is switched on the shared paint before each draw, because the
                // left texts are anchored at their right edge and the right texts at their left
                // edge.
                if (leftTitleWidth != 0f) {
                    tooltipTitlePaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(cursorInfo.getTitleLeft(), titleLeftLeft, titleTextBaseline, tooltipTitlePaint);
                }
                if (rightTitleWidth != 0f) {
                    tooltipTitlePaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(cursorInfo.getTitleRight(), titleLeftRight, titleTextBaseline, tooltipTitlePaint);
                }

                // Content row sits directly under the title row at the same width, so the two rows
                // form one rounded box with a shadow under the lower half.
                tooltipContentRect.top = tooltipHeight;
                tooltipContentRect.bottom = tooltipHeight * 2;
                tooltipContentRect.left = tooltipRect.left ;
                tooltipContentRect.right = tooltipRect.right;
                Path unionPathContent = new Path();
                unionPathContent.addRoundRect(tooltipContentRect, bottomRadii, Path.Direction.CW);
                canvas.drawPath(unionPathContent, tooltipShadowPaint);

                // Content columns always use the default divider position, so they stay in the
                // grid even when a group centers the titles.
                float contentLeftLeft = tooltipRect.left + contentHorPadding + leftMaxWidth;
                float contentLeftRight  = contentLeftLeft + spaceBetweenTitleContent;
                Paint.FontMetrics contentFontMetrics = tooltipContentPaint.getFontMetrics();
                float contentTextBaseline = getTextBaseline(tooltipContentRect, contentFontMetrics);
                if (leftContentWidth != 0f) {
                    tooltipContentPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(cursorInfo.getContentLeft(), contentLeftLeft, contentTextBaseline, tooltipContentPaint);
                }
                if (rightContentWidth != 0f) {
                    tooltipContentPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(cursorInfo.getContentRight(), contentLeftRight, contentTextBaseline, tooltipContentPaint);
                }
            }
        }
    }
}
