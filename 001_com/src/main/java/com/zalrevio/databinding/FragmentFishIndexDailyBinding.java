/*
 * Wraps fragment_fish_index_daily, a FrameLayout root whose fourteen children are reached by ID: a
 * NestedScrollView, four LinearLayouts, seven text views, a RecyclerView and a TidalView. inflate
 * inflates the layout and hands its root to bind, which looks up each child once in constructor
 * order. When all fourteen are present it builds the binding; otherwise it throws, naming the
 * first missing ID. All fields are final, so these references stay fixed for the binding's life.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.member.fish.view.TidalView;

/**
 * Typed references to the views of the fragment_fish_index_daily layout, whose root is a
 * FrameLayout. Every field is guaranteed non-null by bind().
 */
public final class FragmentFishIndexDailyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A NestedScrollView from androidx, not a ScrollView: the policy dialog binding reads the same
     * scroll_view ID as a ScrollView, and each binding's own assignment decides the cast.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout indexCard;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvWeather;

    @NonNull
    public final TextView tvSuitableTimes;

    @NonNull
    public final TextView tvSunMoon;

    @NonNull
    public final LinearLayout hourCard;

    @NonNull
    public final RecyclerView rvHours;

    @NonNull
    public final LinearLayout tidalCard;

    @NonNull
    public final TidalView tidalView;

    /**
     * Bound under tv_state, the ID the air-quality page binding also uses; each lookup stays
     * within its own rootView.
     */
    @NonNull
    public final TextView tvState;

    private FragmentFishIndexDailyBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout, @NonNull LinearLayout indexCard, @NonNull TextView tvScore, @NonNull TextView tvLevel, @NonNull TextView tvDesc, @NonNull TextView tvWeather, @NonNull TextView tvSuitableTimes, @NonNull TextView tvSunMoon, @NonNull LinearLayout hourCard, @NonNull RecyclerView rvHours, @NonNull LinearLayout tidalCard, @NonNull TidalView tidalView, @NonNull TextView tvState) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.indexCard = indexCard;
        this.tvScore = tvScore;
        this.tvLevel = tvLevel;
        this.tvDesc = tvDesc;
        this.tvWeather = tvWeather;
        this.tvSuitableTimes = tvSuitableTimes;
        this.tvSunMoon = tvSunMoon;
        this.hourCard = hourCard;
        this.rvHours = rvHours;
        this.tidalCard = tidalCard;
        this.tidalView = tidalView;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFishIndexDailyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFishIndexDailyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only supplies layout params for the FrameLayout root;
        // attaching is left to the branch below, so root is the layout root in both cases.
        View root = inflater.inflate(R.layout.fragment_fish_index_daily, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's FrameLayout root. A missing view makes this throw.
     */
    @NonNull
    public static FragmentFishIndexDailyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Fourteen lookups run in this order, each setting id first; a layout lacking both
            // tv_level and tidal_view fails at tv_level, because the search stops at the first
            // null and reports only that ID.
            id = R.id.scroll_view;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.index_card;
            LinearLayout indexCard = rootView.findViewById(id);
            if (indexCard == null) {
                break missingId;
            }

            id = R.id.tv_score;
            TextView tvScore = rootView.findViewById(id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = rootView.findViewById(id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_weather;
            TextView tvWeather = rootView.findViewById(id);
            if (tvWeather == null) {
                break missingId;
            }

            id = R.id.tv_suitable_times;
            TextView tvSuitableTimes = rootView.findViewById(id);
            if (tvSuitableTimes == null) {
                break missingId;
            }

            id = R.id.tv_sun_moon;
            TextView tvSunMoon = rootView.findViewById(id);
            if (tvSunMoon == null) {
                break missingId;
            }

            id = R.id.hour_card;
            LinearLayout hourCard = rootView.findViewById(id);
            if (hourCard == null) {
                break missingId;
            }

            id = R.id.rv_hours;
            RecyclerView rvHours = rootView.findViewById(id);
            if (rvHours == null) {
                break missingId;
            }

            id = R.id.tidal_card;
            LinearLayout tidalCard = rootView.findViewById(id);
            if (tidalCard == null) {
                break missingId;
            }

            // TidalView is a class from this app's own package; the view under tidal_view must be
            // one, or the assignment throws ClassCastException before any binding exists.
            id = R.id.tidal_view;
            TidalView tidalView = rootView.findViewById(id);
            if (tidalView == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            // Reached with all fourteen found; the cast to FrameLayout requires the layout's top
            // element to be of that class.
            return new FragmentFishIndexDailyBinding((FrameLayout) rootView, scrollView, contentLayout, indexCard, tvScore, tvLevel, tvDesc, tvWeather, tvSuitableTimes, tvSunMoon, hourCard, rvHours, tidalCard, tidalView, tvState);
        }
        // With id set by the failed step, getResourceName gives its resource name; for example, a
        // missing rv_hours yields a message ending in id/rv_hours after ten views were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
