/*
 * Shows the home 24-hour trend in a horizontal scroller and plays a swipe guide over it.
 * updateWeather caches the hour list, the area and the privacy state, and pushes data to the trend
 * view only when one of them changed. It hides the scroller when fewer than six hours exist. The
 * guide is built lazily from animator fields into one cached sequence: slide the list with a
 * finger, then pulse the finger's shadow while a bubble fades in, then fade the finger and bubble
 * out. Any scroll or item tap cancels the guide, hides its views, dismisses the guide manager
 * state and reports hourly behavior. postShowGuide schedules showGuide on the view's message
 * queue.
 */
package com.zalrevio.homepage.adapter.hoursweather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.view.ObservableScrollView;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.util.List;
import java.util.Objects;

/**
 * 首页的24小时天气
 */
public class HomeHoursWeatherView extends RelativeLayout {

    private HomePageHourTrendView trendView;
    private ObservableScrollView scrollView;
    private DBMenuArea area;
    private List<DTOHourData> hourData;
    private ImageView fingerView;
    private ImageView fingerShadowView;
    private ImageView guideBubbleView;
    /**
     * Animators are cached in fields, so repeated create calls reuse the same instances and
     * listeners are attached only once.
     */
    private ValueAnimator slideAnimator;
    private ValueAnimator shadowScaleAnimator;
    private ValueAnimator fingerTranslateAnimator;
    private ValueAnimator bubbleAlphaAnimator;
    private ValueAnimator fingerFadeAnimator;
    private ValueAnimator bubbleFadeAnimator;
    /**
     * Full guide sequence, built once in createGuideSequence and checked by cancelGuideAnimation.
     */
    private AnimatorSet guideAnimatorSet;

    /**
     * Kept in a field so that hideGuide and postShowGuide remove the very instance that was
     * posted.
     */
    private Runnable showGuideRunnable = () -> {
        runShowGuide();
    };
    /**
     * Privacy consent at the last bind; a change forces a rebind even when the hour list and area
     * are unchanged.
     */
    private boolean lastPrivacyState = false;

    public HomeHoursWeatherView(Context context) {
        this(context, null);
    }

