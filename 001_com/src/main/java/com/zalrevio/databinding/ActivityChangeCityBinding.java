/*
 * Gives typed access to the views of the city management page (activity_change_city): the title bar
 * with back, edit and add, the list of added cities and the line shown when there is none. bind throws
 * a NullPointerException naming the first missing ID.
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

/**
 * Each instance is created only by bind and holds final references to the views it found. It keeps
 * no other state.
 */
public final class ActivityChangeCityBinding implements ViewBinding {
    /**
     * Root of the tree passed to bind, returned as a LinearLayout by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final TextView tvAddCity;

    @NonNull
    public final RecyclerView recyclerCities;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Private, so no binding can exist with an unchecked or null view.
     */
    private ActivityChangeCityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvEdit, @NonNull TextView tvAddCity, @NonNull RecyclerView recyclerCities, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvEdit = tvEdit;
        this.tvAddCity = tvAddCity;
        this.recyclerCities = recyclerCities;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangeCityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, leaving the root detached for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangeCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never allowed to attach by itself, so it returns the layout root. When
        // attachToParent is true, the root is added to parent here, and parent then must not be
        // null.
        View root = inflater.inflate(R.layout.activity_change_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangeCityBinding bind(@NonNull View rootView) {
        int id;
        // The ID is assigned before each lookup so that, after a break, id names the one that
        // failed. Lookups run in field order, so the first absent view in that order is the one
        // reported.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            TextView tvEdit = rootView.findViewById(id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.tv_add_city;
            TextView tvAddCity = rootView.findViewById(id);
            if (tvAddCity == null) {
                break missingId;
            }

            // findViewById also casts to the declared type, so a view with this ID that is not a
            // RecyclerView throws ClassCastException instead of breaking out.
            id = R.id.recycler_cities;
            RecyclerView recyclerCities = rootView.findViewById(id);
            if (recyclerCities == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. A root that is not a LinearLayout fails
            // this cast.
            return new ActivityChangeCityBinding((LinearLayout) rootView, ivBack, tvTitle, tvEdit, tvAddCity, recyclerCities, tvEmpty);
        }
        // Example: if tv_empty is not in the layout, id still holds R.id.tv_empty and the message
        // names that entry with its package and its id type prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
