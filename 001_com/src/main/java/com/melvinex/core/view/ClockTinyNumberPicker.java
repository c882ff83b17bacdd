package com.melvinex.core.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A compact wheel picker with small text over the platform NumberPicker. Range, labels and value
 * may be set in any order: the labels are applied only once they cover the range (shorter label
 * lists are padded with the plain numbers) and the value is kept inside the range. Changes made by
 * the user are reported with this picker as the source.
 */
public class ClockTinyNumberPicker extends FrameLayout {

    /**
     * Told when the user scrolls the wheel to another value.
     */
    public interface OnValueChangeListener {
        void onValueChange(ClockTinyNumberPicker picker, int oldVal, int newVal);
    }

    private static final float TEXT_SIZE_SP = 16f;

    private final NumberPicker picker;
    private List<String> displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private OnValueChangeListener listener;

    public ClockTinyNumberPicker(Context context) {
        this(context, null);
    }

    public ClockTinyNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockTinyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                    getResources().getDisplayMetrics()));
        }
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            value = newVal;
            if (listener != null) {
                listener.onValueChange(this, oldVal, newVal);
            }
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        apply();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Labels for the values from the minimum up; null shows the numbers.
     */
    public void setDisplayedValues(List<String> values) {
        displayedValues = values == null ? null : new ArrayList<>(values);
        apply();
    }

    public void setMinValue(int min) {
        minValue = min;
        if (maxValue < min) {
            maxValue = min;
        }
        apply();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > max) {
            minValue = max;
        }
        apply();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setValue(int newValue) {
        value = newValue;
        apply();
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        picker.setWrapSelectorWheel(wrap);
    }

    protected List<String> getDisplayedValues() {
        return displayedValues;
    }

    private void apply() {
        value = Math.max(minValue, Math.min(maxValue, value));
        picker.setDisplayedValues(null);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        if (displayedValues != null) {
            int range = maxValue - minValue + 1;
            String[] labels = new String[range];
            for (int i = 0; i < range; i++) {
                labels[i] = i < displayedValues.size() ? displayedValues.get(i) : String.valueOf(minValue + i);
            }
            picker.setDisplayedValues(labels);
        }
        picker.setValue(value);
    }
}
