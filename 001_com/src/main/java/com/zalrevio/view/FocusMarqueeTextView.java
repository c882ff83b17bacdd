/*
 * Keeps the text on one line and switches between marquee scrolling and end ellipsis through
 * setMarqueeEnable. While the marquee is on, the view reports itself selected and focused, which a
 * TextView marquee needs in order to run.
 */
package com.zalrevio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text whose marquee can be switched on (scrolls when too long) or off (ends with
 * "…").
 */
public class FocusMarqueeTextView extends AppCompatTextView {

    private boolean marqueeEnable;

    public FocusMarqueeTextView(Context context) {
        this(context, null);
    }

    public FocusMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeEnable(false);
    }

    public void setMarqueeEnable(boolean enable) {
        marqueeEnable = enable;
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 repeats the marquee without end; 0 is used while it is off.
        setMarqueeRepeatLimit(enable ? -1 : 0);
        setSelected(enable);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus while enabled lets the marquee run without the view taking input focus.
        return marqueeEnable || super.isFocused();
    }
}
