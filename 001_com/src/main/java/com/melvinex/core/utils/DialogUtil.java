package com.melvinex.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melvinex.core.framework.AppStateMonitor;

/**
 * Shows and dismisses DialogFragments without the usual crashes: nothing is shown on a finishing
 * activity or one that has saved its state, a dialog already added is not added again, and
 * dismissing allows state loss.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /**
     * True when the dialog was handed to the activity's fragment manager.
     */
    public static boolean show(Context context, DialogFragment dialog) {
        Activity activity = AppContextProvider.findActivity(context);
        if (!(activity instanceof FragmentActivity) || dialog == null || !AppContextProvider.isActivityAlive(activity)) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm.isStateSaved() || fm.isDestroyed() || dialog.isAdded()) {
            return false;
        }
        dialog.show(fm, dialog.getClass().getSimpleName());
        return true;
    }

    public static boolean showDialog(Context context, DialogFragment dialog) {
        return show(context, dialog);
    }

    public static boolean showInActivity(Activity activity, DialogFragment dialog) {
        return show(activity, dialog);
    }

    /**
     * Shows the dialog on the activity currently in front.
     */
    public static boolean showDialog(DialogFragment dialog) {
        return show(AppStateMonitor.getInstance().getCurrentActivity(), dialog);
    }

    /**
     * Shows a plain dialog while the activity it belongs to is alive.
     */
    public static boolean showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return false;
        }
        Activity owner = AppContextProvider.findActivity(dialog.getContext());
        if (owner != null && !AppContextProvider.isActivityAlive(owner)) {
            return false;
        }
        dialog.show();
        return true;
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity owner = AppContextProvider.findActivity(dialog.getContext());
        if (owner == null || !owner.isDestroyed()) {
            dialog.dismiss();
        }
    }

    public static void dismiss(DialogFragment dialog) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static void dismissDialog(DialogFragment dialog) {
        dismiss(dialog);
    }

    /**
     * The common window look of the app's dialogs: no title and a transparent window background,
     * so the layout draws its own card.
     */
    public static void setup(DialogFragment dialogFragment) {
        Dialog dialog = dialogFragment == null ? null : dialogFragment.getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
