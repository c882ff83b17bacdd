/*
 * Gives typed access to the views of the activity_hiking_spot_detail layout: a map container, a
 * touch-handling wrapper around it, a content host, the spot detail panel and the title bar views.
 * A caller gets an instance from either inflate overload or from bind. bind finds each of the
 * eight required children by ID and builds the binding with a LinearLayout root, or throws on the
 * first child it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.view.DisallowInterceptTouchContainerView;
import com.zalrevio.module.weather.hiking.detail.view.HikingSpotDetailPanelView;
import com.zalrevio.view.PressedImageView;

/**
 * The fields are final and set only in the constructor, so an instance stays tied to the single
 * view tree it was bound to.
 */
public final class ActivityHikingSpotDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PressedImageView backView;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final DisallowInterceptTouchContainerView mapTouchContainer;

    @NonNull
    public final FrameLayout spotDetailContentHost;

    @NonNull
    public final HikingSpotDetailPanelView spotDetailPanel;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final View viewStatusBar;

    /**
     * Private, so bind is the only caller, and each argument has been checked for null before it
     * arrives here.
     */
    private ActivityHikingSpotDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull PressedImageView backView,
            @NonNull FrameLayout mapContainer,
            @NonNull DisallowInterceptTouchContainerView mapTouchContainer,
            @NonNull FrameLayout spotDetailContentHost,
            @NonNull HikingSpotDetailPanelView spotDetailPanel,
            @NonNull RelativeLayout titleBar,
            @NonNull TextView titleView,
            @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.backView = backView;
        this.mapContainer = mapContainer;
        this.mapTouchContainer = mapTouchContainer;
        this.spotDetailContentHost = spotDetailContentHost;
        this.spotDetailPanel = spotDetailPanel;
        this.titleBar = titleBar;
        this.titleView = titleView;
        this.viewStatusBar = viewStatusBar;
    }

    /**
     * Returns the root passed to bind, typed as LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root's XML layout_ attributes produce no LayoutParams until the root
     * is added to a container.
     */
    @NonNull
    public static ActivityHikingSpotDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHikingSpotDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the returned root is the layout's top view. Attaching is
        // done by hand and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_hiking_spot_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHikingSpotDetailBinding bind(@NonNull View rootView) {
        // Declared before the labeled block so it keeps the failing ID after a break.
        int id;

        // Lookups run in a fixed order and the first null ends the search. For example, if
        // spot_detail_panel and title_bar are both missing, only spot_detail_panel is named.
        missingId_error:
        {
            id = R.id.back_view;
            PressedImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId_error;
            }

            id = R.id.map_container;
            FrameLayout mapContainer = rootView.findViewById(id);
            if (mapContainer == null) {
                break missingId_error;
            }

            id = R.id.map_touch_container;
            DisallowInterceptTouchContainerView mapTouchContainer = rootView.findViewById(id);
            if (mapTouchContainer == null) {
                break missingId_error;
            }

            id = R.id.spot_detail_content_host;
            FrameLayout spotDetailContentHost = rootView.findViewById(id);
            if (spotDetailContentHost == null) {
                break missingId_error;
            }

            id = R.id.spot_detail_panel;
            HikingSpotDetailPanelView spotDetailPanel = rootView.findViewById(id);
            if (spotDetailPanel == null) {
                break missingId_error;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId_error;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId_error;
            }

            id = R.id.view_status_bar;
            View viewStatusBar = rootView.findViewById(id);
            if (viewStatusBar == null) {
                break missingId_error;
            }

            // The root is cast only after all children are found; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ActivityHikingSpotDetailBinding((LinearLayout) rootView, backView,
                    mapContainer, mapTouchContainer, spotDetailContentHost, spotDetailPanel,
                    titleBar, titleView, viewStatusBar);
        }
        // Resolves the failing numeric ID to its resource name, and the exception below reports a
        // missing required view by that name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
