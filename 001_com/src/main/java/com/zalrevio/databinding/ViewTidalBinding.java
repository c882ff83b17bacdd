/*
 * Binds the view_tidal layout: a RecyclerView, a nested binding for the tidal trend block, a
 * HighLowTidalView and a TextView. inflate creates the tree from the resource and passes it to
 * bind, which checks the four IDs in order. For tidal_trend, bind hands the found view to
 * ViewTidalTrendBinding.bind, so callers get that binding object instead of a raw View.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.member.fish.view.HighLowTidalView;

/**
 * Typed references to the views of the view_tidal layout, whose root is a LinearLayout. The
 * curve is an included layout with its own binding. Every field is guaranteed non-null by bind().
 */
public final class ViewTidalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvPorts;

    /**
     * Holds the nested binding object built in bind rather than the raw view found under
     * tidal_trend.
     */
    @NonNull
    public final ViewTidalTrendBinding tidalTrend;

    @NonNull
    public final HighLowTidalView highLowView;

    @NonNull
    public final TextView tvEmpty;

    private ViewTidalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPorts,
            @NonNull ViewTidalTrendBinding tidalTrend, @NonNull HighLowTidalView highLowView,
            @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.rvPorts = rvPorts;
        this.tidalTrend = tidalTrend;
        this.highLowView = highLowView;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTidalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTidalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent, if any, only supplies layout params. addView below
        // attaches the root and then needs a non-null parent.
        View root = inflater.inflate(R.layout.view_tidal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ViewTidalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_ports;
            RecyclerView rvPorts = rootView.findViewById(id);
            if (rvPorts == null) {
                break missingId;
            }

            id = R.id.tidal_trend;
            // Found as a plain View because the nested binding, not this method, resolves its
            // contents.
            View tidalTrendView = rootView.findViewById(id);
            if (tidalTrendView == null) {
                break missingId;
            }
            // Runs before high_low_view is looked up, so any exception from the nested bind leaves
            // this method at once and the missing-ID report below is never reached.
            ViewTidalTrendBinding tidalTrend = ViewTidalTrendBinding.bind(tidalTrendView);

            id = R.id.high_low_view;
            HighLowTidalView highLowView = rootView.findViewById(id);
            if (highLowView == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            return new ViewTidalBinding((LinearLayout) rootView, rvPorts, tidalTrend, highLowView, tvEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
