/*
 * A refresh header showing one line of 13dp state text, centred in a row of fixed height. showText
 * replaces that text, and the constructor sets the initial text.
 */
package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The refresh header of most platforms: the state text centred on the page background.
 */
public class CommonPullToRefreshHeader extends PtrAbsRefreshHeader {

    private final TextView textView;

    public CommonPullToRefreshHeader(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(Color.parseColor("#99000000"));
        textView.setGravity(Gravity.CENTER);
        // The row height is 60dp converted to px, for example 180px at density 3.
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        showText("下拉刷新");
    }

    @Override
    protected void showText(CharSequence text) {
        textView.setText(text);
    }
}
