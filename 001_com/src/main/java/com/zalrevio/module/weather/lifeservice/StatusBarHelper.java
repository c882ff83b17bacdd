/*
 * Configures a view step by step: with(view), then optionally paddingTop and setCustomStyle, then
 * apply. Top padding starts on and the custom style off. apply marks the view with a tag when it
 * adds the padding, and for the custom style it looks for the hosting activity to change its
 * window.
 */
package com.zalrevio.module.weather.lifeservice;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.core.view.WindowCompat;

import com.melvinex.core.utils.DisplayUtil;
import com.zalrevio.R;

/**
 * Keeps a page's top bar clear of the status bar on pages drawn behind it: the bar gets the status
 * bar's height as extra top padding (once), and a custom-style (light) bar gets dark status-bar
 * icons.
 */
public class StatusBarHelper {

    private final View view;
    /**
     * On by default; pass false to skip the padding entirely.
     */
    private boolean paddingTop = true;
    private boolean customStyle;

    private StatusBarHelper(View view) {
        this.view = view;
    }

    public static StatusBarHelper with(View view) {
        return new StatusBarHelper(view);
    }

    public StatusBarHelper paddingTop(boolean paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public StatusBarHelper setCustomStyle(boolean customStyle) {
        this.customStyle = customStyle;
        return this;
    }

    public void apply() {
        if (view == null) {
            return;
        }
        // The tag stops repeat calls from stacking. With a 24px status bar and 10px padding, the
        // first apply gives 34px and later ones leave it at 34 rather than 58.
        if (paddingTop && view.getTag(R.id.status_bar_padding_applied) == null) {
            view.setTag(R.id.status_bar_padding_applied, Boolean.TRUE);
            view.setPadding(view.getPaddingLeft(),
                    view.getPaddingTop() + DisplayUtil.getStatusBarHeight(view.getContext()),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
        Activity activity = findActivity(view.getContext());
        // When no activity is found in the context chain, the status-bar style is skipped without
        // error.
        if (customStyle && activity != null) {
            WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                    .setAppearanceLightStatusBars(true);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up; a context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
