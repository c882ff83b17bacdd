/*
 * Builds every toast through showInternal, which picks an application context and then shows the
 * toast on the main thread. It runs the toast inline when already on that thread and posts it
 * otherwise. The many public show methods differ only in where the context comes from and in
 * duration: TYPE_ERROR and the long variants use LENGTH_LONG, and every other path uses
 * LENGTH_SHORT. Loading dialogs are only created and configured here, not shown.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvinex.core.widget.CannotCancelLoadingDialogToast;
import com.melvinex.core.widget.LoadingDialogToast;

/**
 * System toasts from any thread. A new toast replaces the one still showing, so quick repeats do
 * not queue up. Empty texts are not shown.
 */
public class ToastUtil {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds the last toast made. It is read and written only inside the main-thread task, so
     * replacing it needs no locking.
     */
    private static Toast current;

    private ToastUtil() {
    }

    private static void showInternal(Context context, CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used even when an activity is passed, so the toast is not
        // tied to that activity.
        Context ctx = context != null ? context.getApplicationContext() : AppContextProvider.getContext();
        if (ctx == null) {
            return;
        }
        Runnable task = () -> {
            if (current != null) {
                // Cancelling first makes a new toast replace the old one instead of waiting behind
                // it.
                current.cancel();
            }
            current = Toast.makeText(ctx, text, duration);
            current.show();
        };
        // Calls from other threads are posted to the main looper, because a Toast must be created
        // on a thread that has a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void show(String text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * When there is no application context yet, the resource is not resolved and nothing is shown.
     */
    public static void show(int stringResId) {
        Context context = AppContextProvider.getContext();
        if (context != null) {
            showInternal(context, context.getString(stringResId), Toast.LENGTH_SHORT);
        }
    }

    public static void show(Context context, String text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The type (TYPE_NORMAL, TYPE_SUCCESS or TYPE_ERROR) sets how long the text stays: errors
     * stay longer.
     */
    public static void show(Context context, String text, Integer type) {
        // A null type is treated like TYPE_NORMAL, and TYPE_SUCCESS is also short. For example,
        // showSuccessToast gets LENGTH_SHORT and showErrorToast gets LENGTH_LONG.
        int duration = type != null && type == TYPE_ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        showInternal(context, text, duration);
    }

    public static void showStyled(Context context, String text, Integer type) {
        show(context, text, type);
    }

    public static void showWithContext(Context context, String text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showLong(String text) {
        showInternal(null, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String text) {
        showLong(text);
    }

    public static void showSuccessToast(String text) {
        show(null, text, TYPE_SUCCESS);
    }

    public static void showErrorToast(String text) {
        show(null, text, TYPE_ERROR);
    }

    public static void showError(String text) {
        showErrorToast(text);
    }

    /**
     * The dialog is returned unshown, so the caller must show and dismiss it.
     */
    public static LoadingDialogToast createLoading(String message, boolean cancelable) {
        LoadingDialogToast dialog = LoadingDialogToast.newInstance();
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static LoadingDialogToast createLoadingToast(String message, boolean cancelable) {
        return createLoading(message, cancelable);
    }

    /**
     * A loading dialog that back presses and outside taps cannot close.
     */
    public static CannotCancelLoadingDialogToast createLoadingDialog(String message) {
        // Unlike createLoading, this method does not set cancelability and leaves it to
        // CannotCancelLoadingDialogToast.
        CannotCancelLoadingDialogToast dialog = new CannotCancelLoadingDialogToast();
        dialog.setMessage(message);
        return dialog;
    }
}
