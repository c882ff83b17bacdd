/*
 * A bottom-anchored picker dialog that lets the user choose one string from a list and hands the
 * chosen string to a listener. newInstance packs the title, options and preselected name into the
 * fragment arguments, and initViews reads them back, finds the starting index and sets the wheel's
 * range so that its value is the list index. Confirm maps the wheel value back to a name and calls
 * the listener, and both buttons then dismiss. onStart makes the window full width at the bottom
 * and then fires the shown callback. The listener is held only in a field, not in the arguments,
 * so a recreated instance has none until setListener is called again.
 */
package com.zalrevio.aiplant.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.DialogHelper;
import com.melvinex.core.utils.DisplayUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.databinding.DialogAiPlantOptionWheelBinding;

import java.util.ArrayList;

public class AiPlantOptionWheelDialogFragment extends BaseDialogFragment<DialogAiPlantOptionWheelBinding> {
    /**
     * Used by showDialog both as the show tag and as the lookup key, so a manager gets at most one
     * instance under this tag.
     */
    public static final String TAG = "AiPlantOptionWheelDialog";

    private static final String ARG_TITLE = "argTitle";
    private static final String ARG_NAMES = "argNames";
    private static final String ARG_SELECTED_NAME = "argSelectedName";

    /**
     * When this is unset, confirm still dismisses but reports nothing.
     */
    @Nullable
    private Listener listener;

    /**
     * Tells the base class once this dialog has configured its own window.
     */
    private final DialogHelper.ShowCallback shownCallback = windowHelper::onWindowReady;

    /**
     * Gets the option's string rather than its index, once per confirm and before the dialog
     * closes.
     */
    public interface Listener {
        void onPicked(@NonNull String optionName);
    }

    /**
     * selectedOptionName may be null or absent from the list, and the wheel then starts on the
     * first option.
     */
    public static AiPlantOptionWheelDialogFragment newInstance(@NonNull String title,
                                                               @NonNull ArrayList<String> optionNames,
                                                               @Nullable String selectedOptionName) {
        AiPlantOptionWheelDialogFragment fragment = new AiPlantOptionWheelDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putStringArrayList(ARG_NAMES, optionNames);
        args.putString(ARG_SELECTED_NAME, selectedOptionName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_plant_option_wheel;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        // With no arguments or no binding there is nothing to show, so the dialog closes itself
        // instead of showing an empty picker.
        if (args == null || binding == null) {
            dismissAllowingStateLoss();
            return;
        }

        ArrayList<String> optionNames = args.getStringArrayList(ARG_NAMES);
        // An empty list would make the max value -1, which is below the min of 0, so it is handled
        // the same as a missing list.
        if (optionNames == null || optionNames.isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }

        String title = args.getString(ARG_TITLE, "");
        String selectedOptionName = args.getString(ARG_SELECTED_NAME);
        binding.titleView.setText(title);

        // Example: with options [A, B, C], "B" gives index 1, while "Z" or null leaves 0. With
        // duplicate names the first match wins.
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(selectedOptionName)) {
            for (int i = 0; i < optionNames.size(); i++) {
                if (TextUtils.equals(optionNames.get(i), selectedOptionName)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // A range of 0 to size-1 makes the wheel value the list index directly. With wrapping off,
        // scrolling stops at both ends.
        binding.wheelPicker.setWrapSelectorWheel(false);
        binding.wheelPicker.setMinValue(0);
        binding.wheelPicker.setMaxValue(optionNames.size() - 1);
        binding.wheelPicker.setDisplayedValues(optionNames);
        binding.wheelPicker.setValue(selectedIndex);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        // The lambda captures the same list that is displayed, so the confirmed index maps back to
        // the shown name.
        binding.confirmButton.setOnClickListener(v -> onConfirmClick(optionNames, v));
    }

    @Override
    protected DialogAiPlantOptionWheelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPlantOptionWheelBinding.inflate(inflater, container, false);
    }

    public void showDialog(@Nullable FragmentManager manager) {
        // A null manager, or an existing fragment with TAG, makes this a no-op, so repeated calls
        // cannot stack dialogs.
        if (manager == null) {
            return;
        }
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        show(manager, TAG);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(@NonNull ArrayList<String> optionNames, View view) {
        // The bounds check keeps a stray wheel value from indexing past the list. Dismissal
        // happens whether or not a name was delivered.
        int index = binding.wheelPicker.getValue();
        if (index >= 0 && index < optionNames.size() && listener != null) {
            String optionName = optionNames.get(index);
            if (optionName != null) {
                listener.onPicked(optionName);
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        // Runs on every start, so the window settings are applied again after the dialog comes
        // back to the foreground.
        super.onStart();
        configureWindow();
    }

    private void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // A transparent window background lets the layout's own background define the visible
        // shape, and bottom gravity with the animation style makes it slide from the screen edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AiPlantWheelBottomDialogAnimation);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width with wrapped height makes the sheet span edge to edge and only as tall
        // as its content.
        layoutParams.width = DisplayUtil.getScreenWidth(requireContext());
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The callback fires only after the attributes are applied, so the base class sees the
        // final window setup.
        DialogHelper.ShowCallback shownCallback = this.shownCallback;
        if (shownCallback != null) {
            shownCallback.onShown();
        }
    }
}
