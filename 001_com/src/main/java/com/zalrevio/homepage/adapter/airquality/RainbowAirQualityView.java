/*
 * Draws a fixed-size horizontal air-quality scale: a rounded bar filled with a seven-color
 * left-to-right gradient, and a circle with a white center that marks the current AQI on it.
 * setData stores the value and asks for a redraw. onDraw then works out the usable bar length from
 * the padding and paints the bar and the marker in one shifted, Y-flipped frame whose origin is
 * the bar's left midpoint. The marker's x comes from a piecewise mapping that gives higher AQI
 * ranges less bar length per unit.
 */
package com.zalrevio.homepage.adapter.airquality;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.DensityUtil;

public class RainbowAirQualityView extends View {

    /**
     * 指示器尺寸相关
     */
    private int outerRadius; // 大圆
    private int innerRadius; // 小圆
    /**
     * Marker diameter; the bar is shortened by this amount and shifted right by half of it, so a
     * marker centered at either end of the bar stays inside the content area.
     */
    private int circleSize;

    private int cornerRadius;
    private int barThickness;

    private int arcLength;

    /**
     * 画笔相关
     */
    private Paint arcPaint;
    private Paint indicatorPaint;
    private Paint innerPaint;

    /**
     * 颜色列表
     */
    private int[] gradientColors;

    /**
     * 数据相关
     */
    private int aqiValue = 0;

    /**
     * View尺寸相关
     */
    private int viewWidth;
    private int viewHeight;
    private int arcHeight;

    private int contentWidth;

    private int marginSide;
    private int paddingStart;
    private int paddingEnd;

    private int colorCount;
    /**
     * Read once at construction from the application context; viewWidth is derived from it only in
     * initSizes.
     */
    private final int screenWidth;

    public RainbowAirQualityView(Context context) {
        this(context, null);
    }

    public RainbowAirQualityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainbowAirQualityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenWidth = DisplayUtil.getScreenWidth(AppContextHolder.getAppContext());
        this.gradientColors = new int[]{
                0xFF00D3A3,
                0xFFFFC100,
                0xFFFF9F0F,
                0xFFFF8885,
                0xFFE466BC,
                0xFFB85CA8,
                0xFF988088,
        };
        initSizes(context);
    }

    private void initSizes(Context context) {
        this.marginSide = DensityUtil.dpToPx(20);
        // Only one 20dp margin is subtracted here; padding is removed later in onDraw.
        this.viewWidth = this.screenWidth - this.marginSide;
        this.viewHeight = DensityUtil.dpToPx(20);

        this.arcHeight = DensityUtil.dpToPx(20);
        this.circleSize = DensityUtil.dpToPx(20);
        this.barThickness = DensityUtil.dpToPx(12);

        this.cornerRadius = DensityUtil.dpToPx(6);
        this.outerRadius = DensityUtil.dpToPx(10);
        this.innerRadius = DensityUtil.dpToPx(9);

        this.colorCount = gradientColors.length;

        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcPaint.setStyle(Paint.Style.FILL);
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.innerPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.paddingStart = getPaddingStart();
        this.paddingEnd = getPaddingEnd();
        // Recomputed on every draw, so padding changes take effect without running initSizes
        // again.
        this.contentWidth = this.viewWidth - this.paddingStart - this.paddingEnd;

        // For example, contentWidth 300px and circleSize 20px give arcLength 280px, so the marker
        // center ranges over 0..280 in the shifted frame.
        this.arcLength = this.contentWidth - this.circleSize;
        // drawArc must run first, because the outer marker circle is painted with arcPaint, and
        // arcPaint gets its gradient shader in drawArc.
        drawArc(canvas);
        drawIndicator(canvas);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        // 平移至初始绘制位置，完成后画布坐标系恢复
        canvas.translate(this.paddingStart + (this.circleSize / 2f), this.arcHeight / 2f);
        // 垂直翻转 Y 轴
        canvas.scale(1, -1);

        // 设置梯度颜色
        LinearGradient shader = new LinearGradient(0, 0, this.arcLength, 0, gradientColors, null, Shader.TileMode.CLAMP);
        // With no stop positions, the seven colors are spread evenly over 0..arcLength, and CLAMP
        // repeats the end colors past that range.
        this.arcPaint.setShader(shader);

        // 绘制圆角矩形，以左侧中点为0,0
        RectF rect = new RectF(0, 0 - this.barThickness / 2f, this.arcLength, this.barThickness / 2f);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, arcPaint);
        canvas.restore();
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        // 平移至初始绘制位置，完成后画布坐标系恢复
        canvas.translate(this.paddingStart + (this.circleSize / 2f), this.arcHeight / 2f);
        // 垂直翻转 Y 轴
        canvas.scale(1, -1);

        // Both circles are centered at y 0, the bar's vertical midline, which the translate by
        // arcHeight/2 puts in the middle of the 20dp-high view.
        float indicatorX = computeIndicatorX();

        LinearGradient shader = new LinearGradient(0, 0, this.arcLength, 0, gradientColors, null, Shader.TileMode.CLAMP);
        this.indicatorPaint.setShader(shader);

        // 外层颜色块
        canvas.drawCircle(indicatorX, 0, this.outerRadius, arcPaint);
        // 最内层圆圈
        canvas.drawCircle(indicatorX, 0, this.innerRadius, innerPaint);
        // Undoes the translate and flip, so any later drawing uses the view's own coordinates.
        canvas.restore();
    }


    /** AQI ratio mapping for custom sections.
     * @param aqi 当前的 AQI 值
     * @return 映射后的比例（0–1）
     *
     * AQI 映射分段逻辑：
     * - AQI 0–200：每 3 单位占 1%
     * - AQI 201–300：每 6 单位占 1%
     * - AQI 301–500：每 12 单位占 1%
     * - AQI >500：直接 100%
     */
    private float mapAqiToRatio(float aqi) {
        float percent;
        // The formulas meet without jumps: 200 gives 66.7% in the first and second, 300 gives
        // 83.3% in the second and third, and 500 gives 100%.
        if (aqi <= 200) {
            percent = aqi / 3f;
        } else if (aqi <= 300) {
            // For example, AQI 250 gives (250+200)/6 = 75, so the marker sits at 0.75 of the bar.
            percent = (aqi + 200) / 6f;
        } else if (aqi <= 500) {
            percent = (aqi + 700) / 12f;
        } else {
            percent = 100f;
        }
        return percent / 100f;
    }

    private float computeIndicatorX() {
        /* Map AQI value to horizontal position on the bar.
          */
        float clampAqi = Math.max(0, Math.min(aqiValue, 500));
        // The clamp pins negative values to the left end and values above 500 to the right end;
        // AQI 15 maps to 5/100 = 0.05.
        float ratio = mapAqiToRatio(clampAqi);
        return ratio * this.arcLength;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming measure specs are overridden, so the size is always the screen-derived
        // width by 20dp, whatever the parent offers.
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    /**
     * 设置AQI值
     * @param AQIValue 示例15
     */
    public void setData(int AQIValue) {
        this.aqiValue = AQIValue;
        // invalidate is enough here, because the value changes only what is drawn, not the
        // measured size.
        invalidate();
    }
}
