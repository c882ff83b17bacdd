/*
 * Connects the view_influenza_week layout to code. inflate() turns the XML into a view tree,
 * bind() finds the tv_update_time TextView, the rv_week_info RecyclerView and the ll_data_source
 * LinearLayout under the root, and the private constructor stores them. Callers keep the binding
 * for as long as they need these views and reach the whole tree through getRoot().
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

/**
 * Typed references to the views of the view_influenza_week layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ViewInfluenzaWeekBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvUpdateTime;

    @NonNull
    public final RecyclerView rvWeekInfo;

    @NonNull
    public final LinearLayout llDataSource;

    private ViewInfluenzaWeekBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUpdateTime, @NonNull RecyclerView rvWeekInfo, @NonNull LinearLayout llDataSource) {
        this.rootView = rootView;
        this.tvUpdateTime = tvUpdateTime;
        this.rvWeekInfo = rvWeekInfo;
        this.llDataSource = llDataSource;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the returned root
     * carries no layout params from a container.
     */
    @NonNull
    public static ViewInfluenzaWeekBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewInfluenzaWeekBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than the
        // parent. bind() needs that root to cast it to LinearLayout.
        View root = inflater.inflate(R.layout.view_influenza_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ViewInfluenzaWeekBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block holds the success path. Each failed lookup leaves through break with
        // id set to the id just searched. For example, a found tv_update_time followed by a
        // missing rv_week_info reports rv_week_info, and ll_data_source is never searched.
        missingId: {
            id = R.id.tv_update_time;
            TextView tvUpdateTime = rootView.findViewById(id);
            if (tvUpdateTime == null) {
                break missingId;
            }

            id = R.id.rv_week_info;
            RecyclerView rvWeekInfo = rootView.findViewById(id);
            if (rvWeekInfo == null) {
                break missingId;
            }

            id = R.id.ll_data_source;
            LinearLayout llDataSource = rootView.findViewById(id);
            if (llDataSource == null) {
                break missingId;
            }

            return new ViewInfluenzaWeekBinding((LinearLayout) rootView, tvUpdateTime, rvWeekInfo, llDataSource);
        }
        // Reached only after a break. The String reuses the label's name, which Java allows
        // because labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
