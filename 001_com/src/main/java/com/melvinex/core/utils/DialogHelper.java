package com.melvinex.core.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

public class DialogHelper {

    private DialogHelper() {
    }

    public static boolean showDialog(Context context, DialogFragment dialog) {
        return DialogUtil.show(context, dialog);
    }

    /**
     * Told when a dialog's window is on screen.
     */
    public interface ShowCallback {
        void onShown();
    }
}
