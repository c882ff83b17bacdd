/*
 * Gives typed access to the loading block (layout_daily_loading_view), whose root is the loading
 * animation itself (loadingView is the root).
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.DailyLoadingView;

public final class LayoutDailyLoadingViewBinding implements ViewBinding {
    @NonNull
    private final DailyLoadingView rootView;

    @NonNull
    public final DailyLoadingView loadingView;

    private LayoutDailyLoadingViewBinding(@NonNull DailyLoadingView rootView, @NonNull DailyLoadingView loadingView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public DailyLoadingView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDailyLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDailyLoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_daily_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDailyLoadingViewBinding bind(@NonNull View rootView) {
        DailyLoadingView loadingView = (DailyLoadingView) rootView;
        return new LayoutDailyLoadingViewBinding((DailyLoadingView) rootView, loadingView);
    }
}
