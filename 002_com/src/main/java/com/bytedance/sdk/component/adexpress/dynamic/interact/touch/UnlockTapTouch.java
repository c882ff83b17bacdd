/*
 * Fires onInteractTouch for a tap or a rightward drag, but only when the press started inside the
 * on-screen bounds of a child looked up in the supplied ViewGroup. The constructor posts a task
 * that finds that child by a fixed id and keeps it in a soft reference. Each DOWN captures the
 * child's screen rectangle with the raw start point and time, and UP judges the gesture from them.
 * Taps use fixed pixel limits, while the drag distance is compared in dp against mSlideDistance.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.ExpressRuntime;
import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractTouchListener;
import com.bytedance.sdk.component.adexpress.utils.ScreenUtils;

import java.lang.ref.SoftReference;

/**
 * <p>
 * - 点击或右滑产生跳转
 * <p>
 * - 按下点需位于解锁区域内
 */
public class UnlockTapTouch implements View.OnTouchListener {
    // 默认点击的滑动范围控制
    private static int DEFAULT_SLIDE_DISTANCE = 10;
    /**
     * Only the rightward-drag check reads this value; the tap check uses DEFAULT_SLIDE_DISTANCE as
     * pixels. Only a positive constructor argument changes it.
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
    private SoftReference<View> mValidAreaRef = new SoftReference<>(null);

    /**
     * @param listener      touch监听
     * @param slideDistance 右滑触发距离，如果 <= 0，采用默认范围
     * @param interactView  检查跳转区域
     */
    public UnlockTapTouch(InteractTouchListener listener, int slideDistance, final ViewGroup interactView) {
        mInteractListener = listener;
        if (slideDistance > 0) {
            mSlideDistance = slideDistance;
        }
        if (interactView != null) {
            // The lookup waits until the posted task runs. Before then, or when findViewById finds
            // nothing or the child is reclaimed, DOWN gets an empty rectangle and every UP returns
            // false.
            interactView.post(new Runnable() {
                @Override
                public void run() {
                    // 解锁区域视图
                    View view = interactView.findViewById(2097610746);
                    mValidAreaRef = new SoftReference<>(view);
                }
            });
        }
    }


    private RectF calcViewScreenLocation(View view) {
        if (view == null) {
            return new RectF();
        }
        // 获取控件在屏幕中的位置，返回的是左上角的坐标
        int[] location = new int[2];
        // Screen coordinates match the getRawX and getRawY values compared below.
        view.getLocationOnScreen(location);
        // 计算控件的区域
        return new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The bounds are captured at DOWN, so layout changes during the gesture do not
                // move them.
                mRectF = calcViewScreenLocation(mValidAreaRef.get());
                mStartX = event.getRawX();
                mStartY = event.getRawY();

                startMills = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // 检查点击区域，如果超出validRect，不做跳转
                if (mRectF != null && !mRectF.contains(mStartX, mStartY)) {
                    // Only the DOWN point is tested; where the finger lifts does not matter here.
                    return false;
                }

                float x = event.getRawX();
                float y = event.getRawY();
                float deltaX = Math.abs(x - mStartX);
                float deltaY = Math.abs(y - mStartY);
                // 两个方向移动均小于默认范围时，仅在按下时间短或几乎未移动时视为点击
                if ((deltaX < DEFAULT_SLIDE_DISTANCE && deltaY < DEFAULT_SLIDE_DISTANCE)) {
                    // Example: lifting 5 px from the start after 500 ms fails both tests (500 is
                    // not under 200, and 5 is not under 3), so nothing fires. The same lift within
                    // 150 ms fires.
                    if (System.currentTimeMillis() - startMills < CLICK_DELTA_TIME_MILLS || (deltaX < CLICK_DELTA_PIXEL && deltaY < CLICK_DELTA_PIXEL)) {
                        if (mInteractListener != null) {
                            mInteractListener.onInteractTouch();
                        }
                    }
                } else {
                    // At least one axis moved 10 px or more, so this fires only for a rightward move
                    // above mSlideDistance dp. For example, 60 px at density 2 is 30 dp, above the
                    // default 10.
                    int touchEndOffset = ScreenUtils.px2dip(ExpressRuntime.getContext(), Math.abs(x - mStartX));
                    // Leftward or mostly vertical drags that reach this branch end with no
                    // callback and return true.
                    if (x > mStartX && touchEndOffset > mSlideDistance) {
                        if (mInteractListener != null) {
                            mInteractListener.onInteractTouch();
                        }
                    }

                }
                break;
            }
            default:
                break;
        }

        // Every action except a rejected UP is consumed.
        return true;
    }
}
