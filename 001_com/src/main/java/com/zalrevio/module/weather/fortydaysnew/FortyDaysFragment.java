/*
 * Shows a forty-day weather page with two modes, a calendar view and a past-trend view, chosen by
 * isCalendarMode and swapped in updateTopBarState. The factory methods put the from-home-tab flag,
 * an optional area, a history-trend flag and a calendar start position into arguments, which
 * onHandleArguments reads into fields. onInitializeView binds views, applies layout variants
 * chosen by TQPlatform and AbTestManager flags, and wires month-change callbacks from both views
 * to the header updater for the active style. The displayed area is resolved from a pending
 * selection first, then the arguments, then AreaModel, and needRefreshArea decides whether
 * currentArea may be replaced. Entering past-trend mode goes through a MemberFuncInterceptor check
 * on the "previousYearsWeather" function, whose result can switch the mode back to the calendar.
 */
package com.zalrevio.module.weather.fortydaysnew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.FragFortyWeatherNewBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.fortydaysnew.cache.CalendarWeatherCache;
import com.zalrevio.module.weather.lifeservice.StatusBarHelper;
import com.zalrevio.module.weather.fortydaysnew.helper.FortyDaysUtils;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarView;
import com.zalrevio.module.weather.fortydaysnew.view.FortyHistoryTrendView;
import com.zalrevio.sdkmanager.permission.PermissionManager;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Also implements OnTabChangeListener, so onTabSelected and onTabDurationReport below refresh the
 * area and report analytics when the hosting tab changes.
 */
public class FortyDaysFragment extends BaseTabNavigationFragment<FragFortyWeatherNewBinding> implements BaseTabNavigationFragment.OnTabChangeListener {

    /**
     * Boolean argument; when true the back button is hidden and, for several platform styles, the
     * calendar gets extra bottom padding.
     */
    private static final String KEY_FROM_HOME_TAB = "from_home_tab_key";
    /**
     * intent 携带的信息 area、isHistoryTrend:是否来自历史趋势、calendarInitPosition
     */
    private static final String KEY_FORMAT_AREA = "area";
    /**
     * Stored as "is history trend" but read inverted: isCalendarMode becomes the negation, so a
     * missing key means calendar mode.
     */
    private static final String KEY_IS_HISTORY_TREND = "isHistoryTrend";
    /**
     * Passed unchanged to calendarView.setInitDataType; Bundle.getInt yields 0 when the key is
     * absent.
     */
    private static final String KEY_CALENDAR_INIT_POSITION = "calendarInitPosition";

    /**
     * Copied from the base class binding in onInitializeView; every layout method dereferences it,
     * so none of them may run before that assignment.
     */
    private FragFortyWeatherNewBinding mBinding;
    /**
     * Title bar container; either styled through StatusBarHelper or hidden, depending on
     * titleBarVisible.
     */
    private View calendarContainer;
    private TextView yearMonthText;
    private ImageView backToTodayView;
    private FortyCalendarView calendarView;
    private FortyHistoryTrendView historyTrendView;
    /**
     * Read from arguments; controls back-button visibility and the calendar's bottom padding.
     */
    private boolean fromHomeTab;
    /**
     * True shows the calendar, false shows the past trend; every click handler and header updater
     * branches on it, so change it only together with a call to updateTopBarState.
     */
    private boolean isCalendarMode;
    private ImageView backButton;
    private TextView areaNameText;
    private ImageView locationIcon;
    private View progressView;
    /**
     * Area currently shown; may come straight from arguments, and otherwise is replaced in
     * refreshAreaAndViews only while needRefreshArea is set.
     */
    private DBMenuArea currentArea;
    /**
     * One-shot area chosen by the user; getTargetArea returns it once and clears it.
     */
    private DBMenuArea pendingArea;
    private ChangeCityActivity.ChangeCityHelper cityChangeHelper;
    /**
     * Created in onAttach and emptied of callbacks and messages in onDestroy.
     */
    private Handler mainHandler;
    /**
     * Built lazily on the first membership check and reused afterwards, so its listener keeps the
     * changeModel value captured on that first call.
     */
    private MemberFuncInterceptor memberInterceptor;

    private View headerView;
    private TextView calendarTitleText;
    private TextView historyTitleText;
    private View calendarTab;
    private View historyTab;
    /**
     * Taken from the "title_bar_is_visible" argument; when false the whole title bar is set to
     * GONE.
     */
    private boolean titleBarVisible = true;
    //是否需要刷新area
    private boolean needRefreshArea = true;
    /**
     * Start position for the calendar, copied from arguments before onInitializeView hands it to
     * the calendar.
     */
    private int calendarInitPosition = 0;

    /**
     * Two-value month listener shape: the month title to show and whether a back-to-today control
     * should be visible.
     */
    public interface MonthChangeCallback {
        void onMonthChange(String monthTitle, boolean isShowBackToday);
    }

    /**
     * Returns whichever view is active to the present: the calendar scrolls to today, the trend
     * view returns to the current month; several click handlers share it.
     */
    private void refreshCurrentView() {
        if (isCalendarMode) {
            if (calendarView != null) {
                calendarView.scrollToToday();
            }
        } else {
            if (historyTrendView != null) {
                historyTrendView.backToCurrentMonth();
            }
        }
    }

