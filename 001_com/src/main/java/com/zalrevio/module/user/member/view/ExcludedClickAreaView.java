package com.zalrevio.module.user.member.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The shade behind the member guide panel. It takes the touches on it (a tap closes the panel),
 * except inside the excluded area, given in screen coordinates, whose touches go on to the views
 * below.
 */
public class ExcludedClickAreaView extends View {

    private final Rect excludedArea = new Rect();

    public ExcludedClickAreaView(Context context) {
        super(context);
    }

    public ExcludedClickAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExcludedClickArea(Rect rect) {
        if (rect == null) {
            excludedArea.setEmpty();
        } else {
            excludedArea.set(rect);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!excludedArea.isEmpty()
                && excludedArea.contains((int) event.getRawX(), (int) event.getRawY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
