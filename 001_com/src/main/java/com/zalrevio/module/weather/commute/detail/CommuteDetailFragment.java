/*
 * Shows the commute detail for one journey type: it observes a view model result and fills the
 * headline, return notice, up to three tips, update time, route tags and timeline, and draws the
 * route on a map view. Rain frames come from an activity-scoped view model, are filtered to the
 * result's rain window and played over the map, and a change in that overlay re-frames the route.
 * The fragment is active only while resumed and not hidden; becoming active triggers a load, and
 * becoming inactive cancels the scroll hint and clears map overlays. Every new result schedules a
 * one-time scroll hint toward the timeline, and show events go through stateTracker.
 */
package com.zalrevio.module.weather.commute.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentCommuteDetailBinding;
import com.zalrevio.databinding.ItemCommuteAdviceBinding;
import com.zalrevio.databinding.ItemCommuteModeTagBinding;
import com.zalrevio.module.weather.commute.detail.map.AmapCommuteDetailMapView;
import com.zalrevio.module.weather.commute.detail.map.BaseCommuteDetailMapView;
import com.zalrevio.module.weather.commute.detail.map.TencentCommuteDetailMapView;
import com.zalrevio.module.weather.commute.detail.rain.CommuteRainFramesViewModel;
import com.zalrevio.module.weather.commute.model.DTOCommute;
import com.zalrevio.module.weather.commute.model.DTOCommuteDetailResult;
import com.zalrevio.module.weather.commute.viewmodel.CommuteDetailViewModel;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials.DTOMapLayerImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通勤详情Fragment
 */
public final class CommuteDetailFragment extends BaseFragment<FragmentCommuteDetailBinding> {

    /**
     * Argument keys read back in onHandleArguments; setJourneyType also writes the first key so a
     * recreated fragment restores the latest type.
     */
    private static final String JOURNEY_TYPE_ARG = "journey_type";
    private static final String AMAP_ARG = "amap";

    /**
     * Held as one instance so removeCallbacks in cancelPendingTasks can find and drop the posted
     * delayed hint.
     */
    private final Runnable autoScrollTask = this::startScrollHint;
    /**
     * Reset by resetViews and on deactivation; trackShow asks it which show event, if any, to
     * send.
     */
    private final CommuteTracker.CommuteExposureState stateTracker = new CommuteTracker.CommuteExposureState();
    /**
     * Null until a result with a non-empty route arrives; updateMapVisibility reads non-null as a
     * route still waiting for its first fit.
     */
    private List<BaseCommuteDetailMapView.GeoPoint> routePoints;
    private BaseCommuteDetailMapView mapView;
    /**
     * Last non-null result; once set, later errors become toasts in showMessage instead of the
     * empty state.
     */
    private DTOCommuteDetailResult result;
    @Nullable
    private String rainKey;
    /**
     * Full frame list from the activity view model; never null, empty until frames arrive.
     */
    private List<DTOMapLayerImage> rainFrames = Collections.emptyList();
    private AnimatorSet scrollHintAnimator;
    private ValueAnimator pulseAnimator;
    private CommuteDetailViewModel viewModel;
    private int journeyType;
    /**
     * True only while resumed and not hidden; setActive acts only when this flips.
     */
    private boolean active;
    /**
     * Set by the host; a touch-driven downward scroll marks the guide as pending in
     * onScrollChanged.
     */
    private boolean touching;
    /**
     * Set by a touch-driven downward scroll and cleared when the content returns to the top or the
     * timeline comes into view.
     */
    private boolean scrollHintPending;
    private boolean useAmap;

