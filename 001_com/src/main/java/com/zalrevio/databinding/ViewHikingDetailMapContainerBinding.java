/*
 * Gives typed access to the views of the view_hiking_detail_map_container layout: a RelativeLayout
 * root, three SafeShadowLayout buttons, two image views, two LinearLayouts, a FrameLayout and
 * three text views. Either inflate method builds the layout and hands its root to bind. bind looks
 * up the eleven children by ID in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. Only bind calls the private constructor, so every instance holds eleven
 * non-null references that never change.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * 地图容器和浮层控件的 ViewBinding
 * 包含：展开按钮、返回景区按钮和卫星图切换按钮
 */
public final class ViewHikingDetailMapContainerBinding implements ViewBinding {
    /**
     * Root of the inflated layout, stored with the RelativeLayout type that bind casts it to and
     * exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SafeShadowLayout btnExpand;

    @NonNull
    public final SafeShadowLayout btnReturnScenic;

    @NonNull
    public final SafeShadowLayout btnSatellite;

    @NonNull
    public final ImageView ivExpand;

    @NonNull
    public final ImageView ivSatellite;

    @NonNull
    public final LinearLayout llExpand;

    @NonNull
    public final LinearLayout llSatellite;

    @NonNull
    public final FrameLayout mapHolder;

    @NonNull
    public final TextView tvExpand;

    @NonNull
    public final TextView tvHourHint;

    @NonNull
    public final TextView tvSatellite;

    /**
     * Private, so instances come only from bind, after all eleven lookups have returned non-null
     * views.
     */
    private ViewHikingDetailMapContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull SafeShadowLayout btnExpand, @NonNull SafeShadowLayout btnReturnScenic,
            @NonNull SafeShadowLayout btnSatellite, @NonNull ImageView ivExpand,
            @NonNull ImageView ivSatellite, @NonNull LinearLayout llExpand,
            @NonNull LinearLayout llSatellite, @NonNull FrameLayout mapHolder,
            @NonNull TextView tvExpand, @NonNull TextView tvHourHint,
            @NonNull TextView tvSatellite) {
        this.rootView = rootView;
        this.btnExpand = btnExpand;
        this.btnReturnScenic = btnReturnScenic;
        this.btnSatellite = btnSatellite;
        this.ivExpand = ivExpand;
        this.ivSatellite = ivSatellite;
        this.llExpand = llExpand;
        this.llSatellite = llSatellite;
        this.mapHolder = mapHolder;
        this.tvExpand = tvExpand;
        this.tvHourHint = tvHourHint;
        this.tvSatellite = tvSatellite;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, so the root gets no layout params from a container
     * and stays detached until the caller adds getRoot() somewhere.
     */
    @NonNull
    public static ViewHikingDetailMapContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static ViewHikingDetailMapContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so parent only supplies layout params. Attaching
        // by hand below keeps the returned root the layout's own root, whereas inflating with
        // attach set to true would return parent instead.
        View root = inflater.inflate(R.layout.view_hiking_detail_map_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingDetailMapContainerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in alphabetical ID order, and id always holds the one in progress. The first
        // null leaves the block at once: if btn_expand is found but btn_return_scenic is not, the
        // other nine lookups are skipped and the message names btn_return_scenic.
        missingId: {
            id = R.id.btn_expand;
            SafeShadowLayout btnExpand = rootView.findViewById(id);
            if (btnExpand == null) {
                break missingId;
            }

            id = R.id.btn_return_scenic;
            SafeShadowLayout btnReturnScenic = rootView.findViewById(id);
            if (btnReturnScenic == null) {
                break missingId;
            }

            id = R.id.btn_satellite;
            SafeShadowLayout btnSatellite = rootView.findViewById(id);
            if (btnSatellite == null) {
                break missingId;
            }

            id = R.id.iv_expand;
            ImageView ivExpand = rootView.findViewById(id);
            if (ivExpand == null) {
                break missingId;
            }

            id = R.id.iv_satellite;
            ImageView ivSatellite = rootView.findViewById(id);
            if (ivSatellite == null) {
                break missingId;
            }

            id = R.id.ll_expand;
            LinearLayout llExpand = rootView.findViewById(id);
            if (llExpand == null) {
                break missingId;
            }

            id = R.id.ll_satellite;
            LinearLayout llSatellite = rootView.findViewById(id);
            if (llSatellite == null) {
                break missingId;
            }

            id = R.id.map_holder;
            FrameLayout mapHolder = rootView.findViewById(id);
            if (mapHolder == null) {
                break missingId;
            }

            id = R.id.tv_expand;
            TextView tvExpand = rootView.findViewById(id);
            if (tvExpand == null) {
                break missingId;
            }

            id = R.id.tv_hour_hint;
            TextView tvHourHint = rootView.findViewById(id);
            if (tvHourHint == null) {
                break missingId;
            }

            id = R.id.tv_satellite;
            TextView tvSatellite = rootView.findViewById(id);
            if (tvSatellite == null) {
                break missingId;
            }

            // Reached only when all eleven views were found; the cast throws ClassCastException if
            // the view passed to bind is not a RelativeLayout.
            return new ViewHikingDetailMapContainerBinding((RelativeLayout) rootView, btnExpand,
                    btnReturnScenic, btnSatellite, ivExpand, ivSatellite, llExpand, llSatellite,
                    mapHolder, tvExpand, tvHourHint, tvSatellite);
        }
        // Converts the numeric ID into its package:type/entry resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
