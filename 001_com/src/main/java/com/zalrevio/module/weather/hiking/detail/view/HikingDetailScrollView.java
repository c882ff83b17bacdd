/*
 * A nested scroll view that does not scroll on its own toward focused or on-screen-requested
 * children, so focus changes inside the page leave the scroll position where it is.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class HikingDetailScrollView extends NestedScrollView {


    public HikingDetailScrollView(@NonNull Context context) {
        super(context);
    }

    public HikingDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HikingDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false without scrolling ignores every child request to be brought on screen.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return false;
    }

    /**
     * Skips the superclass handling, which would scroll to the focused view, and only forwards the
     * focus request upward with this view as the child.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        ViewParent parent = getParent();
        if (parent != null){
            parent.requestChildFocus(this, focused);
        }
    }
}
