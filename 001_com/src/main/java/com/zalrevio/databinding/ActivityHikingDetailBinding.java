/*
 * Gives typed access to the views of the activity_hiking_detail layout, so callers do not have to
 * look each one up themselves. A caller gets an instance from one of the two inflate overloads,
 * which inflate the layout and pass its root to bind, or calls bind directly on a root it already
 * has. bind finds each required child by resource ID. If every lookup succeeds, it passes the root
 * and all children to the private constructor. The first lookup that returns null stops the search
 * and throws an exception that names the missing ID. All fields are final, so a binding stays tied
 * to the one view tree it was built from.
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
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailErrorView;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailFifteenTrendView;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailScrollView;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailTabIndicator;
import com.zalrevio.module.weather.hiking.detail.view.HikingDetailViewPager;
import com.zalrevio.view.PressedImageView;
import com.widget2345.ui.widget.UILoadingView;

/**
 * Each public field is assigned exactly once, in the constructor, from a lookup that bind has
 * already checked for null. To bind a different or re-inflated view tree, create a new instance;
 * an existing one cannot be repointed.
 */
public final class ActivityHikingDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type is RelativeLayout, so callers
     * get the concrete root type without a cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PressedImageView backView;

    @NonNull
    public final TextView btnModeSwitch;

    @NonNull
    public final LinearLayout dailyContainer;

    @NonNull
    public final HikingDetailErrorView errorView;

    @NonNull
    public final HikingDetailFifteenTrendView fifteenTrendView;

    @NonNull
    public final RelativeLayout hasDataLayout;

    @NonNull
    public final FrameLayout headerLayout;

    @NonNull
    public final LinearLayout indexContainer;

    @NonNull
    public final ImageView ivHeaderBg;

    /**
     * Unlike ivHeaderBg, this is typed only as View, so only View methods are available on it
     * without a cast.
     */
    @NonNull
    public final View ivTitleBg;

    @NonNull
    public final LinearLayout llHikingDetailContainer;

    @NonNull
    public final LinearLayout llLocation;

    @NonNull
    public final LinearLayout llShareLocation;

    @NonNull
    public final UILoadingView loadingView;

    @NonNull
    public final HikingDetailScrollView scrollView;

    @NonNull
    public final PressedImageView shareView;

    @NonNull
    public final FrameLayout stickyTabContainer;

    /**
     * The field below has the same type but a different ID (sticky_tab_indicator versus
     * tab_indicator), so the two are separate view instances and each must be updated on its own.
     */
    @NonNull
    public final HikingDetailTabIndicator stickyTabIndicator;

    @NonNull
    public final HikingDetailTabIndicator tabIndicator;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView tvScenicLocation;

    @NonNull
    public final TextView tvScenicName;

    @NonNull
    public final TextView tvShareScenicLocation;

    @NonNull
    public final TextView tvShareScenicName;

    @NonNull
    public final HikingDetailViewPager viewPager;

    @NonNull
    public final View viewStatusBar;

    /**
     * Private, so bind is the only way to create an instance, and the non-null guarantee on every
     * field depends on bind's checks.
     */
    private ActivityHikingDetailBinding(
            @NonNull RelativeLayout rootView,
            @NonNull PressedImageView backView,
            @NonNull TextView btnModeSwitch,
            @NonNull LinearLayout dailyContainer,
            @NonNull HikingDetailErrorView errorView,
            @NonNull HikingDetailFifteenTrendView fifteenTrendView,
            @NonNull RelativeLayout hasDataLayout,
            @NonNull FrameLayout headerLayout,
            @NonNull LinearLayout indexContainer,
            @NonNull ImageView ivHeaderBg,
            @NonNull View ivTitleBg,
            @NonNull LinearLayout llHikingDetailContainer,
            @NonNull LinearLayout llLocation,
            @NonNull LinearLayout llShareLocation,
            @NonNull UILoadingView loadingView,
            @NonNull HikingDetailScrollView scrollView,
            @NonNull PressedImageView shareView,
            @NonNull FrameLayout stickyTabContainer,
            @NonNull HikingDetailTabIndicator stickyTabIndicator,
            @NonNull HikingDetailTabIndicator tabIndicator,
            @NonNull RelativeLayout titleBar,
            @NonNull TextView titleView,
            @NonNull TextView tvScenicLocation,
            @NonNull TextView tvScenicName,
            @NonNull TextView tvShareScenicLocation,
            @NonNull TextView tvShareScenicName,
            @NonNull HikingDetailViewPager viewPager,
            @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.backView = backView;
        this.btnModeSwitch = btnModeSwitch;
        this.dailyContainer = dailyContainer;
        this.errorView = errorView;
        this.fifteenTrendView = fifteenTrendView;
        this.hasDataLayout = hasDataLayout;
        this.headerLayout = headerLayout;
        this.indexContainer = indexContainer;
        this.ivHeaderBg = ivHeaderBg;
        this.ivTitleBg = ivTitleBg;
        this.llHikingDetailContainer = llHikingDetailContainer;
        this.llLocation = llLocation;
        this.llShareLocation = llShareLocation;
        this.loadingView = loadingView;
        this.scrollView = scrollView;
        this.shareView = shareView;
        this.stickyTabContainer = stickyTabContainer;
        this.stickyTabIndicator = stickyTabIndicator;
        this.tabIndicator = tabIndicator;
        this.titleBar = titleBar;
        this.titleView = titleView;
        this.tvScenicLocation = tvScenicLocation;
        this.tvScenicName = tvScenicName;
        this.tvShareScenicLocation = tvShareScenicLocation;
        this.tvShareScenicName = tvShareScenicName;
        this.viewPager = viewPager;
        this.viewStatusBar = viewStatusBar;
    }

    /**
     * Returns the same object that was passed to bind, narrowed by the covariant return type to
     * RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the inflater builds no LayoutParams from the root's layout_
     * attributes; these only take effect once the root is added to some parent.
     */
    @NonNull
    public static ActivityHikingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHikingDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false and attaches by hand below. This way the root
        // is the layout's own top view, not the parent that an attaching inflate would return.
        // Passing parent still lets the inflater create matching LayoutParams.
        View root = inflater.inflate(R.layout.activity_hiking_detail, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so inflation and direct binding go through the same
        // missing-view checks.
        return bind(root);
    }

    @NonNull
    public static ActivityHikingDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup failed, which the error path below needs.
        int id;

        // Any break jumps past the return straight to the error path. Lookups run in a fixed order
        // and the first missing view ends the search, so only that one ID is reported even if
        // several are missing. For example, if both error_view and loading_view are absent, id is
        // left at R.id.error_view and only that name appears in the message.
        missingId_error:
        {
            id = R.id.back_view;
            // findViewById checks rootView itself and then its descendants, so a required view can
            // sit at any depth in the inflated tree.
            PressedImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId_error;
            }

            id = R.id.btn_mode_switch;
            TextView btnModeSwitch = rootView.findViewById(id);
            if (btnModeSwitch == null) {
                break missingId_error;
            }

            id = R.id.daily_container;
            LinearLayout dailyContainer = rootView.findViewById(id);
            if (dailyContainer == null) {
                break missingId_error;
            }

            id = R.id.error_view;
            HikingDetailErrorView errorView = rootView.findViewById(id);
            if (errorView == null) {
                break missingId_error;
            }

            id = R.id.fifteen_trend_view;
            HikingDetailFifteenTrendView fifteenTrendView = rootView.findViewById(id);
            if (fifteenTrendView == null) {
                break missingId_error;
            }

            id = R.id.has_data_layout;
            RelativeLayout hasDataLayout = rootView.findViewById(id);
            if (hasDataLayout == null) {
                break missingId_error;
            }

            id = R.id.header_layout;
            FrameLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId_error;
            }

            id = R.id.index_container;
            LinearLayout indexContainer = rootView.findViewById(id);
            if (indexContainer == null) {
                break missingId_error;
            }

            id = R.id.iv_header_bg;
            ImageView ivHeaderBg = rootView.findViewById(id);
            if (ivHeaderBg == null) {
                break missingId_error;
            }

            id = R.id.iv_title_bg;
            // Looked up as a plain View, so any view class in the layout with this ID satisfies
            // the check.
            View ivTitleBg = rootView.findViewById(id);
            if (ivTitleBg == null) {
                break missingId_error;
            }

            id = R.id.ll_hiking_detail_container;
            LinearLayout llHikingDetailContainer = rootView.findViewById(id);
            if (llHikingDetailContainer == null) {
                break missingId_error;
            }

            id = R.id.ll_location;
            LinearLayout llLocation = rootView.findViewById(id);
            if (llLocation == null) {
                break missingId_error;
            }

            id = R.id.ll_share_location;
            LinearLayout llShareLocation = rootView.findViewById(id);
            if (llShareLocation == null) {
                break missingId_error;
            }

            id = R.id.loading_view;
            UILoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId_error;
            }

            id = R.id.scroll_view;
            HikingDetailScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId_error;
            }

            id = R.id.share_view;
            PressedImageView shareView = rootView.findViewById(id);
            if (shareView == null) {
                break missingId_error;
            }

            id = R.id.sticky_tab_container;
            FrameLayout stickyTabContainer = rootView.findViewById(id);
            if (stickyTabContainer == null) {
                break missingId_error;
            }

            id = R.id.sticky_tab_indicator;
            HikingDetailTabIndicator stickyTabIndicator = rootView.findViewById(id);
            if (stickyTabIndicator == null) {
                break missingId_error;
            }

            id = R.id.tab_indicator;
            // Looked up separately from sticky_tab_indicator. Both must exist, and a single shared
            // view could not satisfy either ID.
            HikingDetailTabIndicator tabIndicator = rootView.findViewById(id);
            if (tabIndicator == null) {
                break missingId_error;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId_error;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId_error;
            }

            id = R.id.tv_scenic_location;
            TextView tvScenicLocation = rootView.findViewById(id);
            if (tvScenicLocation == null) {
                break missingId_error;
            }

            id = R.id.tv_scenic_name;
            TextView tvScenicName = rootView.findViewById(id);
            if (tvScenicName == null) {
                break missingId_error;
            }

            id = R.id.tv_share_scenic_location;
            TextView tvShareScenicLocation = rootView.findViewById(id);
            if (tvShareScenicLocation == null) {
                break missingId_error;
            }

            id = R.id.tv_share_scenic_name;
            TextView tvShareScenicName = rootView.findViewById(id);
            if (tvShareScenicName == null) {
                break missingId_error;
            }

            id = R.id.view_pager;
            HikingDetailViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId_error;
            }

            id = R.id.view_status_bar;
            View viewStatusBar = rootView.findViewById(id);
            if (viewStatusBar == null) {
                break missingId_error;
            }

            // The root is cast to RelativeLayout only after every child is found. A root of
            // another type therefore fails here with ClassCastException, not with the missing-view
            // exception.
            return new ActivityHikingDetailBinding((RelativeLayout) rootView, backView, btnModeSwitch, dailyContainer,
                    errorView, fifteenTrendView, hasDataLayout, headerLayout, indexContainer,
                    ivHeaderBg, ivTitleBg, llHikingDetailContainer, llLocation, llShareLocation,
                    loadingView, scrollView, shareView, stickyTabContainer, stickyTabIndicator,
                    tabIndicator, titleBar, titleView, tvScenicLocation, tvScenicName,
                    tvShareScenicLocation, tvShareScenicName, viewPager, viewStatusBar);
        }
        // Converts the numeric ID into its full resource name (package, type and entry), so the
        // message identifies the view by name rather than by an opaque integer.
        final String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException with the resource name appended, so a missing required
        // view shows up as soon as the binding is created, not later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
