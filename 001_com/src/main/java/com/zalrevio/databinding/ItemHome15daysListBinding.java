/*
 * Gives typed access to the views of one day row of the home 15-day list (item_home15days_list),
 * the same views as the big-font row. bind throws a NullPointerException naming the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Instances come only from bind, so every public field is set once and is non-null for as long as
 * the binding lives.
 */
public final class ItemHome15daysListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View bottomDivideView;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final RelativeLayout rlItem;

    @NonNull
    public final TextView w15dTemp1;

    @NonNull
    public final TextView w15dTime1;

    @NonNull
    public final TextView w15dWeather1;

    private ItemHome15daysListBinding(@NonNull RelativeLayout rootView, @NonNull View bottomDivideView, @NonNull LinearLayout llContent, @NonNull RelativeLayout rlItem, @NonNull TextView w15dTemp1, @NonNull TextView w15dTime1, @NonNull TextView w15dWeather1) {
        this.rootView = rootView;
        this.bottomDivideView = bottomDivideView;
        this.llContent = llContent;
        this.rlItem = rlItem;
        this.w15dTemp1 = w15dTemp1;
        this.w15dTime1 = w15dTime1;
        this.w15dWeather1 = w15dWeather1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHome15daysListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means LayoutInflater ignores the root's layout attributes until a
        // container adds the row with its own LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHome15daysListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only shapes the root's LayoutParams. Attaching is a separate step so that
        // bind always gets the row root and not the parent, which the inflater returns when it
        // attaches. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_home15days_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHome15daysListBinding bind(@NonNull View rootView) {
        int id;
        // Every step stores the ID in id before searching, so when a lookup returns null and
        // breaks out, id still names the view that was missing. The IDs are checked in field
        // order, so when several are absent the first in this order is the one reported.
        missingId: {
            id = R.id.bottom_divide_view;
            View bottomDivideView = rootView.findViewById(id);
            if (bottomDivideView == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.rl_item;
            RelativeLayout rlItem = rootView.findViewById(id);
            if (rlItem == null) {
                break missingId;
            }

            id = R.id.w15d_temp1;
            TextView w15dTemp1 = rootView.findViewById(id);
            if (w15dTemp1 == null) {
                break missingId;
            }

            id = R.id.w15d_time1;
            TextView w15dTime1 = rootView.findViewById(id);
            if (w15dTime1 == null) {
                break missingId;
            }

            id = R.id.w15d_weather1;
            TextView w15dWeather1 = rootView.findViewById(id);
            if (w15dWeather1 == null) {
                break missingId;
            }

            // The cast runs only after all six views are found; a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new ItemHome15daysListBinding((RelativeLayout) rootView, bottomDivideView, llContent, rlItem, w15dTemp1, w15dTime1, w15dWeather1);
        }
        // getResourceName gives the full package:type/entry name, so a missing w15d_time1 is
        // reported as a name ending in ":id/w15d_time1".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
