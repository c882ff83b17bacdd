package com.melvinex.core.framework;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar set-up of a page, applied through ImmersionBar: the status bar is transparent and the
 * page draws behind it. A "status bar view" is a placeholder whose height becomes the status bar
 * height; a "title bar" gets the status bar height as extra top padding. Dark font means dark
 * status bar icons for light pages. Each apply starts from these defaults again: dark font, both
 * bars visible.
 */
public class StatusBarBuilder {

    private final Activity activity;
    private final Fragment fragment;
    private View statusBarView;
    private View titleBar;
    private boolean darkFont = true;
    private boolean statusBarVisible = true;
    private boolean navigationBarVisible = true;
    private boolean immersive = true;

    public StatusBarBuilder(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public StatusBarBuilder(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public StatusBarBuilder setStatusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public StatusBarBuilder statusBarView(View view) {
        return setStatusBarView(view);
    }

    public StatusBarBuilder setTitleBar(View view) {
        titleBar = view;
        return this;
    }

    public StatusBarBuilder titleBar(View view) {
        return setTitleBar(view);
    }

    public StatusBarBuilder setTitleView(View view) {
        return setTitleBar(view);
    }

    public StatusBarBuilder setTopView(View view) {
        return setTitleBar(view);
    }

    public StatusBarBuilder setDarkMode(boolean dark) {
        darkFont = dark;
        return this;
    }

    public StatusBarBuilder setDarkFont(boolean dark) {
        return setDarkMode(dark);
    }

    public StatusBarBuilder setDarkText(boolean dark) {
        return setDarkMode(dark);
    }

    public StatusBarBuilder statusBarDarkFont(boolean dark) {
        return setDarkMode(dark);
    }

    public StatusBarBuilder darkFont(boolean dark) {
        return setDarkMode(dark);
    }

    public StatusBarBuilder setStatusBarDarkFont(boolean dark) {
        return setDarkMode(dark);
    }

    /**
     * A light status bar has dark icons.
     */
    public StatusBarBuilder setLightMode(boolean light) {
        return setDarkMode(light);
    }

    public StatusBarBuilder setLightStatusBar(boolean light) {
        return setDarkMode(light);
    }

    public StatusBarBuilder statusBarVisible(boolean visible) {
        statusBarVisible = visible;
        return this;
    }

    public StatusBarBuilder navigationBarVisible(boolean visible) {
        navigationBarVisible = visible;
        return this;
    }

    /**
     * Immersive (the default): the page draws behind the transparent status bar; false lays the
     * page out below it.
     */
    public StatusBarBuilder setImmersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    /**
     * Applies the settings, then starts over from the defaults for the next use.
     */
    public void apply() {
        if ((activity != null && (activity.isFinishing() || activity.isDestroyed()))
                || (fragment != null && (!fragment.isAdded() || fragment.getActivity() == null))) {
            reset();
            return;
        }
        ImmersionBar bar = activity != null ? ImmersionBar.with(activity) : ImmersionBar.with(fragment);
        bar.transparentStatusBar().statusBarDarkFont(darkFont).fitsSystemWindows(!immersive);
        if (statusBarView != null) {
            bar.statusBarView(statusBarView);
        }
        if (titleBar != null) {
            bar.titleBar(titleBar);
        }
        if (!statusBarVisible && !navigationBarVisible) {
            bar.hideBar(BarHide.FLAG_HIDE_BAR);
        } else if (!statusBarVisible) {
            bar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        } else if (!navigationBarVisible) {
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        } else {
            bar.hideBar(BarHide.FLAG_SHOW_BAR);
        }
        bar.init();
        reset();
    }

    public void build() {
        apply();
    }

    public void init() {
        apply();
    }

    private void reset() {
        statusBarView = null;
        titleBar = null;
        darkFont = true;
        statusBarVisible = true;
        navigationBarVisible = true;
        immersive = true;
    }
}
