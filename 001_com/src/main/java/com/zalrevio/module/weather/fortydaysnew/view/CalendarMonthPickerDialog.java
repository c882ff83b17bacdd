/*
 * Builds an AlertDialog with a year NumberPicker and a month NumberPicker side by side, using the
 * ranges and start value set beforehand, so the setters must be called before show. Changing the
 * year re-bounds the month picker through updateMonthRange, which cuts only the last year short at
 * endMonth. Confirm passes both picker values as number text, cancel passes nothing, and either
 * callback may be null.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.melvinex.core.utils.TemperatureParser;

/**
 * Year and month picker of the 40-day page. Years run over the year range, months over the month
 * range (1-12), except that the last year ends at the end month. Confirm hands back the year and
 * month as text.
 */
public class CalendarMonthPickerDialog {

    /**
     * Defaults used when setYearRange, setMonthRange or setEndMonth is never called.
     */
    private int minYear = 2011;
    private int maxYear = 2099;
    private int minMonth = 1;
    private int maxMonth = 12;
    private int endMonth = 12;
    private String currentYear;
    private String currentMonth;

    public interface CallBack {
        void onConfirm(String year, String month);

        void onCancel();
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        // A max below min is raised to min, so the picker range is never inverted.
        this.maxYear = Math.max(minYear, maxYear);
    }

    public void setMonthRange(int minMonth, int maxMonth) {
        this.minMonth = minMonth;
        this.maxMonth = Math.max(minMonth, maxMonth);
    }

    /**
     * The last month offered in the last year of the range.
     */
    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setCurrentValue(String year, String month) {
        currentYear = year;
        currentMonth = month;
    }

    public AlertDialog show(Context context, CallBack callBack) {
        if (context == null) {
            return null;
        }
        NumberPicker yearPicker = new NumberPicker(context);
        NumberPicker monthPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        // Whatever parseInt yields for missing or odd text, clamp pulls it into the year range.
        yearPicker.setValue(clamp(TemperatureParser.parseInt(currentYear), minYear, maxYear));
        // Must run before the month value is set, because that value is clamped to the month range
        // of the chosen year.
        updateMonthRange(monthPicker, yearPicker.getValue());
        monthPicker.setValue(clamp(TemperatureParser.parseInt(currentMonth), monthPicker.getMinValue(), monthPicker.getMaxValue()));
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMonthRange(monthPicker, newVal));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择年月")
                .setView(layout)
                .setPositiveButton("确定", (d, which) -> {
                    if (callBack != null) {
                        // String.valueOf adds no leading zero, so March comes back as "3".
                        callBack.onConfirm(String.valueOf(yearPicker.getValue()), String.valueOf(monthPicker.getValue()));
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private void updateMonthRange(NumberPicker monthPicker, int year) {
        // endMonth is first held inside minMonth..maxMonth. With months 1-12, an endMonth of 15
        // gives 12 and an endMonth of 0 gives 1. Every other year ends at maxMonth.
        int last = year == maxYear ? Math.min(maxMonth, Math.max(minMonth, endMonth)) : maxMonth;
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(last);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
