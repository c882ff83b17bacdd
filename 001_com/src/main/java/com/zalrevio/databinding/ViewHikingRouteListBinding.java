/*
 * Gives typed access to the RecyclerView and the text view of the view_hiking_route_list layout,
 * whose root is a LinearLayout. inflate builds the layout and passes its root to bind. bind finds
 * both views by ID and throws a NullPointerException naming the first missing one; otherwise it
 * returns a binding whose two references are fixed.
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
 * 徒步路线列表的 ViewBinding
 * 包含：路线列表、设置时间文本
 */
public final class ViewHikingRouteListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvRouteList;

    @NonNull
    public final TextView tvSetTime;

    private ViewHikingRouteListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvRouteList, @NonNull TextView tvSetTime) {
        this.rootView = rootView;
        this.rvRouteList = rvRouteList;
        this.tvSetTime = tvSetTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHikingRouteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingRouteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only contributes layout params; the explicit addView afterwards requires it to be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_hiking_route_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingRouteListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_route_list;
            RecyclerView rvRouteList = rootView.findViewById(id);
            if (rvRouteList == null) {
                break missingId;
            }

            // The ID is spelled tv_setTime, so the layout must keep exactly this name or bind
            // fails here.
            id = R.id.tv_setTime;
            TextView tvSetTime = rootView.findViewById(id);
            if (tvSetTime == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout.
            return new ViewHikingRouteListBinding((LinearLayout) rootView, rvRouteList, tvSetTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
