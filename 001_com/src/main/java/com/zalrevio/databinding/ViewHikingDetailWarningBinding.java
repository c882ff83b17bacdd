/*
 * Gives typed access to the arrow icon and the text view of the view_hiking_detail_warning layout,
 * whose root is a LinearLayout. inflate builds the layout and hands its root to bind, which looks
 * up both children and throws a NullPointerException naming the first missing ID. Only bind calls
 * the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * 预警栏的 ViewBinding
 * 包含：箭头图标和预警文本
 */
public final class ViewHikingDetailWarningBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivWarningArrow;

    @NonNull
    public final TextView tvWarning;

    private ViewHikingDetailWarningBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivWarningArrow, @NonNull TextView tvWarning) {
        this.rootView = rootView;
        this.ivWarningArrow = ivWarningArrow;
        this.tvWarning = tvWarning;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHikingDetailWarningBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingDetailWarningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately so that getRoot() returns the warning bar itself rather
        // than parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_hiking_detail_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingDetailWarningBinding bind(@NonNull View rootView) {
        int id;
        // If iv_warning_arrow is missing, tv_warning is never looked up and the error names
        // iv_warning_arrow.
        missingId: {
            id = R.id.iv_warning_arrow;
            ImageView ivWarningArrow = rootView.findViewById(id);
            if (ivWarningArrow == null) {
                break missingId;
            }

            id = R.id.tv_warning;
            TextView tvWarning = rootView.findViewById(id);
            if (tvWarning == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout and throws ClassCastException
            // otherwise.
            return new ViewHikingDetailWarningBinding((LinearLayout) rootView, ivWarningArrow,
                    tvWarning);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
