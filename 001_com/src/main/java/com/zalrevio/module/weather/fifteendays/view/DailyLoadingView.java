package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading placeholder of the daily pages: a spinner in the middle of the space it is given.
 */
public class DailyLoadingView extends FrameLayout {

    public DailyLoadingView(Context context) {
        this(context, null);
    }

    public DailyLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
