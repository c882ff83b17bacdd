/*
 * Gives typed access to the views of the activity_hiking_route_detail layout: a map container, a
 * touch-handling wrapper around it, a content host, the route detail panel and the title bar
 * views. A caller gets an instance from either inflate overload or from bind. bind finds each of
 * the eight required children by ID and builds the binding with a LinearLayout root, or throws on
 * the first child it cannot find.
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
import com.zalrevio.module.weather.hiking.detail.view.HikingRouteDetailPanelView;
import com.zalrevio.view.PressedImageView;

/**
 * The fields are final and set only in the constructor, so one instance always refers to the view
 * tree it was bound to.
 */
public final class ActivityHikingRouteDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PressedImageView backView;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final DisallowInterceptTouchContainerView mapTouchContainer;

    @NonNull
    public final FrameLayout routeDetailContentHost;

    @NonNull
    public final HikingRouteDetailPanelView routeDetailPanel;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final View viewStatusBar;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null.
     */
    private ActivityHikingRouteDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull PressedImageView backView,
            @NonNull FrameLayout mapContainer,
            @NonNull DisallowInterceptTouchContainerView mapTouchContainer,
            @NonNull FrameLayout routeDetailContentHost,
            @NonNull HikingRouteDetailPanelView routeDetailPanel,
            @NonNull RelativeLayout titleBar,
            @NonNull TextView titleView,
            @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.backView = backView;
        this.mapContainer = mapContainer;
        this.mapTouchContainer = mapTouchContainer;
        this.routeDetailContentHost = routeDetailContentHost;
        this.routeDetailPanel = routeDetailPanel;
        this.titleBar = titleBar;
        this.titleView = titleView;
        this.viewStatusBar = viewStatusBar;
    }

    /**
     * Returns the root passed to bind, typed as LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, so the root gets no LayoutParams from its XML until a
     * caller adds it to a container.
     */
    @NonNull
    public static ActivityHikingRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHikingRouteDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching and then adds the view by hand, so bind always receives the
        // layout's own root. A null parent combined with attachToParent set to true would throw at
        // addView.
        View root = inflater.inflate(R.layout.activity_hiking_route_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHikingRouteDetailBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that, after a break, it names the view whose lookup
        // failed.
        int id;

        // The first null lookup breaks out to the error path. For example, if map_touch_container
        // is missing, back_view and map_container are found, and the exception names
        // map_touch_container alone.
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

            id = R.id.route_detail_content_host;
            FrameLayout routeDetailContentHost = rootView.findViewById(id);
            if (routeDetailContentHost == null) {
                break missingId_error;
            }

            id = R.id.route_detail_panel;
            HikingRouteDetailPanelView routeDetailPanel = rootView.findViewById(id);
            if (routeDetailPanel == null) {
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

            // Cast after all lookups succeed; a root that is not a LinearLayout throws
            // ClassCastException instead.
            return new ActivityHikingRouteDetailBinding((LinearLayout) rootView, backView,
                    mapContainer, mapTouchContainer, routeDetailContentHost, routeDetailPanel,
                    titleBar, titleView, viewStatusBar);
        }
        // Turns the numeric ID into its resource name for a readable error message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
