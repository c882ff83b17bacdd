/*
 * Shows a vertically scrolling month calendar in which adapter position p is the month p months
 * after January 2011, ending at the current month one year ahead, with each month drawn by a
 * FortyCalendarMonthView. Day weather beans are looked up by yyyy-MM-dd, first in the in-memory
 * weatherCache (filled by setData), then in CalendarWeatherCache for the current menuArea, and
 * otherwise a placeholder bean is created and stored. The selected date lives here as year, month
 * and day fields plus the bean, and is pushed to bound month views through monthViews and on every
 * bind. selectCurrentDay jumps to today and selects it, then repeats the jump 50 ms later once
 * month views have reported their row offsets. Scroll end is reported by CalendarLayoutManager
 * after a programmatic jump and by the idle scroll state after a gesture, and month changes go to
 * OnMonthChangeListener. menuArea and todayTimestamp are read while beans are built, so set them
 * before setData.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.cache.CalendarWeatherCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Positions map to months by counting from January 2011, so index 0 is 2011-01 and index 12 is
 * 2012-01; getMonthIndex and getCalendarAtPosition are the two directions of that mapping.
 */
public class FortyCalendarInfiniteView extends RecyclerView {

    private static final String TAG = "FortyCalendarInfiniteView";

    /** 月份布局视图缓存映射（月份索引 -> FortyCalendarMonthView），用于刷新已选日期 */
    private final Map<Integer, FortyCalendarMonthView> monthViews = new HashMap<>();

    /**
     * Keyed by yyyy-MM-dd and also holding the placeholder beans made by getOrCreateWeather, so
     * once a day has an entry here the persistent cache is not asked for it again until
     * clearWeatherCache.
     */
    private final ConcurrentHashMap<String, DTOCalendarWeather> weatherCache = new ConcurrentHashMap<>();
    /** 缓存管理器 */
    private CalendarWeatherCache cacheManager;

    /**
     * Created once in init; its item count is the fixed monthCount.
     */
    private CalendarAdapter adapter;
    /** 日历线性布局管理核心组件，用于控制日历视图的滚动、布局 */
    private CalendarLayoutManager layoutManager;

    /** 月份个数 */
    private int monthCount = 0;

    /** 当前月份位置 */
    private int currentMonthPosition = 0;
    /** 用户是否滚动过（已滚动后不再在刷新时重复触发） */
    private boolean hasScrolled;

    /** 已选日期年份 */
    private int selectedYear = -1;

    /** 已选日期月份 */
    private int selectedMonth = -1;

    /** 已选日期日期 */
    private int selectedDay = -1;

    /** 已选日期 */
    private DTOCalendarWeather selectedWeather;

    /** 预估提示文案 */
    private String estimatedTips;
    /**
     * Passed with estimatedTips and todayTimestamp to each month view on bind, so a new value only
     * shows on the next rebind.
     */
    private long estimatedStartTime;

    /** 当前城市 */
    private DBMenuArea menuArea;

    /** 结束年份 */
    private int endYear;

    /** 结束月份 */
    private int endMonth;

    /** 今天对应的时间戳 */
    private long todayTimestamp;

    /** 每天都已有非本地数据的月份标识集合（格式：yyyy年M月），不在其中的月份需要请求数据 */
    private final Set<String> localDataMonths = new HashSet<>();

    /**
     * 日历滚动监听
     */
    private OnScrollListener scrollEndListener;

    /** 月切换监听 */
    private OnMonthChangeListener monthChangeListener;

    /** 当前日期选中监听 */
    private FortyCalendarMonthView.OnItemSelectListener onItemSelectListener;

    /** 初始定位方式：为 1 时定位到当天前一周，定位到有日期的数据后重置为 0 */
    private int calendarInitPosition = 0;

    public FortyCalendarInfiniteView(@NonNull Context context) {
        this(context, null);
    }

    public FortyCalendarInfiniteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once per instance after the RecyclerView
     * base is set up.
     */
    public FortyCalendarInfiniteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Shared persistent cache, queried by getOrCreateWeather only when the in-memory map
        // misses and a menuArea is set.
        cacheManager = CalendarWeatherCache.getInstance();

        // 初始化月份数量（2011年1月到一年后的当月）
        initCalendarRange();

        // 设置布局管理器
        layoutManager = new CalendarLayoutManager(getContext());
        // Vertical orientation makes positions grow downward, one month per item.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Forwards the layout manager's post-layout scroll end to the outer scrollEndListener,
        // reading the field at call time so a listener set after construction is still used.
        layoutManager.setScrollListener(new FortyCalendarInfiniteView.OnScrollListener() {
            /**
             * 定位布局完成后，触发滚动完成
             */
            @Override
            public void onScrollEnd() {
                if (FortyCalendarInfiniteView.this.scrollEndListener != null) {
                    FortyCalendarInfiniteView.this.scrollEndListener.onScrollEnd();
                }
            }

            @Override
            public void onFirstScroll() {
                // CalendarLayoutManager 不需要触发首次滚动回调，由 RecyclerView.OnScrollListener 处理
            }
        });
        setLayoutManager(layoutManager);

