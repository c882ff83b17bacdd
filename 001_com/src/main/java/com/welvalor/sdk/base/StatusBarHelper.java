/*
 * Makes the window's status bar translucent or not, and tints it by adding a coloured view of the
 * status bar's height to the top of the decor view. setColor creates that view once and only
 * recolours it afterwards, so repeated calls do not stack views.
 */
package com.welvalor.sdk.base;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours a translucent status bar (API 19-20, which has no status bar colour) with a view of
 * the status bar's height laid over the top of the window.
 */
public class StatusBarHelper {

    private final Activity activity;
    private View tintView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTranslucent(boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setColor(int color) {
        if (tintView == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight());
            params.gravity = android.view.Gravity.TOP;
            decor.addView(tintView, params);
        }
        tintView.setBackgroundColor(color);
    }

    private int statusBarHeight() {
        // The height comes from the system's dimension resource; when that is not found, the tint
        // view has zero height and shows nothing.
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }
}
