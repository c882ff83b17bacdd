/*
 * Builds the shared behaviour of the home page weather header: it holds the view fields that
 * subclasses look up, and it drives the disaster banner, the trumpet guide animation, the status
 * label and the photo feedback entry. Banner work goes through a HomeBannerCoordinator that is
 * created in initBanner, can be dropped by releaseBanner and rebuilt by restoreBanner, and hears
 * about window attach and detach. The trumpet guide starts from an Rx timer, then loops through
 * three AnimatorSets chained by their end listeners for as long as guideShowing is true. Callers
 * are expected to bind the page context and weather before asking for banner data.
 */
package com.zalrevio.homepage.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.view.TextureVideoView;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.data.remote.model.weather.DTOIndexVoiceEntrance;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.header.abnormal.MiddleAbnormalEntrance;
import com.zalrevio.homepage.header.banner.HomeBannerCoordinator;
import com.zalrevio.homepage.header.banner.HomeBannerItem;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.utils.AppUsageStats;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbstractHeaderView<T extends ViewBinding> extends BaseFrameLayout<T> {

    /**
     * Tag passed to Trace for the banner lifecycle logs.
     */
    private static final String logTag = AbstractHeaderView.class.getSimpleName();

    /**
     * Last non-null weather passed to setWeatherInfo; its disaster entrance list feeds the banner
     * coordinator in refreshBannerData and restoreBanner.
     */
    protected AreaWeatherInfo weatherInfo;
    protected HeaderClickListener clickListener = null;
    /**
     * Chooses the expanded or collapsed look: the trumpet drawable and size, the aux image and
     * whether the middle abnormal entrance may show.
     */
    protected boolean isExpanded = false; //收起/展开
    protected DisasterRecyclerBannerView disasterBanner;

    protected Space spacer;
    protected StatusLabelView statusLabel;
    protected TextureVideoView trumpetVideo;
    protected FrameLayout trumpetFrame;
    protected ImageView trumpetGlowImage;
    protected ImageView trumpetImage;

    protected ImageView trumpetRingImage;
    protected ImageView auxImage; //仅在 isExpanded 时显示

    protected ImageView trumpetPlaceholder;
    protected MiddleAbnormalEntrance middleAbnormalEntrance;
    protected HomeTitleAdView homeTitleAd;
    protected TextView photoFeedbackView;
    private View bannerContainer;

    // ========================== 横幅生命周期 ==========================
    private boolean bannerAutoPlay = false;

    // ========================== 横幅回调处理 ==========================
    private HomeBannerCoordinator bannerCoordinator;
    /**
     * Area this header shows; null until bindPageContext, and isLocationArea treats null as not a
     * location area.
     */
    protected DBMenuArea menuArea;


    //######## 动画相关变量
    private boolean guideShowing;
    /**
     * Per instance, so the guide-shown report is sent at most once by each header object.
     */
    private boolean guideShownOnce; //指导在此会话中是否曾经显示过
    /**
     * First stage of the guide loop: ring and glow fade in and wobble, then the switch set starts.
     */
    private AnimatorSet idleAnimatorSet = null;//空闲时首页
    /**
     * Second stage: swaps the trumpet icon for the video frame, then starts the pulse set.
     */
    private AnimatorSet switchAnimatorSet = null;//切换多个
    /**
     * Third stage: swaps back to the icon after a 4 second hold, then restarts the idle set.
     */
    private AnimatorSet pulseAnimatorSet = null;//脉冲
    private Disposable guideTimerDisposable;
    /**
     * Static, so one header that has shown its label lets every other header instance show its
     * label at once, even in the first session.
     */
    private static boolean labelShown;
    /**
     * Kept as one instance so removeCallbacks in setLabelInfo can cancel a delayed show posted
     * earlier.
     */
    private final Runnable showStatusLabelRunnable = this::showStatusLabel;

    protected Activity activity;
    protected Lifecycle lifecycle;

    public AbstractHeaderView(Context context) {
        super(context);
    }

    public AbstractHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void initSubViews();

    protected abstract void findViews();

    /**
     * Only sets that are running are cancelled; a null or idle set is skipped.
     */
    private void cancelIfRunning(AnimatorSet animatorSet) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * Each call makes a new coordinator and sets it as the disaster banner's action listener,
     * which replaces any listener set before. Item changes are passed to the banner, and
     * visibility changes show or hide both the banner and its container.
     */
    private void initBanner() {
        bannerContainer = findViewById(R.id.banner_container);
        bannerCoordinator = new HomeBannerCoordinator(new HomeBannerCoordinator.Listener() {
            @Override
            public void onItemsChanged(List<HomeBannerItem> items, boolean configChanged) {
                if (disasterBanner != null) {
                    disasterBanner.updateData(items, configChanged);
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                updateDisasterBannerVisibility(visible);
            }
        });
        if (disasterBanner != null) {
            disasterBanner.setOnDisasterBannerActionListener(bannerCoordinator);
        }
    }


    /**
     * True only when an area is bound and it is the location area.
     */
    protected boolean isLocationArea() {
        return menuArea != null && menuArea.isLocation();
    }

    /**
     * 通知 Banner 刷新
     */
    public void resumeBanner() {
        // Copied to a local so a null check and a call see the same coordinator.
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            coordinator.refreshOperations();
        }
    }

    /**
     * 横幅生命周期方法
     *
     * @param curMenuAreaIndex 当前MenuAreaIndex
     * @param visible          是否可见
     */
    public void updateBannerPlayState(int curMenuAreaIndex, boolean visible) {
        // The coordinator always gets the page state, but the banner starts or stops only when
        // visible differs from the last value. Repeated calls with the same flag therefore never
        // restart it; releaseBanner resets the flag so the next visible call starts it again.
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            coordinator.setPageState(curMenuAreaIndex, visible);
        }

        if (bannerAutoPlay != visible) {
            bannerAutoPlay = visible;
            if (disasterBanner != null) {
                if (visible) {
                    disasterBanner.start();
                } else {
                    disasterBanner.stop();
                }
            }
        }
    }

    /**
     * Stores the page context and also forwards activity and area to the coordinator when one
     * exists, then reevaluates the photo feedback entry, which depends on the area.
     */
    public void bindPageContext(Activity activity, Lifecycle lifecycle, DBMenuArea menuArea) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.menuArea = menuArea;
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            coordinator.bind(activity, menuArea);
        }
        updateAiPhotoFeedbackVisibility();
    }

    /**
     * 取消所有小喇叭引导动画
     */
    public void stopAnimations() {
        // Cancels the running sets only; guideShowing and the trumpet views keep their current
        // state, unlike hideTrumpetGuide.
        cancelIfRunning(idleAnimatorSet);
        cancelIfRunning(switchAnimatorSet);
        cancelIfRunning(pulseAnimatorSet);
    }

    /**
     * Default returns null; callers must handle null unless a subclass overrides this.
     */
    public View getHeaderViewsContainer() {
        return null;
    }


    public void setHeaderClickListener(HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Checks are ordered and the first match wins: expanded, then holiday theme, then each
     * platform, then the voice entrance weather. For example, with a collapsed header on none of
     * those platforms, a valid entrance whose rain type maps to 1 and isTomorrow true gives
     * main_trumpet_rain_anim_tomorrow. An invalid or null entrance falls through to the default
     * drawable.
     */
    protected int getTrumpetDrawableRes(DTOIndexVoiceEntrance indexVoiceEntrance) {
        if (isExpanded) {
            return R.drawable.main_trumpet_c_bg_anim;
        }

        if (TQPlatform.isHolidayTheme()) {
            return R.drawable.main_trumpet_default;
        }

        if (TQPlatform.isWptqPlatform()) {
            return R.drawable.ic_trumpet_wptq;
        }

        if (TQPlatform.isAitqPlatform()) {
            return AbTestManager.isAitqGroupA() ? R.drawable.ic_home_trumpet_aitq : R.drawable.bf_trumpet_default;
        }

        if (TQPlatform.isAitqYbPlatform()) {
            return AbTestManager.isAitqYbGroupA() ? R.drawable.ic_home_trumpet_aitq : R.drawable.bf_trumpet_default;
        }

        if (TQPlatform.isWeatherPlatformA() || TQPlatform.isAitqYbPlatform()) {
            return R.drawable.bf_trumpet_default;
        }

        // Weather type 1 is rain and 2 is snow; any other value uses the other-weather drawables.
        if (DTOBaseModel.isValidate(indexVoiceEntrance)) {
            int weatherType = TemperatureParser.getWeatherType(indexVoiceEntrance.getRainType());
            if (weatherType == 1) {//雨
                return indexVoiceEntrance.isTomorrow()
                        ? R.drawable.main_trumpet_rain_anim_tomorrow
                        : R.drawable.main_trumpet_rain_anim_today;
            } else if (weatherType == 2) {//雪
                return indexVoiceEntrance.isTomorrow()
                        ? R.drawable.main_trumpet_snow_anim_tomorrow
                        : R.drawable.main_trumpet_snow_anim_today;
            } else {
                return indexVoiceEntrance.isTomorrow()
                        ? R.drawable.main_trumpet_other_anim_tomorrow
                        : R.drawable.main_trumpet_other_anim_today;
            }
        }

        return R.drawable.main_trumpet_default;
    }

    /**
     * 隐藏小喇叭引导
     */
    public void hideTrumpetGuide(boolean actively) {
        // The pending timer is cancelled even when the guide is not showing, so a scheduled guide
        // that has not yet appeared will not appear.
        cancelGuideTimer();

        // The teardown needs every trumpet view; if any is null the guide state is left as it is.
        if (guideShowing && trumpetImage != null && trumpetFrame != null && trumpetVideo != null
                && trumpetRingImage != null && trumpetGlowImage != null) {

            Trace.debug("HomeGuideManger", "hideHomeTrumpetGuide:" + actively);
            // Cleared before the cancels because AnimatorSet.cancel calls onAnimationEnd, and the
            // end listeners check this flag; left true, they would start the next stage.
            guideShowing = false;

            List<AnimatorSet> sets = Arrays.asList(idleAnimatorSet, switchAnimatorSet, pulseAnimatorSet);
            for (AnimatorSet set : sets) {
                if (set != null) {
                    set.cancel();
                }
            }

            trumpetVideo.stopPlayback();
            ViewUtils.hide(trumpetPlaceholder);
            trumpetFrame.setVisibility(GONE);

            trumpetRingImage.setVisibility(GONE);
            trumpetGlowImage.setVisibility(GONE);

            // Restores the icon scale, which the switch and pulse sets may have left part way
            // between 0 and 1.
            trumpetImage.setScaleX(1.0f);
            trumpetImage.setScaleY(1.0f);
            trumpetImage.setVisibility(VISIBLE);
        }

        // Only an active hide records completion and posts the event. Headers that receive the
        // event call this method with false, so the event is not posted again.
        if (actively) {
            HomeGuideManger.markGuideCompleted();
            EventBus.getInstance().post(new EventHub.TrumpetGuideCompletedEvent());
        }
    }

    /**
     * 是否合并中部异常展示页
     */
    protected boolean isCombinedMiddleStyle() {
        // These three platforms never use the combined style; all others read it from the app
        // config.
        if (TQPlatform.isWeatherPlatformA() || TQPlatform.isAitqYbPlatform() || TQPlatform.isAitqPlatform()) {
            return false;
        }
        return TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeAbnormalStyle(), "combiningMiddleStyles");
    }

    /**
     * 提取的绑定中部预警的方法
     */
    protected void bindAbnormalEntrance(AreaWeatherInfo info) {
        if (middleAbnormalEntrance == null) {
            return;
        }
        // Hidden while collapsed or when there is no data; when expanded, the entrance gets the
        // list and its own visibility is left to it.
        if (info == null || !isExpanded) {
            middleAbnormalEntrance.setVisibility(GONE);
        } else {
            middleAbnormalEntrance.setData(info.getMiddleAbnormalList());
        }
    }

    /**
     * 是否显示小喇叭
     */
    protected boolean isTrumpetEnabled() {
        // Default allows the trumpet; subclasses can override to hide it and stop the guide.
        return true;
    }

    /**
     * 刷新首页广告
     */
    public void refreshHomeAd() {
        if (homeTitleAd != null) {
            homeTitleAd.load();
        }
    }

    /**
     * 🔥 控制 Banner 可见性（显示控制）
     */
    protected void updateDisasterBannerVisibility(boolean visible) {
        // The banner and its container are switched together so an empty container is not left
        // taking space.
        if (disasterBanner != null) {
            disasterBanner.setVisibility(visible ? VISIBLE : GONE);
        }
        if (bannerContainer != null) {
            bannerContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 通勤保存完成通知
     */
    public void notifyCommuteConfigSaved() {
        // Without a coordinator the notice is only logged and dropped; it is not queued for a
        // later restore.
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            coordinator.onCommuteConfigSaved();
        } else {
            Trace.debug(logTag, "onCommuteConfigSaved: 不处理通勤保存通知：Banner 协调对象为空或已释放");
        }
    }

    /**
     * 🔥 请求推荐横幅
     */
    public void requestRecommendBanner() {
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            // Rebinds first so the coordinator sees the current activity and area before the
            // weather-complete request.
            coordinator.bind(activity, menuArea);
            // After releaseBanner() this does nothing until restoreBanner() creates a new
            // coordinator. The weather is loaded: hiking and commute banners are both asked for.
            coordinator.onWeatherComplete();
        } else {
            Trace.debug(logTag, "requestRecBanner： 天气完成后未请求 Banner：协调对象为空，需先恢复 Header");
        }
    }

    /**
     * 释放 Banner 相关资源：停止轮播、解绑、置空引用
     */
    public void releaseBanner() {
        // The coordinator is nulled after release, so most banner calls on this header do nothing
        // until restoreBanner runs.
        if (bannerCoordinator != null) {
            Trace.debug(logTag, "releaseBanner: 释放 Banner 协调对象，Header=" + Integer.toHexString(System.identityHashCode(this)));
            bannerCoordinator.release();
            bannerCoordinator = null;
        } else {
            Trace.debug(logTag, "releaseBanner: 无需重复释放 Banner：协调对象已为空");
        }
        bannerAutoPlay = false;
        // Stops play and detaches the listener so the released coordinator no longer gets banner
        // actions.
        if (disasterBanner != null) {
            disasterBanner.stop();
            disasterBanner.setOnDisasterBannerActionListener(null);
        }
    }

    /**
     * 重建 Banner：重新创建协调对象 + 设置监听 + 绑定 + 恢复（不自动请求推荐）
     */
    public void restoreBanner() {
        // 协调对象仍存在时跳过重建
        if (bannerCoordinator != null) {
            Trace.debug(logTag, "restoreBanner: 跳过 Banner 重建：协调对象仍存在，Header=" + Integer.toHexString(System.identityHashCode(this)));
            return;
        }

        Trace.debug(logTag, "restoreBanner: 重建已释放的 Banner 协调对象，Header=" + Integer.toHexString(System.identityHashCode(this)));

        // 1. 重新创建协调对象（initBanner 内部已设置监听器到 DisasterRecyclerBannerView）
        initBanner();

        // 2. 执行绑定：将 activity 和 menuArea 注入协调器
        bannerCoordinator.bind(activity, menuArea);

        // 3. 用当前缓存的气象数据刷新导览区
        bannerCoordinator.refreshWeather(weatherInfo == null ? null : weatherInfo.getDisasterEntranceList());

        // 4. 通知协调器 Header 已恢复
        bannerCoordinator.onHeaderRestored();

        // 5. 若 Header 已挂载，立即通知协调器；
        //    否则等待 onAttachedToWindow 回调
        if (isAttachedToWindow()) {
            Trace.debug(logTag, "restoreBanner: 恢复 Banner：Header 已挂载，立即通知新协调对象");
            // onAttachedToWindow only notifies the coordinator present at attach time; a
            // coordinator made after attaching would miss it without this call.
            bannerCoordinator.onAttached();
        } else {
            Trace.debug(logTag, "restoreBanner: 恢复 Banner：Header 尚未挂载，等待窗口挂载回调");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            coordinator.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The coordinator hears about detaching before the framework's own detach work in super.
        HomeBannerCoordinator coordinator = bannerCoordinator;
        if (coordinator != null) {
            coordinator.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        // initBanner and setupPhotoFeedbackClick wire disasterBanner and photoFeedbackView only
        // when those fields are non-null at that moment, so views are looked up by findViews
        // before them.
        findViews();
        initBanner();
        initSubViews();
        setupPhotoFeedbackClick();
    }

    public void updateTrumpetVisibility() {
        if (trumpetImage == null) return;
        // Disabling hides any running guide without marking it completed, so it can be shown again
        // later.
        if (!isTrumpetEnabled()) {
            hideTrumpetGuide(false);
            trumpetImage.setVisibility(GONE);
        } else {
            trumpetImage.setVisibility(VISIBLE);

            // A guide already showing is not scheduled again, and all trumpet views must exist for
            // the animations to run.
            if (!guideShowing && trumpetImage != null && trumpetFrame != null
                    && trumpetVideo != null && trumpetRingImage != null && trumpetGlowImage != null) {
                if (HomeGuideManger.shouldShowGuide()) {//显示
                    // Delay is in seconds: 0 when the startup is fast, otherwise 5.
                    scheduleGuide(AIReportStartupPresenter.isStartupFast() ? 0 : 5);
                }
            }
        }
    }

    public void updateStatusLabelVisibility() {
        if (statusLabel == null) {
            return;
        }
        // Writes the static flag from the current text, so a label with text here allows later
        // setLabelInfo calls on any header to show theirs.
        labelShown = StringUtils.isNotBlank(statusLabel.getCurText());
        statusLabel.setVisibility(labelShown ? VISIBLE : GONE);
    }

    public void cancelGuideTimer() {
        // The field is nulled only when a live timer was disposed; an already disposed handle
        // stays in the field.
        if (guideTimerDisposable != null && !guideTimerDisposable.isDisposed()) {
            guideTimerDisposable.dispose();
            guideTimerDisposable = null;
        }
    }

    /**
     * Default returns null; subclasses may supply the audio button.
     */
    public View getAudioBtn() {
        return null;
    }

    protected void bindTrumpet(DBMenuArea areaItem) {
        if (trumpetImage != null && areaItem != null) {
            // The voice entrance comes from the cached weather for the area; missing weather gives
            // a null entrance, and that picks the default drawable.
            DTOWeather dto = WeatherDataManager.getInstance().getWeather(areaItem);
            DTOIndexVoiceEntrance entrance = dto == null ? null : dto.getIndexVoiceEntrance();
            int trumpetDrawableRes = getTrumpetDrawableRes(entrance);

            if (isTrumpetEnabled()) {
                trumpetImage.setImageResource(trumpetDrawableRes);
                // Size and margins are changed only on platforms and themes that use the animated
                // weather drawables, and only when the icon sits in a RelativeLayout.
                if (!(TQPlatform.isWeatherPlatformA() || TQPlatform.isAitqYbPlatform() || TQPlatform.isAitqPlatform()) &&
                        !TQPlatform.isHolidayTheme() && !TQPlatform.isWptqPlatform()) {
                    if (trumpetImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) trumpetImage.getLayoutParams();
                        // Collapsed uses a fixed 110 dp square with negative margins (bottom -5
                        // dp, right -2 dp) to pull it to the edge; expanded wraps its content with
                        // 5 dp bottom and 10 dp right margins.
                        layoutParams.width = isExpanded ? RelativeLayout.LayoutParams.WRAP_CONTENT : DensityUtil.dpToPx(110); //收起展开图标大小变换
                        layoutParams.height = !isExpanded ? DensityUtil.dpToPx(110) : RelativeLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.bottomMargin = DensityUtil.dpToPx(isExpanded ? 5 : -5);
                        layoutParams.rightMargin = DensityUtil.dpToPx(isExpanded ? 10 : -2);
                    }
                }
                trumpetImage.setVisibility(VISIBLE);
                ViewUtils.show(trumpetImage);
            } else {
                trumpetImage.setVisibility(GONE);
            }
        }

        if (auxImage != null) {
            // The aux image follows isExpanded on every call, even when no area was given.
            auxImage.setVisibility(isExpanded ? VISIBLE : GONE);
        }

    }

    // 获取首页标题广告 View
    public View getHomeSelfRenderAdView() {
        return homeTitleAd;
    }

    private void setupPhotoFeedbackClick() {
        if (photoFeedbackView != null) {
            // Registered once from onInitializeCompleted; clicks are dropped when no
            // HeaderClickListener is set.
            photoFeedbackView.setOnClickListener(this::dispatchPhotoFeedbackClick);
        }
    }

    /**
     * 将点击分发给 HeaderClickListener
     */
    private void dispatchPhotoFeedbackClick(View v) {
        if (clickListener != null) {
            clickListener.onAiPhotoFeedbackClick();
        }
    }

    public void updateAiPhotoFeedbackVisibility() {
        if (photoFeedbackView != null) {
            // Shown only on Android 10 (API level 29) and above, and only for the location area.
            boolean show = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isLocationArea();
            photoFeedbackView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    protected void refreshBannerData() {
        // weatherInfo 为空时直接传 null
        HomeBannerCoordinator coordinator = bannerCoordinator;
        // Rebinds before sending the weather so the coordinator uses the current area; a null
        // weatherInfo sends null as the disaster list.
        if (coordinator != null) {
            coordinator.bind(activity, menuArea);
            coordinator.refreshWeather(weatherInfo == null ? null : weatherInfo.getDisasterEntranceList());
        }
    }

    //===================================Controller: start =============================================
    public void resumeHomeAd() {
        // Different from refreshHomeAd, which calls load on the ad view instead of refresh.
        if (homeTitleAd != null) {
            homeTitleAd.refresh();
        }
    }
    //===================================Controller: end ===============================================


    //===================================ViewController: start =============================================
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        // Null is ignored, so the previous weather stays cached.
        if (weatherInfo == null) {
            return;
        }
        this.weatherInfo = weatherInfo;
    }

    private void onGuideEvent(EventHub.TrumpetGuideCompletedEvent event) throws Exception {
        // Hides without marking completion, so this header does not post the completed event
        // again.
        if (guideShowing) {
            hideTrumpetGuide(false);
        }
    }

    private void onGuideTimer(Long aLong) throws Exception {
        HomeGuideManger.markTimerFired();
        // Set before startTrumpetAnimations, which returns at once while the flag is false.
        guideShowing = true;
        startTrumpetAnimations();
        onGuideShown();
    }

    /**
     * 仅在首次显示导览时执行一次。
     */
    private void onGuideShown() {
        if (guideShownOnce) {
            return;
        }
        guideShownOnce = true;
        HomeGuideManger.markGuideShownOnce();
        BannerAnalytics.reportGuideShown();
    }

    /**
     * The sets are built once and reused, so later loops and guides share the same animators and
     * listeners. Per loop: idle waits 1500 ms and runs 2000 ms, switch waits 100 ms and runs 500
     * ms, pulse waits 4000 ms and runs 500 ms, about 8600 ms in total before idle starts again.
     */
    private void startTrumpetAnimations() {
        if (!guideShowing) {
            return;
        }

        if (pulseAnimatorSet == null) {
            pulseAnimatorSet = new AnimatorSet();
            pulseAnimatorSet.setDuration(500);
            pulseAnimatorSet.setStartDelay(4000);
            pulseAnimatorSet.setInterpolator(CubicBezierInterpolator.forType(CubicBezierInterpolator.Type.CB4));
            List<Animator> animators = new ArrayList<>();
            animators.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(trumpetFrame, SCALE_X, 1, 0),
                    ObjectAnimator.ofFloat(trumpetFrame, SCALE_Y, 1, 0),
                    ObjectAnimator.ofFloat(trumpetImage, SCALE_X, 0, 1),
                    ObjectAnimator.ofFloat(trumpetImage, SCALE_Y, 0, 1)

            ));
            pulseAnimatorSet.playTogether(animators);// 隐藏视频并重新加载图标
            pulseAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the pulse, the video frame is hidden and playback stopped; calling
                    // startTrumpetAnimations again restarts idle, so the loop goes on until
                    // guideShowing is cleared.
                    trumpetFrame.setVisibility(GONE);
                    trumpetVideo.stopPlayback();
                    ViewUtils.hide(trumpetPlaceholder);

                    startTrumpetAnimations();
                }
            });
        }

        if (switchAnimatorSet == null) {
            switchAnimatorSet = new AnimatorSet();
            switchAnimatorSet.setDuration(500);
            switchAnimatorSet.setStartDelay(100);
            switchAnimatorSet.setInterpolator(CubicBezierInterpolator.forType(CubicBezierInterpolator.Type.CB4));
            List<Animator> animators = new ArrayList<>();
            animators.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(trumpetFrame, SCALE_X, 0, 1),
                    ObjectAnimator.ofFloat(trumpetFrame, SCALE_Y, 0, 1),
                    ObjectAnimator.ofFloat(trumpetImage, SCALE_X, 1, 0),
                    ObjectAnimator.ofFloat(trumpetImage, SCALE_Y, 1, 0),
                    ObjectAnimator.ofFloat(trumpetRingImage, SCALE_X, 1, 0),
                    ObjectAnimator.ofFloat(trumpetRingImage, SCALE_Y, 1, 0),
                    ObjectAnimator.ofFloat(trumpetGlowImage, SCALE_X, 1, 0),
                    ObjectAnimator.ofFloat(trumpetGlowImage, SCALE_Y, 1, 0)
            ));
            switchAnimatorSet.playTogether(animators);

            switchAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A cancel from hideTrumpetGuide also reaches here, and the cleared flag stops
                    // the chain.
                    if (!guideShowing) {
                        return;
                    }
                    pulseAnimatorSet.start();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The video is prepared and the frame shown only when the context is ready;
                    // otherwise the scale animation still runs on a hidden frame.
                    if (AppContextProvider.isContextReady(getContext())) {
                        trumpetVideo.prepare(getContext(), HomeGuideManger.getGuideInfo());
                        trumpetVideo.play();
                        ViewUtils.show(trumpetPlaceholder);
                        trumpetFrame.setVisibility(VISIBLE);
                    }
                }
            });
        }

        if (idleAnimatorSet == null) {
            idleAnimatorSet = new AnimatorSet();
            idleAnimatorSet.setStartDelay(1500);
            // The wobble moves the ring 4 dp right and down and back, twice within 2000 ms; the
            // glow shrinks to 70 percent and back on the same beat.
            int offsets = DensityUtil.dpToPx(4);
            idleAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(trumpetRingImage, SCALE_X, 0, 1),
                    ObjectAnimator.ofFloat(trumpetRingImage, SCALE_Y, 0, 1),
                    ObjectAnimator.ofFloat(trumpetRingImage, ALPHA, 0, 1).setDuration(500),
                    ObjectAnimator.ofFloat(trumpetRingImage, TRANSLATION_X, 0, offsets, 0, offsets, 0).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetRingImage, TRANSLATION_Y, 0, offsets, 0, offsets, 0).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetGlowImage, ALPHA, 0, 1).setDuration(500),
                    ObjectAnimator.ofFloat(trumpetGlowImage, SCALE_X, 1, 0.7f, 1, 0.7f, 1).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetGlowImage, SCALE_Y, 1, 0.7f, 1, 0.7f, 1).setDuration(2000)
            );

            idleAnimatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!guideShowing) {
                        return;
                    }
                    switchAnimatorSet.start();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Ring and glow are made visible at the start because hideTrumpetGuide sets
                    // them to GONE.
                    trumpetRingImage.setVisibility(VISIBLE);
                    trumpetGlowImage.setVisibility(VISIBLE);
                }
            });
        }

        idleAnimatorSet.start();
    }

    public void setLabelInfo(DTOLabelInfo labelInfo) {
        // Invalid info hides the spacer and label and removes any delayed show still pending, so
        // an older post cannot show an empty label.
        if (!DTOBaseModel.isValidate(labelInfo)) {
            if (spacer != null) {
                spacer.setVisibility(GONE);
            }

            if (statusLabel != null) {
                statusLabel.removeCallbacks(showStatusLabelRunnable);
                statusLabel.setVisibility(GONE);
            }
            return;
        }

        if (spacer != null) {
            spacer.setVisibility(VISIBLE);
        }

        if (statusLabel != null) {
            // The show event is logged only when the text changes, so binding the same label again
            // does not log twice.
            if (!TextUtils.equals(labelInfo.getText(), statusLabel.getCurText())) {
                Analytics.track(new AnalyticsEvent().action("show").element("vipTag")
                        .page("homePage").label(labelInfo.getText()));
            }

            statusLabel.showLabel(labelInfo.getIcon(), labelInfo.getText(), v -> {
                DTOClickConfig clickAction = labelInfo.getClickAction();
                if (clickAction != null) {
                    clickAction.handleClick();
                }

                Analytics.track(new AnalyticsEvent().action("click").element("vipTag")
                        .page("homePage").label(labelInfo.getText()));
            });

            // On the first open session the label stays hidden unless some header has already
            // shown one; otherwise the label is shown and the static flag set.
            if (labelShown || !AppUsageStats.isFirstOpenSession()) {
                labelShown = true;
                if (TQPlatform.isDelayedLabelPlatform()) {
                    // On delayed platforms the label appears 300 ms later through the shared
                    // runnable, which a later invalid setLabelInfo can cancel.
                    statusLabel.postDelayed(showStatusLabelRunnable, 300);
                } else {
                    statusLabel.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Runs from the delayed post, and does not check the label text again.
     */
    private void showStatusLabel() {
        statusLabel.setVisibility(VISIBLE);
    }

    private void scheduleGuide(long delay) {
        // Any earlier timer is dropped so only one guide start is pending; the timer result is
        // delivered on the main thread because it touches views.
        cancelGuideTimer();
        guideTimerDisposable = Observable.timer(delay, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> onGuideTimer(aLong)
        );

        // Listens for completion posted by any header, so hiding the guide actively on one header
        // also hides it on this one.
        EventBus.getInstance().subscribe(this, EventHub.TrumpetGuideCompletedEvent.class, event -> onGuideEvent(event));
    }
    //===================================ViewController: end ===============================================

    public interface HeaderClickListener {

        void onGotoLiveWeatherClick();

        void onGotoDailyWeatherClick();

        void onGotoAqiClick();

        void onEmptySpaceClick();

        void onTrumpetGuideClick();

        void onAudioButtonClick();

        void onWeatherMapClick();

        /**
         * Called from dispatchPhotoFeedbackClick when photoFeedbackView is tapped.
         */
        void onAiPhotoFeedbackClick();

    }

}
