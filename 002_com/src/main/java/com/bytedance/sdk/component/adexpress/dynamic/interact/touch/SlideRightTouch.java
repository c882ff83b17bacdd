/*
 * Detects a rightward swipe longer than mSlideThreshold dp, or a tap, and reports them through
 * onInteractTouch or onTap. DOWN resets the start point and the slide and tap flags. MOVE updates
 * the last position, can clear the tap flag, and can fire the swipe early. UP checks the swipe
 * again from the last MOVE position, then tests for a tap. After the first callback mIsTouchResult
 * latches, and the instance then consumes every event without reporting anything more.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.ExpressRuntime;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;

/**
 * 右滑动
 * <p>
 * - 右滑动
 * - 点击
 */
public class SlideRightTouch implements View.OnTouchListener {
    // 右滑临界距离
    private int mSlideThreshold = 5;
    // 点击阈值
    private static final int TAP_THRESHOLD = 8;
    private InteractTouchListener mInteractListener;
    private float mMoveX;
    private float mMoveY;
    private float mStartX;
    private float mStartY;
    private boolean mIsSlide;
    /**
     * This starts true so that a DOWN followed directly by UP counts as a tap candidate.
     */
    private boolean mIsTap = true;
    /**
     * It is set only after a callback has actually run, and nothing clears it.
     */
    private boolean mIsTouchResult;

    /**
     * @param listener touch监听
     * @param slideRightThreshold 滑动范围，如果 <= 0，采用默认范围
     */
    public SlideRightTouch(InteractTouchListener listener, int slideRightThreshold) {
        mInteractListener = listener;
        // Zero or negative values keep the default of 5 dp.
        if (slideRightThreshold > 0) {
            mSlideThreshold = slideRightThreshold;
        }
    }

    public SlideRightTouch(InteractTouchListener listener) {
        this(listener, 5);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mIsTouchResult) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mMoveX = mStartX;
                mMoveY = mStartY;
                mIsSlide = false;
                mIsTap = true;
                break;
            case MotionEvent.ACTION_UP:
                // Example: a MOVE 9 px straight right clears mIsTap (9 is above 8) but leaves
                // mIsSlide false (9 is not above 10), so the UP returns false with no callback.
                if (mIsSlide || mIsTap) {
                    // 判定右滑
                    int touchEndOffset = ScreenUtils.px2dip(ExpressRuntime.getContext(), Math.abs(mMoveX - mStartX));
                    if (mMoveX > mStartX && touchEndOffset > mSlideThreshold) {
                        // 右滑有效
                        if (mInteractListener != null) {
                            mInteractListener.onInteractTouch();
                            mIsTouchResult = true;
                        }
                    }

                    // 判断点击
                    float upX = event.getX();
                    float upY = event.getY();

                    float dx = Math.abs(upX - mStartX);
                    float dy = Math.abs(upY - mStartY);
                    // A tap is rejected when either axis moved at least 8 px.
                    if (dx >= TAP_THRESHOLD || dy >= TAP_THRESHOLD) {
                        break;
                    }

                    if (mInteractListener != null) {
                        mInteractListener.onTap();
                        mIsTouchResult = true;
                    }
                } else {
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = event.getX();
                mMoveY = event.getY();
                // The slide flag uses a fixed 10 px of horizontal travel, separate from
                // mSlideThreshold, which is measured in dp.
                if (Math.abs(mMoveX - mStartX) > 10f) {
                    mIsSlide = true;
                }

                float dx = Math.abs(mMoveX - mStartX);
                float dy = Math.abs(mMoveY - mStartY);
                if (dx > TAP_THRESHOLD || dy > TAP_THRESHOLD) {
                    mIsTap = false;
                }

                int touchMoveOffset = ScreenUtils.px2dip(ExpressRuntime.getContext(), Math.abs(mMoveX - mStartX));
                // Firing here reports the swipe during the drag. The latch then makes the
                // following UP return true without any further checks.
                if (mMoveX > mStartX && touchMoveOffset > mSlideThreshold) {
                    if (mInteractListener != null) {
                        mInteractListener.onInteractTouch();
                        mIsTouchResult = true;
                    }
                }
                break;
            default:
                break;

        }
        return true;
    }
}
