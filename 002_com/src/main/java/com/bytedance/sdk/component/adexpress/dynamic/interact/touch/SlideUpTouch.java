/*
 * Fires onInteractTouch on release when the finger travelled upward by more than mSlideThreshold
 * dp. DOWN records the start Y and clears the slide flag. MOVE tracks the latest Y and marks a
 * slide after more than 10 px of vertical travel in either direction. UP rejects releases with no
 * slide before checking direction and distance.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.ExpressRuntime;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;

/**
 * 上滑
 */
public class SlideUpTouch implements View.OnTouchListener {
    // 上滑触发临界距离
    private int mSlideThreshold;
    private InteractTouchListener mInteractListener;
    private float mSlideUpPosY;
    private float mSlideUpCurPosY;
    private boolean mIsSlide;

    /**
     * @param listener           touch监听
     * @param slideUpThreshold   上滑触发距离(dp)
     */
    public SlideUpTouch(InteractTouchListener listener, int slideUpThreshold) {
        mInteractListener = listener;
        mSlideThreshold = slideUpThreshold;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSlideUpPosY = event.getY();
                mIsSlide = false;
                break;
            case MotionEvent.ACTION_UP:
                // A release with no MOVE beyond 10 px returns false, so plain taps are not
                // consumed.
                if (!mIsSlide) {
                    return false;
                }

                int touchEndOffset = ScreenUtils.px2dip(ExpressRuntime.getContext(), Math.abs(mSlideUpCurPosY - mSlideUpPosY));
                if (mSlideUpCurPosY - mSlideUpPosY < 0f && touchEndOffset > mSlideThreshold) {
                    // 上滑,touch弹起
                    if (mInteractListener != null) {
                        mInteractListener.onInteractTouch();
                        // Positions and the flag are reset only after a callback runs. Otherwise
                        // they stay until the next DOWN or MOVE overwrites them.
                        mSlideUpPosY = 0.0f;
                        mSlideUpCurPosY = 0.0F;
                        mIsSlide = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mSlideUpCurPosY = event.getY();

                // Example: a 30 px downward drag marks a slide, but on UP the difference is
                // positive, so nothing fires and true is returned.
                if (Math.abs(mSlideUpCurPosY - mSlideUpPosY) > 10f) {
                    mIsSlide = true;
                }
            // MOVE falls through to this default, which only breaks.
            default:
                break;
        }
        return true;
    }
}
