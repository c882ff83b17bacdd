/*
 * Wraps the activity_map_assist layout: four RelativeLayout fields, each followed in lookup order
 * by a TextView, next to a status bar view and back image under a LinearLayout root. bind() is the
 * only constructor path. It looks up all ten ids in field order and throws a NullPointerException
 * naming the first id it cannot find.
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

/**
 * Typed references to the views of the activity_map_assist layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityMapAssistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    /**
     * Paired with tvMap only by lookup order and naming; bind() does not check that the text view
     * sits inside this container.
     */
    @NonNull
    public final RelativeLayout layoutMap;

    @NonNull
    public final TextView tvMap;

    @NonNull
    public final RelativeLayout layoutLocate;

    @NonNull
    public final TextView tvLocate;

    @NonNull
    public final RelativeLayout layoutInputHint;

    @NonNull
    public final TextView tvInputHint;

    @NonNull
    public final RelativeLayout layoutCommute;

    @NonNull
    public final TextView tvCommute;

    private ActivityMapAssistBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull RelativeLayout layoutMap, @NonNull TextView tvMap, @NonNull RelativeLayout layoutLocate, @NonNull TextView tvLocate, @NonNull RelativeLayout layoutInputHint, @NonNull TextView tvInputHint, @NonNull RelativeLayout layoutCommute, @NonNull TextView tvCommute) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.layoutMap = layoutMap;
        this.tvMap = tvMap;
        this.layoutLocate = layoutLocate;
        this.tvLocate = tvLocate;
        this.layoutInputHint = layoutInputHint;
        this.tvInputHint = tvInputHint;
        this.layoutCommute = layoutCommute;
        this.tvCommute = tvCommute;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapAssistBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes produce no layout params during
        // inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapAssistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only for layout params. Attaching is
        // done by the addView below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_map_assist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityMapAssistBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup, so after a break it names the failing view and no
        // later lookups run.
        missingId: {
            id = R.id.status_bar_view;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layout_map;
            // The typed assignment casts to RelativeLayout, so a view of another class with id
            // layout_map throws ClassCastException.
            RelativeLayout layoutMap = rootView.findViewById(id);
            if (layoutMap == null) {
                break missingId;
            }

            id = R.id.tv_map;
            TextView tvMap = rootView.findViewById(id);
            if (tvMap == null) {
                break missingId;
            }

            id = R.id.layout_locate;
            RelativeLayout layoutLocate = rootView.findViewById(id);
            if (layoutLocate == null) {
                break missingId;
            }

            id = R.id.tv_locate;
            TextView tvLocate = rootView.findViewById(id);
            if (tvLocate == null) {
                break missingId;
            }

            id = R.id.layout_input_hint;
            RelativeLayout layoutInputHint = rootView.findViewById(id);
            if (layoutInputHint == null) {
                break missingId;
            }

            id = R.id.tv_input_hint;
            TextView tvInputHint = rootView.findViewById(id);
            if (tvInputHint == null) {
                break missingId;
            }

            id = R.id.layout_commute;
            RelativeLayout layoutCommute = rootView.findViewById(id);
            if (layoutCommute == null) {
                break missingId;
            }

            id = R.id.tv_commute;
            // This is the last lookup; if only it fails, the message names tv_commute even though
            // every container was found.
            TextView tvCommute = rootView.findViewById(id);
            if (tvCommute == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new ActivityMapAssistBinding((LinearLayout) rootView, statusBarView, ivBack, layoutMap, tvMap, layoutLocate, tvLocate, layoutInputHint, tvInputHint, layoutCommute, tvCommute);
        }
        // Example: if layout_commute is missing, the first eight lookups pass, the ninth breaks
        // out, and the message ends with layout_commute's package-qualified name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
