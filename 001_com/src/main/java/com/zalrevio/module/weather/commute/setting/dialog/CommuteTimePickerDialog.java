/*
 * Bottom-sheet dialog that picks a time of day as minutes since midnight, using an hour wheel and
 * a minute wheel. onCreate reads the minutes from saved state or the arguments and clamps them to
 * 0–1439. setupViews splits the value across the two wheels, and confirm or save recombines it
 * from the wheels. The returning flag from the arguments chooses the title and is passed back with
 * the value to the host activity if it implements Listener.
 */
package com.zalrevio.module.weather.commute.setting.dialog;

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

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogCommuteTimePickerBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通勤时间 Dialog（上班/下班 二合一）。
 *
 * <p>通过 {@code ARG_RETURNING} 参数区分标题：
 * <ul>
 *   <li>{@code false}（上班）：Dialog 标题显示「日常出门时间」。</li>
 *   <li>{@code true}（下班）：Dialog 标题显示「日常下班时间」。</li>
 * </ul>
 *
 * <p>小时滚轮 0～23、分钟滚轮 0～59；越界的初始分钟数按 0 处理。
 */
public class CommuteTimePickerDialog extends BaseDialogFragment<DialogCommuteTimePickerBinding> {

    public static final String TAG = "commute_time_picker";
    /**
     * The same key serves both the arguments and the saved state, so onCreate reads either bundle
     * the same way.
     */
    private static final String ARG_MINUTES = "minutes";
    private static final String ARG_RETURNING = "returning";

    public interface Listener {
        void onCommuteTimeSelected(boolean returning, int minutes);
    }

    private int selectedMinutes;

    public static CommuteTimePickerDialog newInstance(boolean returning, int currentMinutes) {
        CommuteTimePickerDialog dialog = new CommuteTimePickerDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_RETURNING, returning);
        args.putInt(ARG_MINUTES, currentMinutes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_commute_time_picker;
    }

    @Override
    protected DialogCommuteTimePickerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogCommuteTimePickerBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so wheel changes made before recreation are kept.
        Bundle source = (savedInstanceState != null) ? savedInstanceState : getArguments();
        selectedMinutes = source == null ? 0 : source.getInt(ARG_MINUTES);
        // Out-of-range values fall back to 0 (00:00). For example, 1000 passes and later shows as
        // 16:40.
        if (selectedMinutes < 0 || selectedMinutes >= 1440) {
            selectedMinutes = 0;
        }
    }

    @Override
    protected void setupViews() {
        if (!isBindingReady()) {
            return;
        }
        // The flag is always read from the arguments, which survive recreation, and is captured by
        // the confirm listener.
        boolean returning = getArguments() != null && getArguments().getBoolean(ARG_RETURNING);
        binding.tvTitle.setText(returning ? "日常下班时间" : "日常出门时间");
        setupPicker(binding.wheelHour, 24, selectedMinutes / 60);
        setupPicker(binding.wheelMinute, 60, selectedMinutes % 60);
        binding.tvCancel.setOnClickListener(this::onCancelClicked);
        binding.tvConfirm.setOnClickListener((view) -> onConfirmClicked(returning, view));
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(boolean returning, View view) {
        if (!isBindingReady()) {
            return;
        }
        // Example: hour 8 and minute 30 give 8 * 60 + 30 = 510.
        int value = binding.wheelHour.getValue() * 60 + binding.wheelMinute.getValue();
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onCommuteTimeSelected(returning, value);
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reading the wheels keeps a scrolled but unconfirmed time across recreation. Without a
        // view, the last stored value is saved.
        if (binding != null) {
            selectedMinutes = binding.wheelHour.getValue() * 60 + binding.wheelMinute.getValue();
        }
        outState.putInt(ARG_MINUTES, selectedMinutes);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (isBindingReady() && window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogAnimation);
            // Keeps the soft keyboard hidden while the dialog is shown.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    // ─────────────────────── 内部：滚轮初始化 ───────────────────────

    private void setupPicker(ClockTinyNumberPicker picker, int displayLength, int value) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < displayLength; i++) {
            // Zero-padded two-digit labels such as "00" to "23" or "59", with a fixed locale for
            // the digits.
            values.add(String.format(Locale.CHINA, "%02d", i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(displayLength - 1);
        picker.setDisplayedValues(values);
        // Without wrapping, the wheels stop at 0 and at the maximum instead of cycling.
        picker.setWrapSelectorWheel(false);
        // The value is set last, after the range and labels are in place.
        picker.setValue(value);
    }
}
