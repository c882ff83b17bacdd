/*
 * Shows one month of historical weather for a city on the forty-day page: a rain and temperature
 * summary, two same-month comparison charts and a multi-year average. setArea supplies the city,
 * and the navigation buttons, month picker, chart taps and back-to-current-month button each move
 * currentCalendar. Each accepted change ends in loadData, which asks HistoryTrendViewModel for
 * data; a hidden view defers the load until it becomes visible. Results return through the
 * LiveData observer into bindHistoricalData, which stores serverTime, rebuilds the selectable
 * range kept in minCalendar and maxCalendar, and fills the child views. Layout and styling vary by
 * platform and A/B group and are applied once after inflation.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.databinding.ViewFortyFragHistoryTrendBinding;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalTrendModel;
import com.zalrevio.module.weather.fortydaysnew.viewmodel.HistoryTrendViewModel;
import com.widget2345.ui.widget.UILoadingView;

import java.util.Calendar;

/**
 * Month navigation is bounded by minCalendar and maxCalendar, which stay null until
 * updateSupportRange first runs; until then isMonthInRange rejects every move.
 */
public class FortyHistoryTrendView extends BaseFrameLayout<ViewFortyFragHistoryTrendBinding> {

    public FortyHistoryTrendView(Context context) {
        super(context);
    }

    public FortyHistoryTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyHistoryTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final String TAG = "FortyHistoryTrendView";
    // 选择时间
    private Calendar currentCalendar;
    // 选择的范围的时间戳
    private Calendar minCalendar;
    private Calendar maxCalendar;
    // 当前城市
    private DBMenuArea area;
    // 当前数据时的服务器时间戳
    private long serverTime;
    // 标签含历史月天气的view
    private HistoryTrendMonthWeatherView monthWeatherView;
    // 无数据界面
    private View noDataView;
    // 内容布局,由拆分出的独立view组成
    private View contentView;
    // 标题栏
    private View headerView;
    // 月份文本控件
    private TextView monthText;
    // 当月均温(平均气温)与历史同月对比气温图表
    private HistoryTrendAvgCompareView dayAvgCompareView;
    // 当月降水天数与历史同月对比图表
    private HistoryTrendAvgCompareView rainDaysCompareView;
    // 当月历史同期均温(平均气温)
    private HistoryTrendAvgView sameMonthAvgView;
    // 数据加载中
    private UILoadingView loadingView;
    // 返回当前月按钮
    private View backMonthButton ;

    private HistoryTrendViewModel viewModel;

    /**
     * Kept as one field so that observe and removeObserver receive the same instance; a fresh
     * lambda per call could not be removed.
     */
    private final Observer<DTOHistoricalTrendModel> trendObserver = model -> bindHistoricalData(model);

    /**
     * Registers the observer again when the view is reattached after a detach. On the first attach
     * viewModel is still null, so the first registration happens in loadData instead.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewModel != null && getContext() instanceof FragmentActivity) {
            viewModel.getTrendData().observe((FragmentActivity) getContext(), trendObserver);
        }
    }

    /**
     * Stops delivery to this view while it is detached, because the observer is bound to the
     * activity lifecycle, which can outlive the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewModel != null) {
            viewModel.getTrendData().removeObserver(trendObserver);
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_forty_frag_history_trend;
    }

    @Override
    protected ViewFortyFragHistoryTrendBinding inflateBinding() {
        return ViewFortyFragHistoryTrendBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * A new dialog replaces this one on every showMonthPicker call.
     */
    private CalendarMonthPickerDialog monthPickerDialog;
    /**
     * 当页面可见时，标志为需要更新数据
     */
    private boolean pendingAreaChange;
    /**
     * A load that setArea skipped while the view was hidden runs here once the view becomes
     * visible; pendingAreaChange is cleared inside loadData.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && pendingAreaChange) {
            loadData("pending area change");
        }
    }
    // 区域未变化时，检测是否要刷新数据
    private boolean needsRefresh(DBMenuArea area) {
        if (!DateUtil.isValidTime(serverTime)) {
            return true;
        }

        DTOWeather dtoWeather = WeatherDataManager.getInstance().getWeather(area);
        long dataVersion = dtoWeather == null ? 0 : dtoWeather.getDataVersion();
        return serverTime < dataVersion;
    }

    /**
     * Runs after inflation: caches the binding's child views, wires the click and chart listeners,
     * then applies the platform and A/B layout rules.
     */
    @Override
    protected void onInitializeCompleted(View view) {
        noDataView = this.binding.llError;
        loadingView = this.binding.cvLoading;
        contentView = this.binding.vContent;
        headerView = this.binding.vgMonthBar;
        monthText = this.binding.tvMonth;
        this.binding.tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getDateTextSize());
        monthWeatherView = this.binding.cvMonthWeather;
        dayAvgCompareView = this.binding.cvTempAvgGraph;
        rainDaysCompareView = this.binding.cvRainAvgGraph;
        sameMonthAvgView = this.binding.cvAvgTrend;
        backMonthButton = this.binding.cvBackCurrentMonth;


