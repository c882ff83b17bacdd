/*
 * Gives typed access to four views under the assist info page's root: the title bar container, the
 * back icon, the title text and a RecyclerView. inflate creates the tree and defers to bind, which
 * does the lookups in a fixed order and builds the binding only once all of them succeed.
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
 * Typed references to the views of the activity_assist_info layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityAssistInfoBinding implements ViewBinding {
    /**
     * The same view that was given to bind. getRoot returns it with its concrete LinearLayout
     * type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout layoutTitleBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final RecyclerView rvInfo;

    private ActivityAssistInfoBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout layoutTitleBar, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull RecyclerView rvInfo) {
        this.rootView = rootView;
        this.layoutTitleBar = layoutTitleBar;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.rvInfo = rvInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAssistInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root is returned detached and its layout_ attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAssistInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater build layout params
        // for the root from parent. addView then runs only on request and needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.activity_assist_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityAssistInfoBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. A break jumps past the return with id still set to the
        // ID that was not found.
        missingId: {
            id = R.id.layout_title_bar;
            RelativeLayout layoutTitleBar = rootView.findViewById(id);
            if (layoutTitleBar == null) {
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

            id = R.id.rv_info;
            // Only its presence is checked here; no adapter is set on it in this code.
            RecyclerView rvInfo = rootView.findViewById(id);
            if (rvInfo == null) {
                break missingId;
            }

            return new ActivityAssistInfoBinding((LinearLayout) rootView, layoutTitleBar, ivBack, tvTitle, rvInfo);
        }
        // Resolves the failing ID to its full resource name, such as one ending in :id/rv_info
        // when that view is missing. It is reported as a NullPointerException rather than returned
        // as null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
