/*
 * Draws a day-by-day precipitation strip: one vertical grid line per day, a snow or rain icon or a
 * plain dot on each line, date labels under chosen columns, and a rounded tooltip above the
 * selected column showing that day's label. setTrendData turns a list of day items into per-day
 * points indexed by day offset from a given today. It also picks the first rain or snow item as
 * the initial selection and builds the axis labels. Column positions come from a width computed in
 * init from the screen width, not the measured width. Touches move the selection to the nearest
 * column and redraw.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ImageUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FortyRainPointsView extends View {
    /**
     * Arrays are sized for the 40-day maximum; the 15-day mode uses only the first 15 entries.
     */
    protected static final int MAX_DAY_COUNT = 40;
    protected static final int INTERNATIONAL_DAY_COUNT = 15;

    private float labelTextSize = 12;
    private int labelTextColor = Color.parseColor("#666666");
    private int gridColor = Color.parseColor("#f0f0f0");
    private int translucentGridColor = Color.parseColor("#ccf0f0f0");
    private int selectedLineColor = Color.parseColor("#71b8ff");
    private int lineWidth = 1;
    private int horizontalPadding = 0;
    private int dotColor = Color.parseColor("#DCE3EA");

    /**
     * Shared by all instances and read from the system display metrics by the first instance
     * constructed.
     */
    protected static float density;
    private int dayCount;
    private float columnSpacing;
    private float sidePadding = 15;

    private float plotBottom;
    private float dotRadius;
    private Paint textPaint;
    private Paint normalLinePaint;
    private Paint selectedLinePaint;
    private Paint iconPaint;
    private Paint selectionPaint;
    private Bitmap rainIcon;
    private Bitmap snowIcon;
    private RectF iconRect = new RectF();
    private Paint tooltipTextPaint;
    private float tooltipHeight;
    private float tooltipRadius;
    private RectF tooltipRect = new RectF();

    /**
     * Slots past dayCount can keep points from an earlier, longer data set but are not read, since
     * drawing, getPoint and selection all stop at dayCount.
     */
    private TrendPoint[] points = new TrendPoint[MAX_DAY_COUNT];
    private float[][] pointCoords = new float[MAX_DAY_COUNT][2];
    private int selectedIndex = 0;

    private float downX;
    private float downY;
    private float touchSlop;

    private int chartWidth;
    private int chartHeight;

    private float labelBaseline;

    private String[] xLabels;
    private int[] labelSpans;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    private final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("M月d日", Locale.getDefault());

    public FortyRainPointsView(Context context) {
        super(context);
        init(context, null);
    }

    public FortyRainPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FortyRainPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (density == 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // Starts at the 40-day count so computeLayout has a column spacing before any data
        // arrives.
        dayCount = MAX_DAY_COUNT;
        touchSlop = ViewConfiguration.getTouchSlop();
        // These fields start in dp and are scaled once per instance here; lineWidth is an int, so
        // the compound assignment truncates, e.g. 1 × 2.75 becomes 2.
        labelTextSize *= density;
        lineWidth *= density;
        sidePadding *= density;

        rainIcon = ImageUtil.getBitmap(R.drawable.ic_calendar_rain, context);
        snowIcon = ImageUtil.getBitmap(R.drawable.ic_calendar_snow, context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FortyRainTrendView);
        // Attribute index 0 of the styleable is read with -1 as the not-set marker; on a platform
        // that is neither of the two checked, it stays -1.
        horizontalPadding = typedArray.getDimensionPixelSize(0, -1);
        // 未配置时按平台使用默认边距
        if (horizontalPadding == -1) {
            if (TQPlatform.isPrimaryPlatform()) {
                horizontalPadding = DensityUtil.dp2px(24f);
            } else if (TQPlatform.isSecondaryPlatform()) {
                horizontalPadding = DensityUtil.dp2px(20f);
            }
        }
        typedArray.recycle();
        // initPaints must run before computeLayout, which reads textPaint's font metrics.
        initPaints();
        computeLayout(context);
    }

    private Paint createTextPaint(float textSize, int textColor) {
        Paint paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    private void selectIndexAt(float touchX) {
        // Rounds to the nearest column: sidePadding 45, spacing 10 and a touch at x 72 give 2.7,
        // so column 3. Results out of range clamp to the first or last shown day.
        int index = Math.round((touchX - sidePadding) / columnSpacing);
        if (index < 0) {
            selectedIndex = 0;
        } else if (index >= dayCount || index >= pointCoords.length) {
            selectedIndex = Math.min(dayCount - 1, pointCoords.length - 1);
        } else {
            selectedIndex = index;
        }
    }

    private void computeLayout(Context context) {
        plotBottom = 80 * density;
        dotRadius = 3 * density;
        float bottomLabelMargin = 25 * density;
        chartHeight = (int) (plotBottom + dotRadius + bottomLabelMargin);
        // Width is the screen width minus horizontalPadding, not the view's measured width.
        chartWidth = ScreenUtil.getScreenWidth(context) - horizontalPadding;
        float usableWidth = chartWidth - sidePadding * 2f;
        // Using dayCount - 1 gaps puts the first column at sidePadding and the last at chartWidth
        // - sidePadding; width 1000 and padding 45 over 40 days give 910 / 39 ≈ 23.3 px.
        columnSpacing = usableWidth / (dayCount - 1);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the label text vertically in a 17 dp band at the bottom of the chart, then lifts
        // it by 7 dp.
        labelBaseline = chartHeight - (density * 17 + fontMetrics.bottom + fontMetrics.top) / 2f - DensityUtil.dp2px(7f);
    }

    private float measureTextWidth(String text, Paint paint) {
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);
    }

    private String formatDate(Calendar date, SimpleDateFormat format) {
        if (date == null || format == null) {
            return "";
        }
        return format.format(date.getTime());
    }

    private TrendPoint getPoint(int index) {
        if (index < 0 || index >= dayCount || index >= points.length) {
            return null;
        }
        return points[index];
    }

    private void initPaints() {
        textPaint = createTextPaint(labelTextSize, labelTextColor);
        normalLinePaint = new Paint();
        normalLinePaint.setStrokeWidth(lineWidth);
        normalLinePaint.setColor(gridColor);
        normalLinePaint.setStyle(Paint.Style.FILL);
        selectedLinePaint = new Paint();
        selectedLinePaint.setStrokeWidth(lineWidth);
        selectedLinePaint.setColor(selectedLineColor);
        selectedLinePaint.setStyle(Paint.Style.FILL);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColor(dotColor);
        iconPaint.setStyle(Paint.Style.FILL);
        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setColor(Color.parseColor("#3097fd"));
        selectionPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint = createTextPaint(12 * density, Color.WHITE);
        tooltipHeight = 24 * density;
        tooltipRadius = 13 * density;
    }

    public void setTrendData(List<DTOFortyDayItem> trendData, Calendar todayCalendar, boolean isInternational) {
        // A list CollectionUtil reports as empty returns early, leaving the previous points,
        // selection and labels in place.
        if (!CollectionUtil.isNotEmpty(trendData)) {
            return;
        }
        dayCount = isInternational ? INTERNATIONAL_DAY_COUNT : MAX_DAY_COUNT;
        float usableWidth = chartWidth - sidePadding * 2f;
        // Recomputed because dayCount may have changed; relies on chartWidth set in init.
        columnSpacing = usableWidth / (dayCount - 1);
        if (todayCalendar == null) {
            todayCalendar = Calendar.getInstance();
        }
        // Point dates, day indexes and axis labels are all counted from todayCalendar.
        Calendar scanDate = Calendar.getInstance();
        scanDate.setTimeInMillis(todayCalendar.getTimeInMillis());

        // Each shown day first gets a no-data point dated today plus i, so days absent from
        // trendData still have a date and a placeholder tooltip label.
        for (int i = 0; i < points.length && i < dayCount; i++) {
            TrendPoint point = new TrendPoint();
            point.hasData = false;
            point.date = Calendar.getInstance();
            point.date.setTimeInMillis(scanDate.getTimeInMillis());
            point.label = formatDate(point.date, chineseDateFormat) + " - 暂无";
            points[i] = point;
            scanDate.add(Calendar.DAY_OF_YEAR, 1);
        }

        int firstRainIndex = -1;
        for (DTOFortyDayItem dayItem : trendData) {
            // Items are placed by the day count DateUtil.getDaysBetween returns, not by list
            // position. Offsets below zero or past the shown range are skipped, and a later item
            // for the same day overwrites the earlier label and sleetType.
            int index = DateUtil.getDaysBetween(todayCalendar.getTimeInMillis(), dayItem.getTimeMillis());
            if (index < 0 || index >= dayCount || index >= points.length) {
                continue;
            }
            TrendPoint point = points[index];
            point.hasData = true;
            point.label = String.format(Locale.getDefault(), "%s %s",
                    formatDate(point.date, chineseDateFormat),
                    TextUtils.isEmpty(dayItem.getWeather()) ? "" : dayItem.getWeather());
            point.sleetType = dayItem.getSleet();
            // This follows list order, so it is the earliest rain or snow day only when trendData
            // is sorted by date.
            if (firstRainIndex == -1 && (point.isRain() || point.isSnow())) {
                firstRainIndex = index;
            }
        }

        selectedIndex = firstRainIndex == -1 ? 0 : firstRainIndex;

        Calendar labelDate = Calendar.getInstance();
        labelDate.setTimeInMillis(todayCalendar.getTimeInMillis());
        xLabels = isInternational ? new String[3] : new String[5];
        // Spans are days from each label to the next: 11+9+9+10 = 39 puts the fifth label on the
        // last of 40 columns, and 7+7 = 14 puts the third on the last of 15; the trailing 0 is
        // never used for placement.
        labelSpans = isInternational ? new int[]{7, 7, 0} : new int[]{11, 9, 9, 10, 0};
        for (int i = 0; i < xLabels.length; i++) {
            xLabels[i] = formatDate(labelDate, dateFormat);
            labelDate.add(Calendar.DAY_OF_YEAR, labelSpans[i]);
        }

        for (int i = 0; i < pointCoords.length; i++) {
            pointCoords[i][0] = 0;
            pointCoords[i][1] = 0;
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Column i sits at sidePadding + i × columnSpacing; the tooltip uses the same formula and
        // selectIndexAt inverts it.
        float cursorX = sidePadding;
        float lineTop = 24 * density;
        float lineBottom = plotBottom;

        for (int i = 0; i < dayCount && i < points.length; i++) {
            TrendPoint point = points[i];
            if (i == selectedIndex) {
                canvas.drawLine(cursorX, lineTop, cursorX, lineBottom, selectedLinePaint);
            } else {
                canvas.drawLine(cursorX, lineTop, cursorX, lineBottom, normalLinePaint);
            }

            float iconSize = 4 * density;
            float iconCenterY = lineBottom - 25 * density;
            // Snow is tested before rain, so sleet type 3, which counts as both, shows the snow
            // icon.
            if (point != null && point.hasData && point.isSnow()) {
                iconRect.left = cursorX - iconSize;
                iconRect.top = iconCenterY - iconSize;
                iconRect.right = cursorX + iconSize;
                iconRect.bottom = iconCenterY + iconSize;
                canvas.drawBitmap(snowIcon, null, iconRect, iconPaint);
            } else if (point != null && point.hasData && point.isRain()) {
                iconRect.left = cursorX - iconSize;
                iconRect.top = iconCenterY - iconSize - density;
                iconRect.right = cursorX + iconSize;
                iconRect.bottom = iconCenterY + iconSize - density;
                canvas.drawBitmap(rainIcon, null, iconRect, iconPaint);
            } else {
                // Days without data, or without rain or snow, get a plain dot drawn with
                // iconPaint's color.
                canvas.drawCircle(cursorX, iconCenterY, dotRadius, iconPaint);
            }
            cursorX += columnSpacing;
        }

        cursorX = sidePadding;
        if (xLabels != null) {
            for (int i = 0; i < xLabels.length; i++) {
                if (!TextUtils.isEmpty(xLabels[i])) {
                    // The paint centres text, so the first label is shifted right by half its
                    // width to start at its column, and the last is shifted left to end at its
                    // column. This keeps both inside the chart.
                    if (i == 0) {
                        float labelWidth = measureTextWidth(xLabels[i], textPaint);
                        canvas.drawText(xLabels[i], cursorX + labelWidth / 2f, labelBaseline, textPaint);
                    } else if (i == xLabels.length - 1) {
                        float labelWidth = measureTextWidth(xLabels[i], textPaint);
                        canvas.drawText(xLabels[i], cursorX - labelWidth / 2f, labelBaseline, textPaint);
                    } else {
                        canvas.drawText(xLabels[i], cursorX, labelBaseline, textPaint);
                    }
                }
                // Steps by the label's day span so each label sits under the column of the date it
                // shows.
                cursorX += columnSpacing * labelSpans[i];
            }
        }

        TrendPoint selectedPoint = getPoint(selectedIndex);
        if (selectedPoint != null) {
            float tooltipPadding = 10 * density;
            float tooltipWidth = measureTextWidth(selectedPoint.label, tooltipTextPaint) + 2f * tooltipPadding;
            Paint.FontMetrics fontMetrics = tooltipTextPaint.getFontMetrics();
            // Centres the text vertically within the tooltip height, raised by one pixel.
            float textBaseline = (tooltipHeight - fontMetrics.bottom - fontMetrics.top) / 2f - 1;
            float tooltipCenterX = sidePadding + columnSpacing * selectedIndex;
            tooltipRect.top = 0;
            tooltipRect.bottom = tooltipHeight;
            // 提示框中心限制在图表左右边界内
            float minCenter = sidePadding + tooltipWidth / 2f - 30;
            float maxCenter = chartWidth - sidePadding - tooltipWidth / 2f + 30;
            // The clamp lets the tooltip overhang the padded area by 30 px on each side; a 200 px
            // tooltip with sidePadding 45 keeps its centre at or above 115.
            if (tooltipCenterX < minCenter) {
                tooltipCenterX = minCenter;
            } else if (tooltipCenterX > maxCenter) {
                tooltipCenterX = maxCenter;
            }
            tooltipRect.left = tooltipCenterX - tooltipWidth / 2f;
            tooltipRect.right = tooltipCenterX + tooltipWidth / 2f;
            canvas.drawRoundRect(tooltipRect, tooltipRadius, tooltipRadius, selectionPaint);
            canvas.drawText(selectedPoint.label, tooltipCenterX, textBaseline, tooltipTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always chartHeight, whatever the height spec; width takes the spec's size.
        setMeasuredDimension(measuredWidth, chartHeight);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A press selects the nearest column at once, before any movement.
                selectIndexAt(event.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // 横向滑动时阻止父容器拦截事件
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) >= touchSlop && getParent() != null) {
                    // Reached only when the move since the press is more horizontal than vertical
                    // and at least touchSlop long, so vertical scrolling of the parent still
                    // works.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                selectIndexAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling hands interception back to the parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event is consumed, including unhandled actions, so the view keeps receiving the
        // rest of the gesture after the press.
        return true;
    }

    /**
     * One day's state: label is the tooltip text and sleetType chooses the icon.
     */
    private static class TrendPoint {
        boolean hasData;
        int sleetType;
        int typeCode;
        String label;
        Calendar date;

        boolean isRain() {
            // Type 3 counts as both rain and snow.
            return sleetType == 1 || sleetType == 3;
        }

        boolean isSnow() {
            return sleetType == 2 || sleetType == 3;
        }
    }
}
