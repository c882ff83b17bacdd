/*
 * Builds one month of a Monday-first calendar grid as a vertical stack of week rows, separated by
 * thin dividers, each row holding seven equal-width day cells or invisible blanks. setMonth fixes
 * the year and month and builds the grid, and setData or setDataWithPrevMonth then supplies the
 * weather lists that each cell's data is looked up from. Two layouts exist: when
 * FortyCalendarView.isRestrictedPlatform() holds, the first row is filled with the previous
 * month's last days, the 1st gets an inline month label, and the grid stops at the last complete
 * week unless this is the last month. On other platforms a separate month-label view precedes a
 * full month grid. Every built cell is registered in dayViews, which selection, weather refresh
 * and the Y-offset queries all read.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.ViewUtil;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 40日日历单月视图容器
 */
public class FortyCalendarMonthView extends LinearLayout {

    private static final String TAG = "FortyCalendarMonthView";
    public static final int DAYS_PER_WEEK = 7;
    
    /** 左右两侧的内边距 */
    private final int sidePadding = DensityUtil.dpToPx(8.0F);

    /**
     * Selected date with -1 meaning nothing is selected. It outlives grid rebuilds and is
     * reapplied by reselectDay and refreshWeather.
     */
    private int selectedYear = -1;
    private int selectedMonth = -1;
    private int selectedDay = -1;
    private int year;
    private int month;
    /**
     * Left and right margin of every divider line, set once in initView.
     */
    private int horizontalMargin;
    
    /** 缓存所有日期视图，key 为 "year-month-day" */
    private final Map<String, FortyCalendarDayView> dayViews = new HashMap<>();

    private OnItemSelectListener onItemSelectListener;
    /** 是否是最后一个月，最后一个月展示全部日期 */
    private boolean isLastMonth;
    /** 是否是第一个月，第一个月不补齐上月日期 */
    private boolean isFirstMonth;
    
    /** 存放每周的行布局 */
    private List<LinearLayout> rowLayouts = new ArrayList<>();
    
    /**
     * Weather for the displayed month, matched to cells by local calendar day rather than by exact
     * timestamp.
     */
    private List<DTOCalendarWeather> weatherList;
    /** 上月尾部的天气数据，用于跨月第一周有效数据显示 */
    private List<DTOCalendarWeather> prevMonthTrailingWeather;
    /** 接口估算数据说明文案 */
    private String estimatedTips;
    /** 估算数据开始时间，用于判断在哪一周插入/绘制估算标签 */
    private long estimatedStartTime;
    /**
     * 仅在"接口估算数据所在的周"有值，表示应该在第几周下方绘制估算标签；
     * 常规月份保持 -100（永远不会等于 rowIndex）。
     */
    private int estimatedTipsRow = -100;
    /** 每个日期的宽度 */
    private int cellWidth;


    public FortyCalendarMonthView(Context context) {
        this(context, null);
    }

