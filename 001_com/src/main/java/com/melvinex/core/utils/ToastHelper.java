/*
 * Forwards short toasts and loading-dialog creation to ToastUtil, so both share its single
 * current-toast handling.
 */
package com.melvinex.core.utils;

import com.melvinex.core.widget.LoadingDialogToast;

public class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text) {
        ToastUtil.show(text);
    }

    public static LoadingDialogToast createLoadingToast(String message, boolean cancelable) {
        return ToastUtil.createLoading(message, cancelable);
    }
}
