/*
 * Gives typed access to the home weather-map card (view_weather_map_entry): three fixed map tabs with
 * their indicator, the tab row of the sliding style, the map frame, its tip and the jump entry.
 * bind throws a NullPointerException naming the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewWeatherMapEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The first of three fixed tab labels. Together with secondTab and thirdTab it is found by a
     * fixed ID, so the layout must declare all three or bind fails.
     */
    @NonNull
    public final TextView firstTab;

    @NonNull
    public final TextView secondTab;

    @NonNull
    public final TextView thirdTab;

    /**
     * Found under R.id.indicator_view and assigned as an ImageView. A view of another type under
     * that ID fails with a ClassCastException during bind.
     */
    @NonNull
    public final ImageView indicatorView;

    /**
     * Required alongside the three fixed tabs: bind fails if either the list or any fixed tab is
     * absent, so the layout must contain both kinds of tab.
     */
    @NonNull
    public final RecyclerView tabRecyclerView;

    @NonNull
    public final ImageView weatherImage;

    @NonNull
    public final TextView tipsView;

    /**
     * Typed only as View, so the layout may use any widget for R.id.jump_view. Callers needing
     * more than View methods must cast it themselves.
     */
    @NonNull
    public final View jumpView;

    private ViewWeatherMapEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView firstTab, @NonNull TextView secondTab, @NonNull TextView thirdTab, @NonNull ImageView indicatorView, @NonNull RecyclerView tabRecyclerView, @NonNull ImageView weatherImage, @NonNull TextView tipsView, @NonNull View jumpView) {
        this.rootView = rootView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.indicatorView = indicatorView;
        this.tabRecyclerView = tabRecyclerView;
        this.weatherImage = weatherImage;
        this.tipsView = tipsView;
        this.jumpView = jumpView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewWeatherMapEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWeatherMapEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only to resolve the root's layout parameters. Attaching happens
        // below on request, so a null parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.view_weather_map_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewWeatherMapEntryBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in the order the fields are declared. Each assigns id first, so the
        // first absent view stops the block and its ID reaches the exception. Views after it are
        // never looked up.
        missingId: {
            id = R.id.first_tab;
            TextView firstTab = rootView.findViewById(id);
            if (firstTab == null) {
                break missingId;
            }

            id = R.id.second_tab;
            TextView secondTab = rootView.findViewById(id);
            if (secondTab == null) {
                break missingId;
            }

            id = R.id.third_tab;
            TextView thirdTab = rootView.findViewById(id);
            if (thirdTab == null) {
                break missingId;
            }

            id = R.id.indicator_view;
            ImageView indicatorView = rootView.findViewById(id);
            if (indicatorView == null) {
                break missingId;
            }

            id = R.id.tab_recycler_view;
            RecyclerView tabRecyclerView = rootView.findViewById(id);
            if (tabRecyclerView == null) {
                break missingId;
            }

            id = R.id.weather_image;
            ImageView weatherImage = rootView.findViewById(id);
            if (weatherImage == null) {
                break missingId;
            }

            id = R.id.tips_view;
            TextView tipsView = rootView.findViewById(id);
            if (tipsView == null) {
                break missingId;
            }

            id = R.id.jump_view;
            View jumpView = rootView.findViewById(id);
            if (jumpView == null) {
                break missingId;
            }

            // Casting the root to LinearLayout makes bind fail with a ClassCastException if the
            // tree's root is another type.
            return new ViewWeatherMapEntryBinding((LinearLayout) rootView, firstTab, secondTab, thirdTab, indicatorView, tabRecyclerView, weatherImage, tipsView, jumpView);
        }
        // getResourceName gives the full name of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
