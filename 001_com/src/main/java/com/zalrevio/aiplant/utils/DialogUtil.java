package com.zalrevio.aiplant.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.melvinex.core.utils.DensityUtil;

/**
 * The window the plant feature's centred dialogs share: no frame of its own (the layout draws the
 * card), centred, as wide as the screen less a 24dp margin on each side.
 */
public final class DialogUtil {

    private static final float SIDE_MARGIN_DP = 24f;

    private DialogUtil() {
    }

    public static void setup(@NonNull DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = fragment.getResources().getDisplayMetrics().widthPixels
                - 2 * DensityUtil.dp2px(SIDE_MARGIN_DP);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
