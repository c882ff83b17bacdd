/*
 * Shows a home-page card of daily weather, with an optional yesterday row followed by the forecast
 * days, either as a horizontally scrolling trend chart or as a collapsible list, plus an optional
 * forty-day hint line and entry. setWeatherData snapshots its inputs and rebuilds only when
 * something changed. It then marks both presentations dirty but rebuilds only the visible one; the
 * other is rebuilt lazily when its tab is chosen, and the tab choice and list expansion persist
 * through PrefsHelper keys. A one-time guide (finger fade-in, auto-scroll of the trend, then a
 * tapping finger with shadow pulse and bubble) runs through the autoGuideSet chain. It is torn
 * down by the first real scroll, a trend item click, an 8-second timer, switching to the list, or
 * detaching from the window.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.ClickGuard;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ViewHome15daysWeaBinding;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.privacy.PrivacyGuideClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.ObservableScrollView;
import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FifteenDaysWeaView extends BaseFrameLayout<ViewHome15daysWeaBinding> {

    private static final String TAG = "FifteenDaysWeaView";

    /**
     * Merged source for both the list rows and the trend chart: the yesterday entry first when
     * hasYesterday holds, then the passed forecast days. The field is reassigned with the result
     * of CollectionUtil.distinct on each rebuild, so code should read it again rather than keep an
     * earlier reference.
     */
    private List<OneDayWeather> dayWeatherList = new ArrayList<>();
    /**
     * AQI values keyed by a day's time string. The yesterday entry is parsed from its own aqi
     * field first, and then the caller's map is merged in with putAll. When both share a key, the
     * caller's value wins.
     */
    private HashMap<String, Integer> aqiMap = new HashMap<>();

    private SafeShadowLayout shadowLayout;
    private ObservableScrollView scrollView;
    private FifteenDaysWeaTrendView trendView;
    private LinearLayout listLayout;
    private LinearLayout dayListContainer;
    private TextView titleView;
    private TextView trendTab;
    private TextView listTab;
    private TextView expandText;
    private ImageView expandArrow;
    private RelativeLayout trendLayout;
    private View fortyDaysEntry;
    private View trendHintLayout;
    private TextView trendHintText;
    private LinearLayout fortyDaysRoot;

    /**
     * Time in millis of the last accepted data set. setWeatherData compares it with now so that
     * crossing into a new calendar day forces a rebuild even when every input is equal.
     */
    private long lastUpdateTime;
    /**
     * Mirrors the KEY_EXPAND_LIST_DAY_WEATHER preference; updateListExpand reloads it from prefs
     * on every call, so the preference is the source of truth.
     */
    private boolean listExpanded;
    /**
     * Becomes true on the first scroll past the dx threshold, after which later scrolls no longer
     * dismiss the guide.
     */
    private boolean hasScrolled;
    private LinearLayout dailyLayout;
    private ImageView fingerView;
    private ImageView fingerShadowView;
    private ImageView guideBubbleView;

    /**
     * 用于存储上次的数据，检查如果和上次是重复可以不刷新
     */
    private OneDayWeather lastYesterday;
    /**
     * Together with lastYesterday, these snapshot fields hold what setWeatherData last accepted.
     * Comparison uses equals, and the caller's list and map references are stored as they are.
     * Passing the same list object again after changing it in place therefore compares equal and
     * causes no rebuild.
     */
    private List<OneDayWeather> lastWeatherList;
    private Map<String, Integer> lastTimeAqiMap;
    private DTOFortyTrend lastFortyTrend;
    /**
     * True only when the config style equals "single" and the homeFortyWeather module is open; it
     * gates the forty-day hint text.
     */
    private boolean singleFortyStyle;
    private boolean hasYesterday;
    /**
     * Whether the trend chart, not the list, is the active tab; taken from isTrendStyle at the
     * last accepted update.
     */
    private boolean trendMode;
    /**
     * Dirty flags for each presentation. Both are set on every accepted update, and each is
     * cleared only when its own view is rebuilt, so a hidden tab rebuilds the next time it is
     * shown.
     */
    private boolean needListRefresh;
    private boolean needTrendRefresh;
    /**
     * Timestamp for onFortyTouch's one-second throttle; 0 means no touch has launched the guide
     * page yet.
     */
    private long lastClickTime;

    public FifteenDaysWeaView(Context context) {
        this(context, null);
    }

    public FifteenDaysWeaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FifteenDaysWeaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the finger, bubble and shadow at once, cancels any running guide or collapse set, and
     * drops the pending delayed dismiss. Cancelling the guide set before removeCallbacks matters:
     * ending the running slide animator fires its end listener, which posts autoSlideRunnable, and
     * the removal afterwards clears that post. showListView and onDetachedFromWindow call this so
     * the guide cannot keep running over the list or after detach.
     */
    public void refreshTabs() {
        Trace.debug("FifteenDaysWeaView","removePopViewAndCallbacks");
        if (null != fingerView) {
            fingerView.setVisibility(GONE);
        }
        if (null != guideBubbleView) {
            guideBubbleView.setVisibility(GONE);
        }
        if (null != fingerShadowView) {
            fingerShadowView.setVisibility(GONE);
        }
        if (null != autoGuideSet && autoGuideSet.isRunning()) {
            autoGuideSet.cancel();
        }
        if (null != collapseSet && collapseSet.isRunning()) {
            collapseSet.cancel();
        }
        removeCallbacks(autoSlideRunnable);
    }

    public void resetScrollPosition() {
        if (scrollView != null) {
            // 62dp is the same start offset getAutoSlideAnim uses when the forty-day entry is
            // shown, so the reset position and the guide's slide start agree.
            int offset = DensityUtil.dpToPx(62);
            scrollView.scrollTo(FortyDaysDetailActivity.isFortyEntryShown() ? offset : 0, 0);
        }
    }

    public void setWeatherData(OneDayWeather yesterdayWeather, List<OneDayWeather> weatherList, Map<String, Integer> minTimeAqiMap, DTOFortyTrend trend) {
        // An empty or null list hides the whole card and returns before the snapshot is touched,
        // so the next non-empty call still counts as a change.
        if (!CollectionUtil.isNotEmpty(weatherList)) {
            setVisibility(GONE);
            return;
        }
        boolean isFortyDaysValid = TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeFortyWeatherStyle(), "single")
                && AppConfigManager.getInstance().isModuleOpen("homeFortyWeather");
        boolean isYesterdayValid = yesterdayWeather != null && yesterdayWeather.isValid();
        boolean isHomeDayTrendMode = isTrendStyle();
        // Any one of these differences triggers a rebuild. For example, identical data delivered
        // at 23:59 and again at 00:01 still rebuilds, because isSameDay fails on the second call.
        if (!Objects.equals(lastYesterday, yesterdayWeather)
                || !Objects.equals(lastWeatherList, weatherList)
                || !Objects.equals(lastTimeAqiMap, minTimeAqiMap)
                || !Objects.equals(trend, lastFortyTrend)
                || singleFortyStyle != isFortyDaysValid
                || hasYesterday != isYesterdayValid
                || trendMode != isHomeDayTrendMode
                || !DateUtil.isSameDay(lastUpdateTime, System.currentTimeMillis())) {
            lastYesterday = yesterdayWeather;
            lastWeatherList = weatherList;
            lastTimeAqiMap = minTimeAqiMap;
            lastFortyTrend = trend;
            singleFortyStyle = isFortyDaysValid;
            hasYesterday = isYesterdayValid;
            trendMode = isHomeDayTrendMode;
            lastUpdateTime = System.currentTimeMillis();

            // Both flags are set here, but refreshTabsByMode rebuilds only the active tab; the
            // other stays dirty until it is shown.
            needListRefresh = true;
            needTrendRefresh = true;

            dayWeatherList.clear();
            aqiMap.clear();
            // The yesterday row is prepended only when isValid passed, so an invalid yesterday
            // object is ignored entirely, including its AQI.
            if (hasYesterday && yesterdayWeather != null) {
                dayWeatherList.add(yesterdayWeather);
                aqiMap.put(yesterdayWeather.getTime(), TemperatureParser.parseAqi(yesterdayWeather.getAqi()));
            }
            if (weatherList != null) {
                dayWeatherList.addAll(weatherList);
            }
            dayWeatherList = CollectionUtil.distinct(dayWeatherList);

            if (minTimeAqiMap != null) {
                aqiMap.putAll(minTimeAqiMap);
            }
            // Redraws the active tab first, then the hint line, which depends on singleFortyStyle
            // and lastFortyTrend set above.
            refreshTabsByMode();
            updateFortyTrendText();
        }
    }

    public void refreshTabsByMode() {
        // Public so callers can re-apply the stored mode; each show method rebuilds only when its
        // dirty flag is set.
        if (trendMode) {
            showTrendView();
        } else {
            showListView();
        }
    }

    /**
     * Rebuilds every row from dayWeatherList and hides the divider on the last one. The expand
     * control appears only for more than five days: 16 days show it, 5 days hide it. The container
     * is then sized without animation. An empty list hides the whole card.
     */
    private void refreshDayList() {
        if (CollectionUtil.isNotEmpty(dayWeatherList)) {
            dayListContainer.removeAllViews();
            for (int i = 0; i < dayWeatherList.size(); i++) {
                ListDayWeatherItemView listDayWeatherItemView = new ListDayWeatherItemView(getContext());
                listDayWeatherItemView.bindDay(this.hasYesterday, dayWeatherList.get(i), i);
                if (i == dayWeatherList.size() - 1) {
                    listDayWeatherItemView.hideDivider();
                }
                dayListContainer.addView(listDayWeatherItemView);
            }
            expandText.setVisibility(dayWeatherList.size() > 5 ? VISIBLE : GONE);
            updateListExpand(false);
        } else {
            setVisibility(GONE);
        }
    }

    public void startHomeGuide() {
        // The guide runs only when all three gates pass: the privacy check returns false, the
        // trend style is active, and HomeGuideManger allows it.
        if (PrivacyStateManager.isPrivacyAllowed()) {
            return;
        }
        if (!isTrendStyle()) {
            return;
        }
        if (!HomeGuideManger.canShowGuide()) {
            return;
        }

        /*
         *   1.指引手指出现
         *   2.横向滑动起来
         *   3.回位还原
         */
        final ObjectAnimator fingAlphaAnim = createFingerAlphaAnim(true);
        // Timing: the finger fades in over 250ms. The scroll then slides out 90dp and back, 600ms
        // each way, which is 1200ms. Finally the finger taps and the shadow pulses, each for 16
        // runs of 500ms, or 8s, while the bubble appears after a 500ms delay.
        final ValueAnimator autoSlideAnim = getAutoSlideAnim();
        final ObjectAnimator fingerShadowAnimator = getHomeGuideFingerShadowAnim();
        final ObjectAnimator fingerMoveAnimator = getHomeGuideFingerMoveAnim();
        final ObjectAnimator bubbleAnim = createBubbleAnim(true);

        // Each creator returns null when its view is missing. Any null aborts here, before
        // anything is started, recorded or reported.
        if (fingerShadowAnimator == null || autoSlideAnim == null || fingAlphaAnim == null || bubbleAnim == null || fingerMoveAnimator == null) {
            return;
        }
        autoGuideSet = new AnimatorSet();
        AnimatorSet moveAndClickSet = new AnimatorSet();
        moveAndClickSet.playTogether(fingerMoveAnimator, fingerShadowAnimator, bubbleAnim);
        autoGuideSet.playSequentially(fingAlphaAnim, autoSlideAnim, moveAndClickSet);
        //开始指引 做自动化展示
        autoGuideSet.start();
        // Shown and start are recorded as soon as the sequence starts, not when it finishes, so an
        // interrupted guide still counts as shown.
        HomeGuideManger.recordGuideShown();
        HomeGuideManger.recordGuideStart();
        BannerAnalytics.reportGuide("show");
    }

    /**
     * Kept as a field so the scroll handler, item click handler, refreshTabs and detach can cancel
     * the running sequence.
     */
    private AnimatorSet autoGuideSet;
    /**
     * The fade-out set built by dismissGuide; refreshTabs cancels it if it is still running.
     */
    private AnimatorSet collapseSet;

    /**
     * Held as one instance so removeCallbacks in refreshTabs can remove exactly what the slide
     * animator's end listener posted.
     */
    private Runnable autoSlideRunnable = () -> dismissGuideDelayed();

    private boolean isTrendStyle() {
        // A stored tab choice, written by the tab clicks, wins over the remote config. Without
        // one, trend style means the config value equals "horizontalTrend". The TRUE default is
        // never used, because contains is checked first.
        return PrefsHelper.getDefault().contains(KEY_TYPE_IS_TREND) ? PrefsHelper.getDefault().getBoolean(KEY_TYPE_IS_TREND, Boolean.TRUE)
                : TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHome15WeatherStyle(), "horizontalTrend");
    }

    private void onAutoSlideUpdate(int offsetExpect, ValueAnimator valueAnimator) {
        // Scrolls the content to the animated value and shifts the finger by the opposite amount
        // plus the start offset, so the finger appears to drag the content. For example, with
        // offsetExpect 0 and value 45dp, the scroll is 45dp and translationX is -45dp. With the
        // forty-day entry, offset 62dp, the finger sits at 0 when value is 62dp.
        int value = ((int) valueAnimator.getAnimatedValue());
        if (null != scrollView) {
            scrollView.scrollTo(value, 0);
        }
        if (null != fingerView) {
            fingerView.setTranslationX(-1f * value + offsetExpect);
        }
    }

    private boolean onFortyTouch(View view, MotionEvent event) {
        // Returning true consumes every touch given to the scroll view while this listener is set.
        // A launch of the guide page happens at most once per 1000ms, and Math.abs also lets a
        // clock that moved backwards by more than a second trigger a launch.
        if (lastClickTime == 0 || Math.abs(System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            TouristsGuideActivity.launchGuide("首页15日天气");
        }
        return true;
    }

    private void dismissGuide(boolean isClick) {
        // Reports a click only for user-driven dismissals, and only while the sequence is running
        // or the guide is on screen. The timer path passes false and never reports.
        if (isClick && ((autoGuideSet != null && autoGuideSet.isRunning()) || isGuideVisible())) {
            BannerAnalytics.reportGuide("click");
        }

        // When both views are visible, they fade and shrink together over 500ms and their end
        // listeners set GONE. Otherwise they are hidden at once. The shadow is not touched here,
        // because its own animator hides it when it ends.
        if (isGuideVisible()) {
            ObjectAnimator fingAlphaAnim = createFingerAlphaAnim(false);
            ObjectAnimator bubbleAnim = createBubbleAnim(false);
            if (fingAlphaAnim == null || bubbleAnim == null) {
                if (null != fingerView) {
                    fingerView.setVisibility(GONE);
                }
                if (null != guideBubbleView) {
                    guideBubbleView.setVisibility(GONE);
                }
            } else {
                collapseSet = new AnimatorSet();
                collapseSet.playTogether(fingAlphaAnim, bubbleAnim);
                collapseSet.start();
            }
        } else {
            if (null != fingerView) {
                fingerView.setVisibility(GONE);
            }
            if (null != guideBubbleView) {
                guideBubbleView.setVisibility(GONE);
            }
        }
    }

    private void onClickView(View view) {
        // Without privacy agreement, every click in this card opens the guide page instead of
        // acting.
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            TouristsGuideActivity.launchGuide("首页15日天气");
            return;
        }

        int id = view.getId();
        // The tab clicks persist the choice, so isTrendStyle returns it from then on, ahead of the
        // remote config.
        if (id == R.id.tv_trend) {
            showTrendView();
            PrefsHelper.getDefault().saveBoolean(KEY_TYPE_IS_TREND, true);
        } else if (id == R.id.tv_list) {
            showListView();
            PrefsHelper.getDefault().saveBoolean(KEY_TYPE_IS_TREND, false);
        } else if (id == R.id.ll_daily) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            trackDailyClick();
            WeatherRouter.openFifteenDaysPage(null);
        } else if (id == R.id.tv_open_close_list_day_weather || id == R.id.ll_open_close_list_day_weather) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            BannerAnalytics.reportListToggle(listExpanded ? "foldList" : "unfoldList");
            listExpanded = !listExpanded;
            PrefsHelper.getDefault().saveBoolean(KEY_EXPAND_LIST_DAY_WEATHER, listExpanded);
            updateListExpand(true);
        } else if (id == R.id.ll_forty_days_root) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            WeatherRouter.openFortyDays();
            BannerAnalytics.reportFortyDaysEntry();
        }
    }

    private void reportWidgetBehavior() {
        // Called on every scroll callback and on every guide item click, not once per session.
        WidgetAssistantBehaviorHelper.reportBehavior(WidgetAssistantBehaviorHelper.BehaviorType.HOME_15_DAILY_WEATHER);
    }

    /**
     * Does not call refreshTabs, so a guide that is running keeps running over the trend chart.
     */
    private void showTrendView() {
        if (needTrendRefresh) {
            trendView.updateData(hasYesterday, dayWeatherList, aqiMap, lastFortyTrend);
            needTrendRefresh = false;
        }
        trendLayout.setVisibility(VISIBLE);
        listLayout.setVisibility(GONE);
        trendTab.setSelected(true);
        listTab.setSelected(false);
    }

    private void showListView() {
        if (needListRefresh) {
            refreshDayList();
            needListRefresh = false;
        }
        // If the stored expand state differs from the field, the container is resized without
        // animation before it is shown.
        if (listExpanded != PrefsHelper.getDefault().getBoolean(KEY_EXPAND_LIST_DAY_WEATHER, Boolean.FALSE)) {
            updateListExpand(false);
        }
        // Stops any guide, since the guide animates only the trend scroll.
        refreshTabs();
        trendLayout.setVisibility(GONE);
        listLayout.setVisibility(VISIBLE);
        trendTab.setSelected(false);
        listTab.setSelected(true);
    }

    private void trackDailyClick() {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setEvent("showDailyWeather")
                .setPage("homePage")
                .setModule("15dayWeather"));
    }

    private void trackFortyDaysSlide() {
        Analytics.track(new AnalyticsEvent()
                .setAction("slide")
                .setEvent("40dayWeatherEntrance")
                .setPage("homePage")
                .setModule("15dayWeather"));
    }

    private void updateListExpand(boolean useAnim) {
        // The preference is reloaded here, so callers change the stored value first and the field
        // follows.
        listExpanded = PrefsHelper.getDefault().getBoolean(KEY_EXPAND_LIST_DAY_WEATHER, Boolean.FALSE);
        // Each row counts as 66dp plus one pixel. At density 3 this gives 199px, so 16 days
        // expanded is 3184px and the collapsed height of 5 rows is 995px. Fewer than 5 days
        // collapse to their own count.
        int dayWeatherHeight = DensityUtil.dpToPx(66) + 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.dayListContainer.getLayoutParams();
        // Returning here happens after listExpanded was reloaded, so the field can change while
        // the label, arrow and height stay as they were.
        if (layoutParams == null) {
            return;
        }
        int targetHeight;
        if (listExpanded) {
            targetHeight = dayWeatherHeight * dayWeatherList.size();
            expandText.setText("点击收起");
            expandArrow.setSelected(true);
        } else {
            int number = Math.min(dayWeatherList.size(), 5);
            targetHeight = dayWeatherHeight * number;
            expandText.setText("点击展开更多");
            expandArrow.setSelected(false);
        }
        if (useAnim) {
            // Animates over 200ms from the current layout height to the target, writing each frame
            // through updateListHeight.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.height, targetHeight);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> updateListHeight(layoutParams, animation));
            valueAnimator.start();
        } else {
            layoutParams.height = targetHeight;
            dayListContainer.setLayoutParams(layoutParams);
        }
    }

    private void updateFortyTrendText() {
        // The hint appears only in single style with a validating trend. The text starts with the
        // 40-day prefix, and each non-empty temperature or rainfall part is appended after the "，"
        // separator, so a missing part is simply skipped.
        if (singleFortyStyle) {
            if (DTOBaseModel.isValidate(lastFortyTrend)) {
                Trace.debug(TAG, "fortyTrend value is validate");
                StringBuilder sb = new StringBuilder("未来40天");
                if (StringUtils.isNotEmpty(lastFortyTrend.getTemperatureTrend())) {
                    sb.append("，").append(lastFortyTrend.getTemperatureTrend());
                }
                if (StringUtils.isNotEmpty(lastFortyTrend.getRainFallTrend())) {
                    sb.append("，").append(lastFortyTrend.getRainFallTrend());
                }
                trendHintText.setText(sb.toString());
                trendHintLayout.setVisibility(VISIBLE);
            } else {
                trendHintLayout.setVisibility(GONE);
            }
        } else {
            trendHintLayout.setVisibility(GONE);
        }
    }

    private void onScrollChanged(int dx, ObservableScrollView.ScrollType scrollType) {

        // The flag is a static on NewMainActivity, so the first-scroll event is reported once for
        // all instances of this card, not once per card.
        if (!NewMainActivity.sHasStatisticDayScroll) {
            //首次滑动埋点
            BannerAnalytics.reportScroll();
            NewMainActivity.sHasStatisticDayScroll = true;
        }

        // dx is set once in onInitializeCompleted as twice the screen width divided by the column
        // count. For example, a 1080px screen with 6 columns gives 360px. Only the first scroll
        // beyond that distance dismisses the guide.
        if (!hasScrolled && Math.abs(scrollView.getScrollX()) > dx) {//滑动有效距离
            hasScrolled = true;
            dismissGuide(true);
            //消失的时候也定时器的取消掉
            if (autoGuideSet != null && autoGuideSet.isRunning()) {
                autoGuideSet.cancel();
            }
        }

        reportWidgetBehavior();

        // Forwards every scroll type to the chart, whether or not the guide was dismissed.
        if (trendView != null) {
            trendView.onScroll(scrollType);
        }
    }

    private ObjectAnimator getHomeGuideFingerMoveAnim() {
        // Builds the tap motion: the finger moves 4dp up and left and back. The first run plus 15
        // repeats, each 500ms, gives 8 seconds.
        if (fingerView == null) {
            return null;
        }
        PropertyValuesHolder propertyXX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, DensityUtil.dpToPx(-4));
        PropertyValuesHolder propertyYY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, DensityUtil.dpToPx(-4));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(fingerView, propertyXX, propertyYY);
        if (animator == null) {
            return null;
        }
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(15);
        animator.setDuration(500L);
        return animator;
    }

    private ObjectAnimator getHomeGuideFingerShadowAnim() {
        // Pulses the shadow from zero to full size in step with the finger motion, with the same
        // 16 runs of 500ms. Its own listener shows the shadow when it starts and hides it when it
        // ends.
        if (fingerShadowView == null) {
            return null;
        }

        PropertyValuesHolder propertyXX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
        PropertyValuesHolder propertyYY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);

        ObjectAnimator fingerShadowAnim = ObjectAnimator.ofPropertyValuesHolder(fingerShadowView, propertyXX, propertyYY);
        if (fingerShadowAnim == null) {
            return null;
        }
        fingerShadowAnim.setRepeatMode(ValueAnimator.REVERSE);
        fingerShadowAnim.setRepeatCount(15);
        fingerShadowAnim.setDuration(500L);
        fingerShadowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fingerShadowView.setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                fingerShadowView.setVisibility(VISIBLE);
            }
        });
        return fingerShadowAnim;
    }

    private ValueAnimator getAutoSlideAnim() {

        // The slide starts at 62dp when the forty-day entry is shown, which matches
        // resetScrollPosition, and runs 90dp beyond the start. With repeatCount 1 and REVERSE, it
        // goes out and back once.
        int fromValue = 0;
        if (FortyDaysDetailActivity.isFortyEntryShown()) {
            fromValue = DensityUtil.dpToPx(62);
        }
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, fromValue + DensityUtil.dpToPx(90));
        if (animator == null) {
            return null;
        }
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        // A copy is needed because the lambda can only capture an effectively final local.
        int finalFromValue = fromValue;
        animator.addUpdateListener(valueAnimator -> onAutoSlideUpdate(finalFromValue, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Schedules the timed dismissal 8s after the slide ends, about when the 8-second
                // tap and pulse phase also finishes.
                postDelayed(autoSlideRunnable, 8000);
            }
        });
        return animator;
    }

    private void dismissGuideDelayed() {
        // Passes false so the timed dismissal never reports a click.
        dismissGuide(false);
    }

    /**
     * 创建点击引导手指透明度变化的动画
     */
    private ObjectAnimator createFingerAlphaAnim(boolean isShowAnim) {
        // Showing fades 0 to 1 in 250ms and sets VISIBLE at start. Hiding fades 1 to 0 in 500ms
        // and sets GONE at end.
        if (fingerView == null) {
            return null;
        }
        ObjectAnimator alphaObjAnim = ObjectAnimator.ofFloat(fingerView, View.ALPHA, isShowAnim ? 0.0f : 1.0f, isShowAnim ? 1.0f : 0.0f);
        if (alphaObjAnim == null) {
            return null;
        }

        alphaObjAnim.setDuration(isShowAnim ? 250L : 500L);
        alphaObjAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != fingerView && isShowAnim) {
                    fingerView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowAnim) {
                    fingerView.setVisibility(GONE);
                }
            }
        });
        return alphaObjAnim;
    }

    /**
     * 创建气泡view动画 根据isShow判断是显示还是隐藏
     */
    private ObjectAnimator createBubbleAnim(boolean isShow) {

        // Scale and alpha move together over 500ms. When showing, a 500ms start delay lets the
        // bubble appear after the finger has begun tapping. VISIBLE is set only when the show
        // animation actually starts, and GONE only at the end of the hide.
        if (guideBubbleView == null) {
            return null;
        }
        PropertyValuesHolder propertyXX = PropertyValuesHolder.ofFloat(View.SCALE_X, isShow ? 0f : 1f, isShow ? 1f : 0f);
        PropertyValuesHolder propertyYY = PropertyValuesHolder.ofFloat(View.SCALE_Y, isShow ? 0f : 1f, isShow ? 1f : 0f);
        PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, isShow ? 0f : 1f, isShow ? 1f : 0f);

        ObjectAnimator bubbleAnim = ObjectAnimator.ofPropertyValuesHolder(guideBubbleView, propertyXX, propertyYY, propertyAlpha);
        if (bubbleAnim == null) {
            return null;
        }
        bubbleAnim.setDuration(500);
        if (isShow) {
            bubbleAnim.setStartDelay(500L);
        }
        bubbleAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    guideBubbleView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    guideBubbleView.setVisibility(GONE);
                }
            }
        });
        return bubbleAnim;
    }

    private boolean isGuideVisible() {
        // Both the finger and the bubble must be visible. During the slide, and during the
        // bubble's start delay, this is false, so dismissGuide hides the views directly instead of
        // fading them.
        return fingerView != null && fingerView.getVisibility() == VISIBLE &&
                guideBubbleView != null && guideBubbleView.getVisibility() == VISIBLE;
    }

    private void onGuideItemClick() {
        // Called from the trend chart's item click listener. The dismissal counts as a click, the
        // running sequence is cancelled, and the click is recorded with HomeGuideManger.
        dismissGuide(true);
        //消失的时候也定时器的取消掉
        if (autoGuideSet != null && autoGuideSet.isRunning()) {
            autoGuideSet.cancel();
        }

        //记录点击事件
        HomeGuideManger.recordGuideClick();
        //记录用户已经点击
        reportWidgetBehavior();
    }

    private void updateListHeight(LinearLayout.LayoutParams layoutParams, ValueAnimator valueAnimator) {
        // Mutates the same params object on each frame and sets it again so the container is laid
        // out with the new height.
        layoutParams.height = ((Integer) valueAnimator.getAnimatedValue());
        dayListContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected ViewHome15daysWeaBinding inflateBinding() {
        // Inflates attached to this view, so the binding root becomes a child of this FrameLayout.
        return ViewHome15daysWeaBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the guide animations and the pending delayed dismiss before the view leaves the
        // window.
        refreshTabs();
        super.onDetachedFromWindow();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_15days_wea;
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // Caches views from the binding. The tab, expand text, daily area, forty-day root and hint
        // layout all route through onClickView, which branches on the view id.
        shadowLayout = binding.shadowLayout;
        scrollView = binding.scrollView;
        trendView = binding.trendView;
        listLayout = binding.listLayout;
        dayListContainer = binding.dayListContainer;
        titleView = binding.titleView;
        trendTab = binding.tvTrend;
        listTab = binding.tvList;
        dailyLayout = binding.llDaily;
        expandText = binding.tvOpenCloseListDayWeather;
        expandArrow = binding.ivOpenCloseListDayWeather;
        trendLayout = binding.trendLayout;
        fortyDaysEntry = binding.fortyDaysEntryBinding.getRoot();
        trendHintLayout = binding.trendHintLayout;
        trendHintText = binding.trendHintText;
        fortyDaysRoot = binding.fortyDaysRoot;

        trendTab.setOnClickListener(v -> onClickView(v));
        listTab.setOnClickListener(v -> onClickView(v));
        expandText.setOnClickListener(v -> onClickView(v));
        dailyLayout.setOnClickListener(v -> onClickView(v));
        fortyDaysRoot.setOnClickListener(v -> onClickView(v));
        trendHintLayout.setOnClickListener(v -> onClickView(v));

        // The screen width is read once here, so the dx threshold does not follow later width
        // changes.
        int screenWidth = ScreenUtil.getDisplayMetrics(AppContextHolder.getContext()).widthPixels;
        int dx = screenWidth * 2 / FifteenDaysWeatherTrendBaseAdapter.getTrendColumnCount();
        scrollView.setScrollViewListener((scrollType) -> onScrollChanged(dx, scrollType));

        // The guide views are looked up by id; each guide creator returns null when its view was
        // not found.
        fingerView = findViewById(R.id.iv_home_guide_finger);
        fingerShadowView = findViewById(R.id.iv_home_guide_finger_shadow);
        guideBubbleView = findViewById(R.id.iv_home_guide_desc_bubble);
        // On these platforms or in this test group, the top shadow is hidden and only the bottom
        // corners are rounded by 12dp. Group A also drops the top margin, uses its own background
        // and places the forty-day root 15dp lower; the others take the shared top margin.
        if (TQPlatform.isAitqPlatform() || TQPlatform.isWptqPlatform() || AbTestManager.isAitqYbGroupA()) {
            shadowLayout.setShadowHiddenTop(true);
            shadowLayout.setSpecialCorner(0, 0, DensityUtil.dpToPx(12), DensityUtil.dpToPx(12));
            if (shadowLayout.getLayoutParams() instanceof LayoutParams) {
                LayoutParams layoutParams = (LayoutParams) shadowLayout.getLayoutParams();
                if (AbTestManager.isAitqYbGroupA()) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = (int) ResourceHelper.getDimen(R.dimen.home_item_shadow_limit);
                }
                shadowLayout.setLayoutParams(layoutParams);
            }
            if (AbTestManager.isAitqYbGroupA()) {
                binding.contentLayout.setBackgroundResource(R.drawable.bg_home_15_weather_aitqyb);
                if (binding.fortyDaysRoot.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.fortyDaysRoot.getLayoutParams();
                    layoutParams.topMargin = DensityUtil.dpToPx(15);
                    binding.fortyDaysRoot.setLayoutParams(layoutParams);
                }
            }
        }

        if (trendView != null) {
            trendView.setOnItemClickListener(() -> onGuideItemClick());
        }
        titleView.setText("15日天气");
        trendTab.setText("趋势");
        listTab.setText("列表");
        // The forty-day root's visibility is decided once at init from FortyDaysDetailActivity.
        fortyDaysRoot.setVisibility(FortyDaysDetailActivity.isFortyEntryShown() ? VISIBLE : GONE);

        if (TQPlatform.isWptqPlatform()) {
            // Uses larger tab text of 15dp with 12dp horizontal and 5dp vertical padding, plus a
            // platform color state list that follows setSelected.
            int padding = DensityUtil.dpToPx(12);
            int verticalPadding = DensityUtil.dpToPx(5);
            trendTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            listTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            trendTab.setPadding(padding, verticalPadding, padding, verticalPadding);
            listTab.setPadding(padding, verticalPadding, padding, verticalPadding);
            trendTab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_day_weather_switch_wptq));
            listTab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.text_color_day_weather_switch_wptq));
        }
    }

    public void updateFortyDaysEntry() {
        // Acts only when visibility must change, so repeated calls are no-ops. Showing sizes the
        // entry to one trend item and installs the throttled touch handler on the scroll view.
        // Hiding installs a listener that returns false, so touches reach the scroll view again.
        if (PrivacyStateManager.isPrivacyAllowed() && isTrendStyle()) {
            if (fortyDaysEntry.getVisibility() != VISIBLE) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) fortyDaysEntry.getLayoutParams();
                layoutParams.width = FifteenDaysWeatherTrendBaseAdapter.getTrendItemWidth();
                fortyDaysEntry.setLayoutParams(layoutParams);
                fortyDaysEntry.setVisibility(VISIBLE);
                scrollView.setOnTouchListener((v, event) -> onFortyTouch(v, event));
                fortyDaysEntry.setOnClickListener(new PrivacyGuideClickListener(getContext(), "首页15日天气"));
            }
        } else {
            if (fortyDaysEntry.getVisibility() == VISIBLE) {
                fortyDaysEntry.setVisibility(GONE);
                scrollView.setOnTouchListener((v, event) -> false);
            }
        }
    }

    /**
     * Preference key for the chosen tab; when present it overrides the remote style config in
     * isTrendStyle.
     */
    public static final String KEY_TYPE_IS_TREND = "type_is_trend_key";
    /**
     * Preference key for the list expansion state, which defaults to collapsed when absent.
     */
    public static final String KEY_EXPAND_LIST_DAY_WEATHER = "expand_list_day_weather_key";
}
