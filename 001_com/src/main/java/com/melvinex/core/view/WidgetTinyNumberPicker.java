package com.melvinex.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.List;

/**
 * The compact wheel picker of the widget settings, which can also select by label.
 */
public class WidgetTinyNumberPicker extends ClockTinyNumberPicker {

    public WidgetTinyNumberPicker(Context context) {
        super(context);
    }

    public WidgetTinyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetTinyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the first value whose label equals the text; an unknown label changes nothing.
     */
    public void setValue(String label) {
        List<String> labels = getDisplayedValues();
        if (labels == null || TextUtils.isEmpty(label)) {
            return;
        }
        int index = labels.indexOf(label);
        if (index >= 0) {
            setValue(getMinValue() + index);
        }
    }
}