        // 创建适配器
        adapter = new CalendarAdapter();
        setAdapter(adapter);

        // 监听滚动停止事件
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            /** 记录是否正在拖拽 */
            private boolean isDragging = false;

            /**
             * 当滚动状态发生变化时调用
             *
             * @param recyclerView  RecyclerView实例
             * @param newState      新的滚动状态：<br />
             *                      SCROLL_STATE_IDLE：滚动停止<br />
             *                      SCROLL_STATE_DRAGGING：拖拽中<br />
             *                      SCROLL_STATE_SETTLING：惯性滚动中
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // isDragging is true only between DRAGGING and the following SETTLING or IDLE, so
                // scroll deltas during a fling or a programmatic jump never count as the first
                // user scroll.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 开始拖拽
                    isDragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    isDragging = false;

                    // Gesture-driven scrolls end here; a jump via scrollToPositionWithOffset
                    // relayouts instead of going through drag and settle states, so that case is
                    // reported by CalendarLayoutManager.
                    if (FortyCalendarInfiniteView.this.scrollEndListener != null) {
                        FortyCalendarInfiniteView.this.scrollEndListener.onScrollEnd();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 惯性滚动中
                    isDragging = false;
                }
            }

            /**
             * 当滚动位置发生变化时调用
             *
             * @param recyclerView  RecyclerView实例
             * @param dx            水平方向滚动距离，正值表示向右滚动
             * @param dy            垂直方向滚动距离，正值表示向下滚动
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 首次拖拽滚动：通知监听者
                if (!FortyCalendarInfiniteView.this.hasScrolled && isDragging) {
                    // Set once and cleared only by resetHasScrolled; while true, automatic calls
                    // of selectCurrentDay no longer scroll.
                    FortyCalendarInfiniteView.this.hasScrolled = true;

                    if (FortyCalendarInfiniteView.this.scrollEndListener != null) {
                        FortyCalendarInfiniteView.this.scrollEndListener.onFirstScroll();
                    }
                }

                // Recomputed on every scroll delta so the month reported to the listener follows
                // the first fully visible month.
                int newMonthPosition = getCurrentMonthIndex();
                if (currentMonthPosition != newMonthPosition) {
                    currentMonthPosition = newMonthPosition;

                    if (monthChangeListener != null) {
                        monthChangeListener.onMonthChange(currentMonthPosition, getCurrentMonthDesc());
                    }
                }
            }
        });
    }

    /**
     * 初始化日历范围
     */
    private void initCalendarRange() {
        // 从2011年1月开始
        Calendar startCalendar = Calendar.getInstance();
        // Only the date is set, so the time of day stays that of the moment of creation.
        startCalendar.set(2011, 0, 1);

        // 到一年后的当月
        Calendar endCalendar = Calendar.getInstance();
        // The end month is the device's current month one year later.
        endCalendar.add(Calendar.YEAR, 1);

        // 计算总月份数
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH);
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH);
        // Counts both end months inclusively: with a current month of March 2025 the end is March
        // 2026 and the count is 15 * 12 + (2 - 0) + 1 = 183, positions 0 to 182; the value is
        // fixed at construction and does not grow if the view outlives the month.
        monthCount = (endYear - startYear) * 12 + (endMonth - startMonth) + 1;
    }

    /**
     * 获取指定位置对应月份的日历，越界时返回当前时间
     */
    public Calendar getCalendarAtPosition(int position) {
        // In range, the result is day 1 of the month position months after January 2011, e.g.
        // position 14 gives March 2012; out of range it falls back to the current time.
        if (position >= 0 && position < monthCount) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(2011, 0, 1);
            calendar.add(Calendar.MONTH, position);
            return calendar;
        }
        return Calendar.getInstance();
    }

    /**
     * 布局管理器：定位滚动后，在布局完成时回调滚动结束
     */
    private static class CalendarLayoutManager extends LinearLayoutManager {

        /**
         * Receives onScrollEnd from dispatchScrollEnd; onFirstScroll is never called from here.
         */
        private OnScrollListener scrollListener;

        /**
         * Held weakly so this manager does not keep the RecyclerView reachable on its own.
         */
        private WeakReference<RecyclerView> recyclerViewRef;

        public CalendarLayoutManager(Context context) {
            super(context);
        }

        public void setScrollListener(OnScrollListener listener) {
            this.scrollListener = listener;
        }

        /**
         * 在窗口中附加时调用
         *
         * @param view The RecyclerView this LayoutManager is bound to
         */
        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            // Captured so onLayoutCompleted has a view to post the callback on.
            recyclerViewRef = new WeakReference<>(view);
        }

        /**
         * Set by scrollToPositionWithOffset and consumed by the next completed layout, so ordinary
         * layouts such as data rebinds report nothing.
         */
        private boolean pendingScrollEnd;
        @Override
        public void onLayoutCompleted(State state) {
            super.onLayoutCompleted(state);
            // The flag is cleared before the checks, so if no listener or view is available the
            // pending notification is dropped rather than delivered on a later layout.
            if (!pendingScrollEnd) {
                return;
            }
            pendingScrollEnd = false;
            if (scrollListener != null && recyclerViewRef != null && recyclerViewRef.get() != null) {
                // Posted so the listener runs after the layout pass has finished and child
                // positions are final.
                recyclerViewRef.get().post(this::dispatchScrollEnd);
            }
        }

        private void dispatchScrollEnd() {
            scrollListener.onScrollEnd();
        }

        /**
         * 从特定偏移位置将Item滚动到该位置
         *
         * @param position The adapter position to scroll to
         * @param offset   Optional offset to be used for the item's final position in the view.
         */
        @Override
        public void scrollToPositionWithOffset(final int position, final int offset) {
            // The flag must be set before super, which requests the layout whose completion
            // consumes it.
            pendingScrollEnd = true;
            super.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * 自定义适配器：使用 FortyCalendarMonthView 实现月份布局
     */
    private class CalendarAdapter extends RecyclerView.Adapter<MonthViewHolder> {

        @NonNull
        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A plain vertical LinearLayout is the item root; MonthViewHolder adds the month view
            // into it.
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MonthViewHolder(layout);
        }

        /**
         * Rebuilds the whole month each bind: month identity, day beans, the trailing row of the
         * previous month, and the current selection.
         */
        @Override
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
            // 获取当前月份的日历
            Calendar calendar = Calendar.getInstance();
            // Same month mapping as getCalendarAtPosition; year and month are read here because
            // buildMonthWeatherList advances this calendar by a full month.
            calendar.set(2011, 0, 1);
            calendar.add(Calendar.MONTH, position);
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);

            // 绑定月份/索引等
            holder.monthView.setMonth(year, month, position, monthCount);
            // Keyed by adapter position and overwritten on each bind; used for selection refresh,
            // day offsets and the trailing row check.
            monthViews.put(position, holder.monthView);

            // 设置月份数据
            holder.monthView.setDataWithPrevMonth(
                    buildMonthWeatherList(calendar),
                    buildPrevMonthTrailingList(year, month, position),
                    estimatedTips,
                    estimatedStartTime,
                    todayTimestamp);

            // 设置已选日期
            holder.monthView.selectDate(selectedYear, selectedMonth, selectedDay);

            // 设置日期选择监听
            holder.monthView.setOnItemSelectListener(weatherBean -> onWeatherSelected(weatherBean));
        }

        /**
         * Taps on a day come through here and are marked as user selections, which stops later
         * automatic reselection of today.
         */
        private void onWeatherSelected(DTOCalendarWeather weatherBean) {
            if (weatherBean != null) {
                selectDay(weatherBean, true, false);
            }
        }

        @Override
        public int getItemCount() {
            return monthCount;
        }
    }

    /**
     * 自定义ViewHolder：持有 FortyCalendarMonthView
     */
    private static class MonthViewHolder extends RecyclerView.ViewHolder {

        /**
         * Left null when itemView is not a LinearLayout; onCreateViewHolder always supplies one.
         */
        FortyCalendarMonthView monthView;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) itemView;
                // Lets the month view draw outside the bounds of this wrapper.
                layout.setClipChildren(false);
                monthView = new FortyCalendarMonthView(layout.getContext());
                monthView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.addView(monthView);
            }
        }
    }

    /**
     * 清空天气缓存
     */
    public void clearWeatherCache() {
        // Drops fetched beans and placeholders, plus the set of months known to be complete, so
        // the next bind reads the persistent cache again and getEmptyDataRange reports those
        // months as empty.
        weatherCache.clear();
        localDataMonths.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置滚动标记，用于新数据刷新时允许高亮定位
     */
    public void resetHasScrolled() {
        // Lets the next automatic selectCurrentDay scroll to today again.
        this.hasScrolled = false;
    }

    /** 获取 yyyy-MM 对应的月份索引，越界返回 -1 */
    public int getMonthIndex(int year, int month) {
        // Month is 0-based as in Calendar: year 2012, month 2 (March) gives 1 * 12 + 2 = 14.
        int idx = (year - 2011) * 12 + month + 0;
        return (idx >= 0 && idx < monthCount) ? idx : -1;
    }

    /** 获取日历所在月份的索引，越界返回 -1 */
    private int getMonthIndexForCalendar(Calendar calendar) {
        return getMonthIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    /**
     * 滚动到指定月份（自动修正偏移，实现目标日期精准置顶）
     * @param targetMonthPosition 目标月份位置（如要置顶日X日，则传入该日期所在月份的position）
     * @param offset 目标月份距顶部的偏移量
     */
    public void scrollToMonth(int targetMonthPosition, int offset) {
        // Out-of-range targets are ignored, so scrolling before the first or after the last month
        // does nothing.
        if (targetMonthPosition < 0 || targetMonthPosition >= monthCount) {
            return;
        }

        // Null when the target month is not laid out, in which case the jump always happens.
        View targetView = layoutManager.findViewByPosition(targetMonthPosition);

        // 防止重复滚动 与 当已经在目标位置时，不再滚动
        if (targetView != null) {
            int top = targetView.getTop();
            int targetTop = getPaddingTop() + offset;
            // 容差判断，避免因像素误差导致的重复触发
            if (Math.abs(top - targetTop) <= 2) {
                Trace.d(TAG, "scrollMonth 终止，已在目标位置，无需滚动");
                // Scroll end is still reported, since no layout will follow to trigger it.
                postScrollEndCallback();
                return;
            }
        }

        Trace.i(TAG, "scrollMonth，position:" + targetMonthPosition + "，marginTop：" + offset);

        // Callers pass a negated day offset so the target day's row lands at the top instead of
        // the month's first row.
        layoutManager.scrollToPositionWithOffset(targetMonthPosition, offset);
        // 目标月份未变化时，无需通知月份切换
        if (targetMonthPosition == currentMonthPosition) {
            return;
        }

        currentMonthPosition = targetMonthPosition;

        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(currentMonthPosition, getCurrentMonthDesc());
        }
    }

    /**
     * 异步投递滚动结束回调（与 CalendarLayoutManager.onLayoutCompleted 逻辑一致）。
     */
    private void postScrollEndCallback() {
        // Posted to match the asynchronous timing of the layout manager path.
        if (scrollEndListener != null) {
            post(() -> scrollEndListener.onScrollEnd());
        }
    }

    /**
     * 滚动到上月（公开方法）
     */
    public void scrollToPreviousMonth() {
        // Based on currentMonthPosition; the bounds check in scrollToMonth stops it at the first
        // month.
        scrollToMonth(currentMonthPosition - 1, 0);
    }

    /**
     * 滚动到下月（公开方法）
     */
    public void scrollToNextMonth() {
        // The bounds check in scrollToMonth stops it at the last month.
        scrollToMonth(currentMonthPosition + 1, 0);
    }

    /**
     * 设置数据源
     */
    public void setData(List<DTOCalendarWeather> data) {
        // A null or empty list leaves the cache and selection unchanged.
        if (!CollectionUtil.isNotEmpty(data)) {
            return;
        }
        // Lookups use yyyy-MM-dd keys, so only entries keyed that way replace the placeholders
        // already stored.
        HashMap<String, DTOCalendarWeather> map = DTOCalendarWeather.convert(data);
        if (map == null || map.isEmpty()) {
            return;
        }

        // Merged with putAll, so existing days are replaced and others kept; localDataMonths is
        // not cleared here.
        weatherCache.putAll(map);
        if (adapter != null) {
            // Rebinds every month so the new beans are drawn.
            adapter.notifyDataSetChanged();
        }
        // An automatic call, so it does nothing when the user has already picked a day.
        selectCurrentDay(false, false);
    }

    /**
     * 设置今日时间戳
     */
    public void setTodayTimestamp(long todayTimestamp) {
        // Used for the today marking on bind and as today's date in selectCurrentDay; zero or less
        // means the device clock is used.
        this.todayTimestamp = todayTimestamp;
    }

    /**
     * 设置初始定位方式
     */
    public void setCalendarInitPosition(int calendarInitPosition) {
        // A value of 1 makes selectCurrentDay aim a week before today.
        this.calendarInitPosition = calendarInitPosition;
    }

    /**
     * 设置月滚动监听（公开方法）
     */
    public void setMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /**
     * 设置日期选择监听（公开方法）
     */
    public void setOnSelectListener(FortyCalendarMonthView.OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * 设置滚动结束监听（公开方法）
     */
    public void setScrollEndListener(OnScrollListener listener) {
        this.scrollEndListener = listener;
    }

    /**
     * 设置预估相关提示
     */
    public void setEstimatedTips(String estimatedTips) {
        // Takes effect on the next bind, as no rebind is triggered here.
        this.estimatedTips = estimatedTips;
    }

    /**
     * 设置预估开始时间
     */
    public void setEstimatedStartTime(long estimatedStartTime) {
        this.estimatedStartTime = estimatedStartTime;
    }

    /**
     * 设置菜单区域
     * @param menuArea 菜单区域
     */
    public void setMenuArea(DBMenuArea menuArea) {
        // A null area skips the persistent cache, so every uncached day gets a placeholder bean.
        this.menuArea = menuArea;
    }

    /**
     * 获取结束年份
     */
    public int getEndYear() {
        return endYear;
    }

    /**
     * 获取结束月份
     */
    public int getEndMonth() {
        // 0-based, as returned by Calendar.MONTH.
        return endMonth;
    }

    /**
     * 获取当前月日期
     */
    public Calendar getCurrentMonthCalendar() {
        // Falls back to the current time when currentMonthPosition is out of range.
        return getCalendarAtPosition(currentMonthPosition);
    }

    /**
     * 获取当前月份描述
     */
    public String getCurrentMonthDesc() {
        // Same yyyy年M月 pattern as the keys in localDataMonths.
        return DateUtil.formatTimestamp(getCurrentMonthCalendar().getTimeInMillis(), "yyyy年M月");
    }

    /**
     * 获取当前视图完整显示的月份索引，无完整显示的月份时取第一个可见月份
     */
    public int getCurrentMonthIndex() {
        // A month taller than the viewport is never fully visible, so the first partly visible
        // month is used; with no children the result is NO_POSITION.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return position;
    }

    /**
     * 获取空数据（可见范围内缺少数据的月份）的时间范围。
     * @return Pair(startMs, endMs) 起止时间戳（毫秒），无空数据时返回 null
     */
    public Pair<Long, Long> getEmptyDataRange() {
        // Without laid-out items there is nothing to check and null is returned.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) {
            return null;
        }
        // 顶部显示上个月尾行时，将上个月纳入候选
        int start = isPrevMonthTrailingRowVisible(firstVisible) ? firstVisible - 1 : firstVisible;
        // 底部预加载下一个月
        int end = lastVisible + 1;
        // One month beyond the last visible one is checked as a preload, except when the last
        // visible month is the final one.
        if (end < monthCount) {
            // 底部预加载次月
        } else {
            end = lastVisible;
        }

        Calendar minMonth = null;
        Calendar maxMonth = null;

        // start is never negative, since isPrevMonthTrailingRowVisible returns false for the first
        // position.
        for (int pos = start; pos <= end; pos++) {
            Calendar monthCal = getCalendarAtPosition(pos);

            // Building the list for a month not yet bound fills placeholders and may mark the
            // month complete, so the check is repeated afterwards; the clone is needed because the
            // build advances the calendar.
            if (!localDataMonths.contains(DateUtil.formatCalendar(monthCal, "yyyy年M月"))) {
                // 即时获取后再判断一次
                buildMonthWeatherList((Calendar) monthCal.clone());
            }
            boolean containsLocal = localDataMonths.contains(DateUtil.formatCalendar(monthCal, "yyyy年M月"));
            if (!containsLocal) {
                // The range runs from the earliest to the latest missing month, so complete months
                // between them are included: with positions 100 to 103 and only 101 and 103
                // missing, the range covers 101 through 103.
                if (minMonth == null || monthCal.before(minMonth)) {
                    minMonth = (Calendar) monthCal.clone();
                }
                if (maxMonth == null || monthCal.after(maxMonth)) {
                    maxMonth = (Calendar) monthCal.clone();
                }
            }
        }
        if (minMonth == null) {
            return null;
        }
        // Widened to DateUtil.getMonthStart of the earliest missing month and getMonthEnd of the
        // latest.
        long start00 = DateUtil.getMonthStart(minMonth.getTimeInMillis());
        long end2359 = DateUtil.getMonthEnd(maxMonth.getTimeInMillis());
        return new Pair<>(start00, end2359);
    }

    /**
     * 获取天气（查缓存，无则创建默认空天气）
     * @return 当天天气，cal 为 null 时返回 null
     */
    private DTOCalendarWeather getOrCreateWeather(Calendar cal) {
        // With a non-null calendar a bean is always returned, because a miss creates and stores a
        // placeholder.
        if (cal == null) {
            return null;
        }

        String dateKey = DateUtil.formatCalendar(cal, "yyyy-MM-dd");
        DTOCalendarWeather weather = weatherCache.get(dateKey);
        // The persistent cache is asked only on an in-memory miss with a menuArea set, and a hit
        // is copied into memory.
        if (weather == null && menuArea != null && cacheManager != null) {
            weather = cacheManager.getWeather(menuArea, dateKey);
            if (weather != null) {
                weatherCache.put(formatDateKey(cal), weather);
            }
        }
        // 缓存无数据时，创建默认空天气，保证每天都有一个 bean
        if (weather == null) {
            // The placeholder carries the day's timestamp and a day and night temperature of 1000;
            // storing it means later calls return this same object.
            weather = new DTOCalendarWeather();
            weather.setTimestamp(cal.getTimeInMillis());
            weather.setDayTemp(1000);
            weather.setNightTemp(1000);
            weatherCache.put(formatDateKey(cal), weather);
        }
        return weather;
    }

    /**
     * 格式化日期键（用于缓存key）
     *
     * @param calendar 日历对象
     * @return 格式化后的日期键
     */
    private String formatDateKey(Calendar calendar) {
        // Null in, null out; otherwise the same yyyy-MM-dd key used by getOrCreateWeather.
        if (calendar == null) {
            return null;
        }

        return DateUtil.formatCalendar(calendar, "yyyy-MM-dd");
    }

    /**
     * 构建月份天气列表
     *
     * @param calendar 日历
     * @return 月份天气列表
     */
    private List<DTOCalendarWeather> buildMonthWeatherList(Calendar calendar) {
        // Leaves the passed calendar on day 1 of the following month, so callers that need it
        // afterwards pass a clone.
        List<DTOCalendarWeather> weatherList = new ArrayList<>();
        String monthKey;

        if (calendar == null) {
            return weatherList;
        }

        monthKey = DateUtil.formatCalendar(calendar, "yyyy年M月");
        boolean allLocal = true;
        // The month length comes from the calendar itself, e.g. 29 for February 2024, giving one
        // bean per day.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for(int i = 0; i < daysInMonth; i++) {
            DTOCalendarWeather weather = getOrCreateWeather(calendar);

            // A null bean or any bean flagged isLocalData keeps the month out of localDataMonths.
            if (allLocal && (weather == null || weather.isLocalData())) {
                allLocal = false;
            }

            weatherList.add(weather);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // 每天都不是本地数据时，记录该月份已有数据
        if (allLocal) {
            // Months are only added here and removed only by clearWeatherCache.
            localDataMonths.add(monthKey);
        }

        return weatherList;
    }

    /**
     * 顶部上个月尾行是否在可见区域内
     */
    private boolean isPrevMonthTrailingRowVisible(int firstVisible) {
        // Only on FortyCalendarView.isRestrictedPlatform, and never for the first month, which has
        // no month before it.
        if (!FortyCalendarView.isRestrictedPlatform() || firstVisible <= 0) {
            return false;
        }
        // Uses the view last bound at that position; an unbound position counts as not visible.
        FortyCalendarMonthView headerMonth = monthViews.get(firstVisible);
        if (headerMonth == null || !headerMonth.hasPrevMonthTrailingRow()) {
            return false;
        }
        // The row's bounds are moved into this view's coordinates by adding the month view's top.
        int rowTop = headerMonth.getTop() + headerMonth.getPrevMonthTrailingRowTop();
        int rowBottom = headerMonth.getTop() + headerMonth.getPrevMonthTrailingRowBottom();
        // True when the row overlaps the area inside the vertical padding.
        return rowBottom > getPaddingTop() && rowTop < getHeight() - getPaddingBottom();
    }

    /**
     * 构建顶部上个月尾行的天气列表
     */
    @Nullable
    private List<DTOCalendarWeather> buildPrevMonthTrailingList(int year, int month, int position) {
        // 首个月不需要顶部尾行（无上个月）
        if (!FortyCalendarView.isRestrictedPlatform() || position <= 0) {
            // Same conditions as the visibility check, so a trailing row exists only where it can
            // be shown.
            return null;
        }

        // 当前月第一天是星期几（周一=0，周六=5）
        Calendar first = Calendar.getInstance();
        // setFirstDayOfWeek does not change DAY_OF_WEEK values, which stay Sunday=1 to Saturday=7.
        first.setFirstDayOfWeek(Calendar.MONDAY);
        first.set(year, month, 1);
        // (DAY_OF_WEEK + 5) % 7 maps Monday 2 to 0, Saturday 7 to 5 and Sunday 1 to 6; a month
        // starting on Thursday (5) needs 10 % 7 = 3 trailing days.
        int firstDayOfWeek = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int daysNeeded = firstDayOfWeek;
        // A month starting on Monday needs no trailing row.
        if (daysNeeded <= 0) {
            return null;
        }
        Calendar prevMonth = Calendar.getInstance();
        prevMonth.set(year, month, 1);
        prevMonth.add(Calendar.MONTH, -1);
        int prevMonthLastDay = prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // With a 31-day previous month and 3 days needed, startDay is 29 and days 29, 30 and 31
        // are listed.
        int startDay = prevMonthLastDay - daysNeeded + 1;
        List<DTOCalendarWeather> list = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Trailing days go through getOrCreateWeather, so they also receive cached or placeholder
        // beans.
        cal.set(prevMonth.get(Calendar.YEAR), prevMonth.get(Calendar.MONTH), startDay);
        for (int i = startDay; i <= prevMonthLastDay; i++) {
            list.add(getOrCreateWeather(cal));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }


    /**
     * 定位日期所在的月份位置与距顶偏移。
     * 优先定位到包含该日期的月份视图；若均不包含，则使用 positionIfMissing 及其视图中的偏移。
     * @return Pair(position, offset)，第一个为 scrollToMonth 的 position，第二个为滚动距顶偏移
     */
    private Pair<Integer, Integer> findPositionForDay(Calendar day, int positionIfMissing) {
        // Needs bound month views to read real offsets; otherwise it falls back to
        // positionIfMissing.
        final int targetYear = day.get(Calendar.YEAR);
        final int targetMonth = day.get(Calendar.MONTH);
        final int targetDay = day.get(Calendar.DAY_OF_MONTH);
        // Candidates are the day's own month and, when getMonthIndices adds it, the following
        // month; the first bound view containing the day decides.
        for (int pos : getMonthIndices(targetYear, targetMonth, targetDay)) {
            FortyCalendarMonthView fullView = monthViews.get(pos);
            if (fullView != null && fullView.hasDayView(targetYear, targetMonth, targetDay)) {
                return new Pair<>(pos, fullView.getDayOffsetY(targetYear, targetMonth, targetDay));
            }
        }
        // When that month view is not bound either, the offset is 0 and the month's top is used.
        FortyCalendarMonthView fullViewFallback = monthViews.get(positionIfMissing);
        int offset = (fullViewFallback != null) ? fullViewFallback.getDayOffsetY(targetYear, targetMonth, targetDay) : 0;
        return new Pair<>(positionIfMissing, offset);
    }

    /**
     * The second pass of selectCurrentDay, run after a delay so views bound by the first jump can
     * report the day's offset.
     */
    private void scrollToSelectedWeek(Calendar cal, int offsetDays, int monthPosition) {
        Trace.i(TAG, "selectCurrentDay，再次滚动到当前周");

        Calendar target = (Calendar) cal.clone();
        target.add(Calendar.DAY_OF_MONTH, offsetDays);
        Pair<Integer, Integer> result = findPositionForDay(target, monthPosition);
        // The offset is negated so the target day's row ends up at the top.
        scrollToMonth(result.first, -result.second);
    }

    /**
     * 获取显示指定日期的月份索引集合：所属月，以及需要时的下一个月。
     *
     * @return 月份索引集合，日期越界时为空
     */
    private Set<Integer> getMonthIndices(int year, int month, int day) {
        // An out-of-range date gives an empty set, so no month is refreshed for it.
        Set<Integer> indices = new HashSet<>();
        int currentPos = getMonthIndex(year, month);
        if (currentPos < 0) {
            return indices;
        }

        indices.add(currentPos);
        // True only for the last month in range, where no following month exists.
        boolean isAtMonthEnd = currentPos >= monthCount - 1;
        // When FortyCalendarMonthView.isEstimatedDay returns true, the next month also shows this
        // day and its index is added.
        boolean isLastWeekOfMonth = FortyCalendarMonthView.isEstimatedDay(year, month, day, isAtMonthEnd);
        if (isLastWeekOfMonth) {
            indices.add(currentPos + 1);
        }
        return indices;
    }

    /**
     * 选中指定日期，并刷新受影响的月份
     *
     * @param isUserSelected 是否为用户选择
     */
    private void selectDay(DTOCalendarWeather dayWeather, boolean isUserSelected, boolean isBackToday) {
        // A null bean leaves the selection untouched and fires no listener.
        if (dayWeather == null) {
            return;
        }

        // 更新选中状态
        Set<Integer> positions = new HashSet<>();
        // 包含当前已选日期
        if (selectedWeather != null) {
            // The old selection's months are gathered so their highlight is cleared by the same
            // refresh.
            Calendar prevCal = Calendar.getInstance();
            prevCal.setTimeInMillis(selectedWeather.getTimestamp());
            positions.addAll(getMonthIndices(
                    prevCal.get(Calendar.YEAR),
                    prevCal.get(Calendar.MONTH),
                    prevCal.get(Calendar.DAY_OF_MONTH)));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayWeather.getTimestamp());
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        positions.addAll(getMonthIndices(year, month, day));
        // The flags are written onto the bean itself, which may be the shared instance held in
        // weatherCache.
        selectedWeather = dayWeather;
        // Read back by selectCurrentDay to keep a user choice from being replaced automatically.
        selectedWeather.setUserSelected(isUserSelected);
        selectedWeather.setBackToday(isBackToday);
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        // 仅刷新受影响的月份
        refreshMonthViews(positions);

        // Runs after the views are refreshed, for user taps and automatic selection alike.
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelect(dayWeather);
        }
    }

    /**
     * 刷新指定月份视图上的已选日期
     */
    private void refreshMonthViews(Set<Integer> monthPositions) {
        // Only bound months are updated here; others pick up the selection from the fields on
        // their next bind.
        if (!CollectionUtil.isNotEmpty(monthPositions)) {
            return;
        }

        for(int pos : monthPositions) {
            // Negative indices are skipped.
            if (pos >= 0) {
                FortyCalendarMonthView fullView = monthViews.get(pos);
                if (fullView != null) {
                    fullView.selectDate(selectedYear, selectedMonth, selectedDay);
                }
            }
        }
    }

    /**
     * 选中当日，并在需要时定位到当日所在月份及当前周。
     *
     * @param isClick   是否为点击触发，true：点击 false：自动触发定位
     */
    public void selectCurrentDay(boolean isClick, boolean isBackToday) {
        /* 1. 用户已选择日期且非点击触发，不处理 */
        if (!isClick && selectedWeather != null && selectedWeather.isUserSelected()) {
            // A day picked by the user survives automatic calls such as the one in setData; only a
            // click replaces it.
            Trace.i(TAG, "selectCurrentDay，用户已选择日期，不再更新当前日期");
            return;
        }

        // 当前月已存在选中日期，且与当前日期一致时不更新
        if (selectedWeather != null
                && selectedWeather.getTimestamp() == todayTimestamp) {
            Trace.i(TAG, "selectCurrentDay，当前选择日期已为当天日期，无需处理");
            return;
        }

        // Without a positive todayTimestamp the device clock gives today.
        Calendar calendar = Calendar.getInstance();
        if (todayTimestamp > 0) {
            calendar.setTimeInMillis(todayTimestamp);
        }
        int offsetDays = 0;

        // Looked up the same way as during binding, so this bean is the one the month view shows.
        DTOCalendarWeather dayWeather = getOrCreateWeather(calendar);

        // With mode 1 the scroll aims seven days earlier; the mode is reset only once today's bean
        // reports a non-null date, so until then every automatic call keeps the offset.
        if (calendarInitPosition == 1) {
            offsetDays = -7;
            if (dayWeather.getDate() != null) {
                calendarInitPosition = 0;
            }
        }

        // 点击触发，或未滚动过且位于当天所在月（或首个月）时，定位到当天所在的月份
        int monthPosition = getMonthIndexForCalendar(calendar);
        // A click always scrolls; an automatic call scrolls only before any user drag and when
        // today's month is current or the list is still at position 0, as on first load.
        boolean shouldScroll = monthPosition >= 0 && monthPosition < monthCount
                && (isClick || (!hasScrolled && (monthPosition == currentMonthPosition || currentMonthPosition == 0)));
        if (shouldScroll) {
            Trace.i(TAG, "selectCurrentDay，滚动到当前月份");

            Calendar targetDay = (Calendar) calendar.clone();
            targetDay.add(Calendar.DAY_OF_MONTH, offsetDays);
            // Finds the month and row offset for the target day, falling back to today's month.
            Pair<Integer, Integer> result = findPositionForDay(targetDay, monthPosition);
            scrollToMonth(result.first, -result.second);
        }

        if (dayWeather == null) {
            Trace.i(TAG, "selectCurrentDay，日历数据为空，无法更新选中的当天日期");
            return;
        }

        Trace.i(TAG, "selectCurrentDay，更新选中的当天日期:" + dayWeather.getDate());

        /* 点击触发时标记为用户选择 */
        selectDay(dayWeather, isClick, isBackToday);
        // The repeated jump after 50 ms corrects the position once the month views from the first
        // jump are bound and measured.
        if (shouldScroll) {
            // Copies into effectively final locals for the lambda.
            int finalOffsetDays = offsetDays;
            int finalMonthPosition = monthPosition;
            postDelayed(() -> scrollToSelectedWeek(calendar, finalOffsetDays, finalMonthPosition), 50);
        }
    }

    /**
     * 月切换监听
     */
    public interface OnMonthChangeListener {
        /**
         * monthPosition is the adapter index and monthDesc the yyyy年M月 text of that month.
         */
        void onMonthChange(int monthPosition, String monthDesc);
    }

    /**
     * 日历滚动监听
     */
    public interface OnScrollListener {
        /**
         * Called after a programmatic jump has been laid out, when it was already in place, or
         * when a gesture scroll goes idle.
         */
        void onScrollEnd();
        /**
         * Called once on the first finger-driven scroll delta until resetHasScrolled.
         */
        void onFirstScroll();
    }
}
