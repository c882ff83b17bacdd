/*
 * A rounded text line on a pale background, with 12dp by 6dp padding and matching margins, set to
 * fill the width of a LinearLayout parent. The caller supplies the text.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvinex.core.utils.DensityUtil;

/**
 * The line in the weather calendar above the first estimated day, telling that the days from
 * there on are a trend estimate, not a forecast.
 */
public class FortyCalendarEstimatedTipsView extends AppCompatTextView {

    public FortyCalendarEstimatedTipsView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setTextColor(0xFF8A6D3B);
        int horizontal = DensityUtil.dp2px(12f);
        int vertical = DensityUtil.dp2px(6f);
        setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFF6E5);
        background.setCornerRadius(DensityUtil.dp2px(6f));
        setBackground(background);
        // These are LinearLayout params, so the margins only take effect when the parent is a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(horizontal, vertical, horizontal, vertical);
        setLayoutParams(params);
    }

    /**
     * An overload for String only: null shows as empty text. Calls made with a CharSequence go
     * straight to TextView.
     */
    public void setText(String text) {
        super.setText(text == null ? "" : text);
    }
}