    public static CommuteDetailFragment newInstance(int journeyType, boolean useAmap) {
        CommuteDetailFragment fragment = new CommuteDetailFragment();
        Bundle args = new Bundle();
        args.putInt(JOURNEY_TYPE_ARG, journeyType);
        args.putBoolean(AMAP_ARG, useAmap);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Changes the type without reloading; callers must call loadDetail to fetch data for the new
     * type.
     */
    void setJourneyType(int journeyType) {
        this.journeyType = journeyType;
        if (getArguments() != null) {
            getArguments().putInt(JOURNEY_TYPE_ARG, journeyType);
        }
    }

    /**
     * No-op before bindViewModel runs or when obtain returned null.
     */
    void loadDetail() {
        if (viewModel != null) {
            viewModel.ensureLoaded(journeyType);
        }
    }

    /**
     * A touch cancels both the posted hint and a running hint animation so the hint never fights
     * the user's scroll.
     */
    void setTouching(boolean touching) {
        this.touching = touching;
        if (touching) {
            cancelPendingTasks();
        }
    }

    boolean isJourneyType(int journeyType) {
        return this.journeyType == journeyType;
    }

    int getJourneyType() {
        return journeyType;
    }

    /**
     * Returns the result only while the view model reports its cache as fresh, so callers get null
     * for stale data even though result is still held.
     */
    @Nullable
    DTOCommuteDetailResult getLoadedResult() {
        return viewModel != null && viewModel.isCacheFresh() ? result : null;
    }

    /**
     * No-op once the view is destroyed. Cancelling the AnimatorSet also runs its onAnimationEnd
     * listener, which hides the finger and nulls scrollHintAnimator.
     */
    void cancelPendingTasks() {
        if (viewBinding == null) {
            return;
        }
        viewBinding.getRoot().removeCallbacks(autoScrollTask);
        if (scrollHintAnimator != null) {
            scrollHintAnimator.cancel();
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_commute_detail;
    }

    @Override
    protected FragmentCommuteDetailBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentCommuteDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        journeyType = arguments.getInt(JOURNEY_TYPE_ARG);
        useAmap = arguments.getBoolean(AMAP_ARG);
    }

    @Override
    protected void onInitializeView(View rootView) {
        // The view model is bound first so that a later setActive(true) has something for
        // loadDetail to call.
        bindViewModel();
        viewBinding.noDataLayout.getRoot().setOnClickListener(this::onRetryClick);
        viewBinding.llReturnNotice.setOnClickListener(this::onReturnRemindClick);
        initMapView();
        resetViews();
        bindScrollListener();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Frames are shared at activity scope; observing with the view lifecycle owner stops
        // callbacks after onDestroyView nulls the binding.
        ViewModelProviders.of(requireActivity())
                .get(CommuteRainFramesViewModel.class)
                .getFrames()
                .observe(getViewLifecycleOwner(), this::onRainFramesChanged);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays inactive until onHiddenChanged shows it.
        setActive(!isHidden());
    }

    @Override
    public void onPause() {
        setActive(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While not resumed, onResume and onPause decide the state, so hide changes are ignored
        // here.
        if (isResumed()) {
            setActive(!hidden);
        }
    }

    @Override
    public void onDestroyView() {
        // Deactivation must run while viewBinding is still set, because setActive returns early on
        // a null binding; the binding is nulled only after the playback view is released.
        cancelPendingTasks();
        stopPulseAnimation();
        setActive(false);
        if (mapView != null) {
            // The fit listener is detached before the map view is dropped so no fit callback
            // reaches this fragment afterward.
            mapView.setOnFirstFitFinishedListener(null);
            mapView.clearSnapshot();
        }
        viewBinding.rainPlayback.release();
        rainKey = null;
        routePoints = null;
        if (mapView != null) {
            mapView.onMapReady();
            mapView = null;
        }
        viewBinding = null;
        super.onDestroyView();
    }

    private void bindViewModel() {
        // obtain may return null; then no observers are attached and loadDetail stays a no-op.
        viewModel = CommuteDetailViewModel.obtain(this);
        if (viewModel == null) {
            return;
        }
        viewModel.getIndexLiveData().observe(getViewLifecycleOwner(), this::onResultChanged);
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::showMessage);
    }

    private void initMapView() {
        // The flag picks one of the two map view classes; first-fit completion re-evaluates the
        // map loading overlay.
        mapView = useAmap ? new AmapCommuteDetailMapView(requireContext()) : new TencentCommuteDetailMapView(requireContext());
        mapView.setOnFirstFitFinishedListener(this::updateMapVisibility);
        viewBinding.mapLoading.loadingText.setText("正在加载地图...");
        // -1, -1 make the map fill the map container in both directions.
        viewBinding.flMap.addView(mapView, new FrameLayout.LayoutParams(-1, -1));
        mapView.setResetButton(viewBinding.ivMapReset);
        viewBinding.ivMapReset.setOnClickListener(this::onLocationClick);
        viewBinding.rainPlayback.setOnPlayClickListener(this::onPlayClick);
        viewBinding.rainPlayback.setFrameListener(this::onFrameImage);
    }

    /**
     * Returns the screen to its skeleton state: only the content scroller and the two skeleton
     * blocks stay visible.
     */
    private void resetViews() {
        viewBinding.noDataLayout.getRoot().setVisibility(View.GONE);
        viewBinding.svContent.setVisibility(View.VISIBLE);
        viewBinding.vSkeletonSummary.setVisibility(View.VISIBLE);
        viewBinding.vSkeletonMap.setVisibility(View.VISIBLE);
        viewBinding.tvHeadline.setVisibility(View.GONE);
        viewBinding.llReturnNotice.setVisibility(View.GONE);
        viewBinding.llAdvice.setVisibility(View.GONE);
        viewBinding.flMapCard.setVisibility(View.GONE);
        viewBinding.tvUpdateTime.setVisibility(View.GONE);
        viewBinding.vSectionDivider.setVisibility(View.GONE);
        viewBinding.tvTotal.setVisibility(View.GONE);
        viewBinding.flModes.setVisibility(View.GONE);
        viewBinding.timeline.setVisibility(View.GONE);
        // Loading state is reset before trackShow so the skeleton that is now visible can be
        // reported as a fresh loading show.
        stateTracker.resetLoading();
        trackShow();

        // The pulse animator is created once; a retry while it still runs keeps the existing one
        // instead of stacking a second.
        if (pulseAnimator != null) {
            return;
        }
        // Skeleton alpha swings between 0.6 and 1 every 900 ms, reversing forever until
        // stopPulseAnimation cancels it.
        pulseAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        pulseAnimator.setDuration(900L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(this::onPulseUpdate);
        pulseAnimator.start();
    }

    private void bindScrollListener() {
        viewBinding.svContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    /**
     * Activation clears the old route layer and reloads; deactivation cancels the hint, drops
     * touch and pending flags, resets exposure tracking, pauses playback and clears overlays. Both
     * paths recompute the map loading overlay because it depends on active.
     */
    private void setActive(boolean active) {
        if (viewBinding == null || this.active == active) {
            return;
        }
        this.active = active;
        if (active) {
            trackShow();
            if (mapView != null) {
                mapView.clearRouteLayer();
            }
            loadDetail();
            viewBinding.rainPlayback.onResume();
        } else {
            cancelPendingTasks();
            touching = false;
            scrollHintPending = false;
            stateTracker.reset();
            viewBinding.rainPlayback.onPause();
            if (mapView != null) {
                mapView.clearOverlays();
            }
        }
        updateMapVisibility();
    }

    /**
     * Any earlier hint is cancelled first, so only the latest result's hint can fire, 1 s later,
     * and only if the guide is still due.
     */
    private void scheduleScrollHint() {
        cancelPendingTasks();
        if (CommuteScrollGuide.shouldShowGuide()) {
            viewBinding.getRoot().postDelayed(autoScrollTask, 1_000L);
        }
    }

    private void startScrollHint() {
        // Conditions are checked again when the task runs because the view, activity, guide state,
        // timeline or scroll position may have changed during the delay.
        if (viewBinding == null || !active || !CommuteScrollGuide.shouldShowGuide() || viewBinding.timeline.getVisibility() != View.VISIBLE || viewBinding.timeline.getChildCount() == 0 || viewBinding.svContent.getScrollY() != 0) {
            return;
        }
        // Distance is the smallest of the scrollable range, a third of the viewport and 200 dp.
        // For example, content 2000 px, viewport 900 px and 200 dp = 600 px give min(1100,
        // min(300, 600)) = 300; content shorter than the viewport gives a negative range and no
        // hint.
        int scrollDistance = Math.min(viewBinding.svContent.getChildAt(0).getHeight() - viewBinding.svContent.getHeight(), Math.min(viewBinding.svContent.getHeight() / 3, DensityUtil.dp2px(200.0f)));
        if (scrollDistance <= 0) {
            return;
        }
        // One listener drives both halves: scroll down over 500 ms, hold 1 s, scroll back over 500
        // ms, so the hint lasts 2 s in all.
        ValueAnimator.AnimatorUpdateListener progressUpdate = animation -> onScrollHintUpdate(scrollDistance, animation);
        ValueAnimator enter = ValueAnimator.ofFloat(0f, 1f);
        enter.setDuration(500L);
        enter.addUpdateListener(progressUpdate);
        ValueAnimator exit = ValueAnimator.ofFloat(1f, 0f);
        exit.setStartDelay(1_000L);
        exit.setDuration(500L);
        exit.addUpdateListener(progressUpdate);
        scrollHintAnimator = new AnimatorSet();
        scrollHintAnimator.playSequentially(enter, exit);
        scrollHintAnimator.setInterpolator(new LinearInterpolator());
        scrollHintAnimator.addListener(new AnimatorListenerAdapter() {
            // Runs on cancel as well as on finish, so the finger is always hidden and the field
            // cleared, which lets onScrollChanged react to user scrolls again.
            @Override
            public void onAnimationEnd(Animator animation) {
                viewBinding.ivScrollGuideFinger.setVisibility(View.GONE);
                scrollHintAnimator = null;
            }
        });
        viewBinding.ivScrollGuideFinger.setVisibility(View.VISIBLE);
        scrollHintAnimator.start();
        // The guide is recorded when the hint starts, not when it finishes.
        CommuteScrollGuide.recordGuideShown();
    }

    /**
     * Null emissions are ignored so a cleared value cannot wipe shown content; the host activity
     * is told about journeys only when it is a CommuteDetailActivity.
     */
    private void onResultChanged(@Nullable DTOCommuteDetailResult newResult) {
        if (newResult == null) {
            return;
        }
        result = newResult;
        updateContent();
        if (getActivity() instanceof CommuteDetailActivity) {
            CommuteDetailActivity activity = (CommuteDetailActivity) getActivity();
            activity.onJourneysLoaded(newResult.getJourneys(), this);
            activity.refreshPushState();
        }
        scheduleScrollHint();
        trackShow();
    }

    /**
     * A null message is ignored. With a result already shown, a non-empty message is toasted and
     * an empty one dropped; without a result, any message switches to the empty state.
     */
    private void showMessage(@Nullable String message) {
        if (message == null) {
            return;
        }
        if (result != null) {
            if (!message.isEmpty()) {
                ToastUtil.show(message);
            }
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        if (viewBinding == null) {
            return;
        }
        stopPulseAnimation();
        viewBinding.svContent.setVisibility(View.GONE);
        viewBinding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The animator is cancelled even without a view, but the skeleton blocks can only be hidden
     * while the binding exists.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (viewBinding == null) {
            return;
        }
        viewBinding.vSkeletonSummary.setVisibility(View.GONE);
        viewBinding.vSkeletonMap.setVisibility(View.GONE);
    }

    /**
     * Expects result to be set. Rain frames are updated before routes so getOverlayOffset sees the
     * playback bar's visibility when the route is framed.
     */
    private void updateContent() {
        if (viewBinding == null) {
            return;
        }
        viewBinding.noDataLayout.getRoot().setVisibility(View.GONE);
        viewBinding.svContent.setVisibility(View.VISIBLE);
        stopPulseAnimation();
        updateSummary();
        updateReturnNotice();
        updateTips();
        updateUpdateTime();
        updateDetail();
        updateRainFrames();
        updateRoutes(result.getCommute(), result.getPops());
    }

    private void updateMapVisibility() {
        if (viewBinding == null) {
            return;
        }
        // Shown only when ready, active, the map's first fit is not done, and either no result yet
        // or route points are waiting; a result whose route is empty keeps it hidden.
        boolean loading = isReady() && active && mapView != null && !mapView.isFitDone() && (result == null || routePoints != null);
        viewBinding.mapLoading.getRoot().setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updateSummary() {
        String headline = result.getSummary();
        viewBinding.tvHeadline.setText(headline);
        // An empty headline hides the view instead of leaving a blank line.
        viewBinding.tvHeadline.setVisibility(headline.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void updateReturnNotice() {
        String notice = result.getReturnNotice();
        viewBinding.tvReturnNotice.setText(notice);
        viewBinding.llReturnNotice.setVisibility(notice.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void updateTips() {
        // Tips are kept in source order: the first three valid ones. For [valid, invalid, valid,
        // valid, valid] this keeps the first, third and fourth; invalid tips do not count toward
        // the limit.
        viewBinding.llAdvice.removeAllViews();
        List<DTOCommuteDetailResult.Tip> tips = new ArrayList<>();
        for (DTOCommuteDetailResult.Tip tip : result.getTips()) {
            if (tips.size() >= 3) {
                break;
            }
            if (DTOBaseModel.isValidate(tip)) {
                tips.add(tip);
            }
        }
        if (!CollectionUtil.isNotEmpty(tips)) {
            viewBinding.llAdvice.setVisibility(View.GONE);
            return;
        }
        // Exactly three tips span the full width with space between; fewer wrap their content,
        // start-aligned with 18 dp gaps and no gap after the last.
        boolean fill = tips.size() == 3;
        ViewGroup.LayoutParams layoutParams = viewBinding.llAdvice.getLayoutParams();
        layoutParams.width = fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        viewBinding.llAdvice.setLayoutParams(layoutParams);
        viewBinding.llAdvice.setJustifyContent(fill ? JustifyContent.SPACE_BETWEEN : JustifyContent.FLEX_START);
        for (int i = 0; i < tips.size(); i++) {
            DTOCommuteDetailResult.Tip tip = tips.get(i);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(-2, -2);
            params.rightMargin = fill || i >= tips.size() - 1 ? 0 : DensityUtil.dp2px(18.0f);
            // Tips with an icon get at least 28 dp of width.
            params.setMinWidth(tip.getIcon().isEmpty() ? 0 : DensityUtil.dp2px(28.0f));
            viewBinding.llAdvice.addView(createTipView(tip), params);
        }
        viewBinding.llAdvice.setVisibility(View.VISIBLE);
    }

    private View createTipView(DTOCommuteDetailResult.Tip tip) {
        ItemCommuteAdviceBinding tipBinding = ItemCommuteAdviceBinding.inflate(getLayoutInflater(), viewBinding.llAdvice, false);
        tipBinding.tvAdviceText.setText(tip.getText());
        if (tip.getIcon().isEmpty()) {
            tipBinding.ivAdviceIcon.setVisibility(View.GONE);
        } else {
            tipBinding.ivAdviceIcon.setVisibility(View.VISIBLE);
            Glide.with(tipBinding.ivAdviceIcon)
                    .load(tip.getIcon())
                    .into(tipBinding.ivAdviceIcon);
        }
        return tipBinding.getRoot();
    }

    private void updateUpdateTime() {
        String updateTime = result.getUpdateTime();
        viewBinding.tvUpdateTime.setText(updateTime);
        viewBinding.tvUpdateTime.setVisibility(updateTime.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void updateDetail() {
        DTOCommuteDetailResult.Detail detail = result.getDetail();
        boolean valid = DTOBaseModel.isValidate(detail);
        int visibility = valid ? View.VISIBLE : View.GONE;
        // The map card shows for every result, while the divider, total, tags and timeline show
        // only for a valid detail.
        viewBinding.flMapCard.setVisibility(View.VISIBLE);
        viewBinding.vSectionDivider.setVisibility(visibility);
        viewBinding.tvTotal.setVisibility(visibility);
        viewBinding.flModes.setVisibility(visibility);
        viewBinding.timeline.setVisibility(visibility);
        viewBinding.tvTotal.setText(valid ? detail.getDuration() : "");
        viewBinding.flModes.removeAllViews();
        // Tags are added in order and invalid ones are skipped; each uses the style looked up from
        // its commute and color types.
        if (valid && detail.getTags() != null) {
            for (DTOCommuteDetailResult.Detail.Tag tag : detail.getTags()) {
                if (DTOBaseModel.isValidate(tag)) {
                    addModeTag(CommuteModeStyle.forCommuteType(tag.getCommuteType(), tag.getColorType()), tag.getText(), DensityUtil.dp2px(6.0f));
                }
            }
        }
        // An invalid detail clears the timeline with an empty list so steps from the previous
        // result do not linger.
        viewBinding.timeline.setSteps(valid ? detail.getStepList() : Collections.emptyList());
    }

    private void addModeTag(CommuteModeStyle mode, String text, int margin) {
        ItemCommuteModeTagBinding tagBinding = ItemCommuteModeTagBinding.inflate(getLayoutInflater(), viewBinding.flModes, false);
        tagBinding.ivModeIcon.setImageResource(mode.iconRes);
        tagBinding.tvModeLabel.setText(text);
        tagBinding.tvModeLabel.setTextColor(mode.textColor);
        // Labels whose color matches the style color for type 0 use the regular face; all other
        // colors are bold.
        tagBinding.tvModeLabel.setTypeface(mode.textColor == CommuteModeStyle.getTagTextColor(0) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        tagBinding.getRoot().setBackgroundResource(mode.backgroundRes);
        // Fixed 30 dp height with no shrinking, so tags wrap to a new row instead of being
        // squeezed; the margin is applied right and bottom.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(-2, DensityUtil.dp2px(30.0f));
        params.setFlexShrink(0);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        viewBinding.flModes.addView(tagBinding.getRoot(), params);
    }

    private void updateRoutes(DTOCommute commute, List<DTOCommuteDetailResult.Pop> pops) {
        if (mapView == null) {
            return;
        }
        // Points for framing are the flattened segment points followed by the pop points built
        // against the same segments.
        List<BaseCommuteDetailMapView.RouteSegment> segments = BaseCommuteDetailMapView.parseSegments(commute);
        List<BaseCommuteDetailMapView.GeoPoint> points = new ArrayList<>(BaseCommuteDetailMapView.flattenSegmentPoints(segments));
        points.addAll(BaseCommuteDetailMapView.buildPopPoints(pops, segments));
        mapView.setRouteSegments(segments);
        mapView.setPops(pops, segments);
        // routePoints is assigned before updateMapVisibility because that check reads it; an empty
        // route stores null and hides the reset button, while a non-empty one is shown statically
        // with the current bottom offset.
        routePoints = points.isEmpty() ? null : points;
        updateMapVisibility();
        if (points.isEmpty()) {
            viewBinding.ivMapReset.setVisibility(View.GONE);
        } else {
            mapView.showRouteStatic(points, getOverlayOffset());
        }
    }

    /**
     * Re-frames the stored route using the current offset; the reset button passes true for an
     * animated move, and a rain overlay toggle passes false.
     */
    private void updateMapRoutes(boolean animated) {
        if (mapView != null && routePoints != null) {
            mapView.showRoute(routePoints, getOverlayOffset(), animated);
        }
    }

    /**
     * Returns true when the rain overlay switched between shown and hidden.
     */
    private boolean updateRainFrames() {
        if (viewBinding == null || mapView == null) {
            return false;
        }
        // Visibility before the update is captured so the return value can tell the caller whether
        // the offset under the map changed.
        boolean wasShowing = rainKey != null;
        DTOCommuteDetailResult.RainMap rainMap = result == null ? null : result.getRainMap();
        List<DTOMapLayerImage> frames = Collections.emptyList();
        // Loading frames is requested on the activity view model every time the rain map should
        // show; until frames arrive the filtered list is empty, and onRainFramesChanged calls this
        // again once they do.
        if (rainMap != null && rainMap.shouldShow()) {
            if (getActivity() != null) {
                ViewModelProviders.of(getActivity()).get(CommuteRainFramesViewModel.class).loadFrames();
            }
            frames = filterRainFrames(rainMap);
        }
        if (frames.isEmpty()) {
            clearRainFrames();
        } else {
            showRainFrames(rainMap, frames);
        }
        return wasShowing != (rainKey != null);
    }

    /**
     * Keeps non-null frames whose time falls within start and end, both bounds inclusive, in their
     * original order.
     */
    private List<DTOMapLayerImage> filterRainFrames(DTOCommuteDetailResult.RainMap rainMap) {
        long start = DateUtil.parseTime(rainMap.getStartTime());
        long end = DateUtil.parseTime(rainMap.getEndTime());
        ArrayList<DTOMapLayerImage> frames = new ArrayList<>();
        for (DTOMapLayerImage frame : rainFrames) {
            if (frame == null) {
                continue;
            }
            long time = DateUtil.parseTime(frame.getTimestamp());
            if (time >= start && time <= end) {
                frames.add(frame);
            }
        }
        return frames;
    }

    private void clearRainFrames() {
        // Already hidden: nothing to clear, and the playback view keeps its state.
        if (rainKey == null) {
            return;
        }
        rainKey = null;
        if (mapView != null) {
            mapView.clearSnapshot();
        }
        viewBinding.ivRainLegend.setVisibility(View.GONE);
        viewBinding.rainPlayback.setVisibility(View.GONE);
        viewBinding.rainPlayback.setFrames(Collections.emptyList());
    }

    private void showRainFrames(DTOCommuteDetailResult.RainMap rainMap, List<DTOMapLayerImage> frames) {
        // The key combines the window, the frame count and the first and last frame times; an
        // unchanged key returns early so repeated updates with the same frames do not restart
        // playback.
        String key = rainMap.getStartTime() + "-" + rainMap.getEndTime() + "-" + frames.size() + "-" + frames.get(0).getTimestamp() + "-" + frames.get(frames.size() - 1).getTimestamp();
        if (key.equals(rainKey)) {
            return;
        }
        rainKey = key;
        mapView.clearSnapshot();
        viewBinding.ivRainLegend.setVisibility(View.VISIBLE);
        viewBinding.rainPlayback.setVisibility(View.VISIBLE);
        // Start and end are shown as hours and minutes on the playback bar.
        viewBinding.rainPlayback.setTimeRange(
                DateUtil.formatTime(DateUtil.parseTime(rainMap.getStartTime()), "HH:mm"),
                DateUtil.formatTime(DateUtil.parseTime(rainMap.getEndTime()), "HH:mm")
        );
        viewBinding.rainPlayback.setFrames(frames);
    }

    private void onRainFramesChanged(@Nullable List<DTOMapLayerImage> frames) {
        // A null list is stored as empty, and the route is re-framed without animation only when
        // the overlay appeared or disappeared.
        rainFrames = frames == null ? Collections.emptyList() : frames;
        if (updateRainFrames()) {
            updateMapRoutes(false);
        }
    }

    /**
     * Bottom space to keep clear when framing the route: 56 dp, or, when the playback bar is
     * visible, its layout height plus bottom margin plus 16 dp if that is larger. At 3x density:
     * 168 px versus 240 + 36 + 48 = 324 px, so 324.
     */
    private int getOverlayOffset() {
        int offset = DensityUtil.dp2px(56.0f);
        if (viewBinding.rainPlayback.getVisibility() != View.VISIBLE) {
            return offset;
        }
        ViewGroup.LayoutParams params = viewBinding.rainPlayback.getLayoutParams();
        int height = params.height;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            height += ((ViewGroup.MarginLayoutParams) params).bottomMargin;
        }
        return Math.max(offset, height + DensityUtil.dp2px(16.0f));
    }

    private void onPulseUpdate(ValueAnimator animator) {
        if (viewBinding == null) {
            return;
        }
        // The pulse value in 0.6 to 1 is applied as alpha to both skeleton blocks together.
        float value = (float) animator.getAnimatedValue();
        viewBinding.vSkeletonSummary.setAlpha(value);
        viewBinding.vSkeletonMap.setAlpha(value);
    }

    /**
     * Progress 0 to 1 scrolls the content down by that share of distance, moves the finger up by
     * the same amount and fades it in; the exit half reverses all three.
     */
    private void onScrollHintUpdate(int distance, ValueAnimator animator) {
        float progress = (float) animator.getAnimatedValue();
        viewBinding.svContent.scrollTo(0, (int) (distance * progress));
        viewBinding.ivScrollGuideFinger.setTranslationY(-distance * progress);
        viewBinding.ivScrollGuideFinger.setAlpha(progress);
    }

    /**
     * Reaching the top clears the pending flag. Downward moves count only while no hint runs,
     * which also ignores the scrollTo calls made by the hint itself.
     */
    private void onScrollChanged(NestedScrollView view, int x, int y, int oldX, int oldY) {
        if (y == 0) {
            scrollHintPending = false;
        }
        if (scrollHintAnimator == null && y > oldY) {
            if (touching) {
                scrollHintPending = true;
            }
            // Once the top of the timeline enters the viewport (scroll offset plus viewport height
            // past its top), the guide is marked complete and any hint still queued is cancelled.
            if (scrollHintPending && viewBinding.timeline.getVisibility() == View.VISIBLE && viewBinding.timeline.getChildCount() > 0 && y + view.getHeight() > viewBinding.timeline.getTop()) {
                scrollHintPending = false;
                CommuteScrollGuide.completeGuide();
                cancelPendingTasks();
            }
        }
    }

    private void onFrameImage(DTOMapLayerImage image, Bitmap bitmap) {
        // Frames lacking either corner are skipped because the bitmap cannot be placed without
        // both.
        if (!isReady() || mapView == null || image.getLeftBottomPoint() == null || image.getRightTopPoint() == null) {
            return;
        }
        // The bitmap is stretched between the lower-left and upper-right corners as given by the
        // frame.
        mapView.setSnapshot(
                bitmap,
                new BaseCommuteDetailMapView.GeoPoint(image.getLeftBottomPoint().getLat(), image.getLeftBottomPoint().getLng()),
                new BaseCommuteDetailMapView.GeoPoint(image.getRightTopPoint().getLat(), image.getRightTopPoint().getLng())
        );
    }

    private void onReturnRemindClick(View view) {
        // The click is logged before the host activity switches tabs; in any other host only the
        // event is logged.
        Analytics.onEvent(CommuteTracker.buildWeatherTrack("click", "returnRemind"));
        if (getActivity() instanceof CommuteDetailActivity) {
            ((CommuteDetailActivity) getActivity()).toggleTab();
        }
    }

    private void onRetryClick(View view) {
        // Restores the skeleton before loading so a retry from the empty state shows loading at
        // once.
        resetViews();
        loadDetail();
    }

    private void onPlayClick(View view) {
        trackClick("play");
    }

    private void onLocationClick(View view) {
        trackClick("backLocation");
        updateMapRoutes(true);
    }

    private void trackClick(String eventName) {
        // Clicks are logged only when the journey type has a tracking name.
        String journeyKey = CommuteTracker.getJourneyTypeName(journeyType);
        if (journeyKey != null) {
            Analytics.onEvent(CommuteTracker.buildWeatherTrack("click", eventName).withJourneyType(journeyKey));
        }
    }

    private void trackShow() {
        if (viewBinding == null) {
            return;
        }
        // Loading means the skeleton is visible; success needs a result and no empty state;
        // stateTracker combines these with visibility and journey type and returns null when no
        // event should be sent.
        boolean loading = viewBinding.vSkeletonSummary.getVisibility() == View.VISIBLE;
        boolean success = result != null && viewBinding.noDataLayout.getRoot().getVisibility() != View.VISIBLE;
        String eventName = stateTracker.resolveEvent(active && !isHidden(), loading, success, journeyType);
        if (eventName != null) {
            Analytics.onEvent(CommuteTracker.buildWeatherTrack("show", eventName));
        }
    }
}
