/*
 * Turns a touch gesture into one onInteractTouch call, but only when the press started inside the
 * on-screen bounds of the supplied ViewGroup. The constructor posts a task that keeps the group in
 * a soft reference. Each DOWN captures the group's screen rectangle along with the raw start point
 * and time. UP checks the start point against that rectangle, then accepts either a quick or
 * nearly still tap, or a drag of at least mSlideDistance px on both axes.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;

import java.lang.ref.SoftReference;

/**
 * <p>
 * - 点击产生跳转
 * <p>
 * - 按下点需位于ViewGroup区域内
 */
public class LimitBrushTapTouch implements View.OnTouchListener {
    // 默认点击的滑动范围控制
    private static int DEFAULT_SLIDE_DISTANCE = 10;
    /**
     * Only a positive constructor argument changes this value, so passing NO_LIMIT_SLIDE_DISTANCE
     * (0) keeps 10 px.
     */
    private int mSlideDistance = DEFAULT_SLIDE_DISTANCE;
    // 不限制滑动范围
    public static final int NO_LIMIT_SLIDE_DISTANCE = 0;
    // touch点击事件触发控制
    private InteractTouchListener mInteractListener;
    private float mStartX;
    private float mStartY;
    private RectF mRectF = new RectF() ;

    // 按下时间
    private long startMills = 0;
    private final int CLICK_DELTA_TIME_MILLS = 200;// 点击判定的时间阈值
    private final int CLICK_DELTA_PIXEL = 3;
    //防止泄漏 包含软引用
    private SoftReference<ViewGroup> mValidAreaRef = new SoftReference<>(null);

    /**
     * @param listener touch监听
     * @param slideDistance 滑动范围，如果 <= 0，采用默认范围
     * @param interactView 检查跳转区域
     */
    public LimitBrushTapTouch(InteractTouchListener listener, int slideDistance, final ViewGroup interactView) {
        mInteractListener = listener;
        if (slideDistance > 0) {
            mSlideDistance = slideDistance;
        }
        if (interactView != null) {
            // The reference is set inside a posted task, so until that task runs, DOWN gets an
            // empty rectangle and every UP returns false.
            interactView.post(new Runnable() {
                @Override
                public void run() {
                    mValidAreaRef = new SoftReference<>(interactView);
                }
            });
        }
    }

    private RectF calcViewScreenLocation(View view) {
        if (view == null) {
            return new RectF();
        }
        // 获取控件在屏幕中的位置，返回的是左上角的坐标
        int[] location = new int[2] ;
        // Screen coordinates are used so the rectangle can be compared with getRawX and getRawY,
        // which are also relative to the screen.
        view.getLocationOnScreen(location) ;
        // 计算控件的区域
        return new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight()) ;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The rectangle is recomputed on every DOWN, so it follows a group that has moved
                // since the last gesture. A reclaimed reference gives an empty rectangle, which
                // contains no point.
                mRectF = calcViewScreenLocation(mValidAreaRef.get()) ;
                mStartX = event.getRawX();
                mStartY = event.getRawY();

                startMills = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // 检查点击区域，如果超出validRect，不做跳转
                if (mRectF != null && !mRectF.contains(mStartX, mStartY)) {
                    return false;
                }

                float x = event.getRawX();
                float y = event.getRawY();
                float deltaX = Math.abs(x - mStartX);
                float deltaY = Math.abs(y - mStartY);
                // 任一方向移动小于滑动范围时，仅在按下时间短或几乎未移动时视为点击
                if ((deltaX < mSlideDistance || deltaY < mSlideDistance)) {
                    if (System.currentTimeMillis() - startMills < CLICK_DELTA_TIME_MILLS || (deltaX < CLICK_DELTA_PIXEL && deltaY < CLICK_DELTA_PIXEL)) {
                        if (mInteractListener != null) {
                            mInteractListener.onInteractTouch();
                        }
                    }
                } else {
                    if (mInteractListener != null) {
                        mInteractListener.onInteractTouch();
                    }
                }
                break;
            }
            default:
                break;
        }

        // Every action except a rejected UP returns true, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }
}
