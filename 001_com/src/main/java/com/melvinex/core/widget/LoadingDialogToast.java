/*
 * Keeps the message in a field and pushes it into the binding whenever a view exists. The message
 * is also saved in the instance state so it survives recreation. onCreateView binds it when the
 * view is made. setMessage binds it at once only while the view is alive, because onDestroyView
 * clears the binding.
 */
package com.melvinex.core.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melvinex.core.databinding.ViewToastTipLoadingBinding;

/**
 * A small dialog with a spinner and a message, used while something loads. The message may be
 * set before or after the dialog is shown.
 */
public class LoadingDialogToast extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    private ViewToastTipLoadingBinding binding;
    private String message;

    public static LoadingDialogToast newInstance() {
        return new LoadingDialogToast();
    }

    public void setMessage(String message) {
        this.message = message;
        // binding is null before onCreateView and after onDestroyView; the message is then only
        // stored, and the next onCreateView shows it.
        if (binding != null) {
            bindMessage();
        }
    }

    public String getMessage() {
        return message;
    }

    private void bindMessage() {
        binding.loadingText.setText(message);
        // A null or empty message hides the text, leaving only the spinner.
        binding.loadingText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A message set on the new instance before onCreate takes precedence over the saved one.
        if (savedInstanceState != null && message == null) {
            message = savedInstanceState.getString(KEY_MESSAGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps close the dialog only if the fragment is cancelable when the dialog is
        // created. CannotCancelLoadingDialogToast sets false in onCreate, which runs earlier, so
        // its dialog ignores them.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ViewToastTipLoadingBinding.inflate(inflater, container, false);
        bindMessage();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // This is done in onStart, once the dialog and its window exist. The transparent
            // background and zero dim leave only the layout itself visible over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MESSAGE, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the fragment from holding destroyed views, and it makes
        // setMessage skip binding until the next view is created.
        binding = null;
    }
}
