/*
 * Draws a strip of day columns, 40 days or 15 for international cities. Each column is a vertical
 * line with a rain icon, a snow icon or a plain dot; date labels run along the bottom and a
 * rounded tooltip shows the selected day's label. Data enters through setDayItems or
 * setTrendPoints. Both rebuild the points array with placeholder labels, fill in the days that
 * have data, select the first rain or snow day, rebuild the axis labels and call invalidate.
 * onDraw then reads points, pointSpacing, axisLabels and selectedIndex, which those setters and
 * computeLayout share. Touch input maps the finger's x to the nearest column through selectPointAt
 * and redraws, so the tooltip follows the finger.
 */
package com.zalrevio.homepage.adapter.forty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 40日趋势 - 降雨点视图
 */
public class FortyEntryRainPointsView extends View {


  /**
   * One day column. sleetType uses 1 for rain, 2 for snow and 3 for both, as hasRain and hasSnow
   * read it; 0, the default, means neither.
   */
  private static class RainPoint {

    /**
     * 当前点 日期
     */
    Calendar date;


    /**
     * Tooltip text: a M月d日 date followed by the weather text, or by 暂无 while the day has no data.
     */
    String label;
    /**
     * 雨雪标
     */
    int sleetType;


    /**
     * False for placeholder days; onDraw draws a plain dot for them whatever sleetType holds.
     */
    boolean hasData;

    boolean hasRain() {
      return sleetType == 1 || sleetType == 3;
    }

    boolean hasSnow() {
      return sleetType == 2 || sleetType == 3;
    }

    int slot;
  }

  /**
   * 圆点半径
   */
  private float pointRadius;

  /**
   * 竖线底端Y坐标
   */
  private float lineEndY;

  /**
   * 坐标轴文字基线Y坐标
   */
  private float labelBaselineY;

  /**
   * 坐标轴文字
   */
  private String[] axisLabels;

  /**
   * 每个坐标轴文字之间的间隔天数
   */
  private int[] axisLabelDays;

  /**
   * 数据点
   */
  private RainPoint[] points = new RainPoint[MAX_POINT_COUNT];

  /**
   * 点之间的间距
   */
  private float pointSpacing;
  /**
   * 图表左右内边距
   */
  private float chartPaddingStart = 15f;

  /**
   * 选中的点下标
   */
  private int selectedIndex = 0;
  /**
   * 控件左右留白
   */
  private int horizontalMargin;

  /**
   * Minimum horizontal drag, compared against raw event distances, before the parent is asked to
   * stop intercepting.
   */
  private float touchSlop;
  /**
   * Where the current gesture started; ACTION_MOVE compares against it to decide whether the drag
   * is mostly horizontal.
   */
  private float downX;
  private float downY;
  /**
   * Shared by every instance and filled once from the system display metrics on the first init;
   * the dp-based sizes below multiply by it.
   */
  protected static float density;

  /**
   * 画布点数量（国内四十天，国际十五天）
   *
   * @see #MAX_POINT_COUNT
   * @see #INTERNATIONAL_POINT_COUNT
   */
  private int pointCount;

  /**
   * Also fixes the length of points and pointCoords, so pointCount must not exceed it.
   */
  protected static final int MAX_POINT_COUNT = 40;
  protected static final int INTERNATIONAL_POINT_COUNT = 15;

  /**
   * Axis labels use MM/dd; tooltip labels use M月d日. Both follow the default locale at construction
   * time.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
  private final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("M月d日",
      Locale.getDefault());
  /**
   * 坐标轴文字
   */

  private float axisTextSize = 12f;


  private int axisTextColor = Color.parseColor("#666666");

  private int lineBgColor = Color.parseColor("#f0f0f0");
  private int dimmedColor = Color.parseColor("#ccf0f0f0");
  private int highlightColor = Color.parseColor("#71b8ff");

  /**
   * Stored as an int, so scaling it by density in init truncates; for example, 1 × 2.75 becomes 2.
   */
  private int strokeWidth = 1;


  private Paint axisTextPaint;
  private Paint lineBgPaint;

  private Paint selectedLinePaint;
  private Paint pointPaint;
  private int pointColor = Color.parseColor("#DCE3EA");

  /**
   * Reused on every draw rather than reallocated; applyTooltipShader also reads tooltipRect for
   * its gradient span.
   */
  private RectF iconRect = new RectF();
  private RectF tooltipRect = new RectF();

