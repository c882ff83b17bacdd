/*
 * Confirmation dialog configured through chained setters before it is shown. onCreateDialog reads
 * the title, message and listener at that point, so values set after the dialog is created do not
 * change it.
 */
package com.zalrevio.netdiagnostic.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm an action; the listener runs only on confirm.
 */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private String message;
    private Runnable onConfirmListener;

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(Runnable listener) {
        this.onConfirmListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Cancel has no handler and only dismisses. The listener is optional, and without one
        // confirm also just closes the dialog. The three fields live only in this instance, not in
        // the fragment's arguments.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onConfirmListener != null) {
                        onConfirmListener.run();
                    }
                })
                .create();
    }
}
