/*
 * Gives typed access to the views of the network error block (layout_network_error): the block
 * itself (retryButton: a tap anywhere retries), its content column (errorContainer), its picture,
 * its message and its retry button, and the tip/retry pair that the fishing page styles.
 * bind throws a NullPointerException naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class LayoutNetworkErrorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is not a child view: bind assigns the root itself here. retryButton and getRoot() are
     * the same RelativeLayout object, so listeners, visibility or padding set through one apply to
     * the other.
     */
    @NonNull
    public final RelativeLayout retryButton;

    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView errorRetryButton;

    @NonNull
    public final TextView tvErrorTip;

    @NonNull
    public final TextView tvRetry;

    private LayoutNetworkErrorBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout retryButton,
            @NonNull LinearLayout errorContainer, @NonNull ImageView iconView, @NonNull TextView messageText,
            @NonNull TextView errorRetryButton, @NonNull TextView tvErrorTip, @NonNull TextView tvRetry) {
        this.rootView = rootView;
        this.retryButton = retryButton;
        this.errorContainer = errorContainer;
        this.iconView = iconView;
        this.messageText = messageText;
        this.errorRetryButton = errorRetryButton;
        this.tvErrorTip = tvErrorTip;
        this.tvRetry = tvRetry;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates without a parent, so the root receives no layout params
        // from its XML attributes until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNetworkErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here. Attachment is left to addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_network_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNetworkErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken from the root without a lookup, so this step can never break out of the block.
            // The cast throws a ClassCastException if the root is not a RelativeLayout.
            RelativeLayout retryButton = (RelativeLayout) rootView;

            // Lookups run in field order, from error_container to tv_retry, and the first null
            // result breaks out with id set to that ID, so later IDs are not checked. For example,
            // if both tv_error_tip and tv_retry are absent, only tv_error_tip is reported.
            id = R.id.error_container;
            LinearLayout errorContainer = rootView.findViewById(id);
            if (errorContainer == null) {
                break missingId;
            }

            id = R.id.iv_network_error_icon;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.tv_network_error_msg;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.tv_network_error_btn;
            TextView errorRetryButton = rootView.findViewById(id);
            if (errorRetryButton == null) {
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

            // rootView is cast again and passed both as the root and, through retryButton, as a
            // field, so the two arguments always refer to the same view.
            return new LayoutNetworkErrorBinding((RelativeLayout) rootView, retryButton, errorContainer, iconView,
                    messageText, errorRetryButton, tvErrorTip, tvRetry);
        }
        // getResourceName turns the integer into package:type/entry form, so the message names the
        // XML entry rather than a bare number. An ID with no resource name throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
