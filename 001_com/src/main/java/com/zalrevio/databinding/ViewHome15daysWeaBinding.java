/*
 * Gives typed access to the views of the home 15-day card (view_home_15days_wea): the title with the
 * trend/list switch, the trend chart in its scroller with the 40-day entry column, and the list with
 * its expand row. bind throws a NullPointerException naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaTrendView;
import com.zalrevio.view.ObservableScrollView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewHome15daysWeaBinding implements ViewBinding {
    /**
     * The layout root that getRoot returns; bind casts the view it receives to LinearLayout, so a
     * root of another class throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as SafeShadowLayout, so the view under shadow_layout must be that class or a subclass;
     * the cast happens when bind assigns the findViewById result.
     */
    @NonNull
    public final SafeShadowLayout shadowLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView tvTrend;

    @NonNull
    public final TextView tvList;

    /**
     * Resolved once in bind and final, so it keeps pointing at the view found then, even if that
     * view is later taken out of the tree.
     */
    @NonNull
    public final RelativeLayout trendLayout;

    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final FifteenDaysWeaTrendView trendView;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final LinearLayout dayListContainer;

    @NonNull
    public final LinearLayout llDaily;

    @NonNull
    public final TextView tvOpenCloseListDayWeather;

    @NonNull
    public final ImageView ivOpenCloseListDayWeather;

    /**
     * Declared as plain View, so bind accepts any view class under trend_hint_layout and only
     * checks that one exists.
     */
    @NonNull
    public final View trendHintLayout;

    @NonNull
    public final TextView trendHintText;

    /**
     * The view with ID ll_forty_days_root. It is looked up separately from forty_days_entry, and
     * both must be present for bind to succeed.
     */
    @NonNull
    public final LinearLayout fortyDaysRoot;

    /**
     * Built by LayoutHomeFifteenFortyEntryBinding.bind from the view under forty_days_entry.
     * Callers reach that entry's inner views through this object.
     */
    @NonNull
    public final LayoutHomeFifteenFortyEntryBinding fortyDaysEntryBinding;

    private ViewHome15daysWeaBinding(@NonNull LinearLayout rootView, @NonNull SafeShadowLayout shadowLayout, @NonNull LinearLayout contentLayout, @NonNull TextView titleView, @NonNull TextView tvTrend, @NonNull TextView tvList, @NonNull RelativeLayout trendLayout, @NonNull ObservableScrollView scrollView, @NonNull FifteenDaysWeaTrendView trendView, @NonNull LinearLayout listLayout, @NonNull LinearLayout dayListContainer, @NonNull LinearLayout llDaily, @NonNull TextView tvOpenCloseListDayWeather, @NonNull ImageView ivOpenCloseListDayWeather, @NonNull View trendHintLayout, @NonNull TextView trendHintText, @NonNull LinearLayout fortyDaysRoot, @NonNull LayoutHomeFifteenFortyEntryBinding fortyDaysEntryBinding) {
        this.rootView = rootView;
        this.shadowLayout = shadowLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.tvTrend = tvTrend;
        this.tvList = tvList;
        this.trendLayout = trendLayout;
        this.scrollView = scrollView;
        this.trendView = trendView;
        this.listLayout = listLayout;
        this.dayListContainer = dayListContainer;
        this.llDaily = llDaily;
        this.tvOpenCloseListDayWeather = tvOpenCloseListDayWeather;
        this.ivOpenCloseListDayWeather = ivOpenCloseListDayWeather;
        this.trendHintLayout = trendHintLayout;
        this.trendHintText = trendHintText;
        this.fortyDaysRoot = fortyDaysRoot;
        this.fortyDaysEntryBinding = fortyDaysEntryBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHome15daysWeaBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the root's layout_* attributes have no parent to
        // be resolved against; the caller must add the returned root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHome15daysWeaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params, and attachToRoot stays false, so inflate
        // returns the root, not parent, as bind needs. attachToParent then adds it with addView,
        // which throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.view_home_15days_wea, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHome15daysWeaBinding bind(@NonNull View rootView) {
        // Each step assigns id before its lookup, and the labeled block exits on the first null.
        // The id left here is therefore the one that failed, and the lookups after it are never
        // tried.
        int id;
        missingId: {
            // Lookups run in field order. For example, if both shadow_layout and trend_view are
            // absent, the exception names only shadow_layout.
            id = R.id.shadow_layout;
            SafeShadowLayout shadowLayout = rootView.findViewById(id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_trend;
            TextView tvTrend = rootView.findViewById(id);
            if (tvTrend == null) {
                break missingId;
            }

            id = R.id.tv_list;
            TextView tvList = rootView.findViewById(id);
            if (tvList == null) {
                break missingId;
            }

            id = R.id.trend_layout;
            RelativeLayout trendLayout = rootView.findViewById(id);
            if (trendLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ObservableScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.trend_view;
            // The findViewById result is cast to FifteenDaysWeaTrendView on assignment, so a view
            // of another class under trend_view throws ClassCastException instead of being caught
            // by the null check.
            FifteenDaysWeaTrendView trendView = rootView.findViewById(id);
            if (trendView == null) {
                break missingId;
            }

            id = R.id.list_layout;
            LinearLayout listLayout = rootView.findViewById(id);
            if (listLayout == null) {
                break missingId;
            }

            id = R.id.day_list_container;
            LinearLayout dayListContainer = rootView.findViewById(id);
            if (dayListContainer == null) {
                break missingId;
            }

            id = R.id.ll_daily;
            LinearLayout llDaily = rootView.findViewById(id);
            if (llDaily == null) {
                break missingId;
            }

            id = R.id.tv_open_close_list_day_weather;
            TextView tvOpenCloseListDayWeather = rootView.findViewById(id);
            if (tvOpenCloseListDayWeather == null) {
                break missingId;
            }

            id = R.id.iv_open_close_list_day_weather;
            ImageView ivOpenCloseListDayWeather = rootView.findViewById(id);
            if (ivOpenCloseListDayWeather == null) {
                break missingId;
            }

            id = R.id.trend_hint_layout;
            View trendHintLayout = rootView.findViewById(id);
            if (trendHintLayout == null) {
                break missingId;
            }

            id = R.id.trend_hint_text;
            TextView trendHintText = rootView.findViewById(id);
            if (trendHintText == null) {
                break missingId;
            }

            id = R.id.ll_forty_days_root;
            LinearLayout fortyDaysRoot = rootView.findViewById(id);
            if (fortyDaysRoot == null) {
                break missingId;
            }

            id = R.id.forty_days_entry;
            // The included view is checked like any other ID, and only a found view is handed to
            // the nested bind.
            View fortyDaysEntryBindingView = rootView.findViewById(id);
            if (fortyDaysEntryBindingView == null) {
                break missingId;
            }
            LayoutHomeFifteenFortyEntryBinding fortyDaysEntryBinding = LayoutHomeFifteenFortyEntryBinding.bind(fortyDaysEntryBindingView);

            // Argument order must match the constructor parameters exactly. Many share the type
            // LinearLayout or TextView, so a swapped pair would still compile but bind the wrong
            // views to fields.
            return new ViewHome15daysWeaBinding((LinearLayout) rootView, shadowLayout, contentLayout, titleView, tvTrend, tvList, trendLayout, scrollView, trendView, listLayout, dayListContainer, llDaily, tvOpenCloseListDayWeather, ivOpenCloseListDayWeather, trendHintLayout, trendHintText, fortyDaysRoot, fortyDaysEntryBinding);
        }
        // getResourceName turns the int ID back into a name of the form package:id/entry, for
        // example one ending in :id/trend_hint_text when that view is not found. The message
        // appends it to the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
