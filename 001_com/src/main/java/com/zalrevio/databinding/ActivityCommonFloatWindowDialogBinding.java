/*
 * Binds the floating window dialog layout: a card with a title, a close icon and two texts.
 * inflate produces the tree and passes it to bind. bind finds the five views in field order, stops
 * at the first one absent, and otherwise wraps them with the root in a new binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the activity_common_float_window_dialog layout, whose root is a
 * FrameLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityCommonFloatWindowDialogBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows its type to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout cardLayout;

    @NonNull
    public final TextView tvFloatTitle;

    @NonNull
    public final ImageView ivFloatClose;

    @NonNull
    public final TextView tvFloatContent;

    @NonNull
    public final TextView tvFloatWeather;

    /**
     * Only bind calls this, after each argument has been found.
     */
    private ActivityCommonFloatWindowDialogBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cardLayout, @NonNull TextView tvFloatTitle, @NonNull ImageView ivFloatClose, @NonNull TextView tvFloatContent, @NonNull TextView tvFloatWeather) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.tvFloatTitle = tvFloatTitle;
        this.ivFloatClose = ivFloatClose;
        this.tvFloatContent = tvFloatContent;
        this.tvFloatWeather = tvFloatWeather;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonFloatWindowDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout_ attributes on the root are dropped and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonFloatWindowDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the root instead of parent. Passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_common_float_window_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's FrameLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityCommonFloatWindowDialogBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block stands in for early returns: break skips the constructor call, and id at
        // that point is the ID whose lookup returned null.
        missingId: {
            id = R.id.card_layout;
            // cardLayout is looked up from the root like the others. The check does not require
            // the title, close and text views to sit inside it.
            LinearLayout cardLayout = rootView.findViewById(id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.tv_float_title;
            TextView tvFloatTitle = rootView.findViewById(id);
            if (tvFloatTitle == null) {
                break missingId;
            }

            id = R.id.iv_float_close;
            ImageView ivFloatClose = rootView.findViewById(id);
            if (ivFloatClose == null) {
                break missingId;
            }

            id = R.id.tv_float_content;
            TextView tvFloatContent = rootView.findViewById(id);
            if (tvFloatContent == null) {
                break missingId;
            }

            id = R.id.tv_float_weather;
            TextView tvFloatWeather = rootView.findViewById(id);
            if (tvFloatWeather == null) {
                break missingId;
            }

            // Any rootView type other than FrameLayout throws ClassCastException here.
            return new ActivityCommonFloatWindowDialogBinding((FrameLayout) rootView, cardLayout, tvFloatTitle, ivFloatClose, tvFloatContent, tvFloatWeather);
        }
        // For instance, a missing tv_float_weather leaves id at R.id.tv_float_weather, and the
        // message gives that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
