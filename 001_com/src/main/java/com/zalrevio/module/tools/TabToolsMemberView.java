package com.zalrevio.module.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The member banner of the tools tab; its content is laid out by the tab's layout, and the tab
 * shows or hides it by flavor.
 */
public class TabToolsMemberView extends FrameLayout {

    public TabToolsMemberView(Context context) {
        super(context);
    }

    public TabToolsMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabToolsMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
