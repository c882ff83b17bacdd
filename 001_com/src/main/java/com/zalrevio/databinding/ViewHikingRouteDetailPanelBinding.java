/*
 * Gives typed access to the two children of the view_hiking_route_detail_panel layout, whose root
 * is a FrameLayout: the FrameLayout at fl_sticky_summary and the HikingRouteDetailRecyclerView at
 * rv_content. inflate builds the layout and passes its root to bind. bind looks both views up by
 * ID and throws a NullPointerException with the resource name of the first missing one.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.detail.view.HikingRouteDetailRecyclerView;

/**
 * 徒步路线详情面板的 ViewBinding
 */
public final class ViewHikingRouteDetailPanelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flStickySummary;

    /**
     * findViewById infers its type from this declaration, so a view of another class at rv_content
     * makes the lookup in bind throw ClassCastException rather than return null.
     */
    @NonNull
    public final HikingRouteDetailRecyclerView rvContent;

    private ViewHikingRouteDetailPanelBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flStickySummary,
            @NonNull HikingRouteDetailRecyclerView rvContent) {
        this.rootView = rootView;
        this.flStickySummary = flStickySummary;
        this.rvContent = rvContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHikingRouteDetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingRouteDetailPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds to parent afterwards, so the binding always wraps the panel's
        // own root; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_hiking_route_detail_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingRouteDetailPanelBinding bind(@NonNull View rootView) {
        int id;
        // The first failed lookup breaks out with id still set to it, so the exception names
        // either fl_sticky_summary or rv_content.
        missingId: {
            id = R.id.fl_sticky_summary;
            FrameLayout flStickySummary = rootView.findViewById(id);
            if (flStickySummary == null) {
                break missingId;
            }

            id = R.id.rv_content;
            HikingRouteDetailRecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout.
            return new ViewHikingRouteDetailPanelBinding((FrameLayout) rootView, flStickySummary,
                    rvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
