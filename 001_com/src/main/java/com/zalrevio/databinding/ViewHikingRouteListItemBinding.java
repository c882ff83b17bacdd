/*
 * Gives typed access to the five children of the view_hiking_route_list_item layout, whose root is
 * a LinearLayout: two LinearLayouts, two text views and a Space. Each inflate method inflates the
 * layout and passes its root to bind, which looks the children up by ID in order. The first
 * missing view stops the lookups and causes a NullPointerException carrying that ID's resource
 * name. On success the private constructor stores all five references, which then never change.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * 徒步路线列表项的 ViewBinding
 * 用于显示单个路线的信息：路线名称、标签容器和路线描述
 */
public final class ViewHikingRouteListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llRouteTags;

    @NonNull
    public final TextView tvRouteDesc;

    @NonNull
    public final TextView tvRouteName;

    /**
     * Typed as Space, so the view at v_space must be a Space or the lookup throws
     * ClassCastException.
     */
    @NonNull
    public final Space vSpace;

    /**
     * Reached only from bind, after every argument has been checked for null.
     */
    private ViewHikingRouteListItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llContainer, @NonNull LinearLayout llRouteTags,
            @NonNull TextView tvRouteDesc, @NonNull TextView tvRouteName, @NonNull Space vSpace) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.llRouteTags = llRouteTags;
        this.tvRouteDesc = tvRouteDesc;
        this.tvRouteName = tvRouteName;
        this.vSpace = vSpace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHikingRouteListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null as parent, so the item root gets no layout params from a container and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingRouteListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view the item's own root even when a parent is
        // given; a parent is required if attachToParent is true.
        View root = inflater.inflate(R.layout.view_hiking_route_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingRouteListItemBinding bind(@NonNull View rootView) {
        int id;
        // For example, if ll_container and ll_route_tags are found but tv_route_desc is not, the
        // block is left there with id set to tv_route_desc. tv_route_name and v_space are then
        // never looked up.
        missingId: {
            id = R.id.ll_container;
            LinearLayout llContainer = rootView.findViewById(id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.ll_route_tags;
            LinearLayout llRouteTags = rootView.findViewById(id);
            if (llRouteTags == null) {
                break missingId;
            }

            id = R.id.tv_route_desc;
            TextView tvRouteDesc = rootView.findViewById(id);
            if (tvRouteDesc == null) {
                break missingId;
            }

            id = R.id.tv_route_name;
            TextView tvRouteName = rootView.findViewById(id);
            if (tvRouteName == null) {
                break missingId;
            }

            id = R.id.v_space;
            Space vSpace = rootView.findViewById(id);
            if (vSpace == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ViewHikingRouteListItemBinding((LinearLayout) rootView, llContainer, llRouteTags,
                    tvRouteDesc, tvRouteName, vSpace);
        }
        // getResourceName yields the full package:type/entry string used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