    /**
     * Treats a missing area on either side as a change, so a first area (current null) is always
     * accepted; otherwise defers to isEqualsArea.
     */
    private boolean isAreaChanged(DBMenuArea tarArea, DBMenuArea curArea) {
        if (curArea == null || tarArea == null) return true;
        return !curArea.isEqualsArea(tarArea);
    }

    /**
     * Picks the area in priority order: a pending user selection, then a DBMenuArea in the
     * arguments, then AreaModel's resolved area. Returns null only if all three are absent.
     */
    private DBMenuArea getTargetArea() {
        DBMenuArea targetArea = pendingArea != null ? pendingArea : null;
        // Clearing pendingArea here makes a selection apply once; the next call falls back to
        // arguments or AreaModel.
        if (targetArea != null) {
            pendingArea = null;
            return targetArea;
        }
        // The instanceof check keeps a missing or differently typed value from reaching the cast;
        // it then falls through to AreaModel.
        if (getArguments() != null && getArguments().getSerializable(KEY_FORMAT_AREA) instanceof DBMenuArea) {
            targetArea = (DBMenuArea) getArguments().get(KEY_FORMAT_AREA);
        }
        if (targetArea == null) {
            targetArea = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder());
        }
        return targetArea;
    }

    /**
     * Applies only in the AitqYb A group: light page background, its own top toolbar, and every
     * other header variant hidden.
     */
    private void applyLightLayout() {
        if (AbTestManager.isAitqYbGroupA()) {
            mBinding.fortyWeatherBgContainer.setBackgroundColor(0xFFF0F4FB);
            // 顶部工具栏
            mBinding.layoutTopBarTqyb.clTopBar.setVisibility(View.VISIBLE);
            mBinding.layoutTopBarAitq.clTopBar.setVisibility(View.GONE);
            mBinding.layoutHeaderBg.getRoot().setVisibility(View.GONE);
            mBinding.cvBackTodayWptq.setVisibility(View.GONE);
            mBinding.vgTopDateBar.setVisibility(View.GONE);
            mBinding.vTopBar.getRoot().setVisibility(View.GONE);
            mBinding.layoutTopBarWptq.clTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returned as dip and used for both tab titles; 19 in big-font mode, otherwise 17.
     */
    private int getTitleTextSize() {
        // 大字体模式下标题字号加大
        if (FontSizeManager.isBigFontSize()) {
            return 19;
        } else {
            return 17;
        }
    }

    /**
     * Applies only in the Aitq A group: shows a tall image header, switches to the Aitq toolbar,
     * and restyles the back-to-today chip with a translucent white fill and white text.
     */
    private void applyDarkLayout() {
        if (AbTestManager.isAitqGroupA()) {
            mBinding.vBgBelowTopBar.setVisibility(View.GONE);
            mBinding.layoutHeaderBg.getRoot().setVisibility(View.VISIBLE);
            mBinding.layoutHeaderBg.getRoot().setBackgroundColor(Color.TRANSPARENT);
            mBinding.layoutHeaderBg.ivHeaderBg.setImageResource(R.drawable.forty_weather_head_bg_aitq_a);
            ViewGroup.LayoutParams headerBgParams = mBinding.layoutHeaderBg.ivHeaderBg.getLayoutParams();
            if (headerBgParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams clParams = (ConstraintLayout.LayoutParams) headerBgParams;
                // Clearing the ratio lets the explicit height take effect instead of a height
                // derived from the width.
                clParams.dimensionRatio = null;
                // 280 + 170 gives a fixed 450dp header image height.
                clParams.height = DensityUtil.dp2px(280 + 170);
                mBinding.layoutHeaderBg.ivHeaderBg.setLayoutParams(clParams);
            }
            mBinding.fortyWeatherBgContainer.setBackgroundColor(0xFFF0F4FB);
            // 顶部工具栏
            mBinding.layoutTopBarTqyb.clTopBar.setVisibility(View.GONE);
            mBinding.layoutTopBarAitq.clTopBar.setVisibility(View.VISIBLE);
            mBinding.cvBackTodayWptq.setVisibility(View.VISIBLE);
            mBinding.cvBackTodayWptq.setShadowColor(Color.TRANSPARENT);
            mBinding.cvBackTodayWptq.setLayoutBackground(0x29FFFFFF);
            mBinding.cvBackTodayWptq.setStrokeColor(Color.TRANSPARENT);
            mBinding.tvBackToday.setTextColor(Color.WHITE);
            mBinding.tvBackToday.setTypeface(null, Typeface.NORMAL);

            mBinding.vgTopDateBar.setVisibility(View.GONE);
            mBinding.vTopBar.getRoot().setVisibility(View.GONE);
            mBinding.layoutTopBarWptq.clTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * Without an attached activity no helper is created, and onLocationClick then returns without
     * doing anything.
     */
    private void initCityChangeHelper() {
        if (getActivity() == null) {
            return;
        }

        cityChangeHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        // A chosen city is sent to onAreaSelected, which ignores the same area and otherwise
        // refreshes both views.
        cityChangeHelper.setOnCityChangedListener(area -> onAreaSelected(area));
    }

    /**
     * The three layout passes run in order (platform, light, dark), so when several flags are on,
     * the later pass wins for any view both touch; fields and listeners are bound only after that.
     */
    private void bindViewsAndListeners() {
        applyPlatformLayout();
        applyLightLayout();
        applyDarkLayout();
        //全场景标题通用
        calendarContainer = mBinding.fortyWeatherTitleBar;
        backButton = mBinding.ivBack;
        areaNameText = mBinding.tvArea;
        locationIcon = mBinding.ivBackTodayQxb;
        //wptq标题
        progressView = mBinding.vgTopDateBar;
        yearMonthText = mBinding.tvTopDateBarDate;
        backToTodayView = mBinding.ivTopDateBarBackToday;
        //天气日历标题
        headerView = mBinding.vTopBar.vgSwitchBg;
        calendarTitleText = mBinding.vTopBar.tvCalendarTitle;
        // Both tab titles get the same size so they stay aligned when big-font mode is on.
        mBinding.vTopBar.tvCalendarTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleTextSize());
        historyTitleText = mBinding.vTopBar.tvHistoryTitle;
        mBinding.vTopBar.tvHistoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleTextSize());
        calendarTab = mBinding.vTopBar.vCalendarIndicator;
        historyTab = mBinding.vTopBar.vHistoryIndicator;
        //日历
        calendarView = mBinding.vCalendar;
        //过去趋势
        historyTrendView = mBinding.vHistoryTrend;

        // 顶部标题栏
        mBinding.ivBack.setOnClickListener(v -> onTodayClick(v));
        // Returns the trend view to the current month regardless of mode; the calendar is not
        // touched.
        mBinding.ivBackTodayQxb.setOnClickListener(v -> onHistoryPrevClick(v));

        // In WPTQ and Aitq layouts this chip resets the active view to today or the current month.
        mBinding.cvBackTodayWptq.setOnClickListener(v -> onPrevClick(v));
        // 顶部工具栏
        mBinding.layoutTopBarTqyb.tvBackToday.setOnClickListener(v -> onRefreshClick(v));
        // The previous-month arrow recenters the calendar in calendar mode and steps the trend
        // view back one month otherwise.
        mBinding.ivTopDateBarPrevMonth.setOnClickListener(v -> onNextPeriodClick(v));
        mBinding.ivTopDateBarNextMonth.setOnClickListener(v -> onNextMonthClick(v));
        // One listener on four date labels opens the month picker of whichever view is active.
        View.OnClickListener refreshCurrentClickListener = v -> onRefreshCurrentClick(v);
        mBinding.tvTopDateBarDate.setOnClickListener(refreshCurrentClickListener);
        mBinding.layoutTopBarWptq.tvDate.setOnClickListener(refreshCurrentClickListener);
        mBinding.layoutTopBarTqyb.tvDate.setOnClickListener(refreshCurrentClickListener);
        mBinding.layoutTopBarAitq.tvDate.setOnClickListener(refreshCurrentClickListener);
        mBinding.ivTopDateBarBackToday.setOnClickListener(v -> onTrendRefreshClick(v));

        // 天气日历/过去趋势界面顶部切换按钮
        View.OnClickListener onClickListener = v -> onSwitchToCalendarClick(v);
        // Every calendar switch, in all four header variants, goes straight to calendar mode with
        // no membership check.
        mBinding.vTopBar.vgCalendarSwitch.setOnClickListener(onClickListener);
        mBinding.layoutTopBarWptq.tvCalendar.setOnClickListener(onClickListener);
        mBinding.layoutTopBarTqyb.tvCalendar.setOnClickListener(onClickListener);
        mBinding.layoutTopBarAitq.tvCalendar.setOnClickListener(onClickListener);

        // 天气日历/过去趋势界面切换提示会员按钮
        mBinding.vTopBar.vgHistorySwitch.setOnClickListener(v -> onMemberPromptClick(v));
        mBinding.layoutTopBarWptq.tvHistory.setOnClickListener(v -> onCalendarMemberClick(v));
        mBinding.layoutTopBarTqyb.tvHistory.setOnClickListener(v -> onTrendMemberClick(v));
        mBinding.layoutTopBarAitq.tvHistory.setOnClickListener(v -> onTopBarMemberClick(v));

        // Tapping the title bar opens the city picker when an area is valid.
        mBinding.fortyWeatherTitleBar.setOnClickListener(v -> onLocationClick(v));
    }

    /**
     * True for any of three style flags; passed to StatusBarHelper when the title bar is shown.
     */
    public static boolean isCustomStyle() {
        return TQPlatform.isCustomTitleStyle()
                || TQPlatform.isWptqStyle()
                || AbTestManager.isAitqYbGroupA();
    }


    /**
     * WPTQ style only: white header, WPTQ toolbar, visible back-to-today chip, and title area
     * margins of 80dp on each side.
     */
    private void applyPlatformLayout() {
        if (TQPlatform.isWptqStyle()) {
            mBinding.layoutHeaderBg.getRoot().setBackgroundColor(Color.WHITE);
            mBinding.vTopBar.getRoot().setVisibility(View.GONE);
            mBinding.layoutHeaderBg.ivHeaderBg.setVisibility(View.GONE);
            mBinding.cvBackTodayWptq.setVisibility(View.VISIBLE);
            mBinding.vgTopDateBar.setVisibility(View.GONE);
            mBinding.layoutTopBarWptq.clTopBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams totdayTopParams = mBinding.llTitleArea.getLayoutParams();
            if (totdayTopParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams tamlp = (ViewGroup.MarginLayoutParams) totdayTopParams;
                tamlp.leftMargin = tamlp.rightMargin = DensityUtil.dp2px(80);
                mBinding.llTitleArea.setLayoutParams(tamlp);
            }
        }
    }

    /**
     * With changeModel true (initial entry into trend mode) the mode is first set from the stored
     * status, so a DISABLE status falls back to the calendar. The interceptor's listener then
     * switches to past trend on enable, or forces calendar on disable; the page-show report is
     * sent on enable only when changeModel was false.
     */
    private void checkPreviousYearsMember(boolean changeModel) {
        if (changeModel) {
            isCalendarMode = (MemberFuncManager.getInstance().getMemberFuncStatus("previousYearsWeather")
                    == MemberFuncManager.MemberFuncStatus.DISABLE);
        }
        if (memberInterceptor == null) {
            memberInterceptor = new MemberFuncInterceptor(this.getActivity());
            memberInterceptor.setFuncKey("previousYearsWeather");
            memberInterceptor.setMemberFuncListener(new MemberFuncInterceptor.MemberFuncListener() {
                @Override
                public void onFuncEnable() {
                    isCalendarMode = false;
                    // Refreshes the headers right away, since a click-triggered check may enable
                    // the function after the initial layout.
                    updateTopBarState();
                    if (!changeModel) {
                        // Skipped for the initial check because onInitializeView already runs
                        // updateTopBarState and the tab-select path reports separately.
                        reportPageShow();
                    }
                }

                @Override
                public void onFuncDisable() {
                    isCalendarMode = true;
                }
            });
        }
        // Runs after the listener is set, so a result delivered from inside check still reaches
        // it.
        memberInterceptor.check();
    }

    /**
     * A null area or the area already shown does nothing and shows no toast.
     */
    private void onAreaSelected(DBMenuArea area) {
        if (area != null && !area.isEqualsArea(currentArea)) {
            setAreaAndRefresh(area);
            ToastUtil.show("切换成功");
        }
    }

    /**
     * The back arrow closes the page through goBack.
     */
    private void onTodayClick(View v) {
        goBack();
    }

    /**
     * Reports a page show after switching, so each move into calendar mode is logged with type
     * weatherCalendar.
     */
    private void onSwitchToCalendarClick(View v) {
        // 切换到天气日历
        isCalendarMode = true;
        updateTopBarState();
        reportPageShow();
    }

    /**
     * Bound to the next-month arrow: reloads the calendar in calendar mode, steps the trend view
     * forward otherwise.
     */
    private void onNextMonthClick(View view) {
        if (isCalendarMode) {
            if (calendarView != null) {
                calendarView.reloadCalendar();
            }
        } else {
            if (historyTrendView != null) {
                historyTrendView.switchNextMonth();
            }
        }
    }

    /**
     * Used only by the title-back-today style; the title is ignored and only the icon visibility
     * follows the callback.
     */
    private void onMonthChangedPlatform(String title, boolean isShowBackToday) {
        setLocationIconVisible(isShowBackToday);
    }

    private void onHistoryPrevClick(View v) {
        if (historyTrendView != null) {
            historyTrendView.backToCurrentMonth();
        }

    }

    private void onRefreshClick(View v) {
        refreshCurrentView();
    }

    /**
     * The three member handlers below are identical; each starts a membership check without
     * forcing the mode first.
     */
    private void onCalendarMemberClick(View v) {
        checkPreviousYearsMember(false);
    }

    private void onTrendMemberClick(View v) {
        checkPreviousYearsMember(false);
    }

    private void onTopBarMemberClick(View v) {
        checkPreviousYearsMember(false);
    }

    /**
     * Requires the helper, an area and a valid area; any missing piece leaves the tap with no
     * effect.
     */
    private void onLocationClick(View v) {
        if (cityChangeHelper == null || currentArea == null || !currentArea.isValiate()) {
            return;
        }
        cityChangeHelper.showChangeCity();
    }

    private void onPrevClick(View v) {
        refreshCurrentView();
    }

    /**
     * Calendar mode recenters the calendar; trend mode goes back one month.
     */
    private void onNextPeriodClick(View v) {
        if (isCalendarMode) {
            if (calendarView != null) {
                calendarView.recenterCalendar();
            }
        } else {
            if (historyTrendView != null) {
                historyTrendView.switchLastMonth();
            }
        }
    }

    /**
     * Only the title-back-today style shows this icon; other styles leave its visibility as the
     * layout set it.
     */
    private void setLocationIconVisible(boolean isShowBackToday) {
        if (TQPlatform.isTitleBackTodayStyle()) {
            locationIcon.setVisibility(isShowBackToday ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the area name and its two compound icons: a change-area arrow on the left and, for
     * located areas only, a location icon on the right. Both icons are tinted white on dark themes
     * and near-black otherwise.
     */
    private void updateAreaTitle() {
        if (currentArea == null) {
            return;
        }
        areaNameText.setText(currentArea.getDisplayedFullAreaName());
        if (isDarkTheme()) {
            areaNameText.setTextColor(Color.WHITE);
        }
        //城市箭头图标着色
        Drawable areaDrawable = ResourceHelper.getDrawable(R.drawable.ic_change_area);
        if (isDarkTheme()) {
            if (areaDrawable != null) areaDrawable.setTint(Color.WHITE);
        } else {
            if (areaDrawable != null) areaDrawable.setTint(0xFF222222);
        }
        // 位置图标：仅定位地区显示
        Drawable locationDrawable = null;
        if (currentArea != null && currentArea.isLocation()) {
            // The permission check result picks between the normal and the error location icon.
            int errorLogoId = PermissionManager.checkCalendarPermission() ?
                    R.drawable.icon_location_black : R.drawable.icon_location_menu_error;
            locationDrawable = ResourceHelper.getDrawable(errorLogoId);
        }
        if (isDarkTheme()) {
            if (locationDrawable != null) locationDrawable.setTint(Color.WHITE);
        } else {
            if (locationDrawable != null) locationDrawable.setTint(0xFF222222);
        }
        //定位icon透明度
        if (locationDrawable != null) {
            // 0xCC is 204 of 255, about 80% opacity.
            locationDrawable.setAlpha(0xCC);
        }
        // Passing null for the right drawable removes any earlier location icon when switching to
        // a non-located area.
        areaNameText.setCompoundDrawablesWithIntrinsicBounds(areaDrawable, null, locationDrawable, null);
    }

    /**
     * Resolves the target area and, only when needRefreshArea is set and the area differs, makes
     * it current; the title and both views are updated every time. Example: after
     * setAreaAndRefresh with a new city, the flag is true and the city differs, so currentArea
     * becomes that city and both views receive it.
     */
    private void refreshAreaAndViews() {
        DBMenuArea targetArea = getTargetArea();
        // A null target leaves everything, including the flag, untouched.
        if (targetArea == null) {
            return;
        }
        if (needRefreshArea) {
            // Cleared before the comparison, so one refresh request allows at most one
            // replacement.
            needRefreshArea = false;
            if (isAreaChanged(targetArea, currentArea)) {
                currentArea = targetArea;
            }
        }
        updateAreaTitle();
        // Both views are dereferenced without a null check, so this must only run after
        // bindViewsAndListeners.
        calendarView.setArea(currentArea);
        historyTrendView.setArea(currentArea);
    }

    /**
     * 页面曝光
     */
    private void reportPageShow() {
        Analytics.report(new AnalyticsEvent().setEventType("show")
                .setPageName("40DayWeatherPage")
                .setType(isCalendarMode ? "weatherCalendar" : "pastTrend"));
    }

    /**
     * Shows the active view and hides the other, styles the tab header, then pushes the month
     * title to all four header updaters. Each updater checks its own style flag, so only the
     * matching header changes.
     */
    private void updateTopBarState() {
        if (headerView == null || calendarTitleText == null
                || historyTitleText == null || calendarTab == null
                || historyTab == null || calendarView == null || historyTrendView == null) {
            // Returns silently until all views are bound.
            return;
        }
        if (isCalendarMode) {
            headerView.setBackgroundResource(R.drawable.bg_new_forty_top_bar_left);
            if (TQPlatform.isColoredTabStyle()) {
                calendarTitleText.setTextColor(0xFF3097FD);
                historyTitleText.setTextColor(0xFF222222);
            }
            calendarTab.setVisibility(View.VISIBLE);
            if (calendarView != null) {
                calendarView.setVisibility(View.VISIBLE);
                // Posted so the refresh runs after the calendar becomes visible and is laid out.
                calendarView.post(() -> scrollCalendarToTop());
            }
            historyTab.setVisibility(View.GONE);
            historyTrendView.setVisibility(View.GONE);
            setLocationIconVisible(false);
            // In calendar mode the back-to-today control is always requested as visible.
            updateCalendarHeader(calendarView.getMonthDesc(), true);
            updateAggregationHeader(calendarView.getMonthDesc(), true);
            updateTrendHeader(calendarView.getMonthDesc(), true);
            updateHistoryTab(calendarView.getMonthDesc(), true);
        } else {
            headerView.setBackgroundResource(R.drawable.bg_new_forty_top_bar_right);
            if (TQPlatform.isColoredTabStyle()) {
                calendarTitleText.setTextColor(0xFF222222);
                historyTitleText.setTextColor(0xFF3097FD);
            }
            calendarTab.setVisibility(View.GONE);
            calendarView.setVisibility(View.GONE);
            historyTab.setVisibility(View.VISIBLE);
            historyTrendView.setVisibility(View.VISIBLE);
            // In trend mode the back-to-today control shows only when the trend view is away from
            // the current month.
            setLocationIconVisible(!historyTrendView.isCurrentMonth());
            updateCalendarHeader(historyTrendView.getMonthTitle(), !historyTrendView.isCurrentMonth());
            updateAggregationHeader(historyTrendView.getMonthTitle(), !historyTrendView.isCurrentMonth());
            updateTrendHeader(historyTrendView.getMonthTitle(), !historyTrendView.isCurrentMonth());
            updateHistoryTab(historyTrendView.getMonthTitle(), !historyTrendView.isCurrentMonth());
        }

    }

    /**
     * Hides the back arrow when the page is a home tab, otherwise shows it with a white icon on
     * dark themes; then styles or hides the title bar.
     */
    private void updateBackButtonAndToday() {
        if (fromHomeTab) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            if (isDarkTheme()) {
                backButton.setImageResource(R.drawable.ic_weather_aggregation_back_white);
            }
        }
        if (titleBarVisible) {
            StatusBarHelper.with(calendarContainer)
                    .setCustomStyle(isCustomStyle()).apply();
        } else {
            calendarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Aitq A group only: writes the month title into its toolbar, toggles the back-to-today chip,
     * limits the area name width, and marks the active tab bold with a dark colour and background.
     */
    private void updateHistoryTab(String monthTitle, boolean isShowBackToday) {
        // 顶部切换为：今天/本月
        if (AbTestManager.isAitqGroupA()) {
            mBinding.layoutTopBarAitq.tvDate.setText(StringUtils.nonNull(monthTitle));
            mBinding.cvBackTodayWptq.setVisibility(isShowBackToday ? View.VISIBLE : View.GONE);
            // 限制地区文字长度
            ViewGroup.LayoutParams lp = areaNameText.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // 30dp on each side keeps a long area name from reaching the toolbar edges.
                mlp.setMarginStart(DensityUtil.dp2px(30f));
                mlp.setMarginEnd(DensityUtil.dp2px(30f));
                areaNameText.setLayoutParams(lp);
            }
            if (isCalendarMode) {
                mBinding.layoutTopBarAitq.vCalendarIndicator.setVisibility(View.VISIBLE);
                mBinding.layoutTopBarAitq.tvCalendar.setSelected(true);
                mBinding.layoutTopBarAitq.tvHistory.setSelected(false);
                mBinding.layoutTopBarAitq.tvCalendar.setTextColor(0xFF222222);
                mBinding.layoutTopBarAitq.tvHistory.setTextColor(Color.WHITE);
                mBinding.layoutTopBarAitq.tvCalendar.setTypeface(null, Typeface.BOLD);
                mBinding.layoutTopBarAitq.tvHistory.setTypeface(null, Typeface.NORMAL);
                mBinding.layoutTopBarAitq.tvCalendar.setBackgroundResource(R.drawable.bg_forty_tab_tqyb_a);
                mBinding.layoutTopBarAitq.tvHistory.setBackground(null);
                // The chip label is "today" in calendar mode and "this month" in trend mode.
                mBinding.tvBackToday.setText("今天");
            } else {
                mBinding.layoutTopBarAitq.vCalendarIndicator.setVisibility(View.GONE);
                mBinding.layoutTopBarAitq.tvHistory.setSelected(true);
                mBinding.layoutTopBarAitq.tvCalendar.setSelected(false);
                mBinding.layoutTopBarAitq.tvHistory.setTextColor(0xFF222222);
                mBinding.layoutTopBarAitq.tvCalendar.setTextColor(Color.WHITE);
                mBinding.layoutTopBarAitq.tvHistory.setTypeface(null, Typeface.BOLD);
                mBinding.layoutTopBarAitq.tvCalendar.setTypeface(null, Typeface.NORMAL);
                mBinding.layoutTopBarAitq.tvHistory.setBackgroundResource(R.drawable.bg_forty_tab_tqyb_a);
                mBinding.layoutTopBarAitq.tvCalendar.setBackground(null);
                mBinding.tvBackToday.setText("本月");
            }
        }
    }

    /**
     * Date-bar style only: shows the month title and back-to-today arrow, then keeps the hidden
     * view on the same month. The title is parsed with pattern "yyyy年M月"; in calendar mode the
     * trend view selects that month, in trend mode the calendar schedules a jump. Calendar.MONTH
     * is zero-based, so a title whose month part is 3 passes 2.
     */
    private void updateCalendarHeader(String monthTitle, boolean isShowBackToday) {
        if (!TQPlatform.isDateBarStyle()) {
            return;
        }
        if (backToTodayView == null || yearMonthText == null
                || historyTrendView == null || calendarView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the date bar's layout from shifting when the arrow
        // hides.
        backToTodayView.setVisibility(isShowBackToday ? View.VISIBLE : View.INVISIBLE);
        yearMonthText.setText(StringUtils.nonNull(monthTitle));
        long time = DateUtil.parseToMillis(monthTitle, "yyyy年M月");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (isCalendarMode) {
            historyTrendView.selectMonth(calendar);
        } else {
            calendarView.scheduleJumpToMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        }
    }

    /**
     * AitqYb A group only: writes the month title and marks the active tab bold with a background;
     * the back button reads "今" or "本月" by mode.
     */
    private void updateTrendHeader(String monthTitle, boolean isShowBackToday) {
        // 顶部切换为：今天/本月
        if (AbTestManager.isAitqYbGroupA()) {
            mBinding.layoutTopBarTqyb.tvDate.setText(StringUtils.nonNull(monthTitle));
            if (isCalendarMode) {
                mBinding.layoutTopBarTqyb.tvCalendar.setSelected(true);
                mBinding.layoutTopBarTqyb.tvHistory.setSelected(false);
                mBinding.layoutTopBarTqyb.tvCalendar.setTypeface(null, Typeface.BOLD);
                mBinding.layoutTopBarTqyb.tvHistory.setTypeface(null, Typeface.NORMAL);
                mBinding.layoutTopBarTqyb.tvCalendar.setBackgroundResource(R.drawable.bg_forty_tab_tqyb_a);
                mBinding.layoutTopBarTqyb.tvHistory.setBackground(null);
                mBinding.layoutTopBarTqyb.tvBackToday.setText("今");
            } else {
                mBinding.layoutTopBarTqyb.tvHistory.setSelected(true);
                mBinding.layoutTopBarTqyb.tvCalendar.setSelected(false);
                mBinding.layoutTopBarTqyb.tvHistory.setTypeface(null, Typeface.BOLD);
                mBinding.layoutTopBarTqyb.tvCalendar.setTypeface(null, Typeface.NORMAL);
                mBinding.layoutTopBarTqyb.tvHistory.setBackgroundResource(R.drawable.bg_forty_tab_tqyb_a);
                mBinding.layoutTopBarTqyb.tvCalendar.setBackground(null);
                mBinding.layoutTopBarTqyb.tvBackToday.setText("本月");
            }
        }
    }

    /**
     * Dark titles apply on any of three platform styles or in the Aitq A group; this picks white
     * text and icons above.
     */
    private boolean isDarkTheme() {
        return TQPlatform.isTitleBackTodayStyle()
                || TQPlatform.isDarkTitleStyle()
                || TQPlatform.isDateBarStyle()
                || AbTestManager.isAitqGroupA();
    }

    /**
     * WPTQ style only: writes the month title, toggles the back-to-today chip, and moves the tab
     * background to the active tab.
     */
    private void updateAggregationHeader(String monthTitle, boolean isShowBackToday) {
        if (TQPlatform.isWptqStyle()) {
            mBinding.layoutTopBarWptq.tvDate.setText(StringUtils.nonNull(monthTitle));
            mBinding.cvBackTodayWptq.setVisibility(isShowBackToday ? View.VISIBLE : View.GONE);
            if (isCalendarMode) {
                mBinding.layoutTopBarWptq.tvCalendar.setSelected(true);
                mBinding.layoutTopBarWptq.tvHistory.setSelected(false);
                mBinding.layoutTopBarWptq.tvCalendar.setBackgroundResource(R.drawable.bg_forty_tab_wptq);
                mBinding.layoutTopBarWptq.tvHistory.setBackground(null);
                mBinding.tvBackToday.setText("今天");
            } else {
                mBinding.layoutTopBarWptq.tvHistory.setSelected(true);
                mBinding.layoutTopBarWptq.tvCalendar.setSelected(false);
                mBinding.layoutTopBarWptq.tvHistory.setBackgroundResource(R.drawable.bg_forty_tab_wptq);
                mBinding.layoutTopBarWptq.tvCalendar.setBackground(null);
                mBinding.tvBackToday.setText("本月");
            }
        }
    }

    /**
     * The flag is set before the area is queued so refreshAreaAndViews is allowed to replace
     * currentArea.
     */
    private void setAreaAndRefresh(DBMenuArea area) {
        needRefreshArea = true;
        pendingArea = area;
        refreshAreaAndViews();
    }

    /**
     * Opens the month picker of the active view.
     */
    private void onRefreshCurrentClick(View v) {
        if (isCalendarMode) {
            if (calendarView != null) {
                calendarView.showMonthPicker();
            }
        } else {
            if (historyTrendView != null) {
                historyTrendView.showMonthPicker();
            }

        }
    }

    private void onTrendRefreshClick(View v) {
        refreshCurrentView();
    }

    private void onMemberPromptClick(View v) {
        checkPreviousYearsMember(false);
    }

    /**
     * Carries only the home-tab flag; with no area argument the area comes from AreaModel, and the
     * missing history flag means calendar mode.
     */
    public static FortyDaysFragment newInstance(boolean fromHomeTab) {
        FortyDaysFragment fragment = new FortyDaysFragment();
        fragment.setArguments(BundleBuilder.create()
                .putBoolean(KEY_FROM_HOME_TAB, fromHomeTab)
                .build());
        return fragment;
    }

    /**
     * Despite its name, this asks the calendar to refresh now that it is visible.
     */
    private void scrollCalendarToTop() {
        if (calendarView != null) {
            calendarView.refreshOnVisible();
        }
    }

    /**
     * Used when a caller already knows the area and start mode; isHistoryTrend true opens past
     * trend, subject to the membership check in onInitializeView.
     */
    public static FortyDaysFragment newInstanceWithArea(DBMenuArea area, boolean isHistoryTrend, int calendarInitPosition) {
        FortyDaysFragment fortyDaysFragment = new FortyDaysFragment();
        Bundle bundle = BundleBuilder.create()
                .putSerializable(KEY_FORMAT_AREA, area)
                .putBoolean(KEY_IS_HISTORY_TREND, isHistoryTrend)// 是否来自历史趋势
                .putInt(KEY_CALENDAR_INIT_POSITION, calendarInitPosition)
                .build();
        fortyDaysFragment.setArguments(bundle);
        return fortyDaysFragment;
    }

    /**
     * Each tab selection re-resolves the area, logs a page show and resets calendar state;
     * calendarView is used without a null check, so the view must be initialized first.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        refreshAreaAndViews();
        reportPageShow();
        calendarView.resetCalendarState();
    }

    /**
     * Reports browsing time as a string of the duration value received.
     */
    @Override
    public void onTabDurationReport(long duration) {
        super.onTabDurationReport(duration);
        Analytics.report(new AnalyticsEvent()
                .setEventType("browser")
                .setType("page")
                .setPageName("40DayWeatherPage")
                .setDuration(String.valueOf(duration)));
    }

    @Override
    protected FragFortyWeatherNewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragFortyWeatherNewBinding.inflate(inflater, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound to the main looper so anything posted runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Clears the shared calendar weather cache, so the next instance starts with an empty
        // cache.
        CalendarWeatherCache.getInstance().clear();
    }

    /**
     * Reads all arguments into fields used by onInitializeView; an area passed here becomes
     * currentArea directly, bypassing the needRefreshArea check.
     */
    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        fromHomeTab = arguments.getBoolean(KEY_FROM_HOME_TAB, false);
        // Missing key means the title bar is shown.
        titleBarVisible = arguments.getBoolean("title_bar_is_visible", true);
        // 获取传过来的area
        Serializable area = arguments.getSerializable(KEY_FORMAT_AREA);
        if (area instanceof DBMenuArea) {
            this.currentArea = (DBMenuArea) area;
        }
        calendarInitPosition = arguments.getInt(KEY_CALENDAR_INIT_POSITION);
        // Missing key gives false, so the page opens in calendar mode.
        isCalendarMode = !arguments.getBoolean(KEY_IS_HISTORY_TREND);
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        // Must come first: every later step reads mBinding.
        mBinding = binding;
        bindViewsAndListeners();
        updateBackButtonAndToday();
        // Needs an attached activity; otherwise city changes are unavailable for this view.
        initCityChangeHelper();
        FortyDaysUtils.initialize();

        // Only the first matching style wires callbacks because of the else-if chain;
        // title-back-today style wires the trend view only, and if no style matches neither view
        // reports month changes.
        if (TQPlatform.isDateBarStyle()) {
            progressView.setVisibility(View.VISIBLE);
            calendarView.setCallback((title, isShowBackToday) -> {
                updateCalendarHeader(title, isShowBackToday);
            });
            historyTrendView.setCallback((title, isShowBackToday) -> {
                updateCalendarHeader(title, isShowBackToday);
            });
        } else if (TQPlatform.isWptqStyle()) {
            calendarView.setCallback((title, isShowBackToday) -> {
                updateAggregationHeader(title, isShowBackToday);
            });
            historyTrendView.setCallback((monthTitle, isShowBackToday) -> {
                updateAggregationHeader(monthTitle, isShowBackToday);
            });
        } else if (TQPlatform.isTitleBackTodayStyle()) {
            historyTrendView.setCallback((title, isShowBackToday) -> {
                onMonthChangedPlatform(title, isShowBackToday);
            });
        } else if (AbTestManager.isAitqYbGroupA()) {
            // 顶部切换为：今天/本月
            calendarView.setCallback((title, isShowBackToday) -> {
                updateTrendHeader(title, isShowBackToday);
            });
            historyTrendView.setCallback((title, isShowBackToday) -> {
                updateTrendHeader(title, isShowBackToday);
            });
        } else if (AbTestManager.isAitqGroupA()) {
            calendarView.setCallback((title, isShowBackToday) -> {
                updateHistoryTab(title, isShowBackToday);
            });
            historyTrendView.setCallback((monthTitle, isShowBackToday) -> {
                updateHistoryTab(monthTitle, isShowBackToday);
            });
        }
        // Pulls both views up by 6dp for these two styles; setLayoutParams is called even when the
        // params are not RelativeLayout params.
        if (TQPlatform.isColoredTabStyle() || TQPlatform.isDateBarStyle()) {
            ViewGroup.LayoutParams calendarLP = calendarView.getLayoutParams();
            if (calendarLP instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutLP = (RelativeLayout.LayoutParams) calendarLP;
                relativeLayoutLP.topMargin = DensityUtil.dp2px(-6);
            }
            calendarView.setLayoutParams(calendarLP);

            ViewGroup.LayoutParams tendLP = historyTrendView.getLayoutParams();
            if (tendLP instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutLP = (RelativeLayout.LayoutParams) tendLP;
                relativeLayoutLP.topMargin = DensityUtil.dp2px(-6);
            }
            historyTrendView.setLayoutParams(tendLP);
        }
        if (TQPlatform.isDateBarStyle() || TQPlatform.isColoredTabStyle() || TQPlatform.isTitleBackTodayStyle() || TQPlatform.isBottomTabStyle() || TQPlatform.isWptqStyle()) {
            if (fromHomeTab) {
                // Adds 60dp of bottom space only when shown as a home tab under these styles.
                calendarView.setPadding(0, 0, 0, DensityUtil.dp2px(60));
            }
        }
        calendarView.setInitDataType(calendarInitPosition);
        // Opening directly in past trend triggers the check with changeModel true, which may
        // switch back to the calendar before the top bar is drawn.
        if (!isCalendarMode) {
            checkPreviousYearsMember(true);
        }
        // Runs last so the final mode, after any membership check, decides which view and header
        // show.
        updateTopBarState();
    }

    @Override
    public void preNotifyChange() {
        // Allows the next refreshAreaAndViews, for example from onTabSelected, to replace
        // currentArea.
        needRefreshArea = true;
    }

    @Override
    protected int provideContentView() {
        return R.layout.frag_forty_weather_new;
    }
}