        this.binding.cvLastMonth.setOnClickListener((OnClickListener) v -> {
            onLastMonthClick(v);
        });
        this.binding.cvNextMonth.setOnClickListener((OnClickListener) v -> {
            onNextMonthClick(v);
        });
        monthText.setOnClickListener((OnClickListener) v -> {
            onPickMonthClick(v);
        });
        backMonthButton.setOnClickListener((OnClickListener) v -> {
            onBackCurrentMonthClick(v);
        });

        this.binding.tvRetry.setOnClickListener((OnClickListener) v->{onRetryClick(v);
        });


        // The three loading colours share one RGB value and rise in alpha from fully transparent
        // to opaque.
        int[] defaultColor = {Color.parseColor("#003097FD"), Color.parseColor("#553097FD"), Color.parseColor("#ff3097FD")};
        loadingView.setLoadingColors(defaultColor);
        // Shows the device's current month until the first result replaces it with
        // currentCalendar.
        monthText.setText(DateUtil.formatCalendar(Calendar.getInstance(), "yyyy年M月"));
        // 内部坐标点击日期范围时相应事件
        dayAvgCompareView.setListener(n -> selectCompareMonth(n));
        // Both charts report a 1-based month number n and share selectCompareMonth, so a tap in
        // either chart reloads both for that month.
        rainDaysCompareView.setListener(n -> selectCompareMonth(n));
        // 部分平台不展示返回当前月
        if (!isBackMonthAllowed()) {
            backMonthButton.setVisibility(View.GONE);
        }
        // 部分平台及实验组不展示标题栏
        if(TQPlatform.isPlatformSecond()||TQPlatform.isPlatformThird()
                ||AbTestManager.isAitqYbGroupA()|| AbTestManager.isAitqGroupA()){
            headerView.setVisibility(View.GONE);
            // With the title bar gone, a negative 7dp top margin pulls the month card up into the
            // freed space; this is skipped if the parent does not use margin params.
            ViewGroup.LayoutParams layoutParams = monthWeatherView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = DensityUtil.dpToPx(-7f);
                monthWeatherView.setLayoutParams(layoutParams);
            }

        }
        // 根据平台修改样式
        applyContainerStyle();
        applyCardStyle();
        applyPlatformVisibility();

    }

    /**
     * ab容器样式
     */
    private void applyContainerStyle() {
        // Group A gets a transparent root with 10dp side padding, so the cards sit on the page
        // background; every other case gets a white root.
        if (AbTestManager.isAitqGroupA()) {
            // 有左右边距，无背景
            binding.vFortyHistoryTrendRoot.setBackgroundColor(Color.TRANSPARENT);
            int margin = DensityUtil.dpToPx(10F);
            binding.vFortyHistoryTrendRoot.setPadding(margin, 0, margin, 0);
        } else {
            // 纯白色背景
            binding.vFortyHistoryTrendRoot.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * Only group A is restyled. The three cards become flat white panels without shadow: the month
     * card gets two 25dp and two 12dp corners, and the two charts get 12dp corners. Other groups
     * keep the layout's own card style.
     */
    private void applyCardStyle() {
        if (AbTestManager.isAitqGroupA()) {
            // 无投影，白色背景
            binding.sslMonthWeather.setLayoutBackground(Color.WHITE);
            binding.sslMonthWeather.setShadowHidden(true);
            binding.sslMonthWeather.setShadowColor(Color.TRANSPARENT);
            binding.sslMonthWeather.setSpecialCorner(DensityUtil.dpToPx(25F), DensityUtil.dpToPx(25F),
                    DensityUtil.dpToPx(12F), DensityUtil.dpToPx(12F));

            binding.sslAvgGraph.setLayoutBackground(Color.WHITE);
            binding.sslAvgGraph.setShadowHidden(true);
            binding.sslAvgGraph.setShadowColor(Color.TRANSPARENT);
            binding.sslAvgGraph.setCornerRadius(DensityUtil.dpToPx(12F));

            binding.sslRainAvgGraph.setLayoutBackground(Color.WHITE);
            binding.sslRainAvgGraph.setShadowHidden(true);
            binding.sslRainAvgGraph.setShadowColor(Color.TRANSPARENT);
            binding.sslRainAvgGraph.setCornerRadius(DensityUtil.dpToPx(12F));

            // 去掉顶部外边距
            ViewGroup.LayoutParams layoutParams = binding.cvAvgTrend.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            }
            // The top margin is zeroed only when the params are margin params, but setLayoutParams
            // is called either way to request a new layout.
            binding.cvAvgTrend.setLayoutParams(layoutParams);
        }
    }

    /**
     * The YB group check comes first, so a user in both groups gets the plain visible dividers. In
     * group A the dividers become 10dp transparent spacers; elsewhere they are removed from
     * layout.
     */
    private void applyPlatformVisibility() {
        if (AbTestManager.isAitqYbGroupA()) {
            binding.vDivider1.setVisibility(View.VISIBLE);
            binding.vDivider2.setVisibility(View.VISIBLE);
            binding.vDivider3.setVisibility(View.VISIBLE);
        } else if (AbTestManager.isAitqGroupA()) {
            binding.vDivider1.setVisibility(View.VISIBLE);
            binding.vDivider2.setVisibility(View.VISIBLE);
            binding.vDivider3.setVisibility(View.VISIBLE);
            binding.vDivider1.setBackgroundColor(Color.TRANSPARENT);
            binding.vDivider2.setBackgroundColor(Color.TRANSPARENT);
            binding.vDivider3.setBackgroundColor(Color.TRANSPARENT);
            int dividerHeight = DensityUtil.dpToPx(10F);

            ViewGroup.LayoutParams divider1LayoutParams = binding.vDivider1.getLayoutParams();
            divider1LayoutParams.height = dividerHeight;
            binding.vDivider1.setLayoutParams(divider1LayoutParams);

            ViewGroup.LayoutParams divider2LayoutParams = binding.vDivider2.getLayoutParams();
            divider2LayoutParams.height = dividerHeight;
            binding.vDivider2.setLayoutParams(divider2LayoutParams);

            ViewGroup.LayoutParams divider3LayoutParams = binding.vDivider3.getLayoutParams();
            divider3LayoutParams.height = dividerHeight;
            binding.vDivider3.setLayoutParams(divider3LayoutParams);
        } else {
            binding.vDivider1.setVisibility(View.GONE);
            binding.vDivider2.setVisibility(View.GONE);
            binding.vDivider3.setVisibility(View.GONE);
        }
    }

    /**
     * 检查要跳转的日期是否在可选择的范围内
     *
     * @param calendar  日期
     * @param changeNum change month num, +1, -1, normal is 0
     */
    private boolean isMonthInRange(Calendar calendar, int changeNum) {
        // A null date, or a range that updateSupportRange has not set yet, rejects the move
        // silently with only a log entry.
        if (calendar == null || maxCalendar == null || minCalendar == null) {
            Trace.warning(TAG, "参数为空，不允许操作");
            return false;
        }
        // Works on a clone so the probe never moves the caller's date, and it compares only year
        // and zero-based month. Example: December 2024 with changeNum 1 gives January 2025;
        // against a maximum of December 2024 the year is larger, so a toast is shown and false
        // returned.
        Calendar changeCalendar = (Calendar) calendar.clone();
        changeCalendar.add(Calendar.MONTH, changeNum);

        int year = changeCalendar.get(Calendar.YEAR);
        int month = changeCalendar.get(Calendar.MONTH);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        int maxMonth = maxCalendar.get(Calendar.MONTH);
        if (year > maxYear || (year == maxYear && month > maxMonth)) {
            Trace.warning(TAG, String.format("目标时间：%d年%d月超过最大范围：%d年%d月",
                    year, month + 1, maxYear, maxMonth + 1));
            // 已经超出了最新范围
            ToastUtil.show("暂时无法获取该处气象数据");
            return false;
        }

        // The lower bound is checked the same way, at month granularity only, so any day in the
        // minimum month is accepted.
        int minYear = minCalendar.get(Calendar.YEAR);
        int minMonth = minCalendar.get(Calendar.MONTH);
        if (year < minYear || (year == minYear && month < minMonth)) {
            Trace.warning(TAG, String.format("目标时间：%d年%d月小于最小范围：%d年%d月)",
                    year, month + 1, minYear, minMonth + 1));
            // 已经超出了最老范围
            ToastUtil.show("暂时无法获取该处气象数据");
            return false;
        }

        return true;
    }

    private void onLastMonthClick(View view) {
        ClickUtil.debounce(view, 500L);
        switchLastMonth();

    }

    private void onNextMonthClick(View view) {
        ClickUtil.debounce(view, 500L);
        switchNextMonth();
    }

    /**
     * The switch-month event is tracked even when showMonthPicker returns early because no month
     * is selected yet.
     */
    private void onPickMonthClick(View view) {
        ClickUtil.debounce(view, 500L);
        showMonthPicker();
        trackSwitchMonth();
    }

    private void onBackCurrentMonthClick(View view) {
        ClickUtil.debounce(view, 500L);
        backToCurrentMonth();
    }

    private void onRetryClick(View view) {
        ClickUtil.debounce(view, 500L);
        loadData("retry");
    }

    /**
     * 请求数据，多种场景都需要使用，进行统一封装
     */
    private void loadData(String scene) {
        // Needs a FragmentActivity both as ViewModel scope and as lifecycle owner. Otherwise the
        // request is dropped and any pending flag stays set.
        if (!(getContext() instanceof FragmentActivity)){
            return;
        }
        // Cleared before the request so that a later setVisibility(VISIBLE) does not repeat it.
        pendingAreaChange = false;
        // The observer is registered with the activity as lifecycle owner while the view is
        // attached. Later calls only issue new requests.
        if (viewModel == null){
            // The ViewModel is fetched once, on the first load, and the observer is attached at
            // that point; this is why onAttachedToWindow finds null on the first attach.
            viewModel = HistoryTrendViewModel.getInstance((FragmentActivity) getContext());
            // 添加订阅
            if (viewModel != null) {
                viewModel.getTrendData().observe((FragmentActivity) getContext(), trendObserver);
            }
        }
        if (viewModel != null) {
            Trace.info(TAG, "request data，scene：" + scene);
            // The no-data view is hidden and the spinner shown until bindHistoricalData receives
            // the result. currentCalendar is still null on the first load after setArea unless a
            // month was chosen before.
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            viewModel.requestTrend(area, currentCalendar);
        }
    }


    /**
     * Receives every LiveData emission and always hides the spinner. An invalid model shows the
     * no-data view and leaves serverTime and the range unchanged.
     */
    private void bindHistoricalData(DTOHistoricalTrendModel model) {
        loadingView.setVisibility(View.GONE);
        if (DTOBaseModel.isValidate(model)) {
            noDataView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            // Order matters here. setServerTime first creates currentCalendar from the server
            // clock when none exists. updateSupportRange then clamps it into the new range. Only
            // after that are the title and charts drawn from it.
            setServerTime(model.getServerTime());
            updateSupportRange(model.getSupportStartTime(), model.getSupportEndTime(), model.getServerTime(), area);
            monthText.setText(DateUtil.formatCalendar(currentCalendar, "yyyy年M月"));
            // 标签中包含历史月天气的view
            monthWeatherView.bindData(model.getMonthRainTempInfo(), serverTime);
            // 同月气温对比图
            dayAvgCompareView.setData(model.getDayAvgTempGraph(), currentCalendar.getTimeInMillis(), serverTime, true);
            // 同月降水天数对比图
            rainDaysCompareView.setData(model.getRainDaysGraph(), currentCalendar.getTimeInMillis(), serverTime, false);
            // 近年同月平均气温提示与曲线图
            sameMonthAvgView.setData(model.getHistoricalSameMonthData());
            // 设置"返回当前月"按钮的显示状态
            Calendar today = Calendar.getInstance();
            // The current month is judged by the server clock when one is known, otherwise by the
            // device clock. The same flag drives both the back button and the month-change
            // callback.
            if (serverTime > 0) {
                today.setTimeInMillis(serverTime);
            }
            boolean isNotCurrentMonth = !DateUtil.isSameMonth(currentCalendar, today);
            updateBackMonthVisibility(isNotCurrentMonth);
            if (monthChangeCallback != null) {
                monthChangeCallback.onMonthChange(getMonthTitle(), isNotCurrentMonth);
            }

        } else {
            noDataView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }


    private void trackBackMonth() {
        Analytics.track(new AnalyticsEvent()
                .setAction("click").setPage("40DayWeatherPage")
                .setLabel("backMonth")
                .setCategory("perpetualCalendar"));
    }

    private void trackSwitchMonth() {
        Analytics.track(new AnalyticsEvent()
                .setAction("click").setPage("40DayWeatherPage")
                .setLabel("switchMonth")
                .setCategory("perpetualCalendar"));
    }

    /**
     * Returns false on the first and second platforms, which therefore never show the
     * back-to-current-month button.
     */
    private boolean isBackMonthAllowed() {
        return !(TQPlatform.isPlatformFirst() || TQPlatform.isPlatformSecond());
    }

    /**
     * 更新"返回当前月"按钮的显示状态
     *
     * @param isNotCurrentMonth 是否不是当前月
     */
    private void updateBackMonthVisibility(boolean isNotCurrentMonth) {
        // Does nothing until a month has been selected.
        if (currentCalendar == null) {
            return;
        }
        if (isNotCurrentMonth) {
            // 不是当前月时，如果平台允许返回当前月，则显示按钮
            backMonthButton.setVisibility(isBackMonthAllowed() ? View.VISIBLE : View.GONE);
        } else {
            // 是当前月时，隐藏按钮
            backMonthButton.setVisibility(View.GONE);
        }
    }

    /**
     * Always stores the new server time but creates currentCalendar only when it is absent, so a
     * month the user navigated to survives later results. A non-positive server time leaves the
     * new calendar at device time.
     */
    private void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
            if (serverTime > 0) {
                currentCalendar.setTimeInMillis(serverTime);
            }
        }
    }

    /**
     * Returns early for a null area, or for the same area when needsRefresh finds the data
     * current. needsRefresh is not evaluated for a different area.
     */
    public void setArea(DBMenuArea area) {
        if (area == null || (area.isEqualsArea(this.area) && !needsRefresh(area))) {
            return;
        }

        // 国内外变化重置范围
        if (this.area == null || this.area.isInternational() != area.isInternational()) {
            // This must run before this.area is replaced, because the check compares old and new
            // areas. Passing zeros resets the lower bound to the default for the new area's kind
            // and keeps maxCalendar as it was.
            updateSupportRange(0, 0, 0, area);
        }
        this.area = area;

        // Old content is hidden at once; while the view is not visible, the load is deferred to
        // setVisibility.
        contentView.setVisibility(View.GONE);
        if (getVisibility() == View.VISIBLE) {
            loadData("area change");
        } else {
            pendingAreaChange = true;
        }
    }


    /**
     * Rebuilds the selectable range. The minimum starts from a fixed default: 1 June 2021 for
     * international areas (zero-based month 5) and 1 January 2011 otherwise. It is replaced by
     * supportStartTime when that value is positive.
     */
    private void updateSupportRange(long supportStartTime, long supportEndTime, long serverTime, DBMenuArea mDbMenuArea) {
        if (minCalendar == null) {
            minCalendar = Calendar.getInstance();
            minCalendar.clear();
        }
        if (mDbMenuArea != null && mDbMenuArea.isInternational()) {
            minCalendar.set(2021, 5, 1);
        } else {
            minCalendar.set(2011, 0, 1);
        }
        if (supportStartTime > 0) {
            minCalendar.setTimeInMillis(supportStartTime);
        }

        // The maximum starts one year after device time on first use. It then takes supportEndTime
        // if positive, or else the server time plus one year: a server time in March 2024 with no
        // end time gives March 2025. With all times zero it keeps its previous value.
        if (maxCalendar == null) {
            maxCalendar = Calendar.getInstance();
            maxCalendar.add(Calendar.YEAR, 1);
        }

        if (supportEndTime > 0) {
            maxCalendar.setTimeInMillis(supportEndTime);
        }
        // 没有那么新的数据
        if (supportEndTime == 0 && serverTime > 0) {
            maxCalendar.setTimeInMillis(serverTime);
            // 往后偏移到下一年
            maxCalendar.add(Calendar.YEAR, 1);
        }
        // Clamps the selected date into the range to the exact millisecond, so a date outside
        // either end is moved to the boundary instant.
        if (currentCalendar != null) {
            // 如果更新了范围，需要检查跳转的月份是否超过范围
            if (currentCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                currentCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
            } else if (currentCalendar.getTimeInMillis() < minCalendar.getTimeInMillis()) {
                currentCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            }
        }

    }


    /**
     * Month title size in dip: 20 with the large font setting and 18 otherwise.
     */
    private int getDateTextSize() {
        return FontSizeManager.isBigFontSize() ? 20 : 18;
    }

    /**
     * 判断是否是当前月
     */
    public boolean isCurrentMonth() {
        // Treats a missing selection as the current month. Otherwise it compares with serverTime,
        // which is 0 before the first result.
        return currentCalendar == null || DateUtil.isSameMonthMillis(currentCalendar.getTimeInMillis(), serverTime);
    }

    /**
     * 返回当前月
     */
    public void backToCurrentMonth() {
        // Starts a fresh calendar from the server clock when known, else from device time, and
        // reloads without a range check.
        currentCalendar = Calendar.getInstance();
        if (serverTime > 0) {
            currentCalendar.setTimeInMillis(serverTime);
        }
        loadData("backCurrentMonth");
        trackBackMonth();
    }

    /**
     * 获取月份标题
     */
    public String getMonthTitle() {
        // Falls back to device time before any month is selected.
        return DateUtil.formatTime(
                currentCalendar == null ? System.currentTimeMillis() : currentCalendar.getTimeInMillis(),
                "yyyy年M月");
    }


    /**
     * Returns when no month is selected yet. Years span the range's years, and the end month is
     * the maximum month in 1-based form; the dialog receives the selection as 1-based strings.
     */
    public void showMonthPicker() {
        if (currentCalendar == null) {
            return;
        }
        monthPickerDialog = new CalendarMonthPickerDialog();
        monthPickerDialog.setYearRange(minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR));
        monthPickerDialog.setMonthRange(1,12);
        monthPickerDialog.setEndMonth(maxCalendar.get(Calendar.MONTH)+1);
        monthPickerDialog.setCurrentValue(String.valueOf(currentCalendar.get(Calendar.YEAR)),String.valueOf(currentCalendar.get(Calendar.MONTH) + 1));
        monthPickerDialog.show(getContext(), new CalendarMonthPickerDialog.CallBack() {
            @Override
            public void onConfirm(String year, String month) {
                // The picker strings are parsed back to numbers. For example, "2023" and "2"
                // produce 1 February 2023 at the current time of day, which selectMonth then
                // checks against the range.
                int selectYear = TemperatureParser.parseValue(year);
                int selectMonth = TemperatureParser.parseValue(month);
                Trace.info(TAG,"selectYear:"+selectYear+",selectMonth:"+selectMonth);
                Calendar calendar = Calendar.getInstance();
                // 先置为1号，避免月末切换到天数较少的月份时溢出到下个月
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, selectYear);
                calendar.set(Calendar.MONTH, selectMonth - 1);
                selectMonth(calendar);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 跳转月份到指定月
     */
    public void selectMonth(Calendar calendar) {
        // Selecting the month already shown, or one outside the range, does nothing; an
        // out-of-range month also shows a toast via isMonthInRange. The given calendar becomes
        // currentCalendar itself, not a copy.
        if (calendar == null || DateUtil.isSameMonth(calendar, currentCalendar)
                || !isMonthInRange(calendar, 0)) {
            return;
        }
        currentCalendar = calendar;
        loadData("select month");
    }

    /**
     * 切换到下一个月
     */
    public void switchNextMonth() {
        // isMonthInRange returns false for a null currentCalendar, so the add below never runs on
        // null. The switch event is tracked whether or not the move was allowed.
        if (isMonthInRange(currentCalendar, 1)) {
            currentCalendar.add(Calendar.MONTH, 1);
            loadData("switch next month");
        }
        trackSwitchMonth();
    }

    /**
     * 切换到上一个月
     */
    public void switchLastMonth() {
        // Mirrors switchNextMonth, moving one month back.
        if (isMonthInRange(currentCalendar, -1)) {
            currentCalendar.add(Calendar.MONTH, -1);
            loadData("switch last month");
        }
        trackSwitchMonth();
    }
    /**
     * 同月比较月份切换，会一次性修改两个图表区域的数据
     */
    private void selectCompareMonth(int month) {
        if (currentCalendar == null) {
            return;
        }
        // Builds the target from device time with only year and month replaced. For example, a
        // selection of August 2024 and a tap on 3 give 1 March 2024, which must still pass the
        // range check.
        Calendar target = Calendar.getInstance();
        // 先置为1号，避免月末切换到天数较少的月份时溢出到下个月
        target.set(Calendar.DAY_OF_MONTH, 1);
        // 以当前的年为基准，修改月份，与当前月进行对比
        target.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        target.set(Calendar.MONTH, month - 1);
        if (!isMonthInRange(target, 0)) {
            return;
        }
        currentCalendar = target;
        loadData("compare change month");
    }


    /**
     * After each valid result this callback receives the month title and whether that month is not
     * the current one; it may be null.
     */
    private FortyDaysFragment.MonthChangeCallback monthChangeCallback;
    public void setCallback(FortyDaysFragment.MonthChangeCallback callback){
        this.monthChangeCallback=callback;
    }
    public interface OnMonthChangeListener{
        void onMonthChange(int month);
    }
}
