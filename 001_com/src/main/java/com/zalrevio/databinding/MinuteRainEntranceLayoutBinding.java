/*
 * Gives typed access to the views of the home two-hour rain card (minute_rain_entrance_layout): the
 * title bar with its icon and line, and the rain chart. bind throws a NullPointerException naming the
 * first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.header.rain.TrendView;

/**
 * Each field is final and is assigned only by the private constructor, which only bind calls after
 * every lookup succeeded, so the fields can be read without null checks.
 */
public final class MinuteRainEntranceLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout minuteRainContainer;

    @NonNull
    public final LinearLayout llTitleBar;

    @NonNull
    public final ImageView ivMinuteRainIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TrendView trendView;

    private MinuteRainEntranceLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout minuteRainContainer, @NonNull LinearLayout llTitleBar, @NonNull ImageView ivMinuteRainIcon, @NonNull TextView tvTitle, @NonNull TrendView trendView) {
        this.rootView = rootView;
        this.minuteRainContainer = minuteRainContainer;
        this.llTitleBar = llTitleBar;
        this.ivMinuteRainIcon = ivMinuteRainIcon;
        this.tvTitle = tvTitle;
        this.trendView = trendView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MinuteRainEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MinuteRainEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always given false so it returns the layout's own root; parent only
        // supplies layout params here and is added to separately, which is why attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.minute_rain_entrance_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MinuteRainEntranceLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order the fields are declared; the first null one breaks out with id
        // set to that view's ID. For example, if minute_rain_container and ll_title_bar exist but
        // iv_minute_rain_icon does not, the thrown message names iv_minute_rain_icon and
        // trend_view is never looked up.
        missingId: {
            id = R.id.minute_rain_container;
            // findViewById also matches the view it is called on, so this ID may be the root
            // itself or a descendant.
            LinearLayout minuteRainContainer = rootView.findViewById(id);
            if (minuteRainContainer == null) {
                break missingId;
            }

            id = R.id.ll_title_bar;
            LinearLayout llTitleBar = rootView.findViewById(id);
            if (llTitleBar == null) {
                break missingId;
            }

            id = R.id.iv_minute_rain_icon;
            ImageView ivMinuteRainIcon = rootView.findViewById(id);
            if (ivMinuteRainIcon == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.trend_view;
            TrendView trendView = rootView.findViewById(id);
            if (trendView == null) {
                break missingId;
            }

            // The cast runs last, so a root of the wrong type surfaces as ClassCastException only
            // when all five IDs are present.
            return new MinuteRainEntranceLayoutBinding((LinearLayout) rootView, minuteRainContainer, llTitleBar, ivMinuteRainIcon, tvTitle, trendView);
        }
        // This is reached only by a break, so id is always the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
