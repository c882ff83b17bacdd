/*
 * Binds layout_daily_loading_view: a FrameLayout root holding one UILoadingView found by the
 * loading_view ID. inflate creates the tree and passes it to bind, which either returns both views
 * wrapped or throws with the resource name of the missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.widget2345.ui.widget.UILoadingView;
import com.zalrevio.R;

/**
 * Typed references to the views of the layout_daily_loading_view layout, whose root is a
 * FrameLayout. Every field is guaranteed non-null by bind().
 */
public final class LayoutDailyLoadingViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The lookup in bind casts findViewById's result to UILoadingView, so a view of another class
     * under loading_view throws ClassCastException there.
     */
    @NonNull
    public final UILoadingView loadingView;

    private LayoutDailyLoadingViewBinding(@NonNull FrameLayout rootView, @NonNull UILoadingView loadingView) {
        this.rootView = rootView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDailyLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller adds getRoot to a container, which then supplies
        // its LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDailyLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attached by hand below rather than by the inflater, so root here is always the
        // FrameLayout; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_daily_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's FrameLayout root. A missing view makes this throw.
     */
    @NonNull
    public static LayoutDailyLoadingViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loading_view;
            UILoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            // The FrameLayout cast happens only after loading_view is found.
            return new LayoutDailyLoadingViewBinding((FrameLayout) rootView, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
