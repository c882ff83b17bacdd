package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The refresh header of the main platform: white state text at the bottom of the header, over
 * the weather background.
 */
public class MainPullToRefreshHeader extends PtrAbsRefreshHeader {

    private final TextView textView;

    public MainPullToRefreshHeader(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        textView.setPadding(0, 0, 0, (int) (12 * density));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (70 * density)));
        showText("下拉刷新");
    }

    @Override
    protected void showText(CharSequence text) {
        textView.setText(text);
    }
}