  private Paint tooltipTextPaint;
  private Paint tooltipBgPaint;

  private float tooltipHeight; // 提示框高度
  private float tooltipRadius; // 提示框圆角半径

  private Bitmap rainIcon;
  private Bitmap snowIcon;
  /**
   * contentWidth is the screen width minus horizontalMargin and sets point spacing; contentHeight
   * is the fixed measured height.
   */
  private int contentWidth;
  private int contentHeight;

  /**
   * Chart style. "rainTrend5" switches to smaller dots, a gradient selection line, alternating
   * line colors and a gradient tooltip.
   */
  private String styleCode;


  public FortyEntryRainPointsView(Context context) {
    super(context);
    init(context, null);
  }

  public FortyEntryRainPointsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public FortyEntryRainPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    if (density == 0) {
      density = Resources.getSystem().getDisplayMetrics().density;
    }

    // Defaults to the 40-day layout until a setter chooses 15 for international cities.
    pointCount = MAX_POINT_COUNT;

    touchSlop = ViewConfiguration.getTouchSlop();

    // Turns the dp defaults into pixels. This runs once per instance; running it again would scale
    // the fields a second time.
    axisTextSize *= density;
    strokeWidth *= density;
    chartPaddingStart *= density;
    rainIcon = BitmapUtil.getBitmap(R.drawable.ic_calendar_rain, context);
    snowIcon = BitmapUtil.getBitmap(R.drawable.ic_calendar_snow, context);

