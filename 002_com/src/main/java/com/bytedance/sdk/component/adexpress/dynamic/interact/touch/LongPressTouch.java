/*
 * Fires onInteractTouch when a press is held for at least 1.5 seconds without the finger leaving a
 * 10 dp box around the DOWN point, and drives the container's press animation along the way. DOWN
 * records the time and position and starts the animation. MOVE sets mIsLongPress once the finger
 * leaves the box. UP rejects a flagged press, ignores a short one, or fires.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.ExpressRuntime;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;

public class LongPressTouch implements View.OnTouchListener {
    private static final int DEFAULT_DISTANCE = 10;
    private static final long LONG_PRESS_TIME = 1500L;
    private InteractViewContainer mTouchView;
    // touch点击事件触发控制
    private InteractTouchListener mInteractListener;
    private View.OnClickListener mClickListener;
    private long mStartTime;
    private float mStartX;
    private float mStartY;
    private boolean mIsLongPress;

    public LongPressTouch(InteractViewContainer view, InteractTouchListener listener) {
        mTouchView = view;
        mInteractListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartTime = System.currentTimeMillis();
                mIsLongPress = false;
                mStartX = event.getX();
                mStartY = event.getY();
                mTouchView.startPressAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // The 10 dp limit is converted to pixels on each MOVE and checked per axis against
                // view-relative coordinates. Staying inside the box returns early, so the
                // animation keeps running.
                if (Math.abs(moveX - mStartX) < ScreenUtils.dip2Px(ExpressRuntime.getContext(), DEFAULT_DISTANCE)
                        && Math.abs(moveY - mStartY) < ScreenUtils.dip2Px(ExpressRuntime.getContext(), DEFAULT_DISTANCE)) {
                    return true;
                }
                // Cleared on each DOWN, so once set, the UP of this press returns false.
                mIsLongPress = true;
                // Leaving the box stops the press animation at once, through the shared clear call
                // after the switch.
                break;
            case MotionEvent.ACTION_UP:
                if (mIsLongPress) {
                    return false;
                }
                // A release before 1500 ms falls through to clear the animation and fires nothing.
                if (System.currentTimeMillis() - mStartTime < LONG_PRESS_TIME) {
                    break;
                }
                if (mInteractListener != null) {
                    mInteractListener.onInteractTouch();
                }
                // The firing path returns before clearPressAnimation, so the animation is not
                // cleared here.
                return true;
            default:
                // Other actions, including cancel, are consumed without clearing the animation.
                return true;
        }
        mTouchView.clearPressAnimation();
        return true;
    }
}
