/*
 * Gives typed, non-null access to the five child views of the air-quality entry layout, whose root
 * is a FrameLayout. inflate reads the layout, optionally adds it to a parent and hands the root to
 * bind. bind looks up each child by ID and, only if all five are found, wraps them with the root
 * through the private constructor. A missing child makes bind throw instead of returning a partly
 * filled binding, so every public field is non-null whenever an instance exists.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.adapter.airquality.AirQualityDashboardView;
import com.zalrevio.homepage.adapter.airquality.RainbowAirQualityView;

public final class ViewHomeAirQualityEntryV7Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AirQualityDashboardView airQualityDashboard;

    @NonNull
    public final ImageView ivAirQualityIcon;

    @NonNull
    public final RainbowAirQualityView rainbowAqiQualityView;

    @NonNull
    public final TextView tvAirQualityContent;

    @NonNull
    public final TextView tvAirQualityTitleDesc;

    /**
     * Only bind calls this, and only after every lookup succeeded, which is why each final field
     * can be treated as non-null.
     */
    private ViewHomeAirQualityEntryV7Binding(@NonNull FrameLayout rootView,
            @NonNull AirQualityDashboardView airQualityDashboard, @NonNull ImageView ivAirQualityIcon,
            @NonNull RainbowAirQualityView rainbowAqiQualityView, @NonNull TextView tvAirQualityContent,
            @NonNull TextView tvAirQualityTitleDesc) {
        this.rootView = rootView;
        this.airQualityDashboard = airQualityDashboard;
        this.ivAirQualityIcon = ivAirQualityIcon;
        this.rainbowAqiQualityView = rainbowAqiQualityView;
        this.tvAirQualityContent = tvAirQualityContent;
        this.tvAirQualityTitleDesc = tvAirQualityTitleDesc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHomeAirQualityEntryV7Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomeAirQualityEntryV7Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params for the
        // parent's type while leaving the view detached, so the explicit addView below attaches it
        // exactly once. With attachToParent true the parent must be non-null, because addView is
        // called on it directly.
        View root = inflater.inflate(R.layout.view_home_air_quality_entry_v7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomeAirQualityEntryV7Binding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so after a break the code below the
        // block can name the view that was absent. Lookups run in this fixed order, so if several
        // views are missing only the first one in the order is reported.
        int id;
        missingId: {
            id = R.id.air_quality_dashboard;
            AirQualityDashboardView airQualityDashboard =
                    rootView.findViewById(id);
            if (airQualityDashboard == null) {
                break missingId;
            }

            id = R.id.iv_air_quality_icon;
            ImageView ivAirQualityIcon = rootView.findViewById(id);
            if (ivAirQualityIcon == null) {
                break missingId;
            }

            id = R.id.rainbow_aqi_quality_view;
            RainbowAirQualityView rainbowAqiQualityView =
                    rootView.findViewById(id);
            if (rainbowAqiQualityView == null) {
                break missingId;
            }

            id = R.id.tv_air_quality_content;
            TextView tvAirQualityContent = rootView.findViewById(id);
            if (tvAirQualityContent == null) {
                break missingId;
            }

            id = R.id.tv_air_quality_title_desc;
            TextView tvAirQualityTitleDesc = rootView.findViewById(id);
            if (tvAirQualityTitleDesc == null) {
                break missingId;
            }

            // The root itself must be a FrameLayout; any other root type makes this cast throw
            // ClassCastException rather than the missing-view error.
            return new ViewHomeAirQualityEntryV7Binding((FrameLayout) rootView, airQualityDashboard,
                    ivAirQualityIcon, rainbowAqiQualityView, tvAirQualityContent, tvAirQualityTitleDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
