package com.galdetix.permissionsdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling list of permission and function rows in the privacy dialog, kept at most
 * {@link #MAX_HEIGHT_DP} high so the buttons stay on screen.
 */
public class RenbeNiaScrollView extends ScrollView {
    private static final int MAX_HEIGHT_DP = 160;

    public RenbeNiaScrollView(Context context) {
        super(context);
    }

    public RenbeNiaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenbeNiaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = (int) (MAX_HEIGHT_DP * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
