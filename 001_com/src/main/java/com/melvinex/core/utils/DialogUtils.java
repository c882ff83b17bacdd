package com.melvinex.core.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

public class DialogUtils {

    private DialogUtils() {
    }

    public static boolean showDialog(Context context, DialogFragment dialog) {
        return DialogUtil.show(context, dialog);
    }
}
