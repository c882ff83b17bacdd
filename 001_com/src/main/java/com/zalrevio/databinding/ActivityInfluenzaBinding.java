/*
 * Wraps the activity_influenza layout, giving typed access to its title bar views, a
 * NestedScrollView and two custom views from the influenza view package. Both inflate overloads
 * delegate to bind(), which resolves the eight ids in field order and constructs the binding only
 * when all of them exist. Otherwise it throws a NullPointerException carrying the first missing
 * id's resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.member.influenza.view.InfluenzaHeaderView;
import com.zalrevio.module.member.influenza.view.InfluenzaWeekView;

/**
 * Typed references to the views of the activity_influenza layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityInfluenzaBinding implements ViewBinding {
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
    public final NestedScrollView scrollView;

    /**
     * Typed as the custom header class, so the lookup in bind() casts to it and callers can use
     * its methods without a cast of their own.
     */
    @NonNull
    public final InfluenzaHeaderView headerView;

    @NonNull
    public final InfluenzaWeekView weekView;

    @NonNull
    public final TextView tvState;

    private ActivityInfluenzaBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull RelativeLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull NestedScrollView scrollView, @NonNull InfluenzaHeaderView headerView, @NonNull InfluenzaWeekView weekView, @NonNull TextView tvState) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.scrollView = scrollView;
        this.headerView = headerView;
        this.weekView = weekView;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInfluenzaBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no layout params are built for the root during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInfluenzaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root. The inflater uses parent only for layout params, and
        // addView below attaches when asked, which throws if parent is null.
        View root = inflater.inflate(R.layout.activity_influenza, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityInfluenzaBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks to the code after this block with id left on the failing
        // view; the lookups after it are not attempted.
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

            id = R.id.scroll_view;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.header_view;
            // The assignment casts to InfluenzaHeaderView, so a view of another class with this id
            // throws ClassCastException instead of reaching the missing-id path.
            InfluenzaHeaderView headerView = rootView.findViewById(id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.week_view;
            InfluenzaWeekView weekView = rootView.findViewById(id);
            if (weekView == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            // Built only once all eight views are found; the cast requires rootView to be a
            // LinearLayout.
            return new ActivityInfluenzaBinding((LinearLayout) rootView, statusBarView, titleBar, ivBack, tvTitle, scrollView, headerView, weekView, tvState);
        }
        // Example: if week_view is missing, six lookups have passed, id equals R.id.week_view, and
        // the message ends with its package-qualified name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
