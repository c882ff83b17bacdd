/*
 * Gives typed access to the home banner carousel (view_home_disaster_recycler_banner): one
 * horizontal RecyclerView that pages through the disaster, outing, commute and operation banners.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewHomeDisasterRecyclerBannerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child view the binding exposes. bind() builds no instance without it, so callers
     * can use it without a null check.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private ViewHomeDisasterRecyclerBannerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from its XML attributes. Placing
     * it in a container is left to the caller.
     */
    @NonNull
    public static ViewHomeDisasterRecyclerBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomeDisasterRecyclerBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params. Attaching
        // happens below through addView, and a true attachToParent with a null parent fails there
        // with a NullPointerException.
        View root = inflater.inflate(R.layout.view_home_disaster_recycler_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomeDisasterRecyclerBannerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the view
        // that was not found. The code after this block runs only on that path.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout; any other root type throws
            // ClassCastException here.
            return new ViewHomeDisasterRecyclerBannerBinding((FrameLayout) rootView, recyclerView);
        }
        // getResourceName turns the numeric id into a readable name of the form
        // package:id/recycler_view for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
