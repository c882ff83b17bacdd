/*
 * Gives typed access to the views of the city page (activity_select_city): the title bar, the search
 * box, the location row, the city grid, and the search panel with its results and the no-result
 * line. bind throws a NullPointerException naming the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Holds 19 views found in bind plus the LinearLayout root. It attaches no listeners, adapters or
 * text, so everything shown in these views is set by the code that owns the binding.
 */
public final class ActivitySelectCityBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it as LinearLayout after the cast in
     * bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlTitleBar;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final RelativeLayout rlCity;

    @NonNull
    public final RelativeLayout rlSearchBox;

    @NonNull
    public final LinearLayout llCurrentCity;

    @NonNull
    public final TextView tvCurrentLocation;

    @NonNull
    public final TextView tvRelocate;

    @NonNull
    public final LinearLayout notOpenCityAddLocation;

    @NonNull
    public final TextView tvLocating;

    /**
     * Typed as FrameLayout, so any FrameLayout subclass at R.id.srl_cities passes bind. Code that
     * needs a subclass's own methods must cast the field itself.
     */
    @NonNull
    public final FrameLayout srlCities;

    /**
     * Bound without an adapter or layout manager. A RecyclerView shows no items until the caller
     * supplies both.
     */
    @NonNull
    public final RecyclerView recyclerCities;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView imgClearSearch;

    @NonNull
    public final TextView tvSearchCancel;

    /**
     * A second RecyclerView, separate from recyclerCities, which needs its own adapter and layout
     * manager.
     */
    @NonNull
    public final RecyclerView recyclerSearch;

    @NonNull
    public final LinearLayout llNoResult;

    /**
     * Receives the 19 views in the order bind finds them. It is private and the only constructor,
     * so bind is the sole way to build an instance and no field can be null.
     */
    private ActivitySelectCityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlTitleBar, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull TextView tvSkip, @NonNull RelativeLayout rlCity, @NonNull RelativeLayout rlSearchBox, @NonNull LinearLayout llCurrentCity, @NonNull TextView tvCurrentLocation, @NonNull TextView tvRelocate, @NonNull LinearLayout notOpenCityAddLocation, @NonNull TextView tvLocating, @NonNull FrameLayout srlCities, @NonNull RecyclerView recyclerCities, @NonNull LinearLayout llSearch, @NonNull EditText etSearch, @NonNull ImageView imgClearSearch, @NonNull TextView tvSearchCancel, @NonNull RecyclerView recyclerSearch, @NonNull LinearLayout llNoResult) {
        this.rootView = rootView;
        this.rlTitleBar = rlTitleBar;
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
        this.tvSkip = tvSkip;
        this.rlCity = rlCity;
        this.rlSearchBox = rlSearchBox;
        this.llCurrentCity = llCurrentCity;
        this.tvCurrentLocation = tvCurrentLocation;
        this.tvRelocate = tvRelocate;
        this.notOpenCityAddLocation = notOpenCityAddLocation;
        this.tvLocating = tvLocating;
        this.srlCities = srlCities;
        this.recyclerCities = recyclerCities;
        this.llSearch = llSearch;
        this.etSearch = etSearch;
        this.imgClearSearch = imgClearSearch;
        this.tvSearchCancel = tvSearchCancel;
        this.recyclerSearch = recyclerSearch;
        this.llNoResult = llNoResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root. The parent only lends
        // layout params, and addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_select_city, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectCityBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order from rl_title_bar to ll_no_result and stop at the first
        // null. Example: if et_search and ll_no_result are both missing, the fourteen lookups
        // before et_search pass, id is R.id.et_search at the break, and ll_no_result is never
        // checked.
        missingId: {
            id = R.id.rl_title_bar;
            RelativeLayout rlTitleBar = rootView.findViewById(id);
            if (rlTitleBar == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_skip;
            TextView tvSkip = rootView.findViewById(id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.rl_city;
            RelativeLayout rlCity = rootView.findViewById(id);
            if (rlCity == null) {
                break missingId;
            }

            id = R.id.rl_search_box;
            RelativeLayout rlSearchBox = rootView.findViewById(id);
            if (rlSearchBox == null) {
                break missingId;
            }

            id = R.id.ll_current_city;
            LinearLayout llCurrentCity = rootView.findViewById(id);
            if (llCurrentCity == null) {
                break missingId;
            }

            id = R.id.tv_current_location;
            TextView tvCurrentLocation = rootView.findViewById(id);
            if (tvCurrentLocation == null) {
                break missingId;
            }

            id = R.id.tv_relocate;
            TextView tvRelocate = rootView.findViewById(id);
            if (tvRelocate == null) {
                break missingId;
            }

            id = R.id.not_open_city_add_location;
            LinearLayout notOpenCityAddLocation = rootView.findViewById(id);
            if (notOpenCityAddLocation == null) {
                break missingId;
            }

            id = R.id.tv_locating;
            TextView tvLocating = rootView.findViewById(id);
            if (tvLocating == null) {
                break missingId;
            }

            id = R.id.srl_cities;
            // Assigned to a FrameLayout variable, so a view at this ID that is not a FrameLayout
            // throws ClassCastException here instead of breaking to the missing-view path.
            FrameLayout srlCities = rootView.findViewById(id);
            if (srlCities == null) {
                break missingId;
            }

            id = R.id.recycler_cities;
            RecyclerView recyclerCities = rootView.findViewById(id);
            if (recyclerCities == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = rootView.findViewById(id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.img_clear_search;
            ImageView imgClearSearch = rootView.findViewById(id);
            if (imgClearSearch == null) {
                break missingId;
            }

            id = R.id.tv_search_cancel;
            TextView tvSearchCancel = rootView.findViewById(id);
            if (tvSearchCancel == null) {
                break missingId;
            }

            id = R.id.recycler_search;
            RecyclerView recyclerSearch = rootView.findViewById(id);
            if (recyclerSearch == null) {
                break missingId;
            }

            id = R.id.ll_no_result;
            LinearLayout llNoResult = rootView.findViewById(id);
            if (llNoResult == null) {
                break missingId;
            }

            // The cast runs only after all 19 lookups. A root that is not a LinearLayout throws
            // ClassCastException here even when every ID was found.
            return new ActivitySelectCityBinding((LinearLayout) rootView, rlTitleBar, ivClose, tvTitle, tvSkip, rlCity, rlSearchBox, llCurrentCity, tvCurrentLocation, tvRelocate, notOpenCityAddLocation, tvLocating, srlCities, recyclerCities, llSearch, etSearch, imgClearSearch, tvSearchCancel, recyclerSearch, llNoResult);
        }
        // getResourceName maps the int ID to a name of the form package:id/entry. For a missing
        // tv_skip, the message ends with package:id/tv_skip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
