/*
 * Binds the fragment_tab_starry layout so that code can reach its nine named views through typed
 * fields rather than repeated tree searches. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and then call bind. bind looks each id up in a
 * fixed order inside a labelled block. The first failed lookup exits that block, and the id it
 * left behind feeds the error message.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.view.StarryHeaderView;

/**
 * Typed references to the views of the fragment_tab_starry layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class FragmentTabStarryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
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

    @NonNull
    public final StarryHeaderView starryHeader;

    @NonNull
    public final TextView tvGuideTitle;

    @NonNull
    public final RecyclerView rvGuide;

    @NonNull
    public final TextView tvState;

    /**
     * Private; every instance comes from bind after all nine lookups have succeeded, in the same
     * order as these parameters.
     */
    private FragmentTabStarryBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull RelativeLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull NestedScrollView scrollView, @NonNull StarryHeaderView starryHeader, @NonNull TextView tvGuideTitle, @NonNull RecyclerView rvGuide, @NonNull TextView tvState) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.scrollView = scrollView;
        this.starryHeader = starryHeader;
        this.tvGuideTitle = tvGuideTitle;
        this.rvGuide = rvGuide;
        this.tvState = tvState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the interface's View return type to LinearLayout, so callers can use
        // LinearLayout methods on the root without casting.
        return rootView;
    }

    @NonNull
    public static FragmentTabStarryBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree with no parent layout params; the caller attaches getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabStarryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so it returns the layout root rather than the parent. Attaching
        // is then done by hand. When attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_tab_starry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static FragmentTabStarryBinding bind(@NonNull View rootView) {
        // Always holds the id of the most recent lookup. For example, if scroll_view is absent,
        // the three lookups before it have succeeded and the four after it never run, so id equals
        // R.id.scroll_view when the block exits.
        int id;
        missingId: {
            id = R.id.status_bar_view;
            // Because the target type is View, any view carrying this id passes; only the typed
            // lookups below can fail with ClassCastException.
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

            id = R.id.starry_header;
            // The generic lookup casts to StarryHeaderView on assignment, so a different class
            // under starry_header fails with ClassCastException before the null check.
            StarryHeaderView starryHeader = rootView.findViewById(id);
            if (starryHeader == null) {
                break missingId;
            }

            id = R.id.tv_guide_title;
            TextView tvGuideTitle = rootView.findViewById(id);
            if (tvGuideTitle == null) {
                break missingId;
            }

            id = R.id.rv_guide;
            RecyclerView rvGuide = rootView.findViewById(id);
            if (rvGuide == null) {
                break missingId;
            }

            id = R.id.tv_state;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            return new FragmentTabStarryBinding((LinearLayout) rootView, statusBarView, titleBar, ivBack, tvTitle, scrollView, starryHeader, tvGuideTitle, rvGuide, tvState);
        }
        // Converts the remembered id to its package:id/entry name; an id with no resource name
        // would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
