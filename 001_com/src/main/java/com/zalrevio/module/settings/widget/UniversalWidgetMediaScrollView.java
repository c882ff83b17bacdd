/*
 * A horizontal scroll view that decides once per gesture, after the touch slop, whether the drag
 * is horizontal or vertical, lets vertical drags go to the parent and scrolls only on horizontal
 * ones. It keeps a scrolling flag that turns on with a horizontal drag or any change in horizontal
 * offset and turns off 160 ms after the last change once no finger is down. Every change of the
 * flag runs the listener.
 */
package com.zalrevio.module.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

public class UniversalWidgetMediaScrollView extends HorizontalScrollView {

    /**
     * Kept as one instance so pending idle checks can be removed.
     */
    private final Runnable idleCallback = this::onScrollIdle;
    private final int touchSlop;
    private boolean scrolling;
    private boolean touching;
    private int activePointerId;
    private float downX;
    private float downY;
    /**
     * 0 means undecided, 1 horizontal, 2 vertical; it is fixed for the rest of the gesture once
     * set.
     */
    private int direction;
    private Runnable scrollStateListener;

    public UniversalWidgetMediaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollStateListener(Runnable listener) {
        scrollStateListener = listener;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // A new touch cancels a pending idle check so the flag stays on while the finger is
            // down.
            removeCallbacks(idleCallback);
            direction = 0;
            rememberPointer(event, 0);
        } else if (action == MotionEvent.ACTION_MOVE && direction == 0) {
            int index = event.findPointerIndex(activePointerId);
            if (index >= 0) {
                float x = Math.abs(event.getX(index) - downX);
                float y = Math.abs(event.getY(index) - downY);
                // Vertical wins only if dy passes the slop and exceeds 1.2 × dx; with slop 24, dx
                // 20 and dy 30 it is vertical, while dx 30 and dy 30 is horizontal.
                if (y > touchSlop && y > x * 1.2f) {
                    direction = 2;
                } else if (x > touchSlop) {
                    direction = 1;
                    setScrolling(true);
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP
                && event.getPointerId(event.getActionIndex()) == activePointerId) {
            // When the tracked finger lifts, tracking moves to the other first pointer and its
            // current position becomes the new start.
            rememberPointer(event, event.getActionIndex() == 0 ? 1 : 0);
        }
        // Until a vertical drag is detected the parent may not intercept; once it is vertical the
        // parent may take the gesture.
        setParentIntercept(direction != 2);
        boolean handled = super.dispatchTouchEvent(event);
        // After an up or cancel the parent may intercept again.
        setParentIntercept(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL
                && direction != 2);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleIdle();
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        // State is reset without running the listener, so a reattached view starts as not
        // scrolling.
        removeCallbacks(idleCallback);
        touching = false;
        scrolling = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Moves are not intercepted from children until the drag is horizontal, so child views
        // keep receiving them.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && direction != 1) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Flings and programmatic scrolls also count as scrolling; each change restarts the idle
        // timer.
        if (left != oldLeft) {
            setScrolling(true);
            scheduleIdle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves are consumed but do not scroll until the drag is horizontal, and vertical gestures
        // never scroll the strip.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && direction != 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void onScrollIdle() {
        // While a finger is down the flag stays on; the up event schedules another idle check.
        if (!touching) {
            setScrolling(false);
        }
    }

    private void scheduleIdle() {
        removeCallbacks(idleCallback);
        postDelayed(idleCallback, 160L);
    }

    private void rememberPointer(MotionEvent event, int index) {
        activePointerId = event.getPointerId(index);
        downX = event.getX(index);
        downY = event.getY(index);
    }

    private void setParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void setScrolling(boolean value) {
        // The listener runs only when the value actually changes.
        if (scrolling != value) {
            scrolling = value;
            if (scrollStateListener != null) {
                scrollStateListener.run();
            }
        }
    }

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;
    private static final float VERTICAL_RATIO = 1.2f;
    private static final long SCROLL_IDLE_DELAY_MS = 160L;
}
