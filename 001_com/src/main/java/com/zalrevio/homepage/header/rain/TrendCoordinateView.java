/*
 * Draws the dashed horizontal grid and the row of x-axis labels that sit under a trend chart. The
 * constructor reads XML attributes once and builds the dashed grid paint and the text paint.
 * setData or setChartSize then supplies a level list, which fixes how many grid lines there are
 * (one per level) and their spacing, and triggers a redraw. onDraw resolves the width, then draws
 * the grid lines and then the labels below them. In value-range mode each line is placed by its
 * level's value between the first and last level, not at even steps.
 */
package com.zalrevio.homepage.header.rain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;

import java.util.ArrayList;

public class TrendCoordinateView extends View {
    /**
     * 虚线绘制效果
     */
    private static DashPathEffect dashEffect = new DashPathEffect(new float[]{
            DensityUtil.dpToPx(3), DensityUtil.dpToPx(1.5f)
    }, 0);
    /**
     * Default labels for the three x-axis positions; setXAxisTextList replaces them only with a
     * list of the same length.
     */
    private static final String[] defaultXAxisTexts = {"现在", "60分钟", "120分钟"};

    /**
     * 外部设置控件宽度
     */
    private int viewWidth;
    private Paint gridPaint, textPaint;

    private final ArrayList<String> xAxisTextList = new ArrayList<>();
    /**
     * True only while xAxisTextList holds exactly as many labels as defaultXAxisTexts, so
     * drawXAxisTexts can use either source with one count.
     */
    private boolean useCustomXAxisText = false;

    /**
     * 控件默认高度
     */
    private float height = DensityUtil.dpToPx(54);
    /**
     * Level values from setData or setChartSize; their count gives the number of grid lines, and
     * in value-range mode their values place them.
     */
    private ArrayList<Float> data;

    /**
     * 网格分割数量
     */
    private int gridSegmentCount = 1;

    /**
     * 每条线的间隔高度
     */
    private float gridStep;

    /**
     * 是否绘制第一条网格线
     */
    private boolean drawFirstGridLine;
    /**
     * Set by setChartSize and cleared by setData; selects value-based rather than evenly spaced
     * grid line positions in getGridLineY.
     */
    private boolean useValueRangeYAxis;

    /**
     * 描边线宽度
     */
    private float lineWidth;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * Held in dp and converted to pixels by applyTextStyle on each label pass.
     */
    private int textSize;

    public TrendCoordinateView(Context context) {
        this(context, null);
    }

