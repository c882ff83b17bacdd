/*
 * Gives typed access to the 40-day entry column that sits at the start of the 15-day trend chart
 * (layout_home_fifteen_forty_entry). Only the root is bound.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class LayoutHomeFifteenFortyEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutHomeFifteenFortyEntryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeFifteenFortyEntryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without layout params from its XML layout
        // attributes. Whoever adds it to a container decides its size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeFifteenFortyEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without attaching. Attaching happens only through addView, which needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_home_fifteen_forty_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeFifteenFortyEntryBinding bind(@NonNull View rootView) {
        // No child views are looked up, so bind never throws a missing-ID error. It only requires
        // the view to be a LinearLayout; otherwise the cast throws a ClassCastException.
        return new LayoutHomeFifteenFortyEntryBinding((LinearLayout) rootView);
    }
}
