package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the layout_network_error layout, whose root is a
 * FrameLayout. Every field is guaranteed non-null by bind().
 */
public final class LayoutNetworkErrorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final TextView tvErrorTip;

    @NonNull
    public final TextView tvRetry;

    private LayoutNetworkErrorBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout errorContainer, @NonNull TextView tvErrorTip, @NonNull TextView tvRetry) {
        this.rootView = rootView;
        this.errorContainer = errorContainer;
        this.tvErrorTip = tvErrorTip;
        this.tvRetry = tvRetry;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_network_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's FrameLayout root. A missing view makes this throw.
     */
    @NonNull
    public static LayoutNetworkErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.error_container;
            LinearLayout errorContainer = rootView.findViewById(id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.tv_error_tip;
            TextView tvErrorTip = rootView.findViewById(id);
            if (tvErrorTip == null) {
                break missingId;
            }

            id = R.id.tv_retry;
            TextView tvRetry = rootView.findViewById(id);
            if (tvRetry == null) {
                break missingId;
            }

            return new LayoutNetworkErrorBinding((FrameLayout) rootView, errorContainer, tvErrorTip, tvRetry);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
