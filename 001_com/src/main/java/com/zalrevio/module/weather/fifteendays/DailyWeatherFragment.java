/*
 * Shows one day's detailed weather for one area as a list of typed cards in a RecyclerView, fed by
 * a view model shared across the activity. The area and date come from the arguments.
 * observeViewModel subscribes to daily results, and each result whose date matches mDate rebuilds
 * the adapter's items through updateDailyDetail. That step then either jumps to the first item of
 * type 5 or schedules a one-time guide animation of a corner icon. The vertical scroll offset is
 * mirrored in the view model's LiveData: scrolling writes it, and visibility changes read it back
 * and reapply it. Any drag, tab change or view teardown cancels the guide animation and hides its
 * icons.
 */
package com.zalrevio.module.weather.fifteendays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.EventDispatcher;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.FragmentDailyDetailBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailAdapter;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailMultipleItem;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyResultLiveData;
import com.zalrevio.module.weather.fifteendays.model.DailyWeatherViewModel;
import com.zalrevio.module.weather.fifteendays.utils.DailyAnimationState;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;
import com.zalrevio.smartvoice.SmartVoicePresenter;
import com.zalrevio.utils.RecyclerViewExposeUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class DailyWeatherFragment extends BaseDailyDetailWeatherFrag<FragmentDailyDetailBinding> {
    /**
     * Scroll type that makes scrollToDayWithOffset and the enter animation target the first item
     * of type 5. A type of 0 means no targeted scroll, and it is the only value under which
     * restoreScrollOffset reapplies the shared offset.
     */
    public static final int SCROLL_TO_INDEX_TYPE = 2;
    /**
     * Bundle key that carries mUltravioletAnimPlayed across a state save and restore.
     */
    private static final String ULTRAVIOLET_ANIM_PLAY_KEY = "ultraviolet_anim_play_stored_key";
    private RecyclerView mRecyclerView;
    private DailyDetailAdapter mAdapter;
    private DBMenuArea mArea;
    private String mDate;
    /**
     * Running vertical scroll in pixels, never below 0; it is mirrored in the view model's scroll
     * LiveData and reapplied by restoreScrollOffset.
     */
    private int mScrollOffset = 0;
    /**
     * Any positive value enables scrollToDayWithOffset, but only SCROLL_TO_INDEX_TYPE yields a
     * target position; 0 lets restoreScrollOffset run.
     */
    private int mScrollType;
    /**
     * Last applied data; its data version is compared to skip identical updates, and while it is
     * invalid retryLoad shows the loading view.
     */
    private DTODailyDetail mDailyDetail;
    /**
     * Becomes true on the first exposure of item type 7; it is passed negated to playSunAnimation,
     * so only that first exposure gets the first-play flag.
     */
    private boolean mUltravioletAnimPlayed = false;
    private ImageView mCornerIcon;
    private ImageView mPulseIcon;
    /**
     * Holds whichever enter or exit sequence ran last; mSecondaryAnimator holds the pulse and
     * nudge set played between them, and cancelAnimations stops both.
     */
    private AnimatorSet mMainAnimator;
    private AnimatorSet mSecondaryAnimator;
    /**
     * Created at most once, and only to delay the guide entry by one second; because it then
     * exists, later updates never schedule the entry again.
     */
    private Handler mRefreshHandler;
    /**
     * mAdShown is set when showXxlAd fires, which stops further scheduling; mFragShown turns true
     * after the first setUserVisibleHint call, so that first call schedules no ad.
     */
    private boolean mAdShown;
    private boolean mFragShown;
    private Handler mAdHandler;
    private RecyclerViewExposeUtil exposeUtil;
    private DailyWeatherViewModel mViewModel;
    private SmartVoicePresenter mSmartVoicePresenter;
    private OffsetLinearLayoutManager mLinearLayoutManager;
    /**
     * Makes scrollToDayWithOffset act once per request; onDayIndexSelected clears it to allow
     * another jump.
     */
    private boolean mAutoScrolled;
    /**
     * Module type to expand and scroll to when AllDayLifeIndexView is in expand mode.
     */
    private String mIndexType;
    /**
     * Set while a screenshot is taken so that the next onFragmentVisible skips the reload and
     * scroll restore.
     */
    private boolean mBitmapCapturing;
    /**
     * Kept as a field so the same instance can be removed in onDestroyView, because observeForever
     * does not follow the fragment lifecycle.
     */
    private final Observer<Integer> scrollOffsetObserver = this::setScrollOffset;


    /**
     * Cancels the guide animation on drag, drives exposure checks and keeps the shared scroll
     * offset in step with every scroll delta.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A user drag stops the guide animation so that it does not fight the finger for the
            // list position.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                cancelAnimations();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (exposeUtil != null) {
                exposeUtil.checkExpose();
            }
            // The offset is built from dy deltas and clamped at 0, so restoreScrollOffset never
            // receives a negative value.
            mScrollOffset += dy;
            if (mScrollOffset < 0) {
                mScrollOffset = 0;
            }
            // The view model is fetched on every scroll and may be null once the fragment is
            // detached, in which case nothing is published.
            DailyWeatherViewModel viewModel = DailyWeatherViewModel.get(getActivity());
            if (viewModel == null || viewModel.getScrollOffsetLiveData() == null) {
                return;
            }
            viewModel.getScrollOffsetLiveData().setValue(mScrollOffset);
        }
    };

    /**
     * Reports a show event for each attached card, but only on the page whose date equals the
     * parent's selected date, so neighbouring pages that lay out early report nothing.
     */
    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            int position = mRecyclerView.getChildAdapterPosition(view);
            if (getParentFragment() == null || !(getParentFragment() instanceof TabFifteenDaysFragment)) {
                return;
            }
            String date = ((TabFifteenDaysFragment) getParentFragment()).getSelectedDate();
            if (!TextUtils.equals(mDate, date)) {
                return;
            }
            Trace.d("DailyWeatherFragment", "onChildViewAttachedToWindow, mDate : "
                    + mDate + "   , position : " + position);
            DailyDetailMultipleItem item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            String key = "";
            // Maps the item type to a statistics element. Types 3 and 9 both report lifeIndex, and
            // type 7 reports only under the four listed themes; any type not listed leaves the key
            // empty.
            switch (item.getItemType()) {
                case 3:
                case 9:
                    key = "lifeIndex";
                    break;
                case 6:
                    key = "realTimeRain";
                    break;
                case 7:
                    if (TQPlatform.isBlueTheme() || TQPlatform.isBlueLiteTheme() || TQPlatform.isBlueGradientTheme()
                            || TQPlatform.isGrayGradientTheme()) {
                        key = "sunriseSunset";
                    }
                    break;
                case 10:
                    key = "portTides";
                    break;
                case 13:
                    key = "theStarForecast";
                    break;
                case 12:
                    key = "horoscope";
                    break;
                case 11:
                    key = "perpetualCalendar";
                    break;
            }
            // An empty key means the card has no statistics element, so no event is sent.
            if (!StringUtil.isAllNotEmpty(key)) {
                return;
            }
            StatisticsReporter.report(new StatisticsEvent()
                    .setEventType("show")
                    .setElement(key)
                    .setPage("dailyWeatherPage"));
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {

        }
    };

    /**
     * The area travels as a Serializable and the date as a string under the keys "area" and
     * "date", which onHandleArguments reads back.
     */
    public static DailyWeatherFragment newInstance(DBMenuArea area, String date) {
        DailyWeatherFragment fragment = new DailyWeatherFragment();
        Bundle parameters = BundleBuilder.create()
                .putSerializable("area", area)
                .putString("date", date)
                .build();
        fragment.setArguments(parameters);
        return fragment;
    }

    /**
     * Jumps without animation so that the first item of type 5 starts offsetY pixels above the
     * list's top edge; for example, offsetY 474 passes -474 as the offset. The jump needs a
     * positive scroll type, the layout manager, list and adapter, and no earlier auto-scroll.
     * Afterwards it publishes the offset and resets DailyAnimationState.scrollState to 0.
     */
    private void scrollToDayWithOffset(int offsetY) {
        if (mScrollType <= 0) return;
        if (mAutoScrolled) {
            return;
        }
        if (mLinearLayoutManager == null || mRecyclerView == null || mAdapter == null) {
            return;
        }
        int scrollPosition = -1;
        if (mScrollType == SCROLL_TO_INDEX_TYPE) {
            scrollPosition = mAdapter.findPositionByType(5);
        }
        if (scrollPosition < 0) {
            return;
        }
        mLinearLayoutManager.scrollToPositionWithOffset(scrollPosition, -1 * offsetY);
        // Posted so that the offset is read after layout has applied the jump.
        mRecyclerView.post(this::saveScrollOffset);
        mAutoScrolled = true;
        DailyAnimationState.scrollState = 0;
    }

    /**
     * Both a tap anywhere on the error view and a tap on its button call retryLoad.
     */
    private View createNetworkErrorView() {
        // Falls back to the application context when the fragment is not attached.
        View errorView = LayoutInflater.from(getContext() == null ? AppContextHolder.getContext() : getContext())
                .inflate(R.layout.layout_network_error, mRecyclerView, false);
        errorView.setOnClickListener(this::onErrorViewClick);
        errorView.findViewById(R.id.tv_network_error_btn)
                .setOnClickListener(this::onRetryClick);
        return errorView;
    }

    /**
     * The gray layout is used under the three gray themes and the blue layout under every other
     * theme.
     */
    private View createLoadingView() {
        return LayoutInflater.from(getContext() == null ? AppContextHolder.getContext() : getContext())
                .inflate(TQPlatform.isGrayGradientTheme() || TQPlatform.isGrayTheme() || TQPlatform.isTransparentGrayTheme() ?
                                R.layout.layout_daily_loading_view_gray :
                                R.layout.layout_daily_loading_view_blue,
                        mRecyclerView, false);
    }

    /**
     * Builds a 500 ms pulse that scales mPulseIcon from 0 to 1 and back, showing it at the start
     * and hiding it at the end. A second animation nudges mCornerIcon 4 dp up and left and back,
     * and at its start it triggers performIndexClick(0, false). Each child repeats once in
     * reverse, so one run lasts about 1000 ms. The exit variant waits 350 ms first, and null is
     * returned if either icon is missing.
     */
    private AnimatorSet createIconAnimatorSet(boolean enter) {
        if (mPulseIcon == null) {
            return null;
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(mPulseIcon, scaleX, scaleY);
        if (pulseAnimator != null) {
            pulseAnimator.setRepeatCount(1);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mPulseIcon != null) {
                        mPulseIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mPulseIcon != null) {
                        mPulseIcon.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (mCornerIcon == null) {
            return null;
        }
        // The start values are read at creation time, so the nudge is relative to wherever the
        // slide left the icon.
        PropertyValuesHolder offsetX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                mCornerIcon.getTranslationX(),
                (mCornerIcon.getTranslationX() + DensityUtil.dp2px(-4f)));
        PropertyValuesHolder offsetY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                mCornerIcon.getTranslationY(),
                (mCornerIcon.getTranslationY() + DensityUtil.dp2px(-4f)));
        ObjectAnimator iconAnimator = ObjectAnimator.ofPropertyValuesHolder(mCornerIcon, offsetX, offsetY);
        if (iconAnimator != null) {
            iconAnimator.setRepeatMode(ValueAnimator.REVERSE);
            iconAnimator.setRepeatCount(1);
            iconAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mAdapter != null) {
                        mAdapter.performIndexClick(0, false);
                    }
                }
            });
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pulseAnimator, iconAnimator);
        animatorSet.setDuration(500L);
        if (!enter) {
            animatorSet.setStartDelay(350L);
        }
        return animatorSet;
    }

    /**
     * On enter it fades the corner icon from 0 to 1 in 250 ms and makes it visible at the start;
     * on exit it fades from 1 to 0 in 500 ms and hides it at the end.
     */
    private ObjectAnimator createAlphaAnimator(boolean enter) {
        if (mCornerIcon == null) {
            return null;
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mCornerIcon, View.ALPHA, enter ? 0f : 1f, enter ? 1f : 0f);
        if (alphaAnimator != null) {
            alphaAnimator.setDuration(enter ? 250 : 500);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mCornerIcon != null) {
                        if (enter) {
                            mCornerIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCornerIcon != null) {
                        if (!enter) {
                            mCornerIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        return alphaAnimator;
    }

    /**
     * Slides the corner icon horizontally from its current translation by half the screen width
     * minus 60 dp, right on enter and left on exit. For example, with a width of 1080 px at
     * density 3 it moves 540 - 180 = 360 px.
     */
    private ObjectAnimator createTranslateAnimator(boolean enter) {
        if (mCornerIcon == null || getContext() == null) {
            return null;
        }
        float startX = mCornerIcon.getTranslationX();
        float endX = enter ?
                (mCornerIcon.getTranslationX() + (DisplayUtil.getScreenWidth(getContext()) / 2f - DensityUtil.dp2px(60))) :
                (mCornerIcon.getTranslationX() - (DisplayUtil.getScreenWidth(getContext()) / 2f - DensityUtil.dp2px(60)));
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mCornerIcon, View.TRANSLATION_X, startX, endX);
        translateAnimator.setDuration(500L);
        return translateAnimator;
    }

    /**
     * Animates an int between 0 and destScrollYDelta over 500 ms with deceleration, and each value
     * lifts the corner icon through onIconTranslateUpdate. The distance is screen height minus 332
     * dp minus the status bar, plus a theme-specific extra. For example, 2340 px minus 996 minus
     * 90 gives 1254, and the blue themes add 180 for 1434. At the start of the animation the list
     * also smooth-scrolls.
     */
    private ValueAnimator createScrollAnimator(boolean scrollToIndex) {
        if (getContext() == null) {
            return null;
        }
        int destScrollYDelta = DisplayUtil.getScreenHeight(getContext())
                - DensityUtil.dp2px(332f)
                - DisplayUtil.getStatusBarHeight(getContext());
        if (TQPlatform.isBlueTheme() ||
                TQPlatform.isBlueGradientTheme() ||
                TQPlatform.isBlueClassicTheme() ||
                TQPlatform.isBlueLiteTheme()) {
            destScrollYDelta += DensityUtil.dp2px(60);
        } else if (TQPlatform.isGrayGradientTheme()) {
            destScrollYDelta += DensityUtil.dp2px(50);
        } else if (TQPlatform.isTransparentTheme()) {
            destScrollYDelta += DensityUtil.dp2px(10);
        }

        ValueAnimator scrollAnimator = ValueAnimator.ofInt(scrollToIndex ? 0 : destScrollYDelta,
                scrollToIndex ? destScrollYDelta : 0);
        if (scrollAnimator != null) {
            scrollAnimator.setInterpolator(new DecelerateInterpolator());
            scrollAnimator.setDuration(500L);
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // On exit the position stays 0, so the list smooth-scrolls back to its first
                    // item while the icon drops.
                    int smoothScrollToPosition = 0;
                    if (scrollToIndex) {
                        setScrollType(SCROLL_TO_INDEX_TYPE);
                        if (mScrollType == SCROLL_TO_INDEX_TYPE) {
                            smoothScrollToPosition = mAdapter.findPositionByType(5);
                        } else {
                            smoothScrollToPosition = -1;
                        }
                    }
                    // A negative position means no item of type 5 exists, and the list is then
                    // left where it is.
                    if (smoothScrollToPosition < 0) {
                        return;
                    }
                    RecyclerView.SmoothScroller smoothScroller = createSmoothScroller(smoothScrollToPosition);
                    if (smoothScroller == null) {
                        return;
                    }
                    mLinearLayoutManager.startSmoothScroll(smoothScroller);
                }
            });
            scrollAnimator.addUpdateListener(this::onIconTranslateUpdate);
        }
        return scrollAnimator;
    }

    /**
     * Snaps the target item to the top edge at 130 / densityDpi milliseconds per pixel, slower
     * than LinearSmoothScroller's default. At 480 dpi that is about 0.27 ms per pixel, so 1000 px
     * take about 270 ms.
     */
    @Nullable
    private RecyclerView.SmoothScroller createSmoothScroller(int targetPosition) {
        if (mRecyclerView == null || mRecyclerView.getContext() == null) {
            return null;
        }
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mRecyclerView.getContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            private static final float SPEED_FACTOR = 130f;

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SPEED_FACTOR / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(targetPosition);
        return smoothScroller;
    }

    /**
     * Target of scrollOffsetObserver; it adopts whatever offset any writer puts into the shared
     * LiveData.
     */
    private void setScrollOffset(Integer offset) {
        mScrollOffset = offset;
    }

    @Override
    protected FragmentDailyDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDailyDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_daily_detail;
    }

    @Override
    protected void onInitializeView(View rootView) {
        // The views and adapter must exist before observeViewModel, because a result delivered on
        // subscribe goes straight into the adapter.
        initViews();
        observeViewModel();
    }

    private void initViews() {
        mRecyclerView = binding.rvDailyDetail;
        mPulseIcon = binding.ivPulse;
        mCornerIcon = binding.ivCornerIcon;

        // Sets the three background strips per theme family; a theme that none of these branches
        // checks keeps the backgrounds from the layout.
        if (TQPlatform.isGrayGradientTheme()) {
            int bgColorEnd = ColorUtil.parseColor("#F9FBFD");
            int bgColor = ColorUtil.parseColor("#F0F4FB");
            binding.viewBgTop
                    .setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, bgColorEnd}));
            binding.viewBgMiddle
                    .setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColorEnd, bgColor}));
            binding.viewBgBottom
                    .setBackgroundColor(bgColor);
        } else if (TQPlatform.isGrayTheme() || TQPlatform.isGrayLiteTheme() || TQPlatform.isGrayClassicTheme()) {
            binding.viewBgTop
                    .setBackgroundColor(ColorUtil.parseColor("#F1F2F6"));
            binding.viewBgMiddle
                    .setBackgroundColor(ColorUtil.parseColor("#F1F2F6"));
        } else if (TQPlatform.isTransparentTheme() || TQPlatform.isTransparentGrayTheme()) {
            binding.viewBgTop
                    .setBackgroundColor(Color.TRANSPARENT);
            binding.viewBgMiddle
                    .setBackgroundColor(Color.TRANSPARENT);
        } else if (TQPlatform.isBlueTheme() || TQPlatform.isBlueLiteTheme() || TQPlatform.isBlueClassicTheme()) {
            binding.viewBgTop
                    .setBackgroundColor(ColorUtil.parseColor("#F0F4FB"));
            binding.viewBgMiddle
                    .setBackgroundColor(ColorUtil.parseColor("#F0F4FB"));
            binding.viewBgBottom
                    .setBackgroundColor(ColorUtil.parseColor("#F0F4FB"));
        } else if (TQPlatform.isBlueGradientTheme()) {
            int bgColorEnd = ColorUtil.parseColor("#F9FBFD");
            int bgColor = ColorUtil.parseColor("#F0F4FB");
            binding.viewBgTop
                    .setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, bgColorEnd}));
            binding.viewBgMiddle
                    .setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColorEnd, bgColor}));
            binding.viewBgBottom
                    .setBackgroundColor(bgColor);
        }

        // The adapter is created only once and survives view recreation; it starts from items
        // built with null data.
        if (mAdapter == null) {
            mAdapter = new DailyDetailAdapter(DailyDetailMultipleItem.buildItems(getActivity(), null), mDate, mArea, new WeakReference<>(this), this::onDayIndexSelected);
            mAdapter.setClickListener(this::onSmartVoiceClick);
        }

        mLinearLayoutManager = new OffsetLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.addOnChildAttachStateChangeListener(childAttachListener);

        // Exposure tracking feeds onItemExposed; the scroll listener calls checkExpose on every
        // scroll.
        exposeUtil = new RecyclerViewExposeUtil();
        exposeUtil.bindRecyclerView(mRecyclerView, this::onItemExposed, false);
    }

    @Override
    public String getCacheKey() {
        // Without both an area and a date there is no key; otherwise the key is the area id
        // directly followed by the date string.
        if (mArea == null || TextUtils.isEmpty(mDate)) {
            return null;
        }
        return mArea.getAreaId() + mDate;
    }

    /**
     * Captures the list from the top up to the index position, leaving out the positions of item
     * types 14 and 2. The index position is that of type 1, or of type 5 under the listed themes,
     * and a value of 0 or less captures every item. Under four themes a bitmap of the header view
     * is passed as well. mBitmapCapturing is set so that the next onFragmentVisible returns early,
     * and the daily index ad is restored after the capture.
     */
    @Override
    public Bitmap captureScreenshot() {
        if (mRecyclerView == null || mAdapter == null) {
            return null;
        }
        int titlePosition = mAdapter.findPositionByType(2);
        int dividerPosition = mAdapter.findPositionByType(14);
        int indexPosition = mAdapter.findPositionByType(1);
        if (TQPlatform.isBlueTheme() ||
                TQPlatform.isBlueLiteTheme() ||
                TQPlatform.isBlueGradientTheme() ||
                TQPlatform.isTransparentTheme() ||
                TQPlatform.isGrayTheme() ||
                TQPlatform.isGrayGradientTheme() ||
                TQPlatform.isBlueClassicTheme()) {
            indexPosition = mAdapter.findPositionByType(5);
        }
        if (indexPosition <= 0) {
            indexPosition = mAdapter.getItemCount();
        }
        Bitmap ignoredBitmap = null;
        if (TQPlatform.isGrayGradientTheme() || TQPlatform.isBlueTheme() || TQPlatform.isBlueLiteTheme() || TQPlatform.isBlueGradientTheme()) {
            ignoredBitmap = BitmapUtil.getViewBitmap(binding.layoutHeader);
        }
        mBitmapCapturing = true;
        Bitmap bitmap = BitmapUtil.captureRecyclerView(mRecyclerView, ignoredBitmap, 0, 0,
                indexPosition,
                new HashSet<>(Arrays.asList(dividerPosition, titlePosition)));
        mAdapter.restoreDailyIndexAd();
        return bitmap;
    }

    @Override
    public void recycleAdapter() {
        if (mAdapter != null) {
            mAdapter.destroyAds();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Becoming visible again right after a screenshot capture needs no reload
        if (mBitmapCapturing) {
            mBitmapCapturing = false;
            return;
        }
        // Reloads first; the shared offset is then reapplied unless a targeted scroll type is set.
        retryLoad();
        restoreScrollOffset();
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
    }

    /**
     * Invalid data shows the error view, and data with the same version as the current data is
     * ignored, so repeated deliveries do not reset the list. In expand mode the module whose type
     * equals mIndexType is marked expanded, and the scroll target becomes 79 dp times its index;
     * index 2 at density 3 gives 237 * 2 = 474 px. The items are then rebuilt. After that, either
     * the one-time guide is scheduled or the list jumps to the index card.
     */
    private void updateDailyDetail(DTODailyDetail data) {
        if (!DTOBaseModel.isValidate(data)) {
            showNetworkErrorView();
            return;
        }
        if (mDailyDetail != null && mDailyDetail.getDataVersion() == data.getDataVersion()) {
            return;
        }
        mDailyDetail = data;
        int scrollYOffset = 0;
        if (mAdapter != null) {
            if (AllDayLifeIndexView.isExpandMode()) {
                List<DTODailyDetailModule> moduleList = data.getModuleList();
                if (CollectionUtil.isNotEmpty(moduleList)) {
                    for (int i = 0; i < moduleList.size(); i++) {
                        DTODailyDetailModule module = moduleList.get(i);
                        if (!DTOBaseModel.isValidate(module)) {
                            continue;
                        }
                        if (TextUtils.equals(module.getType(), mIndexType)) {
                            module.setExpand(true);
                            // The index counts every module in the list, including invalid ones
                            // that the loop skips.
                            scrollYOffset = DensityUtil.dp2px(79f) * i;
                            break;
                        }
                    }
                }

            }
            List<DailyDetailMultipleItem> items = DailyDetailMultipleItem.buildItems(getActivity(), data);
            mAdapter.replaceData(items);

            boolean tobeExposed = false;
            if (getParentFragment() != null && getParentFragment() instanceof TabFifteenDaysFragment) {
                String parentFragSelectDate = ((TabFifteenDaysFragment) getParentFragment()).getSelectedDate();
                // The guide plays only on the page whose date is the selected tab date, when the
                // guide manager allows it and an item of type 5 exists.
                if (TextUtils.equals(mDate, parentFragSelectDate)
                        && FifteenDaysGuideManager.shouldShowGuide()) {
                    if (mAdapter.findPositionByType(5) != -1) {
                        tobeExposed = true;
                    }
                }
            }

            if (tobeExposed) {
                // A tab change while the guide is pending or running cancels it through
                // onTabEvent.
                EventDispatcher.getInstance()
                        .subscribe(this, EventHub.TabChangeEvent.class, this::onTabEvent);
                if (mRefreshHandler == null) {
                    mRefreshHandler = new Handler();
                    mRefreshHandler.postDelayed(this::playDelayedEntry, 1000L);
                }
            } else {
                scrollToDayWithOffset(scrollYOffset);
            }
        }
        // Acts only when the scroll type is 0, so it does not override the jump just made.
        restoreScrollOffset();
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // The area is read from the "area" argument, and the date comes from the "date" key.
        mArea = (DBMenuArea) arguments.get("area");
        mDate = arguments.getString("date");
    }

    private void showNetworkErrorView() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setEmptyView(createNetworkErrorView());
    }

    /**
     * Loads only when an area is set and the view model is missing or already holds this same
     * area. The loading view replaces the content only while no valid data is present, so existing
     * cards stay during a refresh. In the other case mDailyDetail is cleared, so that the next
     * delivery is not skipped by the version check.
     */
    private void retryLoad() {
        if (mArea != null && (mViewModel == null || mArea.equals(mViewModel.getArea()))) {
            if (!DTOBaseModel.isValidate(mDailyDetail)) {
                if (mAdapter != null) {
                    mAdapter.setEmptyView(createLoadingView());
                }
            }
            if (mViewModel != null) {
                mViewModel.loadDailyDetail(mArea, mDate, false);
            }
        } else {
            mDailyDetail = null;
        }
    }

    private void showSmartVoice(View targetView, boolean scrolled) {
        // The date is parsed as yyyyMMdd, and smart voice is offered only for today or tomorrow
        // and only when weather info for the area is cached.
        Date date = DateUtil.parseDate(mDate, "yyyyMMdd");
        if (!DateUtil.isToday(date.getTime()) &&
                !DateUtil.isTomorrow(date.getTime())) {
            return;
        }
        AreaWeatherInfo weatherInfo = AreaWeatherRepository.getInstance().getWeatherInfo(mArea);
        if (weatherInfo == null) {
            return;
        }
        if (mSmartVoicePresenter == null) {
            // The presenter is created once; its callback keeps the targetView and weatherInfo
            // from that first call and reads mFragShown live.
            mSmartVoicePresenter = new SmartVoicePresenter(this, new SmartVoicePresenter.Callback() {
                @Override
                public View getScaleTargetView() {
                    return targetView;
                }

                @Override
                public AreaWeatherInfo getWeatherInfo() {
                    return weatherInfo;
                }

                @Override
                public long getUpdateTimestamp() {
                    return weatherInfo.getDataVersion();
                }

                @Override
                public boolean isFragOnShowing() {
                    return mFragShown;
                }
            });
        }
        mSmartVoicePresenter.play(mArea, mDate, scrolled);
        StatisticsReporter.report(new StatisticsEvent()
                .setEventType("click")
                .setElement("smartVideo")
                .setPage("dailyWeatherPage"));
    }

    /**
     * Posts showXxlAd after one second unless the ad was already shown or the fragment is hidden.
     */
    private void scheduleAdShow() {
        if (mAdShown) {
            return;
        }
        if (isHidden()) {
            return;
        }
        if (mAdHandler == null) {
            mAdHandler = new Handler();
        }
        mAdHandler.postDelayed(this::showXxlAd, 1000L);
    }

    /**
     * Checks visibility again, since the fragment may have been hidden during the delay, then
     * marks the ad as shown and reports the show event.
     */
    private void showXxlAd() {
        if (isHidden()) {
            return;
        }
        mAdShown = true;
        StatisticsReporter.report(new StatisticsEvent()
                .setEventType("show")
                .setElement("position")
                .setPage("dailyWeatherPage")
                .setExtra("xxlAd"));
    }

    /**
     * The scroll offset observer is registered with observeForever and so must be removed in
     * onDestroyView; the daily result subscription is tied to this fragment.
     */
    private void observeViewModel() {
        DailyWeatherViewModel viewModel = DailyWeatherViewModel.get(getActivity());
        if (viewModel != null && viewModel.getScrollOffsetLiveData() != null) {
            viewModel.getScrollOffsetLiveData().observeForever(scrollOffsetObserver);
        }
        viewModel = DailyWeatherViewModel.get(getActivity());
        mViewModel = viewModel;
        if (viewModel != null && viewModel.getDailyResultLiveData() != null) {
            mViewModel.getDailyResultLiveData().subscribe(this, this::onDailyResultChanged);
        }
    }

    private void onErrorViewClick(View view) {
        retryLoad();
    }

    private void onRetryClick(View view) {
        retryLoad();
    }

    /**
     * Callback from the adapter: it clears the once-only guard and forces the index scroll type so
     * that scrollToDayWithOffset jumps again.
     */
    private void onDayIndexSelected(int offsetY) {
        mAutoScrolled = false;
        setScrollType(SCROLL_TO_INDEX_TYPE);
        scrollToDayWithOffset(offsetY);
    }

    /**
     * Runs one second after the guide is scheduled; while hidden it does nothing, and the guide is
     * recorded as shown only when the animation actually starts.
     */
    private void playDelayedEntry() {
        if (isHidden()) {
            return;
        }
        playEnterAnimation();
        FifteenDaysGuideManager.recordGuideShown();
    }

    /**
     * Results that arrive before the view exists are dropped. Because the view model is shared, a
     * result for another date is ignored, while an invalid result shows the error view on every
     * page that receives it.
     */
    private void onDailyResultChanged(DTODailyResultLiveData data) {
        if (!isViewCreated()) {
            return;
        }
        if (DTOBaseModel.isValidate(data)) {
            if (TextUtils.equals(mDate, data.getDate())) {
                updateDailyDetail(data.getDailyDetail());
            }
        } else {
            showNetworkErrorView();
        }
    }

    /**
     * Any tab change stops the guide animation and hides its icons.
     */
    private void onTabEvent(EventHub.TabChangeEvent event) throws Exception {
        if (event == null) {
            return;
        }
        cancelAnimations();
    }

    /**
     * An exposed item of type 7 plays the sun animation, flagged as a first play only the first
     * time.
     */
    private void onItemExposed(boolean shown, int position) {
        DailyDetailMultipleItem item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (shown && item.getItemType() == 7) {
            mAdapter.playSunAnimation(!mUltravioletAnimPlayed);
            mUltravioletAnimPlayed = true;
        }
    }

    private void onSmartVoiceClick(View targetView) {
        showSmartVoice(targetView, false);
    }

    /**
     * The animated value is negated, so the icon rises as the value grows; for example, 1434 sets
     * translationY to -1434.
     */
    private void onIconTranslateUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator == null) {
            return;
        }
        int offset = (int) valueAnimator.getAnimatedValue();
        if (mCornerIcon != null) {
            mCornerIcon.setTranslationY(-1f * offset);
        }
    }

    /**
     * Takes the real offset from the list instead of the running dy sum, then publishes it to the
     * shared LiveData.
     */
    private void saveScrollOffset() {
        if (mRecyclerView == null) {
            return;
        }
        mScrollOffset = mRecyclerView.computeVerticalScrollOffset();
        DailyWeatherViewModel viewModel = DailyWeatherViewModel.get(getActivity());
        if (viewModel == null || viewModel.getScrollOffsetLiveData() == null) {
            return;
        }
        viewModel.getScrollOffsetLiveData().setValue(mScrollOffset);
    }

    /**
     * Runs only when the scroll type is 0. It adopts the shared offset when one exists, then
     * places item 0 so that its top edge lies mScrollOffset pixels above the list top.
     */
    private void restoreScrollOffset() {
        if (mScrollType != 0) {
            return;
        }
        DailyWeatherViewModel viewModel = DailyWeatherViewModel.get(getActivity());
        if (viewModel != null && viewModel.getScrollOffsetLiveData() != null) {
            Integer offset = viewModel.getScrollOffsetLiveData().getValue();
            if (offset != null) {
                mScrollOffset = offset;
            }
        }
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.scrollToPositionWithOffset(0, -1 * mScrollOffset);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        // Saves the area and the sun-animation flag so that onViewStateRestored can rebuild them.
        outState.putSerializable("area", mArea);
        outState.putBoolean(ULTRAVIOLET_ANIM_PLAY_KEY, mUltravioletAnimPlayed);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved area is used only if the arguments gave none, and in that case it also
            // becomes the AreaModel's current area.
            mUltravioletAnimPlayed = savedInstanceState.getBoolean(ULTRAVIOLET_ANIM_PLAY_KEY, false);
            if (mArea == null) {
                Serializable serializable = savedInstanceState.getSerializable("area");
                if (serializable instanceof DBMenuArea) {
                    mArea = (DBMenuArea) serializable;
                    AreaModel.getInstance().setCurrentArea(mArea);
                }
            }
        }
        // The areas are refreshed on every restore, even when no saved state is given.
        AreaModel.getInstance().refreshAreas(getContext());
        if (mUltravioletAnimPlayed && mAdapter != null) {
            mAdapter.setSunPlayed(true);
        }
    }

    /**
     * The first call only sets mFragShown, so ad scheduling starts on later visible calls. Every
     * visible call reapplies the shared offset, and every call passes the visibility to the
     * adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (mFragShown) {
                scheduleAdShow();
            }
            restoreScrollOffset();
        }
        if (mAdapter != null) {
            mAdapter.onUserVisibilityChanged(getUserVisibleHint());
        }
        mFragShown = true;
    }

    /**
     * Set from outside to choose a targeted scroll; a positive value also keeps
     * restoreScrollOffset from acting.
     */
    @Override
    public void setScrollType(int type) {
        mScrollType = type;
    }

    /**
     * Read by updateDailyDetail when expand mode picks the module to expand.
     */
    @Override
    public void setIndexType(String type) {
        mIndexType = type;
    }

    public interface IDayIndexListener {
        void onItemClick(int yOffset);
    }

    /**
     * Drops any pending delayed entry, cancels both animator sets and hides both icons. Cancelling
     * sets the cancelled flags in the set listeners, so no chained step starts afterwards.
     */
    public void cancelAnimations() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
        }
        if (mMainAnimator != null) {
            mMainAnimator.cancel();
        }
        if (mSecondaryAnimator != null) {
            mSecondaryAnimator.cancel();
        }
        if (mCornerIcon != null) {
            mCornerIcon.setVisibility(View.GONE);
        }
        if (mPulseIcon != null) {
            mPulseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the fade-in (250 ms), then the lift with the list scrolling to the index card (500
     * ms), then a 500 ms pause and the slide right (500 ms), about 1750 ms in all. When that
     * sequence ends uncancelled, the pulse and nudge set plays, and then playExitAnimation runs.
     * If any of the three animators cannot be built, nothing plays.
     */
    public void playEnterAnimation() {
        ObjectAnimator mainAlphaAnimator = createAlphaAnimator(true);
        ValueAnimator mainScrollAnimator = createScrollAnimator(true);
        ObjectAnimator translateAnimator = createTranslateAnimator(true);
        if (mainScrollAnimator == null || mainAlphaAnimator == null || translateAnimator == null) {
            return;
        }
        translateAnimator.setStartDelay(500);
        mMainAnimator = new AnimatorSet();
        mMainAnimator.playSequentially(mainAlphaAnimator, mainScrollAnimator, translateAnimator);
        mMainAnimator.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet also calls onAnimationEnd after a cancel, so this flag keeps a cancelled
            // run from starting the next stage.
            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }

                mSecondaryAnimator = createIconAnimatorSet(true);
                if (mSecondaryAnimator == null) {
                    return;
                }
                mSecondaryAnimator.addListener(new AnimatorListenerAdapter() {
                    boolean cancelled = false;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (cancelled) {
                            return;
                        }
                        playExitAnimation();
                    }
                });
                mSecondaryAnimator.start();
            }
        });
        mMainAnimator.start();
    }

    /**
     * Plays the pulse and nudge set again after a 350 ms delay, then, 500 ms later, lowers the
     * icon while the list scrolls back to its first item, and finally fades the icon out over 500
     * ms. This sequence replaces mMainAnimator, so cancelAnimations can still stop it.
     */
    public void playExitAnimation() {
        AnimatorSet iconAnimatorSet = createIconAnimatorSet(false);
        ValueAnimator scrollAnimator = createScrollAnimator(false);
        ObjectAnimator alphaAnimator = createAlphaAnimator(false);
        if (iconAnimatorSet == null || scrollAnimator == null || alphaAnimator == null) {
            return;
        }
        scrollAnimator.setStartDelay(500L);
        mMainAnimator = new AnimatorSet();
        mMainAnimator.playSequentially(iconAnimatorSet, scrollAnimator, alphaAnimator);
        mMainAnimator.start();
    }

    @Override
    public void onDestroyView() {
        // Cleanup happens before super so that pending ad posts, listeners, ads, animations, the
        // forever observer and event subscriptions never outlive the view.
        if (mAdHandler != null) {
            mAdHandler.removeCallbacksAndMessages(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
            mRecyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        }
        if (mAdapter != null) {
            mAdapter.destroyAds();
        }
        cancelAnimations();
        if (mViewModel != null && mViewModel.getScrollOffsetLiveData() != null) {
            mViewModel.getScrollOffsetLiveData().removeObserver(scrollOffsetObserver);
        }
        EventDispatcher.unregister(this);
        super.onDestroyView();
    }

}
