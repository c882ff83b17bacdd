/*
 * Gives typed access to the view_hiking_spot_detail_panel layout, whose root is a FrameLayout. Its
 * bound views are a HikingDetailScrollView, a LinearLayout, a HikingSpotWeatherPanelView and two
 * plain views. Either inflate method inflates the layout and hands the root to bind, which
 * resolves the five children by ID and throws a NullPointerException naming the first one not
 * found. Only bind reaches the private constructor, so an instance always holds five non-null
 * references fixed for its lifetime.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailScrollView;
import com.zalrevio.module.weather.hiking.detail.view.HikingSpotWeatherPanelView;

/**
 * Implements ViewBinding, so getRoot() returns the FrameLayout root to any code that handles
 * bindings through that interface.
 */
public final class ViewHikingSpotDetailPanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Both spacers are typed as plain View, so any view class at bottom_spacer or top_spacer is
     * accepted.
     */
    @NonNull
    public final View bottomSpacer;

    @NonNull
    public final LinearLayout contentContainer;

    /**
     * Custom view type; the lookup in bind throws ClassCastException if spot_weather_panel holds a
     * different class.
     */
    @NonNull
    public final HikingSpotWeatherPanelView spotWeatherPanel;

    @NonNull
    public final HikingDetailScrollView svContent;

    @NonNull
    public final View topSpacer;

    private ViewHikingSpotDetailPanelBinding(@NonNull FrameLayout rootView,
            @NonNull View bottomSpacer, @NonNull LinearLayout contentContainer,
            @NonNull HikingSpotWeatherPanelView spotWeatherPanel,
            @NonNull HikingDetailScrollView svContent, @NonNull View topSpacer) {
        this.rootView = rootView;
        this.bottomSpacer = bottomSpacer;
        this.contentContainer = contentContainer;
        this.spotWeatherPanel = spotWeatherPanel;
        this.svContent = svContent;
        this.topSpacer = topSpacer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHikingSpotDetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingSpotDetailPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so getRoot() is the panel root and not parent. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.view_hiking_spot_detail_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingSpotDetailPanelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow alphabetical ID order; the first null breaks out with id still naming
        // that view, so later IDs are not checked.
        missingId: {
            id = R.id.bottom_spacer;
            View bottomSpacer = rootView.findViewById(id);
            if (bottomSpacer == null) {
                break missingId;
            }

            id = R.id.content_container;
            LinearLayout contentContainer = rootView.findViewById(id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.spot_weather_panel;
            HikingSpotWeatherPanelView spotWeatherPanel = rootView.findViewById(id);
            if (spotWeatherPanel == null) {
                break missingId;
            }

            id = R.id.sv_content;
            HikingDetailScrollView svContent = rootView.findViewById(id);
            if (svContent == null) {
                break missingId;
            }

            id = R.id.top_spacer;
            View topSpacer = rootView.findViewById(id);
            if (topSpacer == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout.
            return new ViewHikingSpotDetailPanelBinding((FrameLayout) rootView, bottomSpacer,
                    contentContainer, spotWeatherPanel, svContent, topSpacer);
        }
        // The name is resolved only on failure, so a successful bind never reads Resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
