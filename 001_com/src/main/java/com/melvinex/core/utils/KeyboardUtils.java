/*
 * Opens and hides the soft keyboard through InputMethodManager, which is fetched on each call from
 * whatever context is at hand. Showing first makes the view focusable and focuses it, because
 * showSoftInput acts on the focused view. Hiding needs only a window token. Every entry point
 * returns quietly on null input or when the service is missing.
 */
package com.melvinex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard show/hide.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * A null context gives null, so callers must check the manager before using it.
     */
    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showSoftInput(Activity activity, View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // When no activity is passed, the view's own context is used instead.
        InputMethodManager imm = imm(activity != null ? activity : view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        showSoftInput(activity, view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Hides the keyboard of whatever view has focus in the activity.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token, so the keyboard
        // can still be closed.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = imm(activity);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
