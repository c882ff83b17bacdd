/*
 * Wraps the activity_fishing_index layout. Seven plain views are looked up by id, and two included
 * layouts are found by id and handed to their own binding classes, whose instances become the
 * errorLayout and loadingLayout fields. inflate() always goes through bind(), which builds the
 * instance only after every lookup succeeds and otherwise throws a NullPointerException naming the
 * first id it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed references to the views of the activity_fishing_index layout, whose root is a
 * FrameLayout. The error and loading parts are included layouts with their own bindings. Every
 * field is guaranteed non-null by bind().
 */
public final class ActivityFishingIndexBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvArea;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final FrameLayout memberTipView;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Holds a nested binding rather than a View, so the included layout's views are reached
     * through it, for example through errorLayout.getRoot().
     */
    @NonNull
    public final LayoutNetworkErrorBinding errorLayout;

    @NonNull
    public final LayoutDailyLoadingViewBinding loadingLayout;

    private ActivityFishingIndexBinding(@NonNull FrameLayout rootView, @NonNull View statusBarView,
            @NonNull RelativeLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvArea,
            @NonNull MagicIndicator magicIndicator, @NonNull FrameLayout memberTipView,
            @NonNull ViewPager viewPager, @NonNull LayoutNetworkErrorBinding errorLayout,
            @NonNull LayoutDailyLoadingViewBinding loadingLayout) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.ivBack = ivBack;
        this.tvArea = tvArea;
        this.magicIndicator = magicIndicator;
        this.memberTipView = memberTipView;
        this.viewPager = viewPager;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFishingIndexBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root FrameLayout's layout attributes are not turned into layout
        // params during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFishingIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached even when attachToParent is true. parent only supplies
        // layout params, and the explicit addView below does the attaching, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_fishing_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's FrameLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityFishingIndexBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup so the code after this block knows which view was
        // missing. A view of the wrong class fails at the typed assignment with ClassCastException
        // instead.
        missingId: {
            id = R.id.status_bar_view;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_area;
            TextView tvArea = rootView.findViewById(id);
            if (tvArea == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.member_tip_view;
            FrameLayout memberTipView = rootView.findViewById(id);
            if (memberTipView == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // An included layout is found by its include id and bound by its own binding.
            id = R.id.error_layout;
            View errorLayoutView = rootView.findViewById(id);
            if (errorLayoutView == null) {
                break missingId;
            }
            // The null check above runs before this call, so a missing include is reported through
            // the same message as any other missing view.
            LayoutNetworkErrorBinding errorLayout = LayoutNetworkErrorBinding.bind(errorLayoutView);

            id = R.id.loading_layout;
            View loadingLayoutView = rootView.findViewById(id);
            if (loadingLayoutView == null) {
                break missingId;
            }
            LayoutDailyLoadingViewBinding loadingLayout = LayoutDailyLoadingViewBinding.bind(loadingLayoutView);

            // The cast to FrameLayout happens last, after every view and nested binding exists; a
            // root of another class throws ClassCastException here.
            return new ActivityFishingIndexBinding((FrameLayout) rootView, statusBarView, titleBar,
                    ivBack, tvArea, magicIndicator, memberTipView, viewPager, errorLayout, loadingLayout);
        }
        // Example: if loading_layout is absent, every earlier step has passed, id holds
        // R.id.loading_layout, and the message names that entry in package:id/loading_layout form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
