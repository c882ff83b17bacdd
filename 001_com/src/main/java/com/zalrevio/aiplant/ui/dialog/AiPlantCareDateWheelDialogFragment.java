/*
 * Shows a bottom-anchored, screen-wide dialog with three linked year, month and day wheels limited
 * to the range from 30 days ago through today. Each wheel's value is an index that is offset from
 * the lowest value currently allowed for it. Changing the year rebuilds the month and day lists,
 * and changing the month rebuilds the day list. Confirming rebuilds the date from the wheel
 * indices and reports noon of that day in Unix seconds to the listener before dismissing. The
 * suppressListeners flag keeps programmatic wheel updates from being handled as user changes.
 */
package com.zalrevio.aiplant.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.WindowCallbacks;
import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.databinding.DialogAiPlantCareDateWheelBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 养护日期滚轮弹窗：年/月/日三列滚轮选择，宽度等于屏幕宽度。
 */
public class AiPlantCareDateWheelDialogFragment
        extends BaseDialogFragment<DialogAiPlantCareDateWheelBinding> {

    public static final String TAG = "AiPlantCareDateWheelDialog";
    private static final String ARG_INITIAL_EPOCH_SEC = "argInitialEpochSec";

    /**
     * 对外回调：选中后返回所选日期 12:00 的时间戳（Unix 秒）。
     */
    public interface Listener {
        void onPicked(long epochSec);
    }

    @Nullable
    private Listener listener;

    /**
     * True only while setupPicker changes a wheel, so the value-change handlers ignore those
     * changes and do not start nested refreshes.
     */
    private boolean suppressListeners;

    /**
     * Both bounds are midnight copies and stay null until setupViews runs, which is why the range
     * helpers check them for null.
     */
    private Calendar maxDate;
    private Calendar minDate;
    private int minYear;
    private int maxYear;

    /**
     * selectedMonth is 1-based, unlike Calendar.MONTH.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * The time goes into the arguments so it survives fragment recreation; a value of zero or less
     * makes the dialog start on today.
     */
    public static AiPlantCareDateWheelDialogFragment newInstance(long careTimeEpochSec) {
        AiPlantCareDateWheelDialogFragment fragment = new AiPlantCareDateWheelDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_INITIAL_EPOCH_SEC, careTimeEpochSec);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_plant_care_date_wheel;
    }

    @Override
    protected DialogAiPlantCareDateWheelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPlantCareDateWheelBinding.inflate(inflater, container, false);
    }

    @Override
    protected void setupViews() {
        if (binding == null) {
            return;
        }

        long initialEpochSec = 0L;
        if (getArguments() != null) {
            initialEpochSec = getArguments().getLong(ARG_INITIAL_EPOCH_SEC, 0L);
        }

        // 可选日期范围：今天及之前 30 天
        Calendar today = Calendar.getInstance(Locale.CHINA);
        // If today is March 10 in a non-leap year, minDate is February 8. If today is January 15,
        // minDate is December 16 of the year before, so minYear and maxYear differ.
        maxDate = startOfDay(today);
        minDate = startOfDay(today);
        minDate.add(Calendar.DAY_OF_MONTH, -30);

        minYear = minDate.get(Calendar.YEAR);
        maxYear = maxDate.get(Calendar.YEAR);

        Calendar initial = Calendar.getInstance(Locale.CHINA);
        if (initialEpochSec > 0L) {
            // Seconds are converted to milliseconds.
            initial.setTimeInMillis(initialEpochSec * 1000L);
        }
        initial = startOfDay(initial);

        // 初始值若超出可选范围，夹紧到边界
        if (initial.before(minDate)) {
            // An out-of-range start is moved to the nearest bound, so a time from a year ago opens
            // on minDate.
            initial.setTimeInMillis(minDate.getTimeInMillis());
        } else if (initial.after(maxDate)) {
            initial.setTimeInMillis(maxDate.getTimeInMillis());
        }

        selectedYear = initial.get(Calendar.YEAR);
        selectedMonth = initial.get(Calendar.MONTH) + 1;
        selectedDay = initial.get(Calendar.DAY_OF_MONTH);

        // The order matters because the month range depends on selectedYear and the day range
        // depends on both the year and the month.
        refreshYearPicker();
        refreshMonthPicker();
        refreshDayPicker();

        // The listeners are attached only after the first fill.
        binding.yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onYearChanged(picker, oldVal, newVal));
        binding.monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));
        binding.dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDayChanged(picker, oldVal, newVal));

        binding.cancelButton.setOnClickListener(v -> onCancelClick(v));
        binding.confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * Does nothing when the manager is null or already holds a fragment under TAG, which prevents
     * a second copy from stacking.
     */
    public void showSafely(@Nullable FragmentManager manager) {
        if (manager == null) {
            return;
        }
        Fragment existed = manager.findFragmentByTag(TAG);
        if (existed != null) {
            return;
        }
        show(manager, TAG);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is applied in onStart because the dialog window exists and is attached by
        // then.
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Unlike the tutorial dialogs, an outside tap dismisses this one.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 窗口贴底，并使用底部弹窗动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AiPlantWheelBottomDialogAnimation);

        WindowManager.LayoutParams params = window.getAttributes();
        // 宽度：永远等于屏幕宽度
        params.width = DisplayUtil.getScreenWidth(requireContext());
        // 高度：由内容决定
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        WindowCallbacks.Callback callback = onShownCallback;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Maps displayValues onto indices 0 to size-1; an empty list still yields a range of 0 to 0,
     * and desiredIndex is clamped into that range.
     */
    private void setupPicker(@NonNull ClockTinyNumberPicker picker,
                             @NonNull List<String> displayValues,
                             int desiredIndex) {
        int maxIndex = Math.max(0, displayValues.size() - 1);
        int targetIndex = clamp(desiredIndex, 0, maxIndex);

        // The finally block clears the flag even if a picker call throws, so later user changes
        // are still handled.
        suppressListeners = true;
        try {
            picker.setWrapSelectorWheel(false);

            // 先把当前值限制在新的最大值以内，再更新取值范围
            if (picker.getValue() > maxIndex) {
                picker.setValue(maxIndex);
            }

            picker.setMinValue(0);
            picker.setMaxValue(maxIndex);
            picker.setDisplayedValues(displayValues);
            picker.setValue(targetIndex);
        } finally {
            suppressListeners = false;
        }
    }

    private void refreshYearPicker() {
        List<String> values = new ArrayList<>();
        for (int y = minYear; y <= maxYear; y++) {
            // Each entry reads like "2024年", and index 0 is minYear.
            values.add(y + "年");
        }
        setupPicker(binding.yearPicker, values, selectedYear - minYear);
    }

    private void refreshMonthPicker() {
        int minMonth = getMinMonth(selectedYear);
        int maxMonth = getMaxMonth(selectedYear);
        // Clamping keeps the month valid when the year changes. If minDate is December 16, moving
        // to that year turns month 3 into 12, which is index 0 in a list holding only 12.
        selectedMonth = clamp(selectedMonth, minMonth, maxMonth);

        List<String> values = new ArrayList<>();
        for (int m = minMonth; m <= maxMonth; m++) {
            values.add(m + "月");
        }
        setupPicker(binding.monthPicker, values, selectedMonth - minMonth);
    }

    private void refreshDayPicker() {
        int minDay = getMinDay(selectedYear, selectedMonth);
        int maxDay = getMaxDay(selectedYear, selectedMonth);
        // With minDate on February 8, a selected day of 3 in that February becomes 8, and the list
        // runs from 8 to the month's end.
        selectedDay = clamp(selectedDay, minDay, maxDay);

        List<String> values = new ArrayList<>();
        for (int d = minDay; d <= maxDay; d++) {
            values.add(d + "日");
        }
        setupPicker(binding.dayPicker, values, selectedDay - minDay);
    }

    /**
     * Only the boundary year is restricted; any other year allows months 1 to 12.
     */
    private int getMinMonth(int year) {
        if (minDate != null && year == minDate.get(Calendar.YEAR)) {
            return minDate.get(Calendar.MONTH) + 1;
        }
        return 1;
    }

    private int getMaxMonth(int year) {
        if (maxDate != null && year == maxDate.get(Calendar.YEAR)) {
            return maxDate.get(Calendar.MONTH) + 1;
        }
        return 12;
    }

    private int getMinDay(int year, int month) {
        if (minDate != null
                && year == minDate.get(Calendar.YEAR)
                && month == (minDate.get(Calendar.MONTH) + 1)) {
            return minDate.get(Calendar.DAY_OF_MONTH);
        }
        return 1;
    }

    private int getMaxDay(int year, int month) {
        if (maxDate != null
                && year == maxDate.get(Calendar.YEAR)
                && month == (maxDate.get(Calendar.MONTH) + 1)) {
            return maxDate.get(Calendar.DAY_OF_MONTH);
        }
        // Outside the month of maxDate, the upper limit is the real length of the month, which
        // takes leap years into account.
        return getDaysInMonth(year, month);
    }

    private static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 before the lenient Calendar recomputes stops a current day of 31
        // from rolling a February setting into March.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The values are rebuilt from the wheel indices in dependency order. The year comes first
     * because the month offset depends on it, and the day offset depends on both the year and the
     * month.
     */
    private void syncSelectionFromPickers() {
        int year = minYear + binding.yearPicker.getValue();
        selectedYear = year;

        int minMonth = getMinMonth(selectedYear);
        selectedMonth = minMonth + binding.monthPicker.getValue();

        int minDay = getMinDay(selectedYear, selectedMonth);
        selectedDay = minDay + binding.dayPicker.getValue();
    }

    private void onYearChanged(ClockTinyNumberPicker picker, int oldVal, int newVal) {
        if (suppressListeners) {
            return;
        }
        // newVal is an index, so the year is minYear plus newVal.
        selectedYear = minYear + newVal;
        refreshMonthPicker();
        refreshDayPicker();
    }

    private void onMonthChanged(ClockTinyNumberPicker picker, int oldVal, int newVal) {
        if (suppressListeners) {
            return;
        }
        // The month is the lowest allowed month for the current year plus the wheel index.
        selectedMonth = getMinMonth(selectedYear) + newVal;
        refreshDayPicker();
    }

    private void onDayChanged(ClockTinyNumberPicker picker, int oldVal, int newVal) {
        if (suppressListeners) {
            return;
        }
        selectedDay = getMinDay(selectedYear, selectedMonth) + newVal;
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View v) {
        syncSelectionFromPickers();

        Calendar picked = Calendar.getInstance(Locale.CHINA);
        // Calendar months are 0-based, hence the minus one; the time is fixed at 12:00:00 on the
        // chosen day.
        picked.set(selectedYear, selectedMonth - 1, selectedDay, 12, 0, 0);
        picked.set(Calendar.MILLISECOND, 0);

        // Milliseconds are divided down to Unix seconds, and without a listener the pick is simply
        // dropped.
        long epochSec = picked.getTimeInMillis() / 1000L;
        if (listener != null) {
            listener.onPicked(epochSec);
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    private static Calendar startOfDay(@NonNull Calendar source) {
        // The clone keeps the source Calendar unchanged, so maxDate and minDate are separate
        // objects even though both are built from today.
        Calendar c = (Calendar) source.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
