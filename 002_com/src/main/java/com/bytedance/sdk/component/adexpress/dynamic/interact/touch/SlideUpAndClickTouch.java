/*
 * Reports an upward swipe or a tap through onInteractTouch. DOWN stores the start point and resets
 * the tap and slide flags. MOVE tracks the current Y, sets mIsSlide after more than 10 px of
 * vertical travel in either direction, and clears mIsTap after more than 8 px on either axis. On
 * UP, when mInteractValidate is false, any slide or tap fires at once. When it is true, only
 * upward travel beyond mSlideThreshold dp, or a tap, fires.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.ExpressRuntime;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;

/**
 * 上滑
 * <p>
 * - 上划或者点击（热区处）
 */
public class SlideUpAndClickTouch implements View.OnTouchListener {
    // 上滑触发临界距离
    private int mSlideThreshold;
    // 点击阈值
    private static final int TAP_THRESHOLD = 8;
    private InteractTouchListener mInteractListener;
    private float mSlideUpPosY;
    private float mSlideUpCurPosY;
    private boolean mIsSlide;
    private boolean mInteractValidate;
    private float mMoveX;
    private float mMoveY;
    private float mStartX;
    private float mStartY;
    private boolean mIsTap = true;

    /**
     * @param listener           touch监听
     * @param slideUpThreshold   上滑触发距离(dp)
     * @param interactValidate   热区点击校验
     */
    public SlideUpAndClickTouch(InteractTouchListener listener, int slideUpThreshold, boolean interactValidate) {
        mInteractListener = listener;
        mSlideThreshold = slideUpThreshold;
        // With false, any gesture that slid or stayed a tap fires on UP without a check of
        // direction or distance.
        mInteractValidate = interactValidate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mSlideUpPosY = event.getY();
                mIsTap = true;
                mIsSlide = false;
                break;
            case MotionEvent.ACTION_UP:
                // Neither flag is set only when the finger moved more than 8 px on some axis but
                // at most 10 px vertically. For example, 20 px sideways and 5 px down makes this
                // UP return false.
                if (mIsSlide || mIsTap) {
                    if (!mInteractValidate) {
                        if (mInteractListener != null) {
                            mInteractListener.onInteractTouch();
                            return true;
                        }
                    }
                }
                else {
                    return false;
                }

                int touchEndOffset = ScreenUtils.px2dip(ExpressRuntime.getContext(), Math.abs(mSlideUpCurPosY - mSlideUpPosY));
                // A negative difference means the finger ended higher, since Y grows downward. The
                // distance comes from the last MOVE, not from the UP event.
                if (mSlideUpCurPosY - mSlideUpPosY < 0f && touchEndOffset > mSlideThreshold) {
                    // 上滑,touch弹起
                    if (mInteractListener != null) {
                        mInteractListener.onInteractTouch();
                        return true;
                    }
                }
                // 点击
                if (mIsTap) {
                    if (mInteractListener != null) {
                        mInteractListener.onInteractTouch();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mSlideUpCurPosY = event.getY();

                // Only vertical travel sets mIsSlide. Horizontal travel affects only the tap flag
                // below.
                if (Math.abs(mSlideUpCurPosY - mSlideUpPosY) > 10f) {
                    mIsSlide = true;
                }

                mMoveX = event.getX();
                mMoveY = event.getY();

                float dX = Math.abs(mMoveX - mStartX);
                float dY = Math.abs(mMoveY - mStartY);
                if (dX > TAP_THRESHOLD || dY > TAP_THRESHOLD) {
                    mIsTap = false;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
