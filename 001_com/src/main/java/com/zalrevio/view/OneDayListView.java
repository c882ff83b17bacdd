package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalrevio.sdkmanager.NewsFeedManager;

/**
 * The card list of a city page. The news feed at its end is a list of its own: once this list is
 * scrolled to the end, an upward drag is left to the news list ({@link #setDispatchEventToChild}),
 * and when the news list is back at its top a downward drag returns to this list. The listener is
 * told each time the events change hands. {@link #setForbiddenScroll} holds the list still.
 */
public class OneDayListView extends ListView {

    /**
     * Whether the news list may take the events at all (news on).
     */
    private static boolean interceptEnabled = true;

    private boolean dispatchEventToChild;
    private boolean forbiddenScroll;
    private ChildListListener childListListener;
    private float lastY;

    public OneDayListView(Context context) {
        super(context);
    }

    public OneDayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneDayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads again whether the news feed is on, which decides if the news list can take events.
     */
    public static void updateInterceptEvent() {
        interceptEnabled = !NewsFeedManager.isHomeNewsHidden();
    }

    public void setChildListListener(ChildListListener listener) {
        this.childListListener = listener;
    }

    public void setDispatchEventToChild(boolean toChild) {
        if (dispatchEventToChild == toChild) {
            return;
        }
        dispatchEventToChild = toChild;
        if (childListListener != null) {
            childListListener.eventConsumerChanged(toChild);
        }
    }

    public void setForbiddenScroll(boolean forbidden) {
        this.forbiddenScroll = forbidden;
    }

    private boolean isAtEnd() {
        int count = getCount();
        if (count == 0 || getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbiddenScroll) {
            return false;
        }
        if (interceptEnabled && dispatchEventToChild) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastY = ev.getY();
            }
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            if (!dispatchEventToChild && dy < 0 && isAtEnd()) {
                setDispatchEventToChild(true);
            } else if (dispatchEventToChild && dy > 0 && childListListener != null
                    && childListListener.isChildListReachTop()) {
                setDispatchEventToChild(false);
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbiddenScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (interceptEnabled && dispatchEventToChild) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public interface ChildListListener {
        /**
         * The events now go to the news list (true) or to this list (false).
         */
        void eventConsumerChanged(boolean eventConsumedByChild);

        boolean isChildListReachTop();
    }
}
