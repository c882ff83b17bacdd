/*
 * Draws a donut-style pie chart of weather-type counts, with each slice labelled either inside the
 * slice or outside it by a dot and a bent leader line. setData turns the group list into PieSlice
 * objects with whole-degree sweeps, starting at the top and going clockwise, and colours them by
 * weather name. onSizeChanged derives the pie radius from the space left after room is kept for
 * the outside labels, and onMeasure can shrink the height to that layout's aspect ratio. onDraw
 * moves the origin to the pie centre and then paints, in order, the slices (with optional radial
 * gaps cut out), the centre hole, and the labels. The same shared slicePaint is used for slices,
 * the hole, dots and leader lines, so its colour and style are set before each use.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalMonth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryTrendAvgPieChartView extends View {
    /**
     * view宽度
     */
    private float viewWidth;

    /**
     * view高度
     */
    private float viewHeight;

    /**
     * 控件宽度/控件高度比例
     */
    private float heightRatio;

    /**
     * 绘制画笔对象
     */
    private Paint strokePaint;
    private Paint slicePaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Paint gapPaint;

    /** 饼图扇区之间的间距（px） */
    private float sliceSpacing;
    /** 是否在扇区内直接绘制文本 */
    private boolean drawTextOnSlices;

    /**
     * 绘制饼状图的矩形范围
     */
    private RectF pieBounds;

    /**
     * 饼图半径
     */
    private float radius;

    /**
     * Maps a weather name to its slice colour; names missing from the map are drawn black.
     */
    private HashMap<String, Integer> weatherColors;

    /**
     * 饼状图扇形对象集合
     */
    private ArrayList<PieSlice> slices;

    private boolean showHole = true;
    private int holeColor = Color.WHITE;
    /**
     * The hole radius as a percentage of radius, so 50 makes a hole with half the pie's radius.
     */
    private float holeRatio = 50f;

    /**
     * 开始角度，默认从正上方开始顺时针绘制
     */
    private float startAngle = -90;

    /**
     * 扇形文字和饼图之间的距离
     */
    private float labelGap = 14f;

    /**
     * 扇形文字和饼图相切的点的半径
     */
    private float dotRadius = 3f;

    /**
     * 扇形文字和饼圆点外圆半径
     */
    private float leaderRadius = 7f;

    /**
     * 扇形文字和文字连线的水平长度
     */
    private float leaderHorizontal = 7f;

    /**
     * 扇形文字和文字连线的水平方向长度
     */
    private float labelSpacing = 180f;

    /**
     * 扇形文字和文字连线的垂直长度
     */
    private float leaderVertical = 14f;

    /**
     * 扇形对象
     */
    public class PieSlice {
        /**
         * Holds the raw group value from setData, not a percentage; setData divides it by the
         * total to get the sweep.
         */
        private float percentage;
        private String label;
        private int color;
        /**
         * In degrees in canvas terms, and distinct from the view's own startAngle field.
         */
        private float startAngle;
        private float sweepAngle;

        public PieSlice(float percentage, String label) {
            this.percentage = percentage;
            this.label = label;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }

        public int getColor() {
            return color;
        }

        public float getPercentage() {
            return percentage;
        }

        public String getLabel() {
            return label;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public float getSweepAngle() {
            return sweepAngle;
        }

        public void setStartAngle(float currentStartAngle) {
            this.startAngle = currentStartAngle;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
        }
    }

    public HistoryTrendAvgPieChartView(Context context) {
        super(context);
        initPaints();
    }

    public HistoryTrendAvgPieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Text colour, size and boldness are read once here from platform, font and AB settings, so
     * later changes to those settings are not picked up by an existing view.
     */
    private void initPaints() {
        weatherColors = new HashMap<>();
        weatherColors.put("晴", ColorHelper.parseColor("#FFB58A"));
        weatherColors.put("多云", ColorHelper.parseColor("#FFE077"));
        weatherColors.put("阴", ColorHelper.parseColor("#B4C7DF"));
        weatherColors.put("雨", ColorHelper.parseColor("#B3D9FF"));
        weatherColors.put("雪", ColorHelper.parseColor("#9BE6EE"));
        weatherColors.put("沙尘", ColorHelper.parseColor("#F1D4B5"));
        weatherColors.put("雾", ColorHelper.parseColor("#D2CCFF"));
        weatherColors.put("霾", ColorHelper.parseColor("#C2BFD5"));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);

        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getPieTextColor());
        textPaint.setTextSize(getPieTextSize());
        textPaint.setFakeBoldText(getPieTextBold());

        gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gapPaint.setStrokeCap(Paint.Cap.BUTT);
        // CLEAR erases whatever it covers instead of painting, which is how drawSliceGaps cuts the
        // gaps out of the slices.
        gapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 控件可用宽度
        viewWidth = w - getPaddingStart() - getPaddingEnd();

        // 控件可用高度
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        updateLayout();
    }

    private void updateLayout() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The full line height of one label, used to reserve a text row above and below the pie.
        float labelTextViewHeight = -fontMetrics.top + fontMetrics.bottom + fontMetrics.leading;

        // 图表宽高比
        float chartHeight = viewWidth + (labelGap+leaderRadius + leaderVertical) * 2 + labelTextViewHeight * 2
                - (labelGap + leaderRadius + leaderHorizontal + labelSpacing) * 2;
        heightRatio = viewWidth / chartHeight;

        float viewRatio = viewWidth / viewHeight;
        float pieRadius;
        // When the view is relatively wider than the chart layout, height is the limit; otherwise
        // the limit is width, and viewWidth/heightRatio equals chartHeight. Continuing the example
        // with viewHeight 600, the ratio 1.667 ≥ 1.362 gives pieRadius 300, then radius
        // 300-35-40=225.
        if (viewRatio >= heightRatio) {
            pieRadius = viewHeight;
        } else {
            pieRadius = viewWidth / heightRatio;
        }
        pieRadius /= 2;
        radius = pieRadius - (labelGap + leaderRadius + leaderVertical) - labelTextViewHeight;
        // The bounds are centred on (0,0) because onDraw translates the canvas to the pie centre
        // before drawing.
        pieBounds = new RectF(-radius, -radius, radius, radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an AT_MOST height is replaced, and only after onSizeChanged has set heightRatio.
        // The new height is viewWidth/heightRatio, which is the chartHeight from updateLayout.
        if (heightRatio != 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasureSpec, (int) (viewWidth / heightRatio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All drawing below uses pie-centred coordinates: slices, hole and labels are positioned
        // around (0,0).
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Order matters: the hole paints over the slice centres, and the labels come last so they
        // sit on top of both.
        if (!isEmpty()) {
            drawSliceGaps(canvas);
            drawHole(canvas);
            drawSliceLabels(canvas);
        }
    }

    private boolean isEmpty() {
        return slices == null || slices.size() == 0;
    }

    private boolean getPieTextBold() {
        return TQPlatform.isLargeUiPlatform() || FontSizeManager.isBigFontSize() || AbTestManager.isAitqYbGroupA();
    }

    private int getPieTextColor() {
        return ColorHelper.parseColor((TQPlatform.isLargeUiPlatform() || FontSizeManager.isBigFontSize()) ? "#222222" : "#2e3032");
    }

    private int getPieTextSize() {
        int textSize;
        if (TQPlatform.isLargeUiPlatform() || FontSizeManager.isBigFontSize() || AbTestManager.isAitqYbGroupA()) {
            textSize = 13;
        } else {
            textSize = 14;
        }
        return DensityUtil.dpToPx(textSize);
    }

    private void drawSliceGaps(Canvas canvas) {
        // 扇区之间存在间距时，通过 CLEAR 模式抠出扇区间的放射方向空洞
        boolean drawSliceGap = sliceSpacing > 0 && slices.size() > 1 && radius > 0;
        int offscreenLayer = 0;
        if (drawSliceGap) {
            // The offscreen layer confines the CLEAR lines to the slice pixels drawn into it, so
            // the view's background beneath is not erased when the layer is restored.
            offscreenLayer = canvas.saveLayer(-radius, -radius, radius, radius, null);
        }

        for (PieSlice slice : slices) {
            slicePaint.setColor(slice.getColor());
            // Each slice is drawn as a full wedge to the centre, because useCenter is true.
            canvas.drawArc(pieBounds, slice.getStartAngle(), slice.getSweepAngle(), true, slicePaint);
        }

        if (drawSliceGap) {
            gapPaint.setStrokeWidth(sliceSpacing);
            for (PieSlice slice : slices) {
                float angle = slice.getStartAngle();
                float sin = (float) Math.sin(Math.toRadians(angle));
                float cos = (float) Math.cos(Math.toRadians(angle));
                // A line of width sliceSpacing runs from the centre along each slice's start edge
                // and past the rim by sliceSpacing, so the boundary is cleared all the way out.
                canvas.drawLine(0, 0, (radius + sliceSpacing) * cos,
                        (radius + sliceSpacing) * sin, gapPaint);
            }
            canvas.restoreToCount(offscreenLayer);
        }
    }

    private void drawHole(Canvas canvas) {
        if (showHole) {
            slicePaint.setColor(holeColor);
            // The hole is painted in holeColor over the slices, not cut out, so it only blends in
            // when the background matches holeColor.
            canvas.drawCircle(0, 0, radius * holeRatio / 100F, slicePaint);
        }
    }

    private void drawSliceLabels(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // These are the direction of the leader's diagonal segment. With the defaults 14/7,
        // atan(2) ≈ 63.4°, so cos ≈ 0.447 and sin ≈ 0.894.
        float cos = (float) Math.cos(Math.atan(leaderVertical / leaderHorizontal));
        float sin = (float) Math.sin(Math.atan(leaderVertical / leaderHorizontal));

        // Half of (radius + holeRadius) is the midpoint of the visible ring between the hole and
        // the rim. For example, radius 200 with a 50% hole gives a text centre at 150.
        float textRadius = radius + (showHole ? radius * holeRatio / 100F : 0);
        float center = textRadius / 2F;
        // This offset moves the baseline so the text is vertically centred on textCenterY.
        float dy = -(fontMetrics.ascent + fontMetrics.descent) / 2F;
        int quadZeroCount = 0;
        int quadFirstCount = 0;
        int quadSecondCount = 0;
        int quadThirdCount = 0;

        for (PieSlice slice : slices) {
            // The label is aimed at the middle of the slice's sweep.
            float angle = slice.getStartAngle() + slice.getSweepAngle() / 2;
            float sin0 = (float) Math.sin(Math.toRadians(angle));
            float cos0 = (float) Math.cos(Math.toRadians(angle));
            float textCenterX = center * cos0;
            float textCenterY = center * sin0;

            // A label goes outside when inside labels are off or when its text box would not fit
            // within the slice's ring.
            if (!drawTextOnSlices || !canFitLabel(slice, textCenterX, textCenterY, fontMetrics)) {
                float zeroX = (radius + labelGap) * cos0;
                float zeroY = (radius + labelGap) * sin0;
                slicePaint.setColor(slice.getColor());
                canvas.drawCircle(zeroX, zeroY, dotRadius, slicePaint);
                // slicePaint is switched to STROKE for the outer ring and then back to FILL,
                // because the next slice and the hole are filled with the same paint.
                slicePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(zeroX, zeroY, leaderRadius, slicePaint);
                slicePaint.setStyle(Paint.Style.FILL);

                // The mid angle is in [-90, 270) for slices built by setData, so this gives 0 for
                // -45, 1 for 45, 2 for 135 and 3 for 225. Each case bends the leader away from the
                // pie in its own quadrant.
                int quadrant = (int) (angle + 90) / 90;
                String label = slice.getLabel();

                float startX, startY, middleX, middleY, x, y;
                switch (quadrant) {
                    case 0: // -90 ~ 0
                        startX = zeroX + (float) (leaderRadius * cos);
                        startY = zeroY - (float) (leaderRadius * sin);
                        middleX = startX + leaderHorizontal;
                        middleY = startY - leaderVertical;
                        // Each quadrant has its own counter, so the nth label placed in a quadrant
                        // is shifted 50 px further along x to reduce overlap with earlier labels
                        // there.
                        x = middleX + labelSpacing + quadFirstCount * 50;
                        // On the right side the text is right-aligned at x, so it ends at the
                        // leader's end. On the left side, in cases 2 and 3, it is left-aligned so
                        // it starts there.
                        textPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, x, middleY - 5, textPaint);
                        y = middleY;
                        quadFirstCount++;
                        break;
                    case 1: // 0 ~ 90
                        startX = zeroX + (float) (leaderRadius * cos);
                        startY = zeroY + (float) (leaderRadius * sin);
                        middleX = startX + leaderHorizontal;
                        middleY = startY + leaderVertical;
                        x = middleX + labelSpacing + quadSecondCount * 50;
                        textPaint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(label, x, middleY - 5, textPaint);
                        y = middleY;
                        quadSecondCount++;
                        break;
                    case 2: // 90 ~ 180
                        startX = zeroX - (float) (leaderRadius * cos);
                        startY = zeroY + (float) (leaderRadius * sin);
                        middleX = startX - leaderHorizontal;
                        middleY = startY + leaderVertical;
                        x = middleX - labelSpacing + quadThirdCount * 50;
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, x, middleY - 5, textPaint);
                        y = middleY;
                        quadThirdCount++;
                        break;
                    case 3: // 180 ~ 270
                        startX = zeroX - (float) (leaderRadius * cos);
                        startY = zeroY - (float) (leaderRadius * sin);
                        middleX = startX - (float) leaderHorizontal;
                        middleY = startY - leaderVertical;
                        x = middleX - labelSpacing + quadZeroCount * 50;
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(label, x, middleY - 5, textPaint);
                        y = middleY;
                        quadZeroCount++;

                        break;
                    // Only a mid angle outside the expected range reaches this case; it places
                    // zero-length lines at the centre and draws no text.
                    default:
                        startX = 0;
                        startY = 0;
                        middleX = 0;
                        middleY = 0;
                        x = 0;
                        y = 0;
                }

                canvas.drawLine(startX, startY, middleX, middleY, slicePaint);
                // The second segment runs horizontally from the bend to the text anchor, 5 px
                // below the text baseline.
                canvas.drawLine(middleX, middleY, x, y, slicePaint);
            } else {
                // 文本能完整放入扇区内时，直接居中绘制在扇区上
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(slice.getLabel(), textCenterX, textCenterY + dy, textPaint);
            }
        }
    }

    private boolean canFitLabel(PieSlice slice, float textCenterX, float textCenterY,
                                Paint.FontMetrics fontMetrics) {
        // A slice with no sweep, or a layout with no positive radius, always falls back to an
        // outside label.
        if (radius <= 0 || slice.getSweepAngle() <= 0) {
            return false;
        }

        float padding = DensityUtil.dpToPx(1);
        float halfTextWidth = textPaint.measureText(slice.getLabel()) / 2 + padding;
        float halfTextHeight = (fontMetrics.descent - fontMetrics.ascent) / 2F + padding;
        float holeRadius = showHole ? radius * holeRatio / 100F : 0;

        // dx and dy give the text box's nearest point to the centre. If that point lies inside the
        // hole, the text would overlap the hole.
        float dx = Math.max(0, Math.abs(textCenterX) - halfTextWidth);
        float dy = Math.max(0, Math.abs(textCenterY) - halfTextHeight);
        if (dx * dx + dy * dy < holeRadius * holeRadius) {
            return false;
        }

        float sliceCenterAngle = slice.getStartAngle() + slice.getSweepAngle() / 2;
        // With several slices, each side loses half the cleared gap, so the corners must keep that
        // margin from the slice edges.
        float edgePadding = slices.size() > 1 ? sliceSpacing / 2 : 0;
        for (int i = 0; i < 4; i++) {
            float x = textCenterX + (i < 2 ? -halfTextWidth : halfTextWidth);
            float y = textCenterY + ((i % 2 == 0) ? -halfTextHeight : halfTextHeight);
            double distance = Math.hypot(x, y);
            // Each corner must be inside the rim and farther from the centre than edgePadding.
            // This second check also keeps edgePadding/distance below 1, which the asin call
            // needs.
            if (distance > radius || distance <= edgePadding) {
                return false;
            }
            double pointAngle = Math.toDegrees(Math.atan2(y, x));
            // This folds the difference into [-180, 180). For example, a point at -170° in a slice
            // centred at 170° gives (-340+540)%360-180 = 20. The +540 keeps the operand positive
            // for the angle ranges used here.
            double deltaAngle = ((pointAngle - sliceCenterAngle + 540) % 360) - 180;
            double edgeAngle = Math.toDegrees(Math.asin(edgePadding / distance));
            // A corner fits when its angular offset plus the angle the edge margin takes up at
            // that distance is within half the sweep. For example, with a 90° sweep and no
            // spacing, a corner 30° off centre passes because 30 ≤ 45.
            if (Math.abs(deltaAngle) + edgeAngle > slice.getSweepAngle() / 2) {
                return false;
            }
        }
        return true;
    }

    public void setDrawTextOnSlices(boolean drawTextOnSlices) {
        this.drawTextOnSlices = drawTextOnSlices;
        invalidate();
    }

    /**
     * 设置饼图扇区间距，单位 dp。
     */
    public void setSliceSpacing(float sliceSpacing) {
        // Non-finite or negative values become 0, which turns off both the gap cutting and the
        // label edge margin.
        if (Float.isNaN(sliceSpacing) || Float.isInfinite(sliceSpacing) || sliceSpacing < 0) {
            sliceSpacing = 0;
        }
        // Only a redraw is requested; radius and layout are not recomputed, since spacing does not
        // affect them.
        this.sliceSpacing = sliceSpacing * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setData(List<DTOHistoricalMonth.GroupWeather> groupWeathers) {
        // A null or empty list hides the view and keeps the previous slices.
        if (!CollectionUtil.isNotEmpty(groupWeathers)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        //保存角度
        slices = new ArrayList<>();
        float startAngle = this.startAngle;
        int totalTime = 0;
        float sumAngle = 0;
        for (DTOHistoricalMonth.GroupWeather weather : groupWeathers) {
            totalTime += weather.getValue();
        }
        for (int i = 0; i < groupWeathers.size(); i++) {
            DTOHistoricalMonth.GroupWeather weather = groupWeathers.get(i);
            // Entries with a value of 0 or less get no slice. If no value is positive, slices
            // stays empty and the visible view draws nothing.
            if (weather.getValue() > 0) {
                PieSlice slice = new PieSlice(weather.getValue(), weather.getName());
                if (weatherColors.containsKey(weather.getName())) {
                    slice.setColor(weatherColors.get(weather.getName()));
                } else {
                    slice.setColor(Color.BLACK);
                }

                slice.setStartAngle(startAngle);
                float sweepAngle;
                if (i == groupWeathers.size() - 1) {
                    // 最后一个补上剩余角度，避免 Math.round 的四舍五入导致总角度不是 360
                    sweepAngle = 360 - sumAngle;
                } else {
                    // The sweep is rounded to whole degrees and divided as floats because
                    // percentage is a float.
                    sweepAngle = Math.round(slice.getPercentage() / totalTime * 360F);
                }
                slice.setSweepAngle(sweepAngle);
                startAngle += sweepAngle;
                sumAngle += sweepAngle;
                slices.add(slice);
            }
        }
        if (!slices.isEmpty()) {
            PieSlice lastSlice = slices.get(slices.size() - 1);
            // This absorbs any rounding remainder left when the list's last entry was skipped. For
            // example, seven values of 1 and a final 0 round to 51° each (357° in total), so the
            // last drawn slice grows to 54°. If the last entry did get a slice, sumAngle is
            // already 360 and nothing changes.
            lastSlice.setSweepAngle(lastSlice.getSweepAngle() + 360 - sumAngle);
        }
        invalidate();
    }
}
