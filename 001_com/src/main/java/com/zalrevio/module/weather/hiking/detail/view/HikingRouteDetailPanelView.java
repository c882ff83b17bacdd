/*
 * Shows a scrollable hiking route panel whose RecyclerView lists, in order, a top spacer, an
 * optional route picker row, a time summary row, one row per spot and a stats row, all rebuilt
 * from fields that the setters fill. Each setter that changes data calls refreshContent, which
 * waits for a nonzero height, sizes the spacer so that at first only the collapsed strip (route
 * list plus summary) shows, rebinds the adapter and scrolls back to the top. While the list
 * scrolls, updateStickySummary swaps the in-list summary for a pinned copy held by summaryHolder
 * once that row reaches the top. Spot rows show their selected frame only where they are not
 * hidden under that pinned area. Touches that land on the spacer are refused, so they can reach
 * whatever lies behind the panel. Listeners report route, spot and time choices, the collapsed
 * height and content-top changes to the host.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.FastClickUtil;
import com.melvinex.core.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.zalrevio.R;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.databinding.ViewHikingRouteDetailPanelBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotRouteDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingScheduleUtil;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.ArrayList;
import java.util.List;

public class HikingRouteDetailPanelView extends BaseFrameLayout<ViewHikingRouteDetailPanelBinding> {

    /**
     * Heights of the collapsed strip: the route picker row and the summary row. When both rows are
     * present, their sum is what stays visible above the spacer.
     */
    private static final int routeListHeightPx = DensityUtil.dpToPx(132f);
    private static final int summaryHeightPx = DensityUtil.dpToPx(74f);
    /**
     * Inset of the frame drawn around a selected spot image.
     */
    private static final int selectedPaddingPx = DensityUtil.dpToPx(3f);

    public interface OnContentTopListener {
        void onContentTopChanged();
    }

    public interface OnPanelLayoutListener {
        void onCollapsedHeightChanged(int collapsedHeight);
    }

    public interface OnTimeEditListener {
        void onDepartureTimeConfirmed(String departureTime);
    }

    public interface OnRouteSelectedListener {
        void onRouteSelected(DTOHikingScenicRoute route);
    }

    public interface OnSpotSelectedListener {
        void onSpotSelected(String spotId, int visitIndex, boolean fromUser);
    }

    public interface OnStickySummaryListener {
        void onStickySummaryVisibilityChanged(boolean visible);
    }

    /**
     * Rows backing the adapter, where the list index is the adapter position. After
     * rebuildTimeline the first entry is always the spacer.
     */
    private final List<HikingDetailItem> timelineItems = new ArrayList<>();

    private HikingDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HikingRouteDetailContentDecoration contentDecoration;
    private HikingRouteTimelineDecoration timelineDecoration;

    private HikingSummaryViewHolder summaryHolder;

    /**
     * Never null once set, because setScenicRoutes replaces a null argument with an empty list.
     */
    private List<DTOHikingScenicRoute> scenicRoutes = new ArrayList<>();
    private int selectedRouteId;
    private DTOHikingRouteDetailModel routeDetail;
    private String departureTime;
    private String selectedSpotId;
    /**
     * -1 means no visit is selected. Together with selectedSpotId it marks a single row, since the
     * same spot key may appear at several indices.
     */
    private int selectedVisitIndex = -1;
    /**
     * Arrival times indexed like routeDetail's spot list; bindSpotItem reads entry i for the spot
     * at index i.
     */
    private List<HikingScheduleUtil.ArrivalTime> spotVisits = new ArrayList<>();
    private String scenicName;

    /**
     * Bounds passed unchanged to both time pickers.
     */
    private long routeMinTime;
    private long routeMaxTime;

    /**
     * Height given to the spacer row: the panel height minus the collapsed height, never negative.
     */
    private int spacerHeightPx;
    /**
     * Last visibility reported to stickySummaryListener, so the callback fires only on a change.
     */
    private boolean summaryStickyShown;
    /**
     * True while a gesture that began on the spacer row is being refused; it is cleared on UP or
     * CANCEL.
     */
    private boolean touchIntercepting;

    private OnContentTopListener contentTopListener;
    private OnPanelLayoutListener panelLayoutListener;
    private OnTimeEditListener timeEditListener;
    private OnRouteSelectedListener routeSelectedListener;
    private OnSpotSelectedListener spotSelectedListener;
    private OnStickySummaryListener stickySummaryListener;

    /**
     * A single shared Runnable, so onScrolled can remove a pending post before posting again. A
     * burst of scroll events then runs refreshAfterLayout once, not once per event.
     */
    private final Runnable stickyUpdateTask = this::refreshAfterLayout;

    public HikingRouteDetailPanelView(Context context) {
        super(context);
    }

    public HikingRouteDetailPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_route_detail_panel;
    }

    @Override
    protected ViewHikingRouteDetailPanelBinding inflateBinding() {
        return ViewHikingRouteDetailPanelBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View view) {
        // The panel itself takes no clicks or focus; its rows handle their own.
        setClickable(false);
        setFocusable(false);
        // Elevation and translationZ exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtil.dpToPxFloat(getContext(), 8f));
            setTranslationZ(DensityUtil.dpToPxFloat(getContext(), 8f));
        }
        setupRecycler();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The spacer height depends on the panel height, so any real height change rebuilds and
        // rescrolls the content. A change to zero height is ignored.
        if (h > 0 && h != oldh) {
            refreshContent();
        }
    }

    /**
     * Distance in pixels from the top of the reference view down to the top edge of the visible content.
     */
    public int computeReferenceOffset(@NonNull View referenceView) {
        if (referenceView == null) {
            return 0;
        }
        HikingRouteDetailRecyclerView recyclerView = binding.rvContent;
        if (recyclerView != null && recyclerView.isAttachedToWindow()) {
            // -1 means the decoration gives no sticky offset. Any negative value takes the
            // collapsed-height path below.
            float stickyOffset = -1f;
            if (contentDecoration != null) {
                stickyOffset = contentDecoration.getStickyOffset(recyclerView);
            }
            int[] recyclerLocation = new int[2];
            int[] referenceLocation = new int[2];
            recyclerView.getLocationInWindow(recyclerLocation);
            referenceView.getLocationInWindow(referenceLocation);
            // Without a sticky offset, the content top is the recycler's bottom minus the
            // collapsed strip. Example: recycler at window y 100, height 1800, collapsed 618,
            // reference at y 40 gives 100 + 1800 - 618 - 40 = 1242.
            if (stickyOffset < 0f) {
                return Math.max(0, recyclerLocation[1] + recyclerView.getHeight()
                        - getCollapsedVisibleHeight() - referenceLocation[1]);
            }
            // With a sticky offset, the top is measured from the recycler's top. Example: recycler
            // at y 100 and offset 300.4, which rounds to 300, with reference at 40 gives 360.
            // Negative results clamp to 0.
            return Math.max(0, recyclerLocation[1] + Math.round(stickyOffset) - referenceLocation[1]);
        }
        // Before the list is attached, the panel's own bounds stand in for the recycler's, with
        // the same collapsed-strip rule.
        int[] panelLocation = new int[2];
        int[] referenceLocation = new int[2];
        getLocationInWindow(panelLocation);
        referenceView.getLocationInWindow(referenceLocation);
        return Math.max(0, panelLocation[1] + getHeight() - getCollapsedVisibleHeight() - referenceLocation[1]);
    }

    public boolean isSummaryStickyVisible() {
        return summaryStickyShown;
    }

    /**
     * Brings the summary row to the list top, which is where the pinned copy takes over. Does
     * nothing when there is no summary row.
     */
    public void scrollToCurrentSpot() {
        if (layoutManager == null || binding.rvContent == null) {
            return;
        }
        int summaryPosition = findStickySummaryIndex();
        if (summaryPosition < 0) {
            return;
        }
        if (timelineDecoration != null) {
            // The timeline decoration is reset before any jump, here as in scrollToTop and
            // refreshContent.
            timelineDecoration.resetSpotPositions();
        }
        layoutManager.scrollToPositionWithOffset(summaryPosition, 0);
        // Posted so the sticky check runs after the scroll is laid out; true also refills the
        // pinned summary's times.
        binding.rvContent.post(this::syncStickyOnScroll);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        // A gesture that starts on the spacer row (adapter position 0) is refused at ACTION_DOWN,
        // so the panel's children never receive it.
        if (action == MotionEvent.ACTION_DOWN) {
            touchIntercepting = isTouchOnFirstItem(event);
            if (touchIntercepting) {
                return false;
            }
        } else if (touchIntercepting) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchIntercepting = false;
            }
            return false;
        }
        // Any other gesture goes to the children and is reported as consumed whatever they return.
        super.dispatchTouchEvent(event);
        return true;
    }

    public int getCollapsedVisibleHeight() {
        return getCollapsedVisibleHeightInternal();
    }

    /**
     * Only stored here; used as limits when a time picker opens.
     */
    public void setRouteTimeRange(long minTime, long maxTime) {
        routeMinTime = minTime;
        routeMaxTime = maxTime;
    }

    public void setSelectedSpot(String spotId, int visitIndex) {
        // A null or empty spotId means clearing the selection, which counts as unchanged only when
        // nothing is selected already. Example: going from ("a", 2) to ("a", 3) is a change, so
        // the rows for both visits get refreshed.
        boolean sameSelection = StringUtils.isNotEmpty(spotId)
                ? spotId.equals(selectedSpotId) && visitIndex == selectedVisitIndex
                : !StringUtils.isNotEmpty(selectedSpotId) && selectedVisitIndex < 0;
        if (sameSelection) {
            return;
        }
        String previousSpotId = selectedSpotId;
        int previousVisitIndex = selectedVisitIndex;
        selectedSpotId = spotId;
        selectedVisitIndex = visitIndex;
        // Only rows matching the old or the new selection are notified, not the whole list.
        refreshSpotSelection(previousSpotId, previousVisitIndex, spotId, visitIndex);
    }

    public void setRouteDetail(DTOHikingRouteDetailModel detail, String departureTimeText) {
        routeDetail = detail;
        departureTime = departureTimeText;
        // Arrival times are rebuilt before refreshContent because bindSpotItem reads them while
        // rebinding. A null detail passes a null list.
        spotVisits = HikingScheduleUtil.buildArrivalTimes(departureTimeText,
                detail != null ? detail.getSpotList() : null);
        refreshContent();
    }

    /**
     * Unlike scrollToCurrentSpot, this posts the idle sync, which leaves the pinned summary's text
     * as it is.
     */
    public void scrollToTop() {
        if (layoutManager == null || binding.rvContent == null) {
            return;
        }
        if (timelineDecoration != null) {
            timelineDecoration.resetSpotPositions();
        }
        layoutManager.scrollToPositionWithOffset(0, 0);
        binding.rvContent.post(this::syncStickyOnIdle);
    }


    public void setScenicRoutes(List<DTOHikingScenicRoute> routes, int selectedRouteId) {
        // An empty list removes both the route list row and its height from the collapsed strip.
        scenicRoutes = routes == null ? new ArrayList<>() : routes;
        this.selectedRouteId = selectedRouteId;
        refreshContent();
    }

    public void setOnContentTopListener(OnContentTopListener listener) {
        contentTopListener = listener;
    }

    public void setOnPanelLayoutListener(OnPanelLayoutListener listener) {
        panelLayoutListener = listener;
    }

    public void setOnRouteSelectedListener(OnRouteSelectedListener listener) {
        routeSelectedListener = listener;
    }

    public void setOnSpotSelectedListener(OnSpotSelectedListener listener) {
        spotSelectedListener = listener;
    }

    public void setOnStickySummaryListener(OnStickySummaryListener listener) {
        stickySummaryListener = listener;
    }

    public void setOnTimeEditListener(OnTimeEditListener listener) {
        timeEditListener = listener;
    }

    /**
     * Used only as a value in tracking events.
     */
    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    /**
     * Builds the list once, at init: the adapter, the content decoration (given to the recycler
     * and added as a decoration), the spot timeline decoration and the scroll hooks.
     */
    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(getContext());
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.setNestedScrollingEnabled(true);
        // With no item animator, the notifyItemChanged calls used for selection redraw in place
        // without the default change animation.
        binding.rvContent.setItemAnimator(null);
        adapter = new HikingDetailAdapter();
        binding.rvContent.setAdapter(adapter);
        contentDecoration = new HikingRouteDetailContentDecoration(getContext());
        binding.rvContent.setContentDecoration(contentDecoration);
        binding.rvContent.addItemDecoration(contentDecoration);
        timelineDecoration = new HikingRouteTimelineDecoration(getContext());
        // Tells the timeline decoration which view type marks spot rows; this must match
        // HikingDetailItem.SPOT.
        timelineDecoration.setSpotViewType(HikingDetailItem.SPOT);
        binding.rvContent.addItemDecoration(timelineDecoration);
        // The pinned summary copy exists before any scroll can need it.
        inflateSummaryContainer();
        binding.rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrollStarted;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reported once for the life of this listener, on the first user drag.
                // Programmatic scrolls without a drag don't count.
                if (!scrollStarted && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    MountainEventTracker.trackRouteDetailSlide(scenicName);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Per-frame work is the sticky swap and passing dy to the timeline decoration. The
                // heavier redraw is deferred through stickyUpdateTask.
                updateStickySummaryWithContent();
                if (timelineDecoration != null) {
                    timelineDecoration.onScrolledBy(dy);
                }
                recyclerView.removeCallbacks(stickyUpdateTask);
                recyclerView.post(stickyUpdateTask);
            }
        });
    }

    /**
     * Inflates the summary layout into the sticky container once and wraps it in its own holder,
     * separate from any summary row the adapter creates. The inflated view's background is
     * cleared.
     */
    private void inflateSummaryContainer() {
        if (summaryHolder == null && binding.flStickySummary != null) {
            LayoutInflater.from(getContext())
                    .inflate(R.layout.item_hiking_route_detail_summary, binding.flStickySummary, true);
            View summaryView = binding.flStickySummary.getChildAt(0);
            // If inflation left no child, summaryHolder stays null and the pinned copy is never
            // filled.
            if (summaryView == null) {
                return;
            }
            summaryView.setBackground(null);
            summaryHolder = new HikingSummaryViewHolder(summaryView);
            setupSummaryOutline();
        }
    }

    /**
     * Rounds the sticky container by clipping it to a custom outline.
     */
    private void setupSummaryOutline() {
        View summaryView = binding.flStickySummary;
        if (summaryView == null) {
            return;
        }
        summaryView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int radiusPx = DensityUtil.dpToPx(16f);
                // The rect reaches one radius below the view, so only the top two corners look
                // rounded and the bottom ones are clipped off. Example: a 1080 x 222 view with a
                // 48 px radius uses a rect down to 270.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radiusPx, radiusPx);
            }
        });
        summaryView.setClipToOutline(true);
        summaryView.addOnLayoutChangeListener((v, left, top, right, bottom,
                                               oldLeft, oldTop, oldRight, oldBottom) -> {
            // The outline depends only on size, so it is recomputed just when the width or height
            // changes.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                v.invalidateOutline();
            }
        });
    }

    /**
     * Returns false and retries later by posting refreshContent while the panel has no height.
     * Otherwise it fixes the spacer height. Example: panel height 2000 with collapsed 618 gives a
     * 1382 spacer.
     */
    private boolean ensureLaidOut() {
        if (getHeight() <= 0) {
            post(this::refreshContent);
            return false;
        }
        spacerHeightPx = Math.max(0, getHeight() - getCollapsedVisibleHeightInternal());
        return true;
    }

    private void refreshContent() {
        // Made visible first, so the panel can be laid out and get the height that ensureLaidOut
        // needs.
        setVisibility(View.VISIBLE);
        if (!ensureLaidOut()) {
            return;
        }
        rebuildTimeline();
        updateDecorationFirstPosition();
        if (timelineDecoration != null) {
            timelineDecoration.resetSpotPositions();
        }
        // The pinned copy is not an adapter row, so notifyDataSetChanged won't refresh it; it is
        // filled here directly.
        if (summaryHolder != null && DTOBaseModel.isValidate(routeDetail)) {
            fillSummaryTimes(summaryHolder);
        }
        adapter.notifyDataSetChanged();
        // Posted so the adapter binds the new rows before the spacer is resized and the list jumps
        // to the top.
        binding.rvContent.post(this::scrollToTopAndSync);
    }

    private void scrollToTopAndSync() {
        // A spacer row already bound with an old height is resized here. Newly bound spacer rows
        // get the height in onBindViewHolder.
        resizeTopSpacer();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // A second post lets the scroll settle before the sticky state, decorations and collapsed
        // height are updated.
        binding.rvContent.post(this::onScrollSettled);
    }

    /**
     * Row order is fixed. The spacer comes first, then the route list if routes exist. Summary,
     * spots and stats follow only when the detail passes isValidate, and stats also need a
     * nonempty spot list.
     */
    private void rebuildTimeline() {
        timelineItems.clear();
        timelineItems.add(HikingDetailItem.ofSpacer());
        if (CollectionUtil.isNotEmpty(scenicRoutes)) {
            timelineItems.add(HikingDetailItem.ofRouteList());
        }
        if (DTOBaseModel.isValidate(routeDetail)) {
            timelineItems.add(HikingDetailItem.ofSummary());
            buildTimelineItems();
            if (hasSpotList()) {
                timelineItems.add(HikingDetailItem.ofStats());
            }
        }
    }

    /**
     * Adds one spot row per entry that has info. Null entries, or entries without info, are
     * skipped but keep their index i, so spotIndex stays aligned with spotVisits and with the
     * selection index.
     */
    private void buildTimelineItems() {
        if (!CollectionUtil.isNotEmpty(routeDetail.getSpotList())) {
            return;
        }
        List<DTOHikingSpotRouteDetailItem> spotItems = routeDetail.getSpotList();
        for (int i = 0; i < spotItems.size(); i++) {
            DTOHikingSpotRouteDetailItem spotItem = spotItems.get(i);
            if (spotItem == null) {
                continue;
            }
            DTOHikingSpotInfo spotInfo = spotItem.getInfo();
            if (spotInfo == null) {
                continue;
            }
            // The segment text joins this spot and the next one. For the last spot, or a spot
            // followed by a null entry, nextInfo stays null.
            DTOHikingSpotInfo nextInfo = null;
            if (i + 1 < spotItems.size()) {
                DTOHikingSpotRouteDetailItem nextItem = spotItems.get(i + 1);
                if (nextItem != null) {
                    nextInfo = nextItem.getInfo();
                }
            }
            String segmentText = HikingScheduleUtil.buildSegmentText(spotInfo, nextInfo);
            timelineItems.add(HikingDetailItem.ofSpot(spotItem, i, segmentText));
        }
    }

    /**
     * Runs on each bind. The click lambda captures this holder, so the route list it updates is
     * the one that was clicked.
     */
    private void bindRouteList(HikingRouteListViewHolder holder) {
        holder.routeListView.setSetTimeVisible(false);
        holder.routeListView.setRoutes(scenicRoutes, selectedRouteId);
        holder.routeListView.setOnRouteClickListener(route -> onRouteClicked(holder, route));
    }

    private void bindSummaryHolder(HikingSummaryViewHolder holder) {
        fillSummaryTimes(holder);
    }

    /**
     * Shared by the summary row and the pinned copy, so both show the same times and open the same
     * pickers. The duration comes from the selected route, or from the first route when none
     * matches.
     */
    private void fillSummaryTimes(HikingSummaryViewHolder holder) {
        int durationMinutes = getSelectedRouteDuration();
        long startMillis = HikingScheduleUtil.parseDepartureMillis(departureTime);
        long endMillis = HikingScheduleUtil.computeEndMillis(departureTime, durationMinutes);
        String startTime = HikingScheduleUtil.formatDepartureTime(departureTime);
        String endTime = HikingScheduleUtil.formatEndTime(departureTime, durationMinutes);
        holder.departureDateText.setText(HikingScheduleUtil.formatDateNow(startMillis));
        // An empty value and the placeholder --:-- both end up as --:-- followed by the departure
        // suffix.
        holder.departureTimeText.setText(StringUtils.isNotEmpty(startTime) && !"--:--".equals(startTime)
                ? startTime + "出发" : "--:--出发");
        holder.durationText.setText(HikingScheduleUtil.formatTotalDuration(durationMinutes));
        holder.endDateText.setText(HikingScheduleUtil.formatDateNow(endMillis));
        // The return time uses the same fallback with its own suffix.
        holder.endTimeText.setText(StringUtils.isNotEmpty(endTime) && !"--:--".equals(endTime)
                ? endTime + "返程" : "--:--返程");
        holder.departureLayout.setOnClickListener(this::onDepartureClicked);
        holder.endLayout.setOnClickListener(this::onReturnClicked);
    }

    /**
     * spotIndex is the position in the detail's spot list and doubles as the visit index. A row is
     * shown selected only when both the key and the index match the selection.
     */
    private void bindSpotItem(HikingSpotViewHolder holder, DTOHikingSpotRouteDetailItem spotItem,
                              String segmentText, int spotIndex) {
        DTOHikingSpotInfo spotInfo = spotItem.getInfo();
        DTOHikingSuitability suitability = spotItem.getSuitability();
        // An index outside spotVisits gives no arrival time, and the title then shows only the
        // spot name.
        HikingScheduleUtil.ArrivalTime arrivalTime =
                spotIndex >= 0 && spotIndex < spotVisits.size() ? spotVisits.get(spotIndex) : null;
        String spotId = HikingDetailHelper.toSpotKey(spotInfo.getSpotId());
        setSpotSelected(holder, StringUtils.isNotEmpty(selectedSpotId) && selectedSpotId.equals(spotId)
                && selectedVisitIndex == spotIndex);
        // A tap only reports fromUser true. Selection itself changes only when setSelectedSpot is
        // called.
        holder.itemView.setOnClickListener(v -> onSpotClicked(spotId, spotIndex, v));
        if (holder.segmentLayout != null) {
            if (StringUtils.isNotEmpty(segmentText)) {
                holder.segmentLayout.setVisibility(View.VISIBLE);
                holder.segmentText.setText(segmentText);
            } else {
                holder.segmentLayout.setVisibility(View.GONE);
            }
        }
        // An empty image URL hides the image view, which also makes isSpotVisible false and so
        // drops the selection frame.
        loadSpotImage(holder.spotImage, spotInfo.getImage());
        String arrivalText = arrivalTime != null ? arrivalTime.getArrivalText() : null;
        holder.spotTitle.setText((StringUtils.isNotEmpty(arrivalText) ? arrivalText + " " : "")
                + spotInfo.getName());
        holder.altitudeText.setText("海拔 " + spotInfo.getAltitude() + "m");
        // The weather description needs both a valid suitability and nonempty text. The fields
        // below need only a valid suitability.
        if (DTOBaseModel.isValidate(suitability) && StringUtils.isNotEmpty(suitability.getWeatherDesc())) {
            holder.weatherDescText.setVisibility(View.VISIBLE);
            holder.weatherDescText.setText(suitability.getWeatherDesc());
        } else {
            holder.weatherDescText.setVisibility(View.GONE);
        }
        if (DTOBaseModel.isValidate(suitability)) {
            holder.suitabilityText.setText(HikingDetailHelper.getLevelName(suitability));
            holder.suitabilityIcon.setImageResource(HikingIconHelper.getLevelSimpleIcon(suitability.getLevel()));
            holder.weatherText.setText(StringUtils.isNotEmpty(suitability.getWeatherName())
                    ? suitability.getWeatherName() : "--");
            holder.weatherIcon.setImageResource(
                    WeatherIconUtil.getWeatherIconResId(String.valueOf(suitability.getWeatherCode()), false, false));
            holder.temperatureText.setText(
                    WeatherFormatter.formatTemperature(suitability.getTemperature()));
            holder.windText.setText(WeatherFormatter.formatWindLevel(suitability.getWindLevel()));
            holder.windDirectionText.setText(StringUtils.defaultIfEmpty(suitability.getWindDirection(), "--"));
        } else {
            holder.suitabilityText.setText("--");
            holder.suitabilityIcon.setImageResource(R.drawable.ic_weather_map_hiking_unknown_simple);
            holder.weatherText.setText("--");
            holder.weatherIcon.setImageResource(R.drawable.ic_hiking_detail_placeholder);
            holder.temperatureText.setText("--");
            holder.windText.setText("--");
            holder.windDirectionText.setText("--");
        }
    }

    /**
     * A null detail passes a null summary into buildSummaryText. The six cells always get their
     * fixed icons and labels.
     */
    private void bindStatsCells(HikingStatsViewHolder holder) {
        HikingScheduleUtil.RouteSummaryText summaryText = HikingScheduleUtil.buildSummaryText(
                routeDetail != null ? routeDetail.getSummary() : null);
        bindStatCell(holder.distanceCell, R.drawable.ic_hiking_index_distance,
                summaryText.distance, "步行距离");
        bindStatCell(holder.ascentCell, R.drawable.ic_hiking_index_height_up,
                summaryText.heightUp, "累计爬升");
        bindStatCell(holder.stepsCell, R.drawable.ic_hiking_index_steps,
                summaryText.step, "全程台阶");
        bindStatCell(holder.windCell, R.drawable.ic_hiking_index_wind_speed,
                summaryText.windLevel, "最大风力");
        bindStatCell(holder.feelTempCell, R.drawable.ic_hiking_index_feel_temp,
                summaryText.feelingTemperature, "最低体感");
        bindStatCell(holder.rainCell, R.drawable.ic_hiking_index_rain,
                summaryText.rainPeriod, "降水时段");
    }

    /**
     * Each cell is a layout with the same three child ids. A missing cell or child is skipped
     * without error.
     */
    private void bindStatCell(View cellView, int iconResId, String value, String label) {
        if (cellView == null) {
            return;
        }
        ImageView iconView = cellView.findViewById(R.id.iv_stat_icon);
        TextView valueText = cellView.findViewById(R.id.tv_stat_value);
        TextView labelText = cellView.findViewById(R.id.tv_stat_label);
        if (iconView != null) {
            iconView.setImageResource(iconResId);
        }
        if (valueText != null) {
            valueText.setText(value);
        }
        if (labelText != null) {
            labelText.setText(label);
        }
    }

    /**
     * The image frame and padding show only when the holder is selected and its image is on screen
     * outside the sticky area. The point icon follows the selected flag alone. Example: a selected
     * spot scrolled under the pinned summary keeps the selected point but loses its frame.
     */
    private void applySpotSelection(HikingSpotViewHolder holder) {
        boolean shouldSelect = holder.selected && isSpotVisible(holder.spotImage);
        if (holder.imageContainer != null) {
            int padding = shouldSelect ? selectedPaddingPx : 0;
            holder.imageContainer.setPadding(padding, padding, padding, padding);
            holder.imageContainer.setBackgroundResource(
                    shouldSelect ? R.drawable.bg_hiking_route_detail_spot_image_selected
                            : android.R.color.transparent);
        }
        if (holder.pointIcon != null) {
            holder.pointIcon.setImageResource(holder.selected
                    ? R.drawable.ic_hiking_spot_select_point : R.drawable.ic_hiking_spot_point);
        }
    }

    private void resizeTopSpacer() {
        // Only the bound row at adapter position 0 is touched. If that row is off screen, nothing
        // changes until it rebinds.
        RecyclerView.ViewHolder firstHolder = binding.rvContent.findViewHolderForAdapterPosition(0);
        if (firstHolder != null) {
            applySpacerHeight(firstHolder.itemView);
        }
    }

    private void applySpacerHeight(View spacerView) {
        ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, spacerHeightPx);
        } else {
            // Skips setLayoutParams, and the layout pass it requests, when the height already
            // matches.
            if (layoutParams.height == spacerHeightPx) {
                return;
            }
            layoutParams.height = spacerHeightPx;
        }
        spacerView.setLayoutParams(layoutParams);
    }

    private int getFirstContentPosition() {
        // Content rows start right after the spacer at position 0.
        return 1;
    }

    private boolean hasSpotList() {
        return DTOBaseModel.isValidate(routeDetail)
                && CollectionUtil.isNotEmpty(routeDetail.getSpotList());
    }

    /**
     * Returns 0 minutes when there are no routes.
     */
    private int getSelectedRouteDuration() {
        if (!CollectionUtil.isNotEmpty(scenicRoutes)) {
            return 0;
        }
        for (DTOHikingScenicRoute route : scenicRoutes) {
            if (route != null && route.getRouteId() == selectedRouteId) {
                return HikingScheduleUtil.getRouteDuration(route);
            }
        }
        return HikingScheduleUtil.getRouteDuration(scenicRoutes.get(0));
    }

    /**
     * Example: routes plus a valid detail give 132 dp + 74 dp in pixels, and routes alone give
     * only the route list height. Neither gives 0, which makes the spacer the full panel height.
     */
    private int getCollapsedVisibleHeightInternal() {
        int height = CollectionUtil.isNotEmpty(scenicRoutes) ? routeListHeightPx : 0;
        if (DTOBaseModel.isValidate(routeDetail)) {
            height += summaryHeightPx;
        }
        return height;
    }

    /**
     * Given the fixed row order, the result is 1 or 2, or -1 when there is no summary row.
     */
    private int findStickySummaryIndex() {
        for (int i = 0; i < timelineItems.size(); i++) {
            if (timelineItems.get(i).type == HikingDetailItem.SUMMARY) {
                return i;
            }
        }
        return -1;
    }

    private void setSpotSelected(HikingSpotViewHolder holder, boolean selected) {
        holder.selected = selected;
        applySpotSelection(holder);
    }

    /**
     * The listener fires only on a change, but the container visibility is set on every call.
     */
    private void setSummaryStickyVisible(boolean visible) {
        if (binding.flStickySummary == null) {
            return;
        }
        if (summaryStickyShown != visible) {
            summaryStickyShown = visible;
            if (stickySummaryListener != null) {
                stickySummaryListener.onStickySummaryVisibilityChanged(visible);
            }
        }
        binding.flStickySummary.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares each spot row's key and index with the old and the new selection and notifies the
     * rows that match. When a key repeats, only the row whose index matches is redrawn.
     */
    private void refreshSpotSelection(String previousSpotId, int previousVisitIndex,
                                      String currentSpotId, int currentVisitIndex) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < timelineItems.size(); i++) {
            HikingDetailItem item = timelineItems.get(i);
            if (item.type != HikingDetailItem.SPOT || item.spotItem == null
                    || item.spotItem.getInfo() == null) {
                continue;
            }
            String itemSpotId = HikingDetailHelper.toSpotKey(item.spotItem.getInfo().getSpotId());
            boolean wasSelected = StringUtils.isNotEmpty(previousSpotId)
                    && itemSpotId.equals(previousSpotId) && item.spotIndex == previousVisitIndex;
            boolean shouldSelect = StringUtils.isNotEmpty(currentSpotId)
                    && itemSpotId.equals(currentSpotId) && item.spotIndex == currentVisitIndex;
            if (wasSelected || shouldSelect) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Walks the attached children only and reapplies selection frames, because a row's visibility
     * under the sticky area changes during scrolling without any rebind.
     */
    private void rebindVisibleSpots() {
        if (layoutManager == null || binding.rvContent == null) {
            return;
        }
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || !child.isAttachedToWindow()) {
                continue;
            }
            RecyclerView.ViewHolder holder = binding.rvContent.getChildViewHolder(child);
            if (holder instanceof HikingSpotViewHolder) {
                applySpotSelection((HikingSpotViewHolder) holder);
            }
        }
    }

    /**
     * Checks in order. The image must be visible and attached, and its top inside the recycler is
     * found by summing parent offsets. It must overlap the recycler below the decoration's sticky
     * offset. When the pinned summary shows, an image lying above the summary's bottom edge counts
     * as hidden.
     */
    private boolean isSpotVisible(View ivSpot) {
        if (ivSpot == null || ivSpot.getVisibility() != View.VISIBLE || !ivSpot.isAttachedToWindow()) {
            return false;
        }
        HikingRouteDetailRecyclerView recyclerView = binding.rvContent;
        if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
            return false;
        }
        int spotTop = computeOffsetInRecycler(ivSpot, recyclerView);
        if (spotTop < 0) {
            return false;
        }
        int spotBottom = spotTop + ivSpot.getHeight();
        int recyclerHeight = recyclerView.getHeight();
        if (spotBottom <= 0 || spotTop >= recyclerHeight) {
            return false;
        }
        float stickyBottom = 0f;
        if (contentDecoration != null) {
            float offset = contentDecoration.getStickyOffset(recyclerView);
            if (offset >= 0f) {
                stickyBottom = offset;
            }
        }
        // Example: a spot from 250 to 400 with sticky offset 300 leaves 300 to 400 visible, so the
        // image counts. With offset 420 nothing is left.
        int visibleTop = Math.max(spotTop, Math.round(stickyBottom));
        if (Math.min(spotBottom, recyclerHeight) <= visibleTop) {
            return false;
        }
        if (summaryStickyShown && binding.flStickySummary != null
                && binding.flStickySummary.getVisibility() == View.VISIBLE) {
            Rect spotRect = new Rect();
            Rect summaryRect = new Rect();
            if (ivSpot.getGlobalVisibleRect(spotRect)
                    && binding.flStickySummary.getGlobalVisibleRect(summaryRect)) {
                // Rejects only an image whose top is above the summary's bottom and whose bottom
                // does not reach below it. An image extending past that edge stays visible.
                if (spotRect.top < summaryRect.bottom && spotRect.bottom <= summaryRect.bottom) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isTouchOnFirstItem(MotionEvent ev) {
        RecyclerView.ViewHolder firstHolder = binding.rvContent.findViewHolderForAdapterPosition(0);
        if (firstHolder == null || firstHolder.itemView == null) {
            return false;
        }
        // Touch y is relative to this panel. It is shifted into recycler coordinates and then
        // tested against the spacer row's current bounds, which move as the list scrolls.
        float touchY = ev.getY() - binding.rvContent.getTop();
        return touchY >= firstHolder.itemView.getTop() && touchY < firstHolder.itemView.getBottom();
    }

    private void onSpotClicked(String spotId, int visitIndex, View anchorView) {
        // Forwards the tap to the listener only; no selection is applied here.
        if (spotSelectedListener != null) {
            spotSelectedListener.onSpotSelected(spotId, visitIndex, true);
        }
    }

    private void onDepartureClicked(View view) {
        // Taps that FastClickUtil flags as fast are ignored.
        if (!FastClickUtil.isFastClick()) {
            showDepartureTimePicker();
        }
    }

    private void onReturnClicked(View view) {
        if (!FastClickUtil.isFastClick()) {
            showReturnTimePicker();
        }
    }

    private void showDepartureTimePicker() {
        // Opens the picker with mode 0, while the return picker uses 1. Both pickers get the
        // current departure text, the route duration and the time bounds, and a confirmed value
        // goes to timeEditListener.
        MountainEventTracker.trackTimeChooseShow(scenicName, "出发");
        HikingTimePickerDialog.showTimePicker(getContext(), 0,
                departureTime, getSelectedRouteDuration(), routeMinTime, routeMaxTime,
                new HikingTimePickerDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        MountainEventTracker.trackCancelTimeChoose(scenicName, "出发");
                    }

                    @Override
                    public void onConfirm(String newDepartureTime) {
                        if (timeEditListener != null) {
                            timeEditListener.onDepartureTimeConfirmed(newDepartureTime);
                        }
                        MountainEventTracker.trackCalculateClick(scenicName, "出发");
                    }
                });
    }

    private void showReturnTimePicker() {
        // Same as the departure picker, but with mode 1 and the return label in tracking. Its
        // confirmed value is also passed to onDepartureTimeConfirmed.
        MountainEventTracker.trackTimeChooseShow(scenicName, "返程");
        HikingTimePickerDialog.showTimePicker(getContext(), 1,
                departureTime, getSelectedRouteDuration(), routeMinTime, routeMaxTime,
                new HikingTimePickerDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        MountainEventTracker.trackCancelTimeChoose(scenicName, "返程");
                    }

                    @Override
                    public void onConfirm(String newDepartureTime) {
                        if (timeEditListener != null) {
                            timeEditListener.onDepartureTimeConfirmed(newDepartureTime);
                        }
                        MountainEventTracker.trackCalculateClick(scenicName, "返程");
                    }
                });
    }

    private void loadSpotImage(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }
        if (!StringUtils.isNotEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // The same placeholder drawable is shown while loading and when the load fails.
        Glide.with(imageView).load(imageUrl)
                .placeholder(R.drawable.ic_hiking_route_spot_place_holder)
                .error(R.drawable.ic_hiking_route_spot_place_holder)
                .into(imageView);
    }

    /**
     * Updates the selected id and redraws the route list in place. The panel's other rows are not
     * rebuilt here.
     */
    private void onRouteClicked(HikingRouteListViewHolder holder, DTOHikingScenicRoute route) {
        if (route == null) {
            return;
        }
        selectedRouteId = route.getRouteId();
        holder.routeListView.updateRoutes(scenicRoutes, selectedRouteId, true);
        if (routeSelectedListener != null) {
            routeSelectedListener.onRouteSelected(route);
        }
        MountainEventTracker.trackRouteDetailClick(scenicName);
    }

    /**
     * Runs after a programmatic jump: it updates the sticky state without refilling the pinned
     * times, redraws decorations, then reports the collapsed height.
     */
    private void onScrollSettled() {
        updateStickySummary(false);
        binding.rvContent.invalidateItemDecorations();
        notifyCollapsedHeight();
    }

    private void notifyContentTop() {
        if (contentTopListener != null) {
            contentTopListener.onContentTopChanged();
        }
    }

    /**
     * Body of stickyUpdateTask, run once after a burst of scroll events.
     */
    private void refreshAfterLayout() {
        if (binding.rvContent == null) {
            return;
        }
        binding.rvContent.invalidateItemDecorations();
        rebindVisibleSpots();
        notifyContentTop();
    }

    /**
     * Idle and scroll syncs differ only in whether the pinned summary's times are refilled.
     */
    private void syncStickyOnIdle() {
        updateStickySummary(false);
        binding.rvContent.invalidateItemDecorations();
    }

    private void syncStickyOnScroll() {
        updateStickySummary(true);
        binding.rvContent.invalidateItemDecorations();
    }

    private void updateStickySummaryWithContent() {
        updateStickySummary(true);
    }

    /**
     * Sums getTop from the view up to the recycler. Returns -1 if the parent chain ends before
     * reaching it, for example for a view that has been detached.
     */
    private int computeOffsetInRecycler(View target, RecyclerView recyclerView) {
        int offset = 0;
        View current = target;
        while (current != null && current != recyclerView) {
            offset += current.getTop();
            if (!(current.getParent() instanceof View)) {
                return -1;
            }
            current = (View) current.getParent();
        }
        return current == recyclerView ? offset : -1;
    }

    /**
     * Decides whether the summary row has reached the list top. Example: with the summary at index
     * 2, first visible position 3 pins it; first visible position 2 pins it only once the row's
     * top is at or above 0.
     */
    private void updateStickySummary(boolean bindStickyContent) {
        if (binding.flStickySummary == null || layoutManager == null) {
            return;
        }
        int summaryIndex = findStickySummaryIndex();
        // With no summary row or no valid detail, the pinned copy is hidden and the decoration is
        // told sticky mode is off.
        if (summaryIndex < 0 || !DTOBaseModel.isValidate(routeDetail)) {
            setSummaryStickyVisible(false);
            if (contentDecoration != null) {
                contentDecoration.setStickySummaryActive(false);
            }
            notifyContentTop();
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        View summaryChild = layoutManager.findViewByPosition(summaryIndex);
        boolean stickyNeeded = firstVisible > summaryIndex
                || (firstVisible == summaryIndex && summaryChild != null && summaryChild.getTop() <= 0);
        if (summaryChild != null) {
            // The in-list row is made invisible, not gone, so it keeps its space and the list does
            // not jump while the copy is pinned.
            summaryChild.setVisibility(stickyNeeded ? View.INVISIBLE : View.VISIBLE);
        }
        setSummaryStickyVisible(stickyNeeded);
        if (contentDecoration != null) {
            contentDecoration.setStickySummaryActive(stickyNeeded);
        }
        // The pinned copy is refilled only when asked, which scroll callbacks do and idle syncs do
        // not.
        if (stickyNeeded && bindStickyContent && summaryHolder != null) {
            fillSummaryTimes(summaryHolder);
        }
        rebindVisibleSpots();
        notifyContentTop();
    }

    private void updateDecorationFirstPosition() {
        if (contentDecoration != null) {
            contentDecoration.setContentStartPosition(getFirstContentPosition());
        }
    }

    /**
     * Reports the collapsed height and then a content-top change.
     */
    private void notifyCollapsedHeight() {
        if (panelLayoutListener != null) {
            panelLayoutListener.onCollapsedHeightChanged(getCollapsedVisibleHeightInternal());
        }
        notifyContentTop();
    }

    /**
     * Row model whose type values double as adapter view types. spotItem, segmentText and
     * spotIndex are set only for spot rows; spotIndex stays -1 for every other row.
     */
    private static class HikingDetailItem {
        static final int SPACER = 0;
        static final int ROUTE_LIST = 1;
        static final int SUMMARY = 2;
        static final int SPOT = 3;
        static final int STATS = 4;

        final int type;
        DTOHikingSpotRouteDetailItem spotItem;
        String segmentText;
        int spotIndex = -1;

        HikingDetailItem(int type) {
            this.type = type;
        }

        static HikingDetailItem ofSpacer() {
            return new HikingDetailItem(SPACER);
        }

        static HikingDetailItem ofRouteList() {
            return new HikingDetailItem(ROUTE_LIST);
        }

        static HikingDetailItem ofSummary() {
            return new HikingDetailItem(SUMMARY);
        }

        static HikingDetailItem ofStats() {
            return new HikingDetailItem(STATS);
        }

        static HikingDetailItem ofSpot(DTOHikingSpotRouteDetailItem spotItem, int spotIndex,
                                       String segmentText) {
            HikingDetailItem item = new HikingDetailItem(SPOT);
            item.spotItem = spotItem;
            item.spotIndex = spotIndex;
            item.segmentText = segmentText;
            return item;
        }
    }

    /**
     * Binds rows from timelineItems. The bind methods read the panel's fields, so data changes
     * show only after a notify.
     */
    private class HikingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case HikingDetailItem.ROUTE_LIST:
                    return new HikingRouteListViewHolder(
                            inflater.inflate(R.layout.item_hiking_route_detail_route_list, parent, false));
                case HikingDetailItem.SUMMARY:
                    return new HikingSummaryViewHolder(
                            inflater.inflate(R.layout.item_hiking_route_detail_summary, parent, false));
                case HikingDetailItem.STATS:
                    return new HikingStatsViewHolder(
                            inflater.inflate(R.layout.item_hiking_route_detail_stats, parent, false));
                case HikingDetailItem.SPACER:
                    return new HikingSpacerViewHolder(
                            inflater.inflate(R.layout.item_hiking_route_detail_spacer, parent, false));
                case HikingDetailItem.SPOT:
                // Unknown types fall back to the spot layout.
                default:
                    return new HikingSpotViewHolder(
                            inflater.inflate(R.layout.item_hiking_route_detail_spot, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HikingDetailItem item = timelineItems.get(position);
            // Dispatch is by holder class, not by item type. Both derive from the same type value,
            // so they agree.
            if (holder instanceof HikingSpacerViewHolder) {
                applySpacerHeight(holder.itemView);
            } else if (holder instanceof HikingRouteListViewHolder) {
                bindRouteList((HikingRouteListViewHolder) holder);
            } else if (holder instanceof HikingSummaryViewHolder) {
                bindSummaryHolder((HikingSummaryViewHolder) holder);
            } else if (holder instanceof HikingStatsViewHolder) {
                bindStatsCells((HikingStatsViewHolder) holder);
            } else if (holder instanceof HikingSpotViewHolder) {
                bindSpotItem((HikingSpotViewHolder) holder, item.spotItem,
                        item.segmentText, item.spotIndex);
            }
        }

        @Override
        public int getItemCount() {
            return timelineItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return timelineItems.get(position).type;
        }
    }

    private static class HikingSpacerViewHolder extends RecyclerView.ViewHolder {
        HikingSpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private static class HikingRouteListViewHolder extends RecyclerView.ViewHolder {
        final HikingRouteListView routeListView;

        HikingRouteListViewHolder(@NonNull View itemView) {
            super(itemView);
            // The route list layout's root must be a HikingRouteListView, or this cast fails.
            this.routeListView = (HikingRouteListView) itemView;
        }
    }

    /**
     * Used both for adapter summary rows and for the pinned copy made in inflateSummaryContainer.
     */
    private static class HikingSummaryViewHolder extends RecyclerView.ViewHolder {
        final View departureLayout;
        final TextView departureDateText;
        final TextView departureTimeText;
        final TextView durationText;
        final View endLayout;
        final TextView endDateText;
        final TextView endTimeText;

        HikingSummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            departureLayout = itemView.findViewById(R.id.ll_departure);
            departureDateText = itemView.findViewById(R.id.tv_departure_date);
            departureTimeText = itemView.findViewById(R.id.tv_departure_time);
            durationText = itemView.findViewById(R.id.tv_duration);
            endLayout = itemView.findViewById(R.id.ll_end);
            endDateText = itemView.findViewById(R.id.tv_end_date);
            endTimeText = itemView.findViewById(R.id.tv_end_time);
        }
    }

    private static class HikingStatsViewHolder extends RecyclerView.ViewHolder {
        final View distanceCell;
        final View ascentCell;
        final View stepsCell;
        final View windCell;
        final View feelTempCell;
        final View rainCell;

        HikingStatsViewHolder(@NonNull View itemView) {
            super(itemView);
            distanceCell = itemView.findViewById(R.id.stat_distance);
            ascentCell = itemView.findViewById(R.id.stat_ascent);
            stepsCell = itemView.findViewById(R.id.stat_steps);
            windCell = itemView.findViewById(R.id.stat_wind);
            feelTempCell = itemView.findViewById(R.id.stat_feel_temp);
            rainCell = itemView.findViewById(R.id.stat_rain);
        }
    }

    private static class HikingSpotViewHolder extends RecyclerView.ViewHolder {
        final View imageContainer;
        final View segmentLayout;
        final TextView segmentText;
        final ImageView spotImage;
        final TextView spotTitle;
        final TextView altitudeText;
        final TextView weatherDescText;
        final ImageView suitabilityIcon;
        final TextView suitabilityText;
        final ImageView weatherIcon;
        final TextView weatherText;
        final TextView temperatureText;
        final TextView windText;
        final TextView windDirectionText;
        final ImageView pointIcon;
        /**
         * Kept on the holder so applySpotSelection can re-evaluate the frame during scrolling
         * without a rebind.
         */
        boolean selected;

        HikingSpotViewHolder(@NonNull View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.fl_spot_image_container);
            segmentLayout = itemView.findViewById(R.id.ll_segment);
            segmentText = itemView.findViewById(R.id.tv_segment);
            spotImage = itemView.findViewById(R.id.iv_spot);
            spotTitle = itemView.findViewById(R.id.tv_spot_title);
            altitudeText = itemView.findViewById(R.id.tv_altitude);
            weatherDescText = itemView.findViewById(R.id.tv_weather_desc);
            suitabilityIcon = itemView.findViewById(R.id.iv_suitability);
            suitabilityText = itemView.findViewById(R.id.tv_suitability);
            weatherIcon = itemView.findViewById(R.id.iv_weather);
            weatherText = itemView.findViewById(R.id.tv_weather);
            temperatureText = itemView.findViewById(R.id.tv_temperature);
            windText = itemView.findViewById(R.id.tv_wind);
            windDirectionText = itemView.findViewById(R.id.tv_wind_direction);
            pointIcon = itemView.findViewById(R.id.iv_point);
        }
    }
}
