/*
 * Gives typed access to the three child views of the home background layout, whose root is a
 * FrameLayout. inflate inflates it without attaching, adds it to the parent only on request and
 * passes the root to bind. bind finds each child by ID and builds the binding only when all three
 * exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewHomeBgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivHomeWeatherFallbackBg;

    @NonNull
    public final LinearLayout llBottomShadow;

    @NonNull
    public final FrameLayout rlBgContainer;

    private ViewHomeBgBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivHomeWeatherFallbackBg,
            @NonNull LinearLayout llBottomShadow, @NonNull FrameLayout rlBgContainer) {
        this.rootView = rootView;
        this.ivHomeWeatherFallbackBg = ivHomeWeatherFallbackBg;
        this.llBottomShadow = llBottomShadow;
        this.rlBgContainer = rlBgContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHomeBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomeBgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params while attachment waits for the explicit addView.
        // Because bind runs after that, a missing child still throws even though the root may
        // already sit in the parent.
        View root = inflater.inflate(R.layout.view_home_bg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomeBgBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so that a break out of the labeled block reports exactly
        // which view was missing. The lookups run in a fixed order, and only the first absent one
        // is reported.
        int id;
        missingId: {
            id = R.id.iv_home_weather_fallback_bg;
            ImageView ivHomeWeatherFallbackBg = rootView.findViewById(id);
            if (ivHomeWeatherFallbackBg == null) {
                break missingId;
            }

            id = R.id.ll_bottom_shadow;
            LinearLayout llBottomShadow = rootView.findViewById(id);
            if (llBottomShadow == null) {
                break missingId;
            }

            id = R.id.rl_bg_container;
            FrameLayout rlBgContainer = rootView.findViewById(id);
            if (rlBgContainer == null) {
                break missingId;
            }

            // Reached only when all three lookups returned a view. The root cast requires the
            // layout's top element to be a FrameLayout.
            return new ViewHomeBgBinding((FrameLayout) rootView, ivHomeWeatherFallbackBg, llBottomShadow, rlBgContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
