/*
 * Gives typed access to the views of the item_wea_trend_qxb_big layout under a LinearLayout root,
 * looking them up by the same IDs the other trend bindings use. Both inflate overloads route the
 * inflated root into bind, which checks ten IDs in a fixed order, throws on the first absent one,
 * and otherwise builds the instance with the root serving as both getRoot() and bg. Every field is
 * final and set once in the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.FocusedTextView;

/**
 * A view binding class for the element {@code res/layout/item_wea_trend_qxb_big.xml}.
 */
public final class ItemWeaTrendQxbBigBinding implements ViewBinding {

    /**
     * The LinearLayout root; a root of another class fails the cast in bind.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * The resource R.id.iv_wea_day_item_15, the first ID bind checks.
     */
    @NonNull
    public final ImageView dayIcon;
    /**
     * The resource R.id.iv_wea_night_item_15.
     */
    @NonNull
    public final ImageView nightIcon;
    /** The resource {@code R.id.tv_aqi_item_15}. */
    @NonNull
    public final TextView aqi;
    /**
     * The resource R.id.tv_month_item_15.
     */
    @NonNull
    public final TextView month;
    /** The resource {@code R.id.tv_wea_day_item_15}. */
    @NonNull
    public final FocusedTextView dayWeather;
    /** The resource {@code R.id.tv_wea_night_item_15}. */
    @NonNull
    public final FocusedTextView nightWeather;
    /** The resource {@code R.id.tv_week_item_15}. */
    @NonNull
    public final TextView week;
    /** The resource {@code R.id.tv_wind}. */
    @NonNull
    public final FocusedTextView wind;
    /** The resource {@code R.id.tv_wind_level}. */
    @NonNull
    public final TextView windLevel;

    /**
     * The root view again, cast in bind without a lookup.
     */
    @NonNull
    public final LinearLayout bg;
    /**
     * The resource R.id.view_line, checked last in bind.
     */
    @NonNull
    public final View line;

    private ItemWeaTrendQxbBigBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivWeaDayItem15, @NonNull ImageView ivWeaNightItem15,
            @NonNull TextView tvAqiItem15, @NonNull TextView tvMonthItem15,
            @NonNull FocusedTextView tvWeaDayItem15, @NonNull FocusedTextView tvWeaNightItem15,
            @NonNull TextView tvWeekItem15, @NonNull FocusedTextView tvWind,
            @NonNull TextView tvWindLevel, @NonNull LinearLayout vBg, @NonNull View viewLine) {
        this.root = rootView;
        this.dayIcon = ivWeaDayItem15;
        this.nightIcon = ivWeaNightItem15;
        this.aqi = tvAqiItem15;
        this.month = tvMonthItem15;
        this.dayWeather = tvWeaDayItem15;
        this.nightWeather = tvWeaNightItem15;
        this.week = tvWeekItem15;
        this.wind = tvWind;
        this.windLevel = tvWindLevel;
        this.bg = vBg;
        this.line = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an inflated layout; throws if a required view is missing.
     */
    @NonNull
    public static ItemWeaTrendQxbBigBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so when one returns null the break carries that ID to the
        // throw; e.g. with only view_line absent, nine lookups pass and the message names
        // view_line.
        @IdRes int id;
        missingId: {
            id = R.id.iv_wea_day_item_15;
            ImageView dayIcon = rootView.findViewById(id);
            if (dayIcon == null) {
                break missingId;
            }

            id = R.id.iv_wea_night_item_15;
            ImageView nightIcon = rootView.findViewById(id);
            if (nightIcon == null) {
                break missingId;
            }

            id = R.id.tv_aqi_item_15;
            TextView aqi = rootView.findViewById(id);
            if (aqi == null) {
                break missingId;
            }

            id = R.id.tv_month_item_15;
            TextView month = rootView.findViewById(id);
            if (month == null) {
                break missingId;
            }

            // This assignment casts to FocusedTextView, so a different view class under the ID
            // raises a ClassCastException, not the missing-view message.
            id = R.id.tv_wea_day_item_15;
            FocusedTextView dayWeather = rootView.findViewById(id);
            if (dayWeather == null) {
                break missingId;
            }

            id = R.id.tv_wea_night_item_15;
            FocusedTextView nightWeather = rootView.findViewById(id);
            if (nightWeather == null) {
                break missingId;
            }

            id = R.id.tv_week_item_15;
            TextView week = rootView.findViewById(id);
            if (week == null) {
                break missingId;
            }

            id = R.id.tv_wind;
            FocusedTextView wind = rootView.findViewById(id);
            if (wind == null) {
                break missingId;
            }

            id = R.id.tv_wind_level;
            TextView windLevel = rootView.findViewById(id);
            if (windLevel == null) {
                break missingId;
            }

            // Needs no lookup or null check because the root is the view passed in; a failed cast
            // here throws before view_line is ever checked.
            LinearLayout vBg = (LinearLayout) rootView;

            id = R.id.view_line;
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is passed twice, as root and as bg, so both fields refer to one
            // LinearLayout.
            return new ItemWeaTrendQxbBigBinding((LinearLayout) rootView, dayIcon, nightIcon, aqi,
                    month, dayWeather, nightWeather, week, wind, windLevel, vBg, viewLine);
        }
        throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflate view binding object from inflater.
     */
    @NonNull
    public static ItemWeaTrendQxbBigBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is built without parent-derived layout parameters and is
        // left detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding object from inflater and parent view.
     */
    @NonNull
    public static ItemWeaTrendQxbBigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false; the parent, if any, only shapes layout parameters, and
        // attachToParent true with a null parent fails at addView.
        View rootView = inflater.inflate(R.layout.item_wea_trend_qxb_big, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