    public HomeHoursWeatherView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHoursWeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Chooses the layout by A/B group and inflates it without attaching, then adds it, so that
     * findViewById on this view finds its children. It then sets a platform-specific background
     * and wires the tap and scroll listeners.
     */
    private void initViews() {
        int resId;
        if (AbTestManager.isAitqYbGroupA()) {
            resId = R.layout.view_home_hours_weather_aitqyb;
        } else {
            resId = R.layout.view_home_hours_weather;
        }
        View view = LayoutInflater.from(getContext()).inflate(resId, this, false);
        addView(view);
        trendView = findViewById(R.id.wea_trend_view);
        scrollView = findViewById(R.id.ob_horizontalscrollview);
        fingerView = findViewById(R.id.iv_home_guide_finger);
        fingerShadowView = findViewById(R.id.iv_home_guide_finger_shadow);
        guideBubbleView = findViewById(R.id.iv_home_guide_desc_bubble);

        // The container may be absent from a layout, hence the null check; a platform that matches
        // no branch keeps the layout's own background.
        RelativeLayout trend = findViewById(R.id.layout_hour_wea_trend_item);
        if (trend != null) {
            if (AbTestManager.isAitqYbGroupA()) {
                trend.setBackgroundResource(R.drawable.shape_bg_hour_weather_view_aitqyb);
            } else if (TQPlatform.isPlatformA() || TQPlatform.isPlatformB() || TQPlatform.isPlatformC() || TQPlatform.isPlatformD()
                    || TQPlatform.isPlatformE() || TQPlatform.isPlatformF()) {
                trend.setBackgroundResource(R.drawable.shape_bg_current_weather_view);
            } else if (TQPlatform.isPlatformG() || TQPlatform.isPlatformH()) {
                trend.setBackgroundResource(R.drawable.shape_bg_current_weather_view_for_ybx);
            } else if (TQPlatform.isPlatformI()) {
                trend.setBackgroundColor(ColorHelper.parseColor("#fcfeff"));
            }
        }

        // A tap on an hour ends the guide both here and in the guide manager, so the guide is not
        // treated as pending.
        trendView.setOnItemClickListener(new HomePageHourTrendView.OnItemClickListener() {
            @Override
            public void onClickItem() {
                hideGuide();
                HomeGuideManger.dismissGuide();
                reportHourlyBehavior();
            }
        });

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView.ScrollType state) {
                hideGuide();
                HomeGuideManger.dismissGuide();
                trendView.handleScroll(state);
                // The scroll analytics event is sent only while the shared static flag is false;
                // setting it suppresses later reports from any instance.
                if (!NewMainActivity.sHasStatisticHourScroll) {
                    BannerAnalytics.reportHourScroll();
                    NewMainActivity.sHasStatisticHourScroll = true;
                }
                reportHourlyBehavior();
            }
        });
    }

    private void runShowGuide() {
        showGuide();
    }

    /**
     * 更新天气数据
     */
    public void updateWeather(AreaWeatherInfo info, DBMenuArea areaParam) {
        // Null input is ignored and the current content stays on screen.
        if (info == null || areaParam == null) {
            return;
        }

        List<DTOHourData> hourDatasParam = info.getHomeHour();
        // Objects.equals on lists compares element by element. A refresh with an equal list, the
        // same area and the same privacy state therefore does nothing.
        if (Objects.equals(hourDatasParam, this.hourData)
                && areaParam.isEqualsArea(this.area)
                && PrivacyStateManager.isPrivacyAgreed() == lastPrivacyState) {
            return;
        }

        this.hourData = hourDatasParam;
        this.area = areaParam;
        lastPrivacyState = PrivacyStateManager.isPrivacyAgreed();

        // Fewer than 6 hours, including a null list counted as 0, hides the scroller. A non-empty
        // short list is still bound below.
        scrollView.setVisibility(getHourSize() < 6 ? GONE : VISIBLE);
        bindTrendData();
    }

    private void bindTrendData() {
        // A null or empty list returns early, so the trend view keeps whatever it showed before.
        if (trendView == null || !CollectionUtil.isNotEmpty(hourData)) {
            return;
        }
        trendView.setArea(area);
        trendView.setData(hourData);
    }

    private void reportHourlyBehavior() {
        WidgetAssistantBehaviorHelper.reportBehavior(WidgetAssistantBehaviorHelper.BehaviorType.HOME_24_HOURLY_WEATHER);
    }

    private int getHourSize() {
        return hourData != null ? hourData.size() : 0;
    }

    /**
     * 创建滑动的动画
     */
    public ValueAnimator createSlideAnimator() {
        // The 600 ms run with REVERSE and repeat count 1 goes out to 90 dp and back, about 1200 ms
        // in all.
        int slideDistance = DensityUtil.dpToPx(90);
        if (slideAnimator == null) {
            slideAnimator = ValueAnimator.ofInt(0, slideDistance);
            slideAnimator.setDuration(600);
            slideAnimator.setRepeatMode(ValueAnimator.REVERSE);
            slideAnimator.setRepeatCount(1);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (fingerView != null) {
                        fingerView.setVisibility(VISIBLE);
                        fingerView.setAlpha(1f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (fingerView != null) {
                        // The finger moves left by the same amount that the content scrolls, so it
                        // appears to drag the list.
                        fingerView.setTranslationX((float) -1 * value);
                    }
                    if (scrollView != null) {
                        scrollView.scrollTo(value, 0);
                    }
                }
            });
        }
        return slideAnimator;
    }

    /**
     * 创建手指在逐渐放大的动画
     */
    public AnimatorSet createGuideAnimator() {
        // Shadow and finger use 500 ms passes. Repeat count 15 gives 16 passes, about 8 s, and the
        // last pass is a reverse one, so both end back at their start values.
        int slideDistance = DensityUtil.dpToPx(4);
        if (shadowScaleAnimator == null) {
            shadowScaleAnimator = ValueAnimator.ofFloat(0f, 1f);
            shadowScaleAnimator.setDuration(500);
            shadowScaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shadowScaleAnimator.setRepeatCount((int) 15L);
            shadowScaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (fingerShadowView != null) {
                        fingerShadowView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (fingerShadowView != null) {
                        fingerShadowView.setVisibility(VISIBLE);
                        fingerShadowView.setScaleX(0);
                        fingerShadowView.setScaleY(0);
                    }
                }
            });

            shadowScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (fingerShadowView != null) {
                        fingerShadowView.setScaleX(value);
                        fingerShadowView.setScaleY(value);
                    }
                }
            });
        }
        if (fingerTranslateAnimator == null) {
            fingerTranslateAnimator = ValueAnimator.ofInt(0, slideDistance);
            fingerTranslateAnimator.setDuration(500);
            fingerTranslateAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fingerTranslateAnimator.setRepeatCount((int) 15L);
            fingerTranslateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (fingerView != null) {
                        // Both axes use the same value, so the finger moves diagonally up and left
                        // by up to 4 dp and back.
                        fingerView.setTranslationX((float) -value);
                        fingerView.setTranslationY((float) -value);
                    }
                }
            });
        }

        if (bubbleAlphaAnimator == null) {
            bubbleAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            bubbleAlphaAnimator.setDuration(500);
            // The bubble fades in over 500 ms after a 500 ms delay, well inside the 8 s pulse, so
            // the pulse sets the length of this stage.
            bubbleAlphaAnimator.setStartDelay(500);
            bubbleAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (guideBubbleView != null) {
                        guideBubbleView.setVisibility(VISIBLE);
                        guideBubbleView.setAlpha(0f);
                    }
                }
            });

            bubbleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (guideBubbleView != null) {
                        guideBubbleView.setAlpha(value);
                    }
                }
            });
        }

        // Each call wraps the same cached animators in a new set; createGuideSequence keeps only
        // the set from its first call.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(shadowScaleAnimator, fingerTranslateAnimator, bubbleAlphaAnimator);
        return animatorSet;
    }


    /**
     * 若正在播放引导动画则取消，返回是否取消了动画
     */
    public boolean cancelGuideAnimation() {
        // Returns true only when the sequence was actually running, so callers can tell an
        // interrupted guide from an idle one.
        boolean ret = false;
        if (guideAnimatorSet != null && guideAnimatorSet.isRunning()) {
            ret = true;
            guideAnimatorSet.cancel();
        }
        return ret;
    }

    /**
     * 隐藏引导状态
     */
    public void hideGuide() {
        // The "click" guide event is reported only when a running guide was cut short.
        if (cancelGuideAnimation()) {
            BannerAnalytics.reportGuideEvent("click");
        }
        if (fingerView != null && fingerView.getVisibility() == VISIBLE) {
            fingerView.setVisibility(GONE);
        }
        if (fingerShadowView != null && fingerShadowView.getVisibility() == VISIBLE) {
            fingerShadowView.setVisibility(GONE);
        }
        if (guideBubbleView != null && guideBubbleView.getVisibility() == VISIBLE) {
            guideBubbleView.setVisibility(GONE);
        }
        // Drops a pending posted guide so that it cannot start after the user has already
        // interacted.
        removeCallbacks(showGuideRunnable);
    }

    /**
     * 显示引导动画
     */
    public void showGuide() {
        if (PrivacyStateManager.isPrivacyAgreed()) return;
        // The manager is marked shown even when no sequence is built, so the guide is not retried
        // on the next post.
        if (HomeGuideManger.shouldShowGuide()) {
            AnimatorSet animatorSet = createGuideSequence();
            if (animatorSet != null) {
                animatorSet.start();
                BannerAnalytics.reportGuideEvent("show");
            }
            HomeGuideManger.markGuideShown();
        }
    }

    /**
     * 创建渐隐动画
     */
    public AnimatorSet createFadeOutAnimator() {
        // Fade-out stage: bubble and finger go from alpha 1 to 0 over 500 ms, then each is set to
        // GONE when it ends.
        if (bubbleFadeAnimator == null) {
            bubbleFadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            bubbleFadeAnimator.setDuration(500);
            bubbleFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (guideBubbleView != null) {
                        guideBubbleView.setVisibility(GONE);
                    }
                }
            });
            bubbleFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (guideBubbleView != null) {
                        guideBubbleView.setAlpha(value);
                    }
                }
            });
        }
        if (fingerFadeAnimator == null) {
            fingerFadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            fingerFadeAnimator.setDuration(500);
            fingerFadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (fingerView != null) {
                        fingerView.setVisibility(GONE);
                    }
                }
            });
            fingerFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (fingerView != null) {
                        fingerView.setAlpha(value);
                    }
                }
            });
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bubbleFadeAnimator, fingerFadeAnimator);
        return animatorSet;
    }

    /**
     * 创建完整的引导动画序列
     */
    public AnimatorSet createGuideSequence() {
        // The order of stages is slide, then pulse with bubble, then fade out.
        ValueAnimator slideAnimator = createSlideAnimator();
        AnimatorSet guideAnimatorSet = createGuideAnimator();
        AnimatorSet fadeAnimator = createFadeOutAnimator();
        if (slideAnimator == null || guideAnimatorSet == null || fadeAnimator == null) {
            return null;
        }
        // Built only once; later calls return the same set, so starting it again replays the
        // sequence made from the cached animators.
        if (this.guideAnimatorSet == null) {
            this.guideAnimatorSet = new AnimatorSet();
            this.guideAnimatorSet.playSequentially(slideAnimator, guideAnimatorSet, fadeAnimator);
        }
        return this.guideAnimatorSet;
    }

    /**
     * Returns the hour list to its first item.
     */
    public void resetScrollPosition() {
        HorizontalScrollView view = scrollView;
        if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    /**
     * 投递显示引导动画的任务
     */
    public void postShowGuide() {
        // Removing before posting keeps at most one guide pending; a 0 ms delay runs it on a later
        // pass of the message queue rather than inline.
        removeCallbacks(showGuideRunnable);
        postDelayed(showGuideRunnable, 0);
    }

    /**
     * Exposes the scroller to callers that need its position or listener.
     */
    public ObservableScrollView getObservableScrollView() {
        return scrollView;
    }
}