    // 读取自定义属性
    @SuppressLint("ResourceType") TypedArray typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.FortyRainTrendView);
    // Attribute index 0 of FortyRainTrendView is the horizontal margin, and -1 marks it absent.
    // When neither platform check matches, it stays -1, which widens contentWidth by one pixel.
    horizontalMargin = typedArray.getDimensionPixelSize(0, -1);
    if (horizontalMargin == -1) {
      if (TQPlatform.isPrimaryPlatform()) {
        horizontalMargin = DensityUtil.dp2px(24f);
      } else if (TQPlatform.isSecondaryPlatform()) {
        horizontalMargin = DensityUtil.dp2px(20f);
      }
    }
    typedArray.recycle();

    // initPaints must come first because computeLayout reads axisTextPaint's font metrics.
    initPaints();
    computeLayout(context);
  }

  /**
   * Centered alignment makes the drawText x the text's midpoint, which onDraw relies on when
   * placing labels and tooltip text.
   */
  private Paint createTextPaint(float textSize, int color) {
    Paint paint = new Paint();
    paint.setFakeBoldText(false);
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    return paint;
  }


  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  private float distance(float x1, float y1, float x2, float y2) {
    return (float) Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
  }

  /**
   * 按下、移动时根据x坐标选中index
   */
  private void selectPointAt(float x) {
    // Rounds to the nearest column. For example, with padding 30px and spacing 20px, x = 75 gives
    // 45 / 20 = 2.25, so column 2. An x beyond the last column clamps to pointCount - 1 and never
    // passes the 40-slot arrays.
    int index = Math.round((x - chartPaddingStart) / pointSpacing);
    if (index < 0) {
      selectedIndex = 0;
    } else if (index >= pointCount || index >= pointCoords.length) {
      selectedIndex = Math.min(pointCount - 1, pointCoords.length - 1);
    } else {
      selectedIndex = index;
    }
  }


  /**
   * 数据点坐标
   */
  private float[][] pointCoords = new float[MAX_POINT_COUNT][2];


  /**
   * Derives vertical geometry from density and style, and horizontal spacing from screen width.
   * Example at density 2 with the default style: lineEndY is 160, pointRadius is 6, and
   * contentHeight is 160 + 6 + 50 = 216px.
   */
  private void computeLayout(Context context) {
    lineEndY = 80 * density;
    pointRadius = (isRainTrend5() ? 2 : 3) * density;

    contentHeight = (int) (lineEndY + pointRadius + 25 * density);

    this.contentWidth = ScreenUtil.getScreenWidth(context) - horizontalMargin;
    // Spacing spreads the width between both paddings across pointCount - 1 gaps, e.g. (1032 - 60)
    // / 39 ≈ 24.9px for 40 points.
    pointSpacing = (contentWidth - chartPaddingStart * 2) / (pointCount - 1);

    Paint.FontMetrics fm = axisTextPaint.getFontMetrics();
    // Centers the axis text baseline in a 17dp band at the bottom of contentHeight using the font
    // metrics, then lifts it by 7dp.
    labelBaselineY = contentHeight - (density * 17 + fm.bottom + fm.top) / 2 - DensityUtil.dp2px(7f);
  }

  /**
   * Returns 0 for a null paint or empty text so callers can use the width directly.
   */
  private float measureTextWidth(String text, Paint paint) {
    if (paint != null && !TextUtils.isEmpty(text)) {
      return paint.measureText(text);
    }
    return 0;
  }

  /**
   * Returns an empty string instead of throwing when either argument is null.
   */
  private String formatDate(Calendar calendar, SimpleDateFormat format) {
    if (calendar == null || format == null) {
      return "";
    }

    return format.format(calendar.getTime());
  }

  /**
   * Returns null when the index is outside the active count or the slot has not been filled yet,
   * as before any setter runs.
   */
  private RainPoint getPoint(int index) {
    if (index >= 0 && index < pointCount && index < points.length) {
      return points[index];
    }

    return null;
  }

  /**
   * The line paints use FILL style, but drawLine always strokes, so only their stroke width and
   * color matter.
   */
  private void initPaints() {
    axisTextPaint = createTextPaint(axisTextSize, axisTextColor);


    lineBgPaint = new Paint();
    lineBgPaint.setStrokeWidth(strokeWidth);
    lineBgPaint.setColor(lineBgColor);
    lineBgPaint.setStyle(Paint.Style.FILL);

    selectedLinePaint = new Paint();
    selectedLinePaint.setStrokeWidth(strokeWidth);
    selectedLinePaint.setColor(highlightColor);
    selectedLinePaint.setStyle(Paint.Style.FILL);

    pointPaint = new Paint();
    pointPaint.setAntiAlias(true);
    pointPaint.setColor(pointColor);
    pointPaint.setStyle(Paint.Style.FILL);

    tooltipBgPaint = new Paint();
    tooltipBgPaint.setAntiAlias(true);
    tooltipBgPaint.setColor(Color.parseColor("#3097fd"));
    tooltipBgPaint.setStyle(Paint.Style.FILL);

    tooltipTextPaint = createTextPaint(12 * density, Color.WHITE);

    // Default tooltip size; setTrendPoints enlarges both for the rainTrend5 style.
    tooltipHeight = 24 * density;
    tooltipRadius = 13 * density;
  }

  private boolean isRainTrend5() {
    return TextUtils.equals(styleCode, "rainTrend5");
  }

  /**
   * 提示框
   */
  private void applyTooltipShader() {
    // The gradient spans tooltipRect's current left and right edges, so this must run after the
    // rect is positioned on each draw. Other styles keep the flat color.
    if (TextUtils.equals(styleCode, "rainTrend5")) {
      tooltipBgPaint.setShader(
          new LinearGradient(
              tooltipRect.left,
              0,
              tooltipRect.right,
              0,
              Color.parseColor("#0097FD"),
              Color.parseColor("#116FFB"),
              Shader.TileMode.CLAMP
          )
      );
    }
  }


  /**
   * 渐变
   */
  private void updateLineShaders() {
    // For rainTrend5, the selected line stays solid from its top at 24dp through the first half,
    // then fades to transparent at lineEndY.
    if (isRainTrend5()) {
      selectedLinePaint.setShader(new LinearGradient(
          0,
          24 * density,
          0,
          lineEndY,
          new int[]{
              Color.parseColor("#FF0F72FB"),
              Color.parseColor("#FF0F72FB"),
              Color.parseColor("#000F72FB")
          },
          new float[]{0f, 0.5f, 1f},
          Shader.TileMode.CLAMP
      ));
    } else {
      selectedLinePaint.setShader(null);
    }
    // Recomputes layout because pointRadius depends on the style just set; the caller then resets
    // pointSpacing for its own pointCount.
    computeLayout(getContext());
  }

  /**
   * Leaves all state unchanged when CollectionUtil.isNotEmpty reports the list empty, so the
   * previous drawing stays.
   */
  public void setDayItems(List<DTOFortyDayItem> dtoFortyDayItemList, Calendar todayTime, boolean isInternationalCity) {
    if (!CollectionUtil.isNotEmpty(dtoFortyDayItemList)) {
      return;
    }

    pointCount = isInternationalCity ? INTERNATIONAL_POINT_COUNT : MAX_POINT_COUNT;

    // 重新计算点间距
    pointSpacing = (contentWidth - chartPaddingStart * 2) / (pointCount - 1);

    // A null today falls back to the current time, which anchors both the day indices and the axis
    // dates.
    if (todayTime == null) {
      todayTime = Calendar.getInstance();
    }

    // 生成默认数据点
    Calendar now = (Calendar) todayTime.clone();
    // Fresh RainPoint objects reset sleetType and hasData, so nothing from an earlier data set
    // survives; slot i is today plus i days.
    for (int i = 0; i < points.length && i < pointCount; i++) {
      RainPoint point = new RainPoint();

      point.hasData = false;

      point.date = Calendar.getInstance();
      point.date.setTimeInMillis(now.getTimeInMillis());

      String dateStr = formatDate(point.date, chineseDateFormat);
      point.label = dateStr + " - " + "暂无";

      points[i] = point;
      now.add(Calendar.DAY_OF_YEAR, 1);
    }

    // 第一个有雨点或有雪点的下标
    int firstRainIndex = -1;

    for (DTOFortyDayItem item : dtoFortyDayItemList) {
      // Items are placed by day offset from today, not by list order. Out-of-range days are
      // dropped, and a repeated date overwrites the earlier item.
      int index = DateUtil.daysBetween(todayTime.getTimeInMillis(), item.getTimeMillis());
      if (index < 0 || index >= pointCount || index >= points.length) {
        continue;
      }

      RainPoint point = points[index];

      point.hasData = true;

      String dateStr = formatDate(point.date, chineseDateFormat);
      point.label = String.format(Locale.getDefault(),
          "%s %s",
          dateStr,
          TextUtils.isEmpty(item.getWeather()) ? "" : item.getWeather());

      point.sleetType = item.getSleet();

      // Records the first rain or snow day in list order, which is the lowest index only when the
      // list is sorted by date.
      if (firstRainIndex == -1 && (point.hasRain() || point.hasSnow())) {
        firstRainIndex = index;
      }
    }

    // With no rain or snow, the tooltip starts on today.
    if (firstRainIndex == -1) {
      selectedIndex = 0;
    } else {
      selectedIndex = firstRainIndex;
    }


    /**创建坐标数据*/
    Calendar labelDate = Calendar.getInstance();
    labelDate.setTimeInMillis(todayTime.getTimeInMillis());
    axisLabels = isInternationalCity ? new String[3] : new String[5];
    // Day gaps between consecutive labels. Domestic labels fall on days 0, 11, 20, 29 and 39, the
    // last column; international ones fall on days 0, 7 and 14. The trailing 0 ends the walk.
    axisLabelDays = isInternationalCity ? new int[]{7, 7, 0} : new int[]{
        11,
        9,
        9,
        10,
        0
    };
    for (int i = 0; i < axisLabels.length; i++) {
      axisLabels[i] = formatDate(labelDate, dateFormat);
      labelDate.add(Calendar.DAY_OF_YEAR, axisLabelDays[i]);
    }

    for (int i = 0; i < pointCoords.length; i++) {
      pointCoords[i][0] = 0;
      pointCoords[i][1] = 0;
    }
    invalidate();
  }


  /**
   * Unlike setDayItems, list position i is taken as day i from initTime with no date check, and
   * calling size means the list must not be null.
   */
  public void setTrendPoints(long initTime, List<DTOFortyTrendPoints.DTOFortyTrendPointItem> trendPointList, boolean isInternationalCity, String styleCode) {
    // Enlarges the tooltip and swaps the rain icon only when moving from no style into rainTrend5;
    // a later style change does not undo it.
    if (TextUtils.isEmpty(this.styleCode) && TextUtils.equals(styleCode, "rainTrend5")) {
      tooltipHeight = 29 * density;
      tooltipTextPaint.setTextSize(15 * density);
      tooltipRadius = 15 * density;
      rainIcon = BitmapUtil.getBitmap(R.drawable.ic_calendar_rain_wptq, getContext());
    }

    this.styleCode = styleCode;
    // Must follow the styleCode assignment, since the shader and pointRadius are chosen from it.
    updateLineShaders();
    Calendar todayTime = Calendar.getInstance();
    todayTime.setTimeInMillis(initTime);
    pointCount = isInternationalCity ? INTERNATIONAL_POINT_COUNT : MAX_POINT_COUNT;

    // 重新计算点间距
    pointSpacing = (contentWidth - chartPaddingStart * 2) / (pointCount - 1);


    // 生成默认数据点
    Calendar now = (Calendar) todayTime.clone();
    for (int i = 0; i < points.length && i < pointCount; i++) {
      RainPoint point = new RainPoint();
      point.hasData = false;
      point.date = Calendar.getInstance();
      point.date.setTimeInMillis(now.getTimeInMillis());

      String dateStr = formatDate(point.date, chineseDateFormat);
      point.label = dateStr + " - " + "暂无";
      points[i] = point;
      now.add(Calendar.DAY_OF_YEAR, 1);
    }

    // 第一个有雨点或有雪点的下标
    int firstRainIndex = -1;

    for (int i = 0; i < trendPointList.size() && i < pointCount && i < points.length; i++) {
      DTOFortyTrendPoints.DTOFortyTrendPointItem item = trendPointList.get(i);
      RainPoint point = points[i];
      if (point == null) {
        continue;
      }
      point.hasData = true;
      String dateStr = formatDate(point.date, chineseDateFormat);
      point.label = String.format(Locale.getDefault(),
          "%s %s",
          dateStr,
          TextUtils.isEmpty(item.getCursorContentRight()) ? "" : item.getCursorContentRight());
      // Rain wins when both flags are set, so this path never produces sleetType 3.
      if (item.isHasRain()) {
        point.sleetType = 1;
      } else if (item.isHasSnow()) {
        point.sleetType = 2;
      }
      if (firstRainIndex == -1 && (point.hasRain() || point.hasSnow())) {
        firstRainIndex = i;
      }
    }

    if (firstRainIndex == -1) {
      selectedIndex = 0;
    } else {
      selectedIndex = firstRainIndex;
    }


    /**创建坐标数据*/
    Calendar labelDate = Calendar.getInstance();
    labelDate.setTimeInMillis(todayTime.getTimeInMillis());
    axisLabels = isInternationalCity ? new String[3] : new String[5];
    axisLabelDays = isInternationalCity ? new int[]{7, 7, 0} : new int[]{
        11,
        9,
        9,
        10,
        0
    };
    for (int i = 0; i < axisLabels.length; i++) {
      axisLabels[i] = formatDate(labelDate, dateFormat);
      labelDate.add(Calendar.DAY_OF_YEAR, axisLabelDays[i]);
    }

    // From here on, the axis text stays at 14dp and darker, including for later setDayItems calls.
    axisTextColor = Color.parseColor("#333333");
    axisTextSize = 14 * density;
    axisTextPaint.setColor(axisTextColor);
    axisTextPaint.setTextSize(axisTextSize);

    for (int i = 0; i < pointCoords.length; i++) {
      pointCoords[i][0] = 0;
      pointCoords[i][1] = 0;
    }

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {


    // Column x positions advance by pointSpacing from chartPaddingStart, the same formula that
    // selectPointAt inverts.
    float currentX = chartPaddingStart;
    float baseY = 24 * density;
    float endY = lineEndY;

    // 画线+画点
    for (int i = 0; i < pointCount; i++) {
      if (i >= points.length) {
        break;
      }
      RainPoint pt = points[i];
      if (i == selectedIndex) {
        canvas.drawLine(currentX, baseY, currentX, endY, selectedLinePaint);
      } else {
        // In rainTrend5, unselected lines alternate between the plain color and the translucent
        // dimmed color.
        if (isRainTrend5()) {
          lineBgPaint.setColor(i % 2 == 0 ? lineBgColor : dimmedColor);
        }
        canvas.drawLine(currentX, baseY, currentX, endY, lineBgPaint);
      }



      // Icons are 8dp squares centered 25dp above the line bottom; rain icons sit 1dp higher.
      float iconSize = 4 * density;
      float iconPaddingY = endY - 25 * density;

      // Snow is checked first, so a day with both (sleetType 3) shows the snow icon. Null slots
      // before any data draw a dot.
      if (pt != null && pt.hasData && pt.hasSnow()) {
        // 下雪
        iconRect.left = currentX - iconSize;
        iconRect.top = iconPaddingY - iconSize;
        iconRect.right = currentX + iconSize;
        iconRect.bottom = iconPaddingY + iconSize;
        canvas.drawBitmap(snowIcon, null, iconRect, pointPaint);
      } else if (pt != null && pt.hasData && pt.hasRain()) {
        // 下雨
        iconRect.left = currentX - iconSize;
        iconRect.top = iconPaddingY - iconSize - density;
        iconRect.right = currentX + iconSize;
        iconRect.bottom = iconPaddingY + iconSize - density;
        canvas.drawBitmap(rainIcon, null, iconRect, pointPaint);
      } else {
        // 无雨雪
        canvas.drawCircle(currentX, iconPaddingY, pointRadius, pointPaint);
      }

      currentX += pointSpacing;
    }



    // 画轴文本
    float labelX = chartPaddingStart;
    float axisY = labelBaselineY;
    if (axisLabels != null) {
      for (int i = 0; i < axisLabels.length; i++) {
        if (!TextUtils.isEmpty(axisLabels[i])) {
          if (i == 0) {
            float measureWidth = measureTextWidth(axisLabels[i], axisTextPaint);
            canvas.drawText(axisLabels[i], labelX + measureWidth / 2, axisY, axisTextPaint);
          } else if (i == axisLabels.length - 1) {
            float measureWidth = measureTextWidth(axisLabels[i], axisTextPaint);
            canvas.drawText(axisLabels[i], labelX - measureWidth / 2, axisY, axisTextPaint);
          } else {
            canvas.drawText(axisLabels[i], labelX, axisY, axisTextPaint);
          }
        }
        labelX += pointSpacing * axisLabelDays[i];
      }
    }

    // 画选中点提示
    RainPoint selectedPt = getPoint(selectedIndex);
    if (selectedPt != null) {
      float textPadding = 10 * density;
      // The box is the label width plus 10dp on each side, and textY centers the baseline
      // vertically in it, raised by 1px.
      float boxWidth = measureTextWidth(selectedPt.label, tooltipTextPaint) + textPadding * 2;
      float boxHeight = tooltipHeight;
      Paint.FontMetrics tb = tooltipTextPaint.getFontMetrics();
      float textY = (boxHeight - tb.bottom - tb.top) / 2 - 1;
      float cx = chartPaddingStart + pointSpacing * selectedIndex;
      float boxTop = 0;
      float boxBottom = boxTop + boxHeight;
      // Clamps the center so that each bound lets the box overhang the padded chart area by 30 raw
      // pixels. Example: padding 30 and box width 200 give a left bound of 100, so column 0 at x
      // 30 gets a box centered at 100 with its left edge at 0.
      float leftBoundary = chartPaddingStart + (boxWidth / 2) - 30;
      float rightBoundary = (contentWidth - chartPaddingStart) - (boxWidth / 2) + 30;
      float boxCenter = cx;

      if (cx < leftBoundary) {
        boxCenter = leftBoundary;
      } else if (cx > rightBoundary) {
        boxCenter = rightBoundary;
      }

      tooltipRect.left = boxCenter - boxWidth / 2;
      tooltipRect.top = boxTop;
      tooltipRect.right = boxCenter + boxWidth / 2;
      tooltipRect.bottom = boxBottom;

      applyTooltipShader();
      canvas.drawRoundRect(tooltipRect, tooltipRadius, tooltipRadius, tooltipBgPaint);
      canvas.drawText(selectedPt.label, boxCenter, boxTop + textY, tooltipTextPaint);
    }

  }


  /**
   * Honors the given width in every mode but always reports contentHeight, as fixed by
   * computeLayout.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 宽度取测量值，高度固定为内容高度
    final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(widthSize, contentHeight);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      // Returning true claims the gesture, so the MOVE and UP events arrive here.
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        selectPointAt(event.getX());
        invalidate();
        return true;

      case MotionEvent.ACTION_MOVE:
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        // Once the drag is mostly horizontal and past touchSlop, the parent is kept from taking
        // over the gesture. The selection still follows every move, even within the slop.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= touchSlop) {
          if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
          }
        }
        selectPointAt(event.getX());
        invalidate();
        return true;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Hands interception back to the parent when the gesture ends.
        if (getParent() != null) {
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    return true;
  }


}
