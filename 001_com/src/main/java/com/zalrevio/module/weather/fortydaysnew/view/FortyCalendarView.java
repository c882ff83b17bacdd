/*
 * Shows a scrollable 40-day weather calendar. It sets up the inflated header, week header and
 * infinite month view, and reports analytics for slides and clicks. Area changes, visibility
 * changes and scroll ends all go through requestVisibleData, which asks the month view for its
 * empty date range and passes that range to fetchCalendarData. The view model, scoped to the
 * hosting activity, returns results through weatherObserver to bindCalendarData, which fills the
 * month view and records serverTime and todayMonthIndex. The flags pendingAreaChange,
 * hasRequestedData and needRefreshOnVisible hold requests back until the view is visible.
 * onInitializeCompleted must run before setArea or the scroll methods, because several of them use
 * calendarView without a null check.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.databinding.ViewFortyFragCalendarBinding;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydays.ui.FortyWeekHeaderView;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeatherModel;
import com.zalrevio.module.weather.fortydaysnew.viewmodel.FortyCalendarViewModel;

import java.util.Calendar;

/**
 * Implements the month view's select listener so that day taps from calendarView reach onSelect.
 */
public class FortyCalendarView extends BaseFrameLayout<ViewFortyFragCalendarBinding>
        implements FortyCalendarMonthView.OnItemSelectListener {
    private static final String LOG_TAG = "FortyCalendarView";
    /**
     * Null until the first setArea call, which only stores the area and selects today without
     * fetching.
     */
    private DBMenuArea currentArea;
    private ViewGroup headerContainer;
    private TextView monthTitleView;
    private FortyWeekHeaderView weekHeaderView;
    private TextView headerInfoView;
    private FortyCalendarInfiniteView calendarView;
    /**
     * Created once and then reused, so its month range and end month are fixed at the first
     * showMonthPicker call.
     */
    private CalendarMonthPickerDialog monthPickerDialog;
    /**
     * Fetched lazily in fetchCalendarData; onAttachedToWindow can only observe it if it already
     * exists.
     */
    private FortyCalendarViewModel viewModel;
    /**
     * Keeps the most recent non-empty tips from bound data; onSelect passes them to the day detail
     * jump.
     */
    private String estimatedTips;
    /**
     * Set when the area changes while the view is hidden; requestVisibleData clears it once the
     * view is visible.
     */
    private boolean pendingAreaChange;
    /**
     * Server time of the last valid bound data; used by the staleness check, refreshOnVisible and
     * getMonthDesc.
     */
    private long serverTime;
    private int defaultTextColor;
    /**
     * Set whenever fetchCalendarData gets past its context check, even when no view model was
     * obtained.
     */
    private boolean hasRequestedData;
    private FortyDaysFragment.MonthChangeCallback monthChangeCallback;
    /**
     * Set only by a successful scheduleJumpToMonth and consumed once by refreshOnVisible.
     */
    private boolean needRefreshOnVisible = false;
    /**
     * Stays -1 until data is bound; while it is -1, onMonthChanged keeps the default header color.
     */
    private int todayMonthIndex = -1;

    public FortyCalendarView(Context context) {
        super(context);
    }

    public FortyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Held in a field so that removeObserver on detach gets the same instance that was registered;
     * a new lambda would not match.
     */
    private final Observer<DTOCalendarWeatherModel> weatherObserver = data -> bindCalendarData(data);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewModel != null && getContext() instanceof FragmentActivity) {
            viewModel.getWeatherLiveData().observe((FragmentActivity) getContext(), weatherObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewModel != null) {
            viewModel.getWeatherLiveData().removeObserver(weatherObserver);
        }
    }

    // Stale when the loaded data is not from today or is older than the area's weather data version.
    private boolean isDataStale(DBMenuArea newArea) {
        if (!DateUtil.isToday(serverTime)) {
            return true;
        }
        // Staleness compares this version against serverTime. Example: data loaded today at 08:00
        // with a version stamped 09:00 is stale. Missing weather gives version 0, so then only the
        // date check can mark it stale.
        DTOWeather weather = WeatherDataManager.getInstance().getWeather(newArea);
        long dataVersion = weather == null ? 0L : weather.getDataVersion();
        return serverTime < dataVersion;
    }

    private void bindCalendarData(DTOCalendarWeatherModel data) {
        // Invalid models are ignored, so the calendar keeps showing its previous data.
        if (!DTOBaseModel.isValidate(data)) {
            return;
        }
        serverTime = data.getServerTime();
        calendarView.setData(data.getWeatherList());
        // The serverTime field is already overwritten above, but the today marker only moves for a
        // positive time.
        if (data.getServerTime() > 0) {
            calendarView.setTodayTimestamp(data.getServerTime());
        }
        if (data.getEstimatedStartTime() > 0) {
            calendarView.setEstimatedStartTime(data.getEstimatedStartTime());
        }
        // Empty tips leave both estimatedTips and the calendar's tips unchanged.
        if (StringUtils.isNotEmpty(data.getEstimatedTips())) {
            estimatedTips = data.getEstimatedTips();
            calendarView.setEstimatedTips(data.getEstimatedTips());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        // Calendar.MONTH is zero-based, matching how jumpToMonth calls getMonthIndex. For example,
        // March 2024 gives (2024, 2).
        todayMonthIndex = calendarView.getMonthIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    @Override
    protected ViewFortyFragCalendarBinding inflateBinding() {
        return ViewFortyFragCalendarBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_forty_frag_calendar;
    }

    /**
     * True for the lite edition or either test group. onInitializeCompleted hides the header for
     * these same cases plus the simple edition.
     */
    public static boolean isRestrictedPlatform() {
        return TQPlatform.isLiteEdition()
                || AbTestManager.isAitqGroupA()
                || AbTestManager.isAitqYbGroupA();
    }

    private void onMonthTitleClick(View view) {
        switchMonthAndPick();
    }

    private void onBackTodayClick(View view) {
        backToToday();
    }

    private void onMonthChanged(int monthIndex, String monthDesc) {
        Trace.d(LOG_TAG, "onMonthChange，monthIndex：" + monthIndex + "，monthDesc：" + monthDesc);
        // A null description is shown as empty text.
        monthTitleView.setText(StringUtils.nullToEmpty(monthDesc));
        if (monthChangeCallback != null) {
            monthChangeCallback.onMonthChange(monthDesc, true);
        }
        // When today's month is known and another month is shown, the back-to-today text turns
        // blue; otherwise it reverts to the default color.
        if (todayMonthIndex != -1 && todayMonthIndex != monthIndex) {
            headerInfoView.setTextColor(ResourceHelper.getColor(R.color.w15_blue));
        } else {
            headerInfoView.setTextColor(defaultTextColor);
        }
    }

    private void onPendingAreaChange() {
        requestVisibleData("pending area change");
    }

    private void onVisibleWithFirstRequest() {
        requestVisibleData("visible with first request");
    }

    private void backToToday() {
        trackBackToToday();
        scrollToToday();
    }

    private void switchMonthAndPick() {
        trackSwitchMonth();
        showMonthPicker();
    }

    private void requestVisibleData(String scene) {
        // Returns while hidden without clearing pendingAreaChange, so setVisibility can retry
        // later.
        if (getVisibility() != View.VISIBLE) {
            Trace.d(LOG_TAG, scene + " skip requestVisibleItemData, calendar isn't visible");
            return;
        }
        // Cleared before the range check, so an area change that needs no data is not retried.
        pendingAreaChange = false;
        Pair<Long, Long> emptyRange = calendarView.getEmptyDataRange();
        // A null range means the visible months need no further loading.
        if (emptyRange == null) {
            Trace.d(LOG_TAG, scene + " isn't need requestVisibleItemData");
            return;
        }
        Trace.d(LOG_TAG, scene + " requestVisibleItemData");
        fetchCalendarData(emptyRange.first, emptyRange.second, scene);
    }

    /**
     * The view model is bound to the hosting FragmentActivity. It is looked up once and observed
     * while this view is attached, so results reach bindCalendarData only for an attached view.
     */
    private void fetchCalendarData(long startMillis, long endMillis, String source) {
        // With a non-activity context nothing is fetched and hasRequestedData stays false, so each
        // later setVisibility(VISIBLE) call, while an area is set, tries the first request again.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        if (viewModel == null) {
            // Observing here covers a view that was already attached before any view model
            // existed, because onAttachedToWindow skipped observing then.
            viewModel = FortyCalendarViewModel.getViewModel((FragmentActivity) getContext());
            if (viewModel != null) {
                viewModel.getWeatherLiveData().observe((FragmentActivity) getContext(), weatherObserver);
            }
        }
        if (viewModel != null) {
            viewModel.requestCalendarWeather(currentArea, startMillis, endMillis, source);
        }
        hasRequestedData = true;
    }

    private boolean jumpToMonth(int year, int month) {
        // A negative index means the month lies outside the calendar's range; the method then
        // shows a toast and returns false.
        int monthIndex = calendarView.getMonthIndex(year, month);
        if (monthIndex >= 0) {
            calendarView.scrollToMonth(monthIndex, 0);
            return true;
        }
        ToastUtil.show("暂时无法获取该处气象数据");
        return false;
    }

    private void updateWeekHeaderLayout() {
        // The cast assumes the week header's layout params are MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.weekHeader.getLayoutParams();
        params.height = getWeekHeaderHeight();
        params.topMargin = getWeekHeaderMarginTop();
        binding.weekHeader.setLayoutParams(params);
        binding.weekHeader.setWeekDayNameTextSize(getWeekHeaderTextSize());
    }

    private void trackSlideEvent() {
        Analytics.report(new AnalyticsEvent()
                .setEventType("slide")
                .setPageName("40DayWeatherPage")
                .setPosition("calendar")
                .setModule("weatherCalendar"));
    }

    private void trackBackToToday() {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setPageName("40DayWeatherPage")
                .setPosition("backToday")
                .setModule("weatherCalendar"));
    }

    private void trackDetailDayClick(String date, String desc, boolean hasTag) {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setPageName("40DayWeatherPage")
                .setPosition("detailDay")
                .setModule("weatherCalendar")
                .setDate(date)
                .setForecastType(desc)
                .setHasTag(hasTag ? "1" : "0"));
    }

    private void trackSwitchMonth() {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setPageName("40DayWeatherPage")
                .setPosition("switchMonth")
                .setModule("weatherCalendar"));
    }

    private int getWeekHeaderHeight() {
        // Large font gives a 51dp header with 15dp text and a -3.5dp top margin; normal font gives
        // 21dp, 13dp and no margin.
        return DensityUtil.dp2px(FontSizeManager.isLargeFont() ? 51f : 21f);
    }

    private int getWeekHeaderMarginTop() {
        return FontSizeManager.isLargeFont() ? DensityUtil.dp2px(-3.5f) : 0;
    }

    private int getWeekHeaderTextSize() {
        return DensityUtil.dp2px(FontSizeManager.isLargeFont() ? 15f : 13f);
    }

    @Override
    protected void onInitializeCompleted(View view) {
        headerContainer = binding.headerLayout;
        monthTitleView = binding.tvMonth;
        weekHeaderView = binding.weekHeader;
        updateWeekHeaderLayout();
        calendarView = binding.calendarView;
        headerInfoView = binding.backTodayLayout.tvBackToday;
        monthTitleView.setOnClickListener(this::onMonthTitleClick);
        binding.backTodayLayout.backTodayButton.setOnClickListener(this::onBackTodayClick);
        // The compact edition drops the week header's bottom margin, but only when its params
        // carry margins.
        if (TQPlatform.isCompactEdition()) {
            ViewGroup.LayoutParams params = weekHeaderView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
                weekHeaderView.setLayoutParams(params);
            }
        }
        if (TQPlatform.isSimpleEdition()
                || TQPlatform.isLiteEdition()
                || AbTestManager.isAitqGroupA()
                || AbTestManager.isAitqYbGroupA()) {
            headerContainer.setVisibility(View.GONE);
        }
        // Month changes update the title, the callback and the back-to-today color through
        // onMonthChanged.
        calendarView.setMonthChangeListener(this::onMonthChanged);
        calendarView.setScrollEndListener(new FortyCalendarInfiniteView.OnScrollListener() {
            @Override
            public void onFirstScroll() {
                trackSlideEvent();
            }

            @Override
            public void onScrollEnd() {
                // After each scroll settles, any missing data for the newly visible range is
                // requested.
                requestVisibleData("scrollEnd");
            }
        });
        calendarView.setOnSelectListener(this);
        // Default header text color, restored whenever today's month is shown again.
        defaultTextColor = ColorHelper.parseColor("#111111");
    }

    @Override
    public void onSelect(DTOCalendarWeather weather) {
        // Ignores selections not made by the user and the back-to-today cell.
        if (weather == null || !weather.isUserSelected() || weather.isBackToday()) {
            return;
        }
        weather.jump(currentArea, estimatedTips);
        trackDetailDayClick(weather.getDate(), weather.getForecastTypeStatisticsDesc(), CollectionUtil.isNotEmpty(weather.getTagList()));
    }

    public void setArea(DBMenuArea area) {
        if (area == null) {
            return;
        }
        // Same area with fresh data needs no work; a new area or stale data goes on to reload.
        if (area.isEqualsArea(currentArea) && !isDataStale(area)) {
            return;
        }
        if (viewModel != null) {
            // Clears the months already requested, so the view model fetches them again for the
            // new area or fresh data.
            viewModel.clearRequestedMonths();
        }
        calendarView.setMenuArea(area);
        // The first area is stored without a fetch; the first request comes from a later
        // setVisibility(VISIBLE) while hasRequestedData is false.
        if (currentArea == null) {
            currentArea = area;
            calendarView.selectCurrentDay(false, false);
            return;
        }
        currentArea = area;
        // Clears the old area's weather cache so that the empty range covers the visible months
        // again.
        calendarView.clearWeatherCache();
        if (getVisibility() == View.VISIBLE) {
            requestVisibleData("area change");
        } else {
            pendingAreaChange = true;
        }
    }

    public void setCallback(FortyDaysFragment.MonthChangeCallback callback) {
        monthChangeCallback = callback;
    }

    public void setInitDataType(int monthsOffset) {
        calendarView.setCalendarInitPosition(monthsOffset);
    }

    public void refreshOnVisible() {
        // One-shot flag, cleared before the request so repeated visibility calls do not refetch.
        if (!needRefreshOnVisible) {
            return;
        }
        needRefreshOnVisible = false;
        requestVisibleData("refreshDataOnVisible");
        if (calendarView != null && calendarView.getCurrentMonthCalendar() != null) {
            // Scrolls to today only when the shown month is the same as the server time's month.
            if (DateUtil.isSameMonth(calendarView.getCurrentMonthCalendar().getTimeInMillis(), serverTime)) {
                scrollToToday();
            }
        }
    }

    public String getMonthDesc() {
        // Before initialization, falls back to formatting serverTime as year and month.
        return calendarView == null
                ? DateUtil.formatDate(serverTime, "yyyy年M月")
                : calendarView.getCurrentMonthDesc();
    }

    public void resetCalendarState() {
        calendarView.resetHasScrolled();
    }

    public void scrollToToday() {
        if (calendarView != null) {
            calendarView.selectCurrentDay(true, true);
        }
    }

    public void reloadCalendar() {
        if (calendarView != null) {
            calendarView.scrollToNextMonth();
        }
    }

    public void scheduleJumpToMonth(int year, int month) {
        // The refresh flag is set only when the target month exists and the jump happened.
        if (jumpToMonth(year, month)) {
            needRefreshOnVisible = true;
        }
    }

    public void recenterCalendar() {
        if (calendarView != null) {
            calendarView.scrollToPreviousMonth();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // A pending area change takes priority over the first request. Both are posted to run
            // after setVisibility returns rather than inside it.
            if (pendingAreaChange) {
                post(this::onPendingAreaChange);
            } else if (!hasRequestedData && currentArea != null) {
                post(this::onVisibleWithFirstRequest);
            }
        }
    }

    public void showMonthPicker() {
        if (monthPickerDialog == null) {
            monthPickerDialog = new CalendarMonthPickerDialog();
            // Months are one-based here; the end month adds one to getEndMonth, just as the
            // current value below adds one to Calendar.MONTH.
            monthPickerDialog.setMonthRange(1, 12);
            monthPickerDialog.setEndMonth(calendarView.getEndMonth() + 1);
        }
        // International areas only have data from 2021 on.
        if (currentArea != null && currentArea.isInternational()) {
            monthPickerDialog.setYearRange(2021, calendarView.getEndYear());
        } else {
            monthPickerDialog.setYearRange(2011, calendarView.getEndYear());
        }
        Calendar calendar = calendarView.getCurrentMonthCalendar();
        // The picker takes strings, and the one-based month is built from the zero-based
        // Calendar.MONTH.
        monthPickerDialog.setCurrentValue(
                String.valueOf(calendar.get(Calendar.YEAR)),
                String.valueOf(calendar.get(Calendar.MONTH) + 1));
        monthPickerDialog.show(getContext(), new CalendarMonthPickerDialog.CallBack() {
            @Override
            public void onConfirm(String year, String month) {
                int selectedYear = TemperatureParser.parseInt(year);
                int selectedMonth = TemperatureParser.parseInt(month);
                Trace.d(LOG_TAG, "selectYear:" + selectedYear + ",selectMonth:" + selectedMonth);
                // Converts back to a zero-based month. For example, picking "2023" and "7" calls
                // jumpToMonth(2023, 6).
                jumpToMonth(selectedYear, selectedMonth - 1);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
