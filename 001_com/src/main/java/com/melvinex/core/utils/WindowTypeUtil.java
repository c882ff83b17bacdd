package com.melvinex.core.utils;

import android.os.Build;
import android.view.WindowManager;

public class WindowTypeUtil {

    private WindowTypeUtil() {
    }

    /**
     * The window type for drawing over other apps on this Android version.
     */
    @SuppressWarnings("deprecation")
    public static int getOverlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
