/*
 * Binds the activity_hiking_area_list layout, rooted at a RelativeLayout, to typed references for
 * a back view, title bar and title, a status bar view, a search row with icon and text, a shadow
 * layout, a data layout, a RecyclerView and two included sections for loading and no data. bind
 * resolves the twelve children by id in a fixed order, turning the two included roots into their
 * own bindings as it goes, and throws naming the first missing id. inflate and inflateWithParent
 * only create the tree before calling bind.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.PressedImageView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Several field names differ from the layout ids. dataLayout holds has_data_layout, emptyLayout
 * holds no_data_layout, shadowLayout holds ssl_view and searchLayout holds
 * rl_hiking_area_list_search, so trace through bind when matching a field to the layout.
 */
public final class ActivityHikingAreaListBinding implements ViewBinding {
    /**
     * bind casts its argument to RelativeLayout for this field, which throws ClassCastException if
     * the layout root is another type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PressedImageView backView;

    @NonNull
    public final LinearLayout dataLayout;

    @NonNull
    public final ImageView searchLocationIcon;

    /**
     * This holds the binding that LayoutDailyLoadingViewBinding.bind builds from the view with id
     * layout_loading, not that view itself.
     */
    @NonNull
    public final LayoutDailyLoadingViewBinding loadingLayout;

    @NonNull
    public final RecyclerView listView;

    /**
     * This holds the binding made from the view with id no_data_layout, so the no-data section is
     * reached through LayoutNetworkErrorBinding rather than through a plain view.
     */
    @NonNull
    public final LayoutNetworkErrorBinding emptyLayout;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final SafeShadowLayout shadowLayout;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView searchTitleText;

    @NonNull
    public final View statusBarView;

    /**
     * Parameter names follow the layout ids while the fields use other names, so the assignment
     * order below is the only mapping between them.
     */
    private ActivityHikingAreaListBinding(@NonNull RelativeLayout rootView,
            @NonNull PressedImageView backView, @NonNull LinearLayout hasDataLayout,
            @NonNull ImageView ivSearchLocationIcon, @NonNull LayoutDailyLoadingViewBinding layoutLoading,
            @NonNull RecyclerView list, @NonNull LayoutNetworkErrorBinding noDataLayout,
            @NonNull RelativeLayout rlHikingAreaListSearch, @NonNull SafeShadowLayout sslView,
            @NonNull RelativeLayout titleBar, @NonNull TextView titleView,
            @NonNull TextView tvSearchTitle, @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.backView = backView;
        this.dataLayout = hasDataLayout;
        this.searchLocationIcon = ivSearchLocationIcon;
        this.loadingLayout = layoutLoading;
        this.listView = list;
        this.emptyLayout = noDataLayout;
        this.searchLayout = rlHikingAreaListSearch;
        this.shadowLayout = sslView;
        this.titleBar = titleBar;
        this.titleText = titleView;
        this.searchTitleText = tvSearchTitle;
        this.statusBarView = viewStatusBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHikingAreaListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attachment, the root is returned detached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityHikingAreaListBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attachToRoot keeps the return value as the layout root. A given parent
        // still supplies layout params, and addView attaches the root afterwards if asked.
        View root = inflater.inflate(R.layout.activity_hiking_area_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHikingAreaListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any null lookup breaks to the throw below with id naming that lookup. If layout_loading
        // and title_bar were both absent, layout_loading is reported because it is checked first.
        missingId: {
            id = R.id.back_view;
            PressedImageView backView = rootView.findViewById(id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.has_data_layout;
            LinearLayout hasDataLayout = rootView.findViewById(id);
            if (hasDataLayout == null) {
                break missingId;
            }

            id = R.id.iv_search_location_icon;
            ImageView ivSearchLocationIcon = rootView.findViewById(id);
            if (ivSearchLocationIcon == null) {
                break missingId;
            }

            id = R.id.layout_loading;
            // The view is fetched as a plain View and wrapped in its own binding at once; only the
            // wrapper is kept.
            View layoutLoading = rootView.findViewById(id);
            if (layoutLoading == null) {
                break missingId;
            }
            LayoutDailyLoadingViewBinding loadingLayout = LayoutDailyLoadingViewBinding.bind(layoutLoading);

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.no_data_layout;
            // As with layout_loading, the included view is found first and only the binding built
            // from it is stored.
            View noDataLayout = rootView.findViewById(id);
            if (noDataLayout == null) {
                break missingId;
            }
            LayoutNetworkErrorBinding emptyLayout = LayoutNetworkErrorBinding.bind(noDataLayout);

            id = R.id.rl_hiking_area_list_search;
            RelativeLayout searchLayout = rootView.findViewById(id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.ssl_view;
            SafeShadowLayout shadowLayout = rootView.findViewById(id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_search_title;
            TextView searchTitleText = rootView.findViewById(id);
            if (searchTitleText == null) {
                break missingId;
            }

            id = R.id.view_status_bar;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }

            // The cast happens only after all twelve lookups succeed, so a wrong root type shows
            // up as ClassCastException, not as a missing-view message.
            return new ActivityHikingAreaListBinding((RelativeLayout) rootView, backView,
                    hasDataLayout, ivSearchLocationIcon, loadingLayout, list, emptyLayout,
                    searchLayout, shadowLayout, titleBar, titleView, searchTitleText,
                    statusBarView);
        }
        // getResourceName returns the package:id/entry form, so a missing list, for example, gives
        // "Missing required view with ID: <package>:id/list".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
