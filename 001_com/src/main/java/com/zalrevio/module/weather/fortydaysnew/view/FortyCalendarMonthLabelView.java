/*
 * A bold 16dp text view of fixed 36dp height that fills the width of a LinearLayout row and shows
 * a month number followed by 月.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvinex.core.utils.DensityUtil;

/**
 * The month name over the first day of a month in the weather calendar ("5月").
 */
public class FortyCalendarMonthLabelView extends AppCompatTextView {

    public FortyCalendarMonthLabelView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(0xFF111111);
        setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(36f));
        setLayoutParams(params);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }

    /**
     * month is 1-12.
     */
    public void setMonthText(int month) {
        // There is no range check: 5 gives "5月", and any other int is shown as it is.
        setText(month + "月");
    }
}
