/*
 * Each helper returns quietly on a null view, group or array. getVisibilities and
 * restoreVisibilities work as a pair: save the states, change them with setVisibility, then put
 * them back index by index.
 */
package com.melvinex.core.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Null-safe view visibility and hierarchy helpers.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE, not INVISIBLE, so the hidden view also gives up its space in the layout.
            view.setVisibility(View.GONE);
        }
    }

    public static void hideView(View view) {
        hide(view);
    }

    /**
     * Detaches the view from its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child here; a parent that is not a ViewGroup leaves
        // the view attached.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void removeAllChildren(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }

    public static void clearChildren(ViewGroup group) {
        removeAllChildren(group);
    }

    /**
     * The current visibility of each view (GONE for a null slot), to restore later.
     */
    public static int[] getVisibilities(View[] views) {
        if (views == null) {
            return new int[0];
        }
        int[] result = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            // A null slot records GONE, and restoreVisibilities skips null views anyway, so the
            // saved array always matches the views array in length.
            result[i] = views[i] == null ? View.GONE : views[i].getVisibility();
        }
        return result;
    }

    public static void setVisibility(View[] views, int visibility) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void restoreVisibilities(View[] views, int[] visibilities) {
        if (views == null || visibilities == null) {
            return;
        }
        // The loop stops at the shorter array: with 3 views and 2 saved states, the third view
        // keeps its current visibility.
        for (int i = 0; i < views.length && i < visibilities.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(visibilities[i]);
            }
        }
    }

    /**
     * The view's bounds in screen coordinates; empty for a null view.
     */
    public static Rect getViewRect(View view) {
        Rect rect = new Rect();
        if (view != null) {
            int[] location = new int[2];
            // getLocationOnScreen gives only the top-left corner, and width and height come from
            // the last layout, so a view not yet laid out yields a zero-size rect at its position.
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        return rect;
    }
}
