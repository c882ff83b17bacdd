/*
 * Hosts a hiking spot's weather details in a NestedScrollView whose top spacer is as tall as the
 * panel minus a 205 dp collapsed strip, so the content starts low and is pulled up by scrolling.
 * updateCollapsedLayout sets panelOffset and both spacers and marks laidOut; onSizeChanged,
 * showSpot and restoreScroll reach it. Scroll changes and header resizes feed updateExpandedState,
 * which reports only transitions. Gestures that begin on the top spacer are returned unhandled,
 * and scroll resets are posted so they run after the spacer relayout.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.databinding.ViewHikingSpotDetailPanelBinding;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;

public class HikingSpotDetailPanelView extends BaseFrameLayout<ViewHikingSpotDetailPanelBinding> {

    /**
     * Visible height of the content while collapsed, in dp; the expression evaluates to 205.
     */
    private static final int collapsedHeightDp = 320 - 115;

    /**
     * Slack in pixels used by isExpanded, both for the header's distance from the panel top and
     * for the scroll position's distance from its maximum.
     */
    private static final int snapTolerance = 8;

    private OnPanelLayoutListener panelLayoutListener;

    private OnExpandStateListener expandStateListener;

    private OnContentTopListener contentTopListener;

    /**
     * Top spacer height in pixels: panel height minus the collapsed visible height, never
     * negative.
     */
    private int panelOffset;

    /**
     * False until updateCollapsedLayout first runs with a nonzero height; until then isExpanded
     * reports false and getDistanceFromReference estimates instead of measuring.
     */
    private boolean laidOut;

    /**
     * Set by showSpot so the next updateCollapsedLayout runs even when the offset is unchanged,
     * and then posts a scroll back to the top.
     */
    private boolean scrollResetPending;

    /**
     * True for the rest of a gesture whose ACTION_DOWN landed on the top spacer; cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean interceptingTouch;

    /**
     * Last expanded state reported to the listener; starts false, so an initial false result sends
     * no callback.
     */
    private boolean expanded;

    public HikingSpotDetailPanelView(Context context) {
        super(context);
    }

    public HikingSpotDetailPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HikingSpotDetailPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected ViewHikingSpotDetailPanelBinding inflateBinding() {
        return ViewHikingSpotDetailPanelBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        setClickable(false);
        setFocusable(false);
        // setElevation and setTranslationZ exist only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtil.dpToPxF(getContext(), 8.0F));
            setTranslationZ(DensityUtil.dpToPxF(getContext(), 8.0F));
        }

        // Content stays hidden until updateCollapsedLayout has sized the top spacer, so it never
        // shows at an unpositioned spot.
        binding.contentContainer.setVisibility(INVISIBLE);
        binding.contentContainer.setFocusable(false);
        binding.contentContainer.setFocusableInTouchMode(false);
        binding.svContent.setFocusable(false);
        binding.svContent.setFocusableInTouchMode(false);
        // Descendants of the scroll view never take focus.
        binding.svContent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        binding.svContent.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onContentScrolled);
        binding.contentContainer.addOnLayoutChangeListener(this::onHeaderLayoutChanged);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height cannot give a valid offset, and an unchanged height would give the same
        // one.
        if (h > 0 && h != oldh) {
            updateCollapsedLayout();
        }
    }

    public int getCollapsedVisibleHeight() {
        return DensityUtil.dpToPx(collapsedHeightDp);
    }

    // Touches that start on the top spacer are not consumed, so they reach the views underneath.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN decides whether a gesture passes through; every later event follows
            // that decision until the gesture ends.
            interceptingTouch = isTouchInHeader(ev);
            if (interceptingTouch) {
                return false;
            }
        } else if (interceptingTouch) {
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                interceptingTouch = false;
            }
            return false;
        }
        // Any gesture not passing through is reported as handled, even where no child consumed it,
        // so it never falls to views below.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public int getDistanceFromReference(@NonNull View referenceView) {
        if (referenceView == null) {
            return 0;
        }
        View header = binding.contentContainer;
        // Measured form: the header's real window position. It is used only once the header is
        // attached and the panel has been laid out.
        if (header != null && header.isAttachedToWindow() && laidOut) {
            int[] headerLocation = new int[2];
            int[] referenceLocation = new int[2];
            header.getLocationInWindow(headerLocation);
            referenceView.getLocationInWindow(referenceLocation);
            return Math.max(0, headerLocation[1] - referenceLocation[1]);
        }

        // Estimated form: where the header sits when collapsed. For a panel at y=100 with height
        // 1000, a collapsed height of 410 and the reference at y=0, the result is 100+1000-410-0 =
        // 690.
        int[] panelLocation = new int[2];
        int[] referenceLocation = new int[2];
        getLocationInWindow(panelLocation);
        referenceView.getLocationInWindow(referenceLocation);
        return Math.max(0, panelLocation[1] + getHeight()
                - getCollapsedVisibleHeight() - referenceLocation[1]);
    }

    public boolean isExpanded() {
        if (binding.svContent == null || !laidOut) {
            return false;
        }
        // Passing the panel itself measures how far the header is below the panel's own top.
        if (getDistanceFromReference(this) <= snapTolerance) {
            return true;
        }
        int maxScrollY = getMaxScrollY();
        // Also counts as expanded when scrolled within 8 px of the end. A maxScrollY of 0 never
        // qualifies here.
        return maxScrollY > 0
                && binding.svContent.getScrollY() >= maxScrollY - snapTolerance;
    }

    public void showSpot(String scenicName, int defaultHour, DTOHikingSpotDetailItem detail,
                         DTOHikingSpotInfo weatherTimeline, long serverTimestamp) {
        binding.spotWeatherPanel.setData(scenicName, defaultHour, detail, weatherTimeline, serverTimestamp);
        // Forces updateCollapsedLayout past its no-change shortcut so it posts scrollToTop after
        // the relayout. The immediate scrollTo resets position before that.
        scrollResetPending = true;
        binding.svContent.scrollTo(0, 0);
        updateCollapsedLayout();
    }

    public void resetToTop() {
        if (binding.svContent == null) {
            return;
        }
        binding.svContent.scrollTo(0, 0);
        updateExpandedState();
        notifyContentTopChanged();
    }

    public void restoreScroll() {
        if (binding.svContent == null) {
            return;
        }
        // A non-positive offset means layout has not yet produced one, so it is computed before
        // the spacer and target scroll are derived.
        if (panelOffset <= 0) {
            updateCollapsedLayout();
        }
        updateSpacerHeight();
        // Posted so the scroll happens after the layout pass triggered by the spacer change.
        binding.svContent.post(this::restoreScrollPosition);
    }

    private void onContentScrolled(NestedScrollView scrollView, int scrollX, int scrollY,
                                   int oldScrollX, int oldScrollY) {
        updateExpandedState();
        notifyContentTopChanged();
    }

    private void updateCollapsedLayout() {
        if (getHeight() <= 0) {
            return;
        }
        int collapsedHeight = getCollapsedVisibleHeight();
        // With a height of 1200 and a collapsed height of 615, nextOffset is 585; a panel shorter
        // than the collapsed height gives 0.
        int nextOffset = Math.max(0, getHeight() - collapsedHeight);
        if (nextOffset == panelOffset && laidOut && !scrollResetPending) {
            return;
        }
        panelOffset = nextOffset;
        applyPanelOffset();
        updateSpacerHeight();
        binding.contentContainer.setVisibility(VISIBLE);
        laidOut = true;

        if (scrollResetPending) {
            scrollResetPending = false;
            // Posted rather than done now because the new spacer heights only take effect after
            // the next layout.
            binding.svContent.post(this::scrollToTop);
        }

        // Called with the same collapsed height on every pass that gets this far, not only when
        // that value changes.
        if (panelLayoutListener != null) {
            panelLayoutListener.onCollapsedHeightChanged(collapsedHeight);
        }
        notifyContentTopChanged();
    }

    private void applyPanelOffset() {
        setViewHeight(binding.topSpacer, panelOffset);
    }

    private void updateSpacerHeight() {
        if (binding.bottomSpacer == null
                || binding.svContent == null
                || binding.contentContainer == null) {
            return;
        }
        int scrollableHeight = binding.svContent.getHeight();
        int headerHeight = binding.contentContainer.getHeight();
        if (scrollableHeight <= 0 || headerHeight <= 0) {
            return;
        }
        // Fills the viewport height the header lacks: a 1200 px viewport and a 500 px header give
        // a 700 px bottom spacer. A header taller than the viewport gives 0.
        setViewHeight(binding.bottomSpacer, Math.max(0, scrollableHeight - headerHeight));
    }

    private void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            // Skipping an equal height avoids calling setLayoutParams, and with it a fresh layout
            // request, on every pass.
            if (layoutParams.height == height) {
                return;
            }
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    private void scrollToTop() {
        binding.svContent.scrollTo(0, 0);
        updateExpandedState();
        notifyContentTopChanged();
    }

    private void restoreScrollPosition() {
        int targetY = panelOffset;
        int maxScrollY = getMaxScrollY();
        if (maxScrollY > 0) {
            // Aims to scroll the header up to the top by scrolling panelOffset pixels, capped at
            // the scroll range: an offset of 585 with a range of 400 scrolls to 400.
            targetY = Math.min(panelOffset, maxScrollY);
        }
        binding.svContent.scrollTo(0, targetY);
        updateExpandedState();
        notifyContentTopChanged();
    }

    private int getMaxScrollY() {
        if (binding.svContent == null) {
            return 0;
        }
        View child = binding.svContent.getChildAt(0);
        if (child == null) {
            return 0;
        }
        // Scroll range of the single child. It is 0 when the child fits inside the viewport.
        return Math.max(0, child.getHeight() - binding.svContent.getHeight());
    }

    private boolean isTouchInHeader(MotionEvent ev) {
        View header = binding.topSpacer;
        if (header == null || header.getHeight() <= 0) {
            return false;
        }
        int[] headerLocation = new int[2];
        int[] panelLocation = new int[2];
        header.getLocationOnScreen(headerLocation);
        getLocationOnScreen(panelLocation);
        // Converts the spacer's screen position into this view's coordinates, matching ev.getY();
        // clamping top to 0 means only the part of the spacer still on screen counts.
        int top = headerLocation[1] - panelLocation[1];
        int bottom = top + header.getHeight();
        float y = ev.getY();
        return y >= Math.max(0, top) && y < bottom;
    }

    private void onHeaderLayoutChanged(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only height changes matter, since only they alter the bottom spacer and the scroll
        // range.
        if (bottom - top != oldBottom - oldTop) {
            updateSpacerHeight();
            updateExpandedState();
        }
    }

    private void updateExpandedState() {
        // isExpanded is computed fresh each time; the callback fires only when the result differs
        // from the stored value.
        boolean nextExpanded = isExpanded();
        if (expanded == nextExpanded) {
            return;
        }
        expanded = nextExpanded;
        if (expandStateListener != null) {
            expandStateListener.onExpandStateChanged(nextExpanded);
        }
    }

    private void notifyContentTopChanged() {
        if (contentTopListener != null) {
            contentTopListener.onContentTopChanged();
        }
    }

    public void setAlwaysExpanded(boolean alwaysExpanded) {
        // Passed straight through to the inner weather panel; the collapse and scroll logic here
        // is unaffected.
        binding.spotWeatherPanel.setAlwaysExpanded(alwaysExpanded);
    }

    public void setOnContentTopListener(OnContentTopListener listener) {
        this.contentTopListener = listener;
    }

    public void setOnExpandStateListener(OnExpandStateListener listener) {
        this.expandStateListener = listener;
    }

    public void setOnHourSelectedListener(HikingSpotWeatherPanelView.OnHourSelectedListener listener) {
        binding.spotWeatherPanel.setOnHourSelectedListener(listener);
    }

    public void setOnPanelLayoutListener(OnPanelLayoutListener listener) {
        this.panelLayoutListener = listener;
    }

    public interface OnExpandStateListener {

        void onExpandStateChanged(boolean expanded);
    }

    public interface OnContentTopListener {

        void onContentTopChanged();
    }

    public interface OnPanelLayoutListener {

        /**
         * Receives the collapsed visible height in pixels, the same value
         * getCollapsedVisibleHeight returns.
         */
        void onCollapsedHeightChanged(int collapsedHeightPx);
    }
}
