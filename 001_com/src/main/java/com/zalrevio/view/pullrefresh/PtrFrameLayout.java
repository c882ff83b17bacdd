/*
 * Runs the pull as a state machine. A first pixel of pull takes it from INIT to PREPARE. Release
 * past the refresh offset gives LOADING, refreshComplete gives COMPLETE, and reset returns it to
 * INIT. The offset field (px pulled down) drives both the layout, which shifts header and content
 * by it, and all notifications. moveTo changes it during drags and animations and tells the UI
 * handlers, then the pull-down listener; reset also zeroes it. dispatchTouchEvent decides whether
 * a move is a pull, and otherwise passes events on to the children. animateTo runs the settle
 * animations and cancels any earlier one.
 */
package com.zalrevio.view.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: a header above one content child. Pulling the content down (when the
 * {@link PtrHandler} allows it) moves content and header together, with resistance, at most
 * {@link #updatePullDownMaxOffset(int) the max offset}. Letting go past the header's height starts a
 * refresh (the header stays shown until {@link #refreshComplete()}); with the second floor enabled,
 * letting go past its distance opens it instead. Otherwise the content goes back.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status values. autoRefresh starts only from INIT, and LOADING blocks new drags.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this, so a 170px drag moves the content 100px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Duration in ms of every settle animation, whether it goes to 0 or to the refresh offset.
     */
    private static final long BACK_DURATION = 300L;

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private PtrPullDownListener pullDownListener;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();

    private byte status = PTR_STATUS_INIT;
    /**
     * Current pull distance in px, kept between 0 and maxOffset by moveTo.
     */
    private int offset;
    /**
     * Defaults to 80dp in the constructor; it also caps the refresh offset in getRefreshOffset.
     */
    private int maxOffset;
    private boolean disableHorizontalMove;
    private boolean loftEnable;

    private final int touchSlop;
    private final float density;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean horizontalMove;
    /**
     * True from ACTION_DOWN until UP or CANCEL. moveTo uses it to send threshold callbacks only
     * for finger pulls, and to avoid resetting while a finger is down.
     */
    private boolean underTouch;
    /**
     * Each threshold callback fires once per pull; the flags are cleared when a pull leaves INIT.
     */
    private boolean passed1Dp;
    private boolean passed50Dp;
    private boolean passed170Dp;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        maxOffset = (int) (80 * density);
    }

    /**
     * Replaces any earlier header and clears the cached content, so getContent searches again and
     * cannot pick the new header; header must not be null.
     */
    public void setHeaderView(View header) {
        if (headerView != null && header != headerView) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getParent() != this) {
            addView(header);
        }
        contentView = null;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicate handlers are ignored, so each handler is told once per event.
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setPullDownListener(PtrPullDownListener listener) {
        this.pullDownListener = listener;
    }

    /**
     * Horizontal drags are left to the children (a pager) instead of being read as pulls.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableHorizontalMove = disable;
    }

    /**
     * The farthest the content can be pulled, in px.
     */
    public void updatePullDownMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setShowLoftEnable(boolean enable) {
        this.loftEnable = enable;
        // loftEnable also makes getLoftOffset nonzero. Handlers that are PtrAbsRefreshHeader are
        // told as well, and the others are skipped.
        for (PtrUIHandler handler : uiHandlers) {
            if (handler instanceof com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader) {
                ((com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader) handler).setShowLoftEnable(enable);
            }
        }
    }

    public void setShowLoftHintText(String text) {
        for (PtrUIHandler handler : uiHandlers) {
            if (handler instanceof com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader) {
                ((com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader) handler).setShowLoftHintText(text);
            }
        }
    }

    public byte getStatus() {
        return status;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        // Ignored unless at rest, so it cannot restart an ongoing pull or refresh.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        notifyPrepare();
        // Status becomes LOADING before the header animates in, so the animation's moveTo calls
        // report LOADING.
        startRefresh();
        animateTo(getRefreshOffset(), null);
    }

    /**
     * Ends a refresh: the header goes back and the layout is reset.
     */
    public void refreshComplete() {
        // Nothing to end when already at rest. Otherwise COMPLETE lasts until the animation back
        // to 0 ends and reset returns to INIT.
        if (status == PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        animateTo(0, this::reset);
    }

    private int getRefreshOffset() {
        int headerHeight = headerView == null ? 0 : headerView.getMeasuredHeight();
        // Uses the header's measured height, or 60dp when the header is unmeasured or 0 tall,
        // capped by maxOffset. A 70dp header refreshes at 70dp under an 80dp cap, but at 50dp
        // under a 50dp cap.
        int refresh = headerHeight > 0 ? headerHeight : (int) (60 * density);
        return Math.min(refresh, maxOffset);
    }

    /**
     * The second floor opens past this distance, or never (0) when it is off.
     */
    private int getLoftOffset() {
        // At density 3 this is 510px. moveTo clamps offset to maxOffset (80dp by default), so
        // onRelease can only take this branch after updatePullDownMaxOffset raises the cap to at
        // least 170dp.
        return loftEnable ? (int) (170 * density) : 0;
    }

    private View getContent() {
        // The content is cached as the first child that is not the header; setHeaderView clears
        // the cache.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getContent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView) {
                // The header gets an unlimited height so it keeps its natural height, which
                // onLayout and getRefreshOffset read. The content gets the frame's own height
                // spec.
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null && headerView.getVisibility() != GONE) {
            int headerHeight = headerView.getMeasuredHeight();
            // The header's bottom sits at top + offset, so it is hidden at offset 0 and fully
            // shown once offset equals its height. For example, a 180px header at offset 60 shows
            // its lower 60px.
            headerView.layout(left, top + offset - headerHeight, left + headerView.getMeasuredWidth(), top + offset);
        }
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            // The content moves down by the same offset, so header and content travel together.
            int ct = top + lp.topMargin + offset;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        // While the frame is disabled, or has no content or header, touches pass straight to the
        // children.
        if (!isEnabled() || content == null || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                underTouch = true;
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                horizontalMove = false;
                // A new touch stops a settle animation so the finger can take over the offset;
                // during LOADING the animation keeps running. Listeners are removed before cancel
                // so the end action, such as reset, does not run.
                if (animator != null && animator.isRunning() && status != PTR_STATUS_LOADING) {
                    animator.removeAllListeners();
                    animator.cancel();
                }
                super.dispatchTouchEvent(ev);
                // Returning true keeps the following moves coming to this frame even if no child
                // took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && !horizontalMove) {
                    // With disableHorizontalMove set, a mostly sideways move past the slop marks
                    // the whole gesture as horizontal, and it never becomes a pull.
                    if (disableHorizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        horizontalMove = true;
                    } else if (dy > touchSlop && Math.abs(dy) > Math.abs(dx)
                            && (offset > 0 || ptrHandler == null || ptrHandler.checkCanDoRefresh(this, content, headerView))
                            && status != PTR_STATUS_LOADING) {
                        // A pull starts only on a mostly downward move past the slop, when not
                        // LOADING, and when an offset is already showing or the handler allows it
                        // (or there is no handler).
                        dragging = true;
                        // lastY restarts here so the slop distance already travelled does not make
                        // the content jump.
                        lastY = ev.getY();
                        // The children get ACTION_CANCEL so a list stops its own scroll or press
                        // once the frame takes over.
                        sendCancel(ev);
                    }
                }
                if (dragging) {
                    // Only the movement since the previous event counts, divided by RESISTANCE:
                    // 34px of finger travel adds 20px of offset.
                    float move = (ev.getY() - lastY) / RESISTANCE;
                    lastY = ev.getY();
                    moveTo(Math.round(offset + move));
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                // A release that was not a pull still settles the content, provided it is pulled
                // down and nothing is animating.
                if (offset > 0 && (animator == null || !animator.isRunning())) {
                    onRelease();
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void sendCancel(MotionEvent ev) {
        // The children get a copy so the caller's event keeps its action, and the copy is recycled
        // after use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void moveTo(int to) {
        // The target is clamped to 0..maxOffset. An unchanged value returns early, so no handler
        // or listener hears the same position twice.
        int target = Math.max(0, Math.min(to, maxOffset));
        if (target == offset) {
            return;
        }
        offset = target;
        // The first nonzero offset from rest starts a pull. Status becomes PREPARE, the thresholds
        // are rearmed, and prepare is announced before the position.
        if (status == PTR_STATUS_INIT && offset > 0) {
            status = PTR_STATUS_PREPARE;
            passed1Dp = passed50Dp = passed170Dp = false;
            notifyPrepare();
        }
        requestLayout();
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, underTouch, status, offset, getRefreshOffset(), getLoftOffset());
        }
        if (pullDownListener != null) {
            pullDownListener.onPtrPullDown(offset);
            if (underTouch) {
                // Thresholds are compared in px: at density 3 they are 3, 150 and 510px.
                if (!passed1Dp && offset >= density) {
                    passed1Dp = true;
                    pullDownListener.onPtrPullDown1Dp();
                }
                if (!passed50Dp && offset >= 50 * density) {
                    passed50Dp = true;
                    pullDownListener.onPtrPullDown50Dp();
                }
                if (!passed170Dp && offset >= 170 * density) {
                    passed170Dp = true;
                    pullDownListener.onPtrPullDown170Dp();
                }
            }
        }
        // A move back to 0 with no finger down, still in PREPARE and outside an animation, returns
        // to rest here. During animations the end action does the reset instead.
        if (offset == 0 && status == PTR_STATUS_PREPARE && !underTouch
                && (animator == null || !animator.isRunning())) {
            reset();
        }
    }

    private void onRelease() {
        int loftOffset = getLoftOffset();
        // Checks run in order: second floor first, then refresh, then keeping a running refresh
        // shown, else back to 0.
        if (loftOffset > 0 && offset >= loftOffset && status == PTR_STATUS_PREPARE) {
            if (ptrHandler != null) {
                ptrHandler.onLaunchSecondFloor(this);
            }
            // Status is checked again because onLaunchSecondFloor may change it, for instance
            // through refreshComplete, which starts its own animation.
            if (status == PTR_STATUS_PREPARE) {
                animateTo(0, this::reset);
            }
        } else if (offset >= getRefreshOffset() && status == PTR_STATUS_PREPARE) {
            startRefresh();
            animateTo(getRefreshOffset(), null);
        } else if (status == PTR_STATUS_LOADING) {
            animateTo(getRefreshOffset(), null);
        } else {
            animateTo(0, this::reset);
        }
    }

    /**
     * UI handlers are told before the PtrHandler; startRefresh and reset keep the same order.
     */
    private void notifyPrepare() {
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshPrepare(this);
        }
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        if (offset != 0) {
            offset = 0;
            requestLayout();
        }
        // Status is INIT before the handlers are told, so they see a layout at rest.
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshUIReset(this);
        }
    }

    private void animateTo(int target, Runnable endAction) {
        // The earlier animation is cancelled without its end action, so only the newest target's
        // action runs.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Already at the target, the end action runs at once: refreshComplete at offset 0 resets
        // immediately.
        if (offset == target) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(BACK_DURATION);
        // Every frame goes through moveTo, so animations send the same position callbacks as
        // drags.
        animator.addUpdateListener(animation -> moveTo((int) animation.getAnimatedValue()));
        if (endAction != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed first so a detached frame does not run reset from the cancelled
        // animation.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams, a MarginLayoutParams, are accepted, which makes the cast
        // in onLayout hold.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
