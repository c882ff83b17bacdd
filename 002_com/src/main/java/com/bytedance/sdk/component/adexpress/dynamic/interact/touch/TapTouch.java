/*
 * Fires onInteractTouch for a tap: a DOWN then an UP where neither any MOVE nor the UP point
 * strayed 10 px or more on either axis from the DOWN point, in view-relative pixels.
 * mIsNonTapTouch carries a failed MOVE check to the UP. UP or CANCEL clears it so the next gesture
 * starts clear.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;

/**
 * 点击
 */
public class TapTouch implements View.OnTouchListener {
    // 默认点击的滑动范围控制
    private static int DEFAULT_SLIDE_DISTANCE = 10;
    // touch点击事件触发控制
    private InteractTouchListener mInteractListener;
    private float mStartX;
    private float mStartY;
    private boolean mIsNonTapTouch;

    /**
     * @param listener      touch监听
     */
    public TapTouch(InteractTouchListener listener) {
        mInteractListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if (Math.abs(moveX  - mStartX) >= DEFAULT_SLIDE_DISTANCE
                    || Math.abs(moveY - mStartY) >= DEFAULT_SLIDE_DISTANCE) {
                    // Once set, the flag stays set for the rest of the gesture even if the finger
                    // comes back.
                    mIsNonTapTouch = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsNonTapTouch) {
                    mIsNonTapTouch = false;
                    // Returning false leaves the release of a moved gesture unconsumed.
                    return false;
                }
                float upX = event.getX();
                float upY = event.getY();
                // The UP point is checked too because a gesture with no MOVE events reaches UP
                // with the flag clear. For example, DOWN at (0,0) and UP at (12,0) breaks here
                // with no callback.
                if (Math.abs(upX - mStartX) >= DEFAULT_SLIDE_DISTANCE
                    || Math.abs(upY - mStartY) >= DEFAULT_SLIDE_DISTANCE) {
                    mIsNonTapTouch = false;
                    break;
                }
                if (mInteractListener != null) {
                    mInteractListener.onInteractTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared on cancel because DOWN does not reset it.
                mIsNonTapTouch = false;
                break;
            default:
                break;
        }
        return true;
    }
}