    public TrendCoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Used only when neither onSizeChanged nor setChartSize has given a width: screen width minus
     * 76dp in large-margin mode, otherwise minus 52dp.
     */
    private void initDefaultWidth() {
        if (viewWidth == 0) {
            if (TQPlatform.isLargeMarginMode()) {
                viewWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext()) - DensityUtil.dpToPx(76);
            } else {
                viewWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext()) - DensityUtil.dpToPx(52);
            }
        }
    }

    /**
     * Called at construction and again before each label pass, so a style from setXAxisTextStyle
     * shows on the next draw; it does nothing before textPaint exists.
     */
    private void applyTextStyle() {
        if (textPaint == null) {
            return;
        }
        textPaint.setTextSize(DensityUtil.dpToPx(textSize));
        textPaint.setColor(textColor);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TrendCoordinateView);
        String defaultTextColor = TQPlatform.isLargeTextMode() ? "#000000" : "#555555";
        textColor = array.getColor(R.styleable.TrendCoordinateView_textColor, ColorHelper.parseColor(defaultTextColor));
        int lineColor = array.getColor(R.styleable.TrendCoordinateView_gridColor, ColorHelper.parseColor("#e5e5e5"));
        /** 默认字体大小 */
        textSize = array.getInt(R.styleable.TrendCoordinateView_textSize, TQPlatform.isLargeTextMode() ? 14 : 12);

        // Dash length and gap are read as plain numbers and treated as dp at the DashPathEffect
        // below, while lineWidth is a dimension already in pixels, defaulting to 1.
        float dashWidth = array.getFloat(R.styleable.TrendCoordinateView_dashWidth, 3);
        float dashGap = array.getFloat(R.styleable.TrendCoordinateView_dashGap, 1.5f);
        lineWidth = array.getDimension(R.styleable.TrendCoordinateView_lineWith, 1);

        drawFirstGridLine = array.getBoolean(R.styleable.TrendCoordinateView_drawFirstGridLine, false);
        height = array.getDimension(R.styleable.TrendCoordinateView_coordinate_height, DensityUtil.dpToPx(54));
        array.recycle();

        // gridSegmentCount is still 1 here, so one step spans the whole height until data arrives.
        gridStep = height / (gridSegmentCount);

        dashEffect = new DashPathEffect(new float[]{
                DensityUtil.dpToPx(dashWidth),
                DensityUtil.dpToPx(dashGap)
        }, 0);

        gridPaint = new Paint();
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setColor(lineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(lineWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        applyTextStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing for fewer than two values; setDataInternal accepts a single value, which
        // would leave a segment count of zero.
        if (!CollectionUtil.isNotEmpty(data) || data.size() <= 1) {
            return;
        }

        initDefaultWidth();
        drawGridLines(canvas);
        drawXAxisTexts(canvas);

    }

    private void drawGridLines(Canvas canvas) {
        canvas.save();
        // Draws gridSegmentCount + 1 lines, one per level. Example: four levels, height 60 and
        // lineWidth 1 give a step of 20 and lines at y 0.5, 20.5, 40.5 and 60.5; index 0 is
        // skipped unless drawFirstGridLine is set.
        for (int i = 0; i < gridSegmentCount + 1; i++) {
            if (!drawFirstGridLine && 0 == i) {
                continue;
            }
            float lineY = getGridLineY(i);
            canvas.drawLine(0, lineY, viewWidth, lineY, gridPaint);
        }
        canvas.restore();
    }

    private void drawXAxisTexts(Canvas canvas) {
        canvas.save();
        applyTextStyle();
        // The baseline sits 5dp below the chart plus one full text height (descent minus ascent),
        // so the labels hang under the bottom grid line.
        float textBaseY = height + DensityUtil.dpToPx(5) + getTextHeight(textPaint);
        int textCount = useCustomXAxisText ? xAxisTextList.size() : defaultXAxisTexts.length;
        for (int i = 0; i < textCount; i++) {
            String text = useCustomXAxisText ? xAxisTextList.get(i) : defaultXAxisTexts[i];
            float textWidth = textPaint.measureText(text);
            float textX;
            // The first label is left-aligned at 0, the last is right-aligned to viewWidth, and
            // the ones between are spread evenly. Example: three labels, viewWidth 300 and
            // textWidth 40 give the middle label x = 260 * 1 / 2 = 130, which centres it.
            if (i == 0) {
                textX = 0;
            } else if (i == textCount - 1) {
                textX = viewWidth - textWidth;
            } else {
                textX = (viewWidth - textWidth) * i / (textCount - 1);
            }
            canvas.drawText(text, textX, textBaseY, textPaint);
        }
        canvas.restore();
    }

    private float getTextHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if (fontMetrics == null) {
            return 0;
        }
        return fontMetrics.descent - fontMetrics.ascent;
    }

    private float getGridLineY(int lineIndex) {
        if (!useValueRangeYAxis || !CollectionUtil.isNotEmpty(data)) {
            // Even spacing, offset by half the stroke so the top line is not cut off at y 0.
            return lineIndex * gridStep + lineWidth / 2f;
        }

        float minLevel = data.get(0);
        float maxLevel = data.get(data.size() - 1);
        // Falls back to even spacing when the last level is not above the first, or when the index
        // has no matching level.
        if (maxLevel <= minLevel || lineIndex < 0 || lineIndex >= data.size()) {
            return lineIndex * gridStep + lineWidth / 2f;
        }

        // Example: levels [0, 10, 25, 50] and height 80 give a band from 10 (80 / 8) to 70; level
        // 25 has ratio 0.5, so y = 70 - 60 * 0.5 = 40 plus half the line width, and larger values
        // sit higher.
        float ratio = (float) (data.get(lineIndex) - minLevel) / (float) (maxLevel - minLevel);
        return getValueRangeBottomY() - (getValueRangeBottomY() - getValueRangeTopY()) * ratio + lineWidth / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout width replaces any width set earlier, including one from setChartSize.
        this.viewWidth = w;
    }

    public void setData(ArrayList<Float> levelNumList) {
        this.useValueRangeYAxis = false;
        setDataInternal(levelNumList);
    }

    /**
     * The height is stored before setDataInternal because that method derives gridStep from it.
     */
    public void setChartSize(float width, float height, ArrayList<Float> data, boolean useValueRangeYAxis) {
        this.viewWidth = (int) width;
        this.height = height;
        this.useValueRangeYAxis = useValueRangeYAxis;
        setDataInternal(data);
    }

    private void setDataInternal(ArrayList<Float> levelNumList) {
        // A null or empty list is ignored, and the previous data and spacing stay.
        if (!CollectionUtil.isNotEmpty(levelNumList)) {
            return;
        }
        this.data = levelNumList;
        gridSegmentCount = levelNumList.size() - 1;
        gridStep = height / gridSegmentCount;
        invalidate();
    }

    public void setXAxisTextList(ArrayList<String> textList) {
        xAxisTextList.clear();
        useCustomXAxisText = CollectionUtil.isNotEmpty(textList) && textList.size() == defaultXAxisTexts.length;
        if (useCustomXAxisText) {
            xAxisTextList.addAll(textList);
        }
        invalidate();
    }

    public void setXAxisTextStyle(int sizeDp, @ColorInt int textColor) {
        this.textSize = sizeDp;
        this.textColor = textColor;
        invalidate();
    }

    private float getValueRangeTopY() {
        // The band is inset from the top and bottom by height / (2 * level count), for example 80
        // / 8 = 10 for four levels.
        return height / (data.size() * 2 * 1.0f);
    }

    private float getValueRangeBottomY() {
        return height - getValueRangeTopY();
    }
}