    public FortyCalendarMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FortyCalendarMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The cell width is computed once here from the screen width and reused by every blank and
        // day cell.
        cellWidth = getCellWidth();
        removeAllViews();
        horizontalMargin = DensityUtil.dpToPx(15.0F);

    }
    
    /**
     * 清除所有日期和月份行
     */
    private void clearDays() {
        // The map is emptied together with the views so that selection and refresh never reach
        // cells that are no longer attached.
        dayViews.clear();
        removeAllViews();
        rowLayouts.clear();
    }
    
    private void addDays() {
        // The platform check picks the layout. The restricted path fills the first week from the
        // previous month and trims the trailing partial week.
        if (FortyCalendarView.isRestrictedPlatform()) {
            addMonthDays();
        } else {
            addMonthLabelRow();
        }
    }

    /**
     * 添加新版月历日期
     * <p>
     * 非第一个月时用上月尾部日期补齐第一行，当月 1 日显示月份标签。
     */
    private void addMonthDays() {

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        
        calendar.set(year, month, 1);
        // Maps Calendar's Sunday=1..Saturday=7 to a Monday-first column: Monday (2) gives 0,
        // Wednesday (4) gives 2, Sunday (1) gives 6. The result is the number of cells before the
        // 1st.
        int startWeekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // For a month that is not the last, this count ends at the last complete week, so the cell
        // list usually fills whole rows.
        int visibleDays = getVisibleDays(startWeekday, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // 先构建单月内所有"可绘制"的日期列表（包含上月尾部补齐）
        // 结构：{ y, m, d, isMonthStart }
        List<int[]> cellDates = new ArrayList<>();

        // ====== 跨月第一周补齐：尝试填充上一个月的尾部日期 ======
        if (!isFirstMonth && startWeekday > 0) {
            Calendar prevCal = Calendar.getInstance();
            prevCal.set(year, month, 1);
            prevCal.add(Calendar.MONTH, -1);
            int prevYear = prevCal.get(Calendar.YEAR);
            int prevMonth = prevCal.get(Calendar.MONTH);
            int prevDaysCount = prevCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Takes exactly startWeekday days from the end of the previous month. For a 30-day
            // previous month and startWeekday 2, the days are 29 and 30.
            int startDay = prevDaysCount - startWeekday + 1;
            for (int d = startDay; d <= prevDaysCount; d++) {
                cellDates.add(new int[]{prevYear, prevMonth, d, 0});
            }
        } else {
            // 第一行空白填充（第一个月，无交错补齐）
            for (int i = 0; i < startWeekday; i++) {
                // A null entry becomes an invisible blank cell in the row loop below.
                cellDates.add(null);
            }
        }

        // 当前月日期
        for (int d = 1; d <= visibleDays; d++) {
            // The fourth element is 1 only for the 1st, which is the cell that receives the inline
            // month label.
            cellDates.add(new int[]{year, month, d, d == 1 ? 1 : 0});
        }

        if (cellDates.isEmpty()) {
            // Nothing is added when there are no cells, leaving the view empty and rowLayouts
            // empty.
            return;
        }

        // 按照 7 天一行进行分组
        int rowCount = (int) Math.ceil(cellDates.size() / 7.0f);

        // 估算数据从第一行开始时，在第一行前添加估算标签
        if (estimatedTipsRow == 0) {
            // With the estimate starting in the first week, the tips view goes above the first row
            // instead of between two rows.
            addEstimatedTipsView();
        }

        if (!isFirstMonth) {
            // Separates this month from the month view stacked above it. The first month has
            // nothing above it.
            addDivider();
        }

        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = createRowLayout();

            for (int col = 0; col < 7; col++) {
                // Cells are laid out row-major, so the cell list index maps directly to the row
                // and column.
                int index = row * 7 + col;
                if (index >= cellDates.size()) {
                    // 最后一行不足 7 天时空白填充
                    addBlankView(rowLayout);
                    continue;
                }
                int[] dateInfo = cellDates.get(index);
                if (dateInfo == null) {
                    addBlankView(rowLayout);
                } else {
                    String monthLabelForDay = null;
                    if (dateInfo[3] == 1) {
                        monthLabelForDay = getInlineMonthLabel();
                    }
                    addDayView(rowLayout, dateInfo[0], dateInfo[1], dateInfo[2], monthLabelForDay);
                }
            }

            // addRow also inserts the divider or tips view that follows this row.
            addRow(rowLayout, row, rowCount);
        }
    }
    
    /**
     * 添加带月份标签的月历日期
     */
    private void addMonthLabelRow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(year, month, 1);
        int startWeekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int daysCurrent = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int totalDays = startWeekday + daysCurrent;
        // Rows needed for blanks plus days. For example, startWeekday 2 and 31 days give
        // ceil(33/7) = 5 rows.
        int numberOfRows = (int) Math.ceil(totalDays / (float) DAYS_PER_WEEK);
        
        if (estimatedTipsRow == 0) {
            addEstimatedTipsView();
        }

        FortyCalendarMonthLabelView monthLabelView = new FortyCalendarMonthLabelView(getContext());
        monthLabelView.setMonthText(month + 1);
        int offsetWeek = startWeekday % DAYS_PER_WEEK;
        // Shifts the label so it starts above the 1st's column. For example, offsetWeek 2 indents
        // it by sidePadding plus two cell widths.
        monthLabelView.setPadding(sidePadding + offsetWeek * getCellWidth(), 0, 0, 0);
        addView(monthLabelView);

        // The full month count is passed as the visible count, so this layout never trims the last
        // week.
        addWeekRows(startWeekday, daysCurrent, daysCurrent, numberOfRows);
    }
    
    /**
     * 按周添加日期行
     */
    private void addWeekRows(int startWeekday, int daysInMonth, int visibleDays, int totalWeeks) {
        for (int week = 0; week < totalWeeks; week++) {
            
            LinearLayout rowLayout = createRowLayout();
            
            for (int weekday = 0; weekday < DAYS_PER_WEEK; weekday++) {
                // Converts a grid position into a day of the month. Week 0 column 0 with
                // startWeekday 2 gives -1, a blank, and column 2 gives day 1.
                int dayOfMonth = week * DAYS_PER_WEEK + weekday - startWeekday + 1;
                if (dayOfMonth >= 1 && dayOfMonth <= visibleDays) {
                    addDayView(rowLayout, year, month, dayOfMonth, null);
                } else {
                    addBlankView(rowLayout);
                }
            }
            
            addRow(rowLayout, week, totalWeeks);
        }
    }
    
    private DTOCalendarWeather createEmptyWeather(int year, int month, int day) {
        DTOCalendarWeather empty = new DTOCalendarWeather();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The timestamp is local midnight of the requested day, the same form the lookups compare
        // against.
        empty.setTimestamp(calendar.getTimeInMillis());
        // 无数据时温度填 1000
        empty.setDayTemp(1000);
        empty.setNightTemp(1000);
        return empty;
    }
    
    private LinearLayout createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setClipChildren(false);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(layoutParams);
        return rowLayout;
    }
    
    private void addBlankView(LinearLayout rowLayout) {
        View paddingView = new View(getContext());
        // An invisible view still takes its width, keeping later cells in the correct columns.
        paddingView.setLayoutParams(new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
        paddingView.setVisibility(View.INVISIBLE);
        rowLayout.addView(paddingView);
    }
    
    private void addDayView(LinearLayout rowLayout, int y, int m, int d, @Nullable String monthLabel) {
        FortyCalendarDayView dayView = new FortyCalendarDayView(getContext());
        dayView.setClipChildren(false);
        LayoutParams layoutParams = new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT);
        dayView.setLayoutParams(layoutParams);
        dayView.setDate(y, m, d);
        dayView.setMonthLabel(monthLabel);
        dayView.setVisibility(View.VISIBLE);
        dayView.setWeatherData(getWeather(y, m, d));
        // Clicks are routed through onDayClick, which looks up the clicked date's weather before
        // notifying the listener.
        dayView.setOnDayClickListener((yy, mm, dd) -> onDayClick(yy, mm, dd));
        // Previous-month trailing cells are registered too, so they can be selected and
        // offset-queried by their own date key.
        dayViews.put(dayKey(y, m, d), dayView);
        rowLayout.addView(dayView);
    }
    
    private void addEstimatedTipsView() {
        // One tips view is reused across rebuilds. It is detached from any parent first because a
        // View can be added to only one parent.
        if (estimatedTipsView == null) {
            estimatedTipsView = new FortyCalendarEstimatedTipsView(getContext());
        } else {
            ViewUtil.removeFromParent(estimatedTipsView);
        }
        estimatedTipsView.setVisibility(View.VISIBLE);
        estimatedTipsView.setText(estimatedTips);
        addView(estimatedTipsView);
    }
    
    private FortyCalendarEstimatedTipsView estimatedTipsView;
    
    private void addDivider() {
        View divider = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.rightMargin = params.leftMargin = horizontalMargin;
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ColorUtil.parseColor("#E5E5E5"));
        addView(divider);
    }
    
    private int getViewOffsetY(View view) {
        int[] selfLocation = new int[2];
        int[] viewLocation = new int[2];
        // Window coordinates are used so the offset stays correct for day cells nested inside row
        // layouts. The value is meaningful only after layout.
        this.getLocationInWindow(selfLocation);
        view.getLocationInWindow(viewLocation);
        return viewLocation[1] - selfLocation[1];
    }
    
    private int getVisibleDays(int startBlankDays, int daysInMonth) {
        return getVisibleDayCount(startBlankDays, daysInMonth, isLastMonth);
    }
    
    private void addRow(LinearLayout rowLayout, int row, int totalRows) {
        rowLayouts.add(rowLayout);
        addView(rowLayout);
        // No separator is added after the last row.
        if (row >= totalRows - 1) {
            return;
        }
        // The tips view replaces the divider directly above the row where estimated data starts.
        // Row 0 is handled before the first row is built.
        if (estimatedTipsRow == 0 || row + 1 != estimatedTipsRow) {
            addDivider();
        } else {
            addEstimatedTipsView();
        }
    }
    
    public boolean updateEstimatedRow(List<DTOCalendarWeather> list) {
        // The row is reset first, so every false return below leaves the grid without a tips
        // position.
        estimatedTipsRow = -100;
        // At least two entries are required before any tips row is placed.
        if (list == null || list.size() < 2) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(estimatedStartTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // The tips belong only to the month containing estimatedStartTime.
        if (year != this.year || month != this.month) {
            return false;
        }
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar calendarStartDate = Calendar.getInstance();
        calendarStartDate.setFirstDayOfWeek(Calendar.MONDAY);
        calendarStartDate.set(this.year, this.month, 1);
        int startWeekday = (calendarStartDate.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int daysCurrent = calendarStartDate.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 估算开始日不在本月可见日期内时不显示估算标签
        if (FortyCalendarView.isRestrictedPlatform() && dayOfMonth > getVisibleDays(startWeekday, daysCurrent)) {
            return false;
        }
        // For example, startWeekday 2 and a start on day 10 give week index 1, so the tips sit
        // between rows 0 and 1.
        estimatedTipsRow = getWeekIndex(startWeekday, dayOfMonth);
        return true;
    }
    
    /**
     * 获取周索引
     * @param startBlankDays 月初空白天数
     * @param day 日期（1-31）
     * @return 周索引（从 0 开始）
     */
    public static int getWeekIndex(int startBlankDays, int day) {
        // 按偏移后的位置计算所在周
        int offset = startBlankDays+ day - 1;
        // Adds the leading offset to the zero-based day. For example, 2 blank days and day 6 give
        // offset 7, which is week 1.
        return offset / DAYS_PER_WEEK;
    }

    public interface OnItemSelectListener {
        void onSelect(DTOCalendarWeather weather);
    }

    public void setData(List<DTOCalendarWeather> weatherList, String estimatedTips, long estimatedStartTime, long today) {
        // Without previous-month data, trailing cells from the previous month show empty weather.
        setDataWithPrevMonth(weatherList, null, estimatedTips, estimatedStartTime, today);
    }

    /**
     * 设置数据，支持上月尾部天气数据用于跨月第一周显示
     */
    public void setDataWithPrevMonth(List<DTOCalendarWeather> weatherList,
                                      List<DTOCalendarWeather> prevMonthData,
                                      String estimatedTips, long estimatedStartTime, long today) {
        this.weatherList = weatherList;
        this.prevMonthTrailingWeather = prevMonthData;
        this.estimatedTips = estimatedTips;
        this.estimatedStartTime = estimatedStartTime;
        // The grid is rebuilt only when a tips row was found. Otherwise the existing rows stay and
        // any earlier tips view is hidden.
        boolean update = updateEstimatedRow(weatherList);
        if (update) {
            clearDays();
            addDays();
            refreshWeather(today);
        } else {
            if (estimatedTipsView != null) {
                estimatedTipsView.setVisibility(View.GONE);
            }
            refreshWeather(today);
        }
    }

    public void setMonth(int year, int month, int currentMonthsCount, int monthsCount) {
        this.year = year;
        this.month = month;
        // Index 0 marks the first month (no previous-month fill), and index monthsCount - 1 marks
        // the last month (all days shown).
        this.isFirstMonth = currentMonthsCount <= 0;
        this.isLastMonth = currentMonthsCount >= monthsCount - 1;
        clearDays();
        addDays();
        // Rebuilding discards the cell states, so the stored selection is reapplied to the new
        // cells.
        reselectDay();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    private void onDayClick(int year, int month, int dayOfMonth) {
        if (onItemSelectListener != null) {
            // A day without data still yields a non-null, newly created empty object for the
            // listener.
            DTOCalendarWeather weatherData = getWeather(year, month, dayOfMonth);
            onItemSelectListener.onSelect(weatherData);
        }
    }

    /**
     * 获取指定日期的天气数据
     */
    private DTOCalendarWeather getWeather(int year, int month, int day) {
        // Any date outside the displayed month can only come from the first-row fill, so it is
        // searched in the previous month's trailing list.
        if (year != this.year || month != this.month) {
            // 不是当前月，从上月尾部数据中查找
            if (this.prevMonthTrailingWeather != null) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, day, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                long targetTimestamp = c.getTimeInMillis();
                
                for (DTOCalendarWeather w : this.prevMonthTrailingWeather) {
                    Calendar weatherCal = Calendar.getInstance();
                    weatherCal.setTimeInMillis(w.getTimestamp());
                    weatherCal.set(Calendar.HOUR_OF_DAY, 0);
                    weatherCal.set(Calendar.MINUTE, 0);
                    weatherCal.set(Calendar.SECOND, 0);
                    weatherCal.set(Calendar.MILLISECOND, 0);
                    // Both sides are normalized to local midnight, so a record with any time on
                    // the same day matches. The first match in list order wins.
                    if (weatherCal.getTimeInMillis() == targetTimestamp) {
                        return w;
                    }
                }
            }
            return createEmptyWeather(year, month, day);
        }
        // 当前月，从本月数据中查找
        return getWeatherForDay(day);
    }

    /**
     * 获取指定日期的天气数据
     * @param dayOfMonth 日期（1-31）
     */
    private DTOCalendarWeather getWeatherForDay(int dayOfMonth) {
        // A null or empty list skips the linear search and falls straight through to an empty
        // placeholder.
        if (weatherList != null && !weatherList.isEmpty()) {
            Calendar c = Calendar.getInstance();
            c.set(year, month, dayOfMonth, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            long targetTimestamp = c.getTimeInMillis();
            
            for (DTOCalendarWeather w : weatherList) {
                Calendar weatherCal = Calendar.getInstance();
                weatherCal.setTimeInMillis(w.getTimestamp());
                weatherCal.set(Calendar.HOUR_OF_DAY, 0);
                weatherCal.set(Calendar.MINUTE, 0);
                weatherCal.set(Calendar.SECOND, 0);
                weatherCal.set(Calendar.MILLISECOND, 0);
                if (weatherCal.getTimeInMillis() == targetTimestamp) {
                    return w;
                }
            }
        }
        return createEmptyWeather(year, month, dayOfMonth);
    }

    /**
     * 重新选中已保存的选中日期。
     */
    private void reselectDay() {
        selectDay(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * 将指定年月日对应的 item 设为选中状态。
     */
    private void selectDay(int year, int month, int dayOfMonth) {
        // Rejects the -1 sentinel left by clearSelection and by the initial state.
        if (year < 0 || dayOfMonth <= 0) {
            return;
        }
        String key = dayKey(year, month, dayOfMonth);
        FortyCalendarDayView dayView = dayViews.get(key);
        if (dayView != null) {
            // Other cells are not deselected here. selectDate calls clearSelection first for that.
            dayView.setSelected(true);
        }
    }

    /**
     * 构建日期缓存 key
     */
    private static String dayKey(int year, int month, int dayOfMonth) {
        // Month is Calendar's zero-based month, so the 1st of the first month of a year is keyed
        // as year-0-1.
        return year + "-" + month + "-" + dayOfMonth;
    }

    /**
     * 更新当前月份所有日期 item 中的天气数据，并更新选中状态。
     */
    private void refreshWeather(long today) {
        // 保存当前选择信息
        int savedYear = selectedYear;
        int savedMonth = selectedMonth;
        int savedDay = selectedDay;
        
        // 遍历所有日期视图的缓存
        for (FortyCalendarDayView dayView : dayViews.values()) {
            int dayYear = dayView.getYear();
            int dayMonth = dayView.getMonth();
            int dayOfMonth = dayView.getDayOfMonth();
            DTOCalendarWeather weatherDTO = getWeather(dayYear, dayMonth, dayOfMonth);
            // Marks today on the returned object itself, which mutates entries of the supplied
            // lists or a fresh placeholder.
            weatherDTO.setToday(DateUtil.isSameDay(today, weatherDTO.getTimestamp()));
            dayView.setWeatherData(weatherDTO);
        }
        
        // Selection is reapplied after every cell receives its new data.
        selectDay(savedYear, savedMonth, savedDay);
    }

    /**
     * 按屏幕宽度减去两侧内边距计算每个日期 item 的宽度。
     */
    private int getCellWidth() {
        // Integer division spreads the width over seven columns. For example, a 1080 px screen
        // with 24 px padding per side gives (1080 - 48) / 7 = 147 px.
        return (DisplayUtil.getScreenWidth(AppContextHolder.getContext()) - sidePadding * 2) / DAYS_PER_WEEK;
    }
    
    /**
     * Labels indexed by Calendar's zero-based month value.
     */
    private static final String[] MONTH_NAMES = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    private String getInlineMonthLabel() {
        // Months outside 0..11 fall back to the numeric one-based form.
        if (month >= 0 && month < MONTH_NAMES.length) {
            return MONTH_NAMES[month];
        }
        return (month + 1) + "月";
    }

    /**
     * 清除当前选中项。
     */
    public void clearSelection() {
        // Deselects the cell only if it exists in this month's grid. The stored fields are reset
        // to the sentinel in every case.
        if (selectedYear >= 0 && selectedDay > 0) {
            FortyCalendarDayView dayView = dayViews.get(dayKey(selectedYear, selectedMonth, selectedDay));
            if (dayView != null) {
                dayView.setSelected(false);
            }
        }
        selectedYear = -1;
        selectedMonth = -1;
        selectedDay = -1;
    }

    public void selectDate(int year, int month, int day) {
        clearSelection();
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // The date is stored even when this month has no cell for it, so a later rebuild that
        // contains it selects it.
        selectDay(year, month, day);
    }

    /**
     * True when the first row holds the last days of the previous month (every month but the
     * first, on the platforms that fill the first row that way, when the 1st is not a Monday).
     */
    public boolean hasPrevMonthTrailingRow() {
        // Mirrors the fill condition in addMonthDays. An empty rowLayouts means no grid has been
        // built yet.
        if (isFirstMonth || !FortyCalendarView.isRestrictedPlatform() || rowLayouts.isEmpty()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 > 0;
    }

    public int getPrevMonthTrailingRowTop() {
        // The first row's top is relative to this view, and it is 0 when there are no rows or
        // before layout.
        return rowLayouts.isEmpty() ? 0 : rowLayouts.get(0).getTop();
    }

    public int getPrevMonthTrailingRowBottom() {
        return rowLayouts.isEmpty() ? 0 : rowLayouts.get(0).getBottom();
    }

    public boolean hasDayView(int y, int m, int d) {
        return dayViews.containsKey(dayKey(y, m, d));
    }

    public int getDayOffsetY(int y, int m, int d) {
        FortyCalendarDayView dayView = dayViews.get(dayKey(y, m, d));
        // Returns 0 both for a date with no cell in this month and for a cell at the very top, so
        // callers can tell them apart with hasDayView.
        return dayView != null ? getViewOffsetY(dayView) : 0;
    }

    /**
     * 获取选中日期之后第 n 天的 Y 偏移量。
     * targetDay < 0 时取上几天，targetDay > 0 时取之后天数。
     */
    public int getDayOffset(int targetDay) {
        if (selectedYear >= 0 && selectedDay > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(selectedYear, selectedMonth, selectedDay);
            // Calendar rolls across month ends. For example, selected day 31 of a 31-day month
            // plus 1 gives the 1st of the next month, which this view usually does not contain.
            calendar.add(Calendar.DAY_OF_MONTH, targetDay);
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            return getDayOffsetY(y, m, d);
        }
        return 0;
    }
    
    public static boolean isEstimatedDay(int year, int month, int day, boolean isLastMonth) {
        // Only the restricted layout trims days, and the last month never trims.
        if (!FortyCalendarView.isRestrictedPlatform() || isLastMonth) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(year, month, 1);
        int startBlankDays = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int visibleDays = getVisibleDayCount(startBlankDays, daysInMonth, isLastMonth);
        // True for days in the trimmed trailing partial week, which exist in the month but have no
        // cell.
        return day > visibleDays && day <= daysInMonth;
        
    }
    
    /**
     * Returns how many days of the month are drawn, with startBlankDays being the leading
     * Monday-first offset.
     */
    public static int getVisibleDayCount(int startBlankDays, int daysInMonth, boolean isLastMonth) {
        if (isLastMonth) {
            return daysInMonth;
        }
        // 计算实际日期落在月历 item 中的位置（考虑起始空白天数）
        int totalDaysWithBlanks = startBlankDays + daysInMonth - 1;
        // Column of the last day. Column 6 means the month ends on a Sunday, so its last week is
        // already complete.
        int endWeekday = totalDaysWithBlanks % DAYS_PER_WEEK;
        if (endWeekday >= DAYS_PER_WEEK - 1) {
            return daysInMonth;
        }
        // Equals floor((startBlankDays + daysInMonth) / 7), the number of completely filled rows.
        // For example, 2 blanks and 31 days give 4 rows and 28 - 2 = 26 visible days, so days 27
        // to 31 are hidden.
        int endNumberOfRows =( (startBlankDays + daysInMonth) / DAYS_PER_WEEK + 1) - 1;
        return  Math.max(endNumberOfRows * DAYS_PER_WEEK - startBlankDays, 0);
    }

}
