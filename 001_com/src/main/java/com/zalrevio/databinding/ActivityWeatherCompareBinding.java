/*
 * Binds the activity_weather_compare layout to typed fields: a status bar view, a title bar with
 * back image and title text, a hint text, a RecyclerView and a state text. The static inflate
 * methods create the tree from the layout resource and delegate to bind. bind walks the seven ids
 * in declaration order and passes the found views to the private constructor. The result is an
 * immutable holder whose fields stay pointed at those views for its lifetime, with getRoot
 * returning the LinearLayout that bind was given.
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

/**
 * Typed references to the views of the activity_weather_compare layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityWeatherCompareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final RecyclerView rvCompare;

    @NonNull
    public final TextView tvState;

    /**
     * Private; bind is the sole caller, so each argument has already passed its null check.
     */
    private ActivityWeatherCompareBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull RelativeLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull TextView tvHint, @NonNull RecyclerView rvCompare, @NonNull TextView tvState) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvHint = tvHint;
        this.rvCompare = rvCompare;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWeatherCompareBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWeatherCompareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the root from the parent's
        // layout params without adding it. The addView call below then does the attaching only
        // when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_weather_compare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityWeatherCompareBinding bind(@NonNull View rootView) {
        // id is written before each lookup so it survives the break and names the missing view.
        // Only the first gap is reported: if tv_hint and tv_state are both absent, the lookups
        // stop at tv_hint, and rv_compare and tv_state are never searched.
        int id;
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

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.rv_compare;
            RecyclerView rvCompare = rootView.findViewById(id);
            if (rvCompare == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout happens last, so a root of another type throws
            // ClassCastException only after all seven lookups have passed.
            return new ActivityWeatherCompareBinding((LinearLayout) rootView, statusBarView, titleBar, ivBack, tvTitle, tvHint, rvCompare, tvState);
        }
        // The resource name, not the raw integer id, goes into the message, so a missing view is
        // identified by its name in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
