/*
 * Wraps the activity_personal_setting view tree: inflate builds it from the layout and hands the
 * root to bind, which looks up the status bar view, the back ImageView and the SwitchButton by ID
 * in a fixed order. The private constructor then stores them with the root. Callers read the
 * public final fields once either factory returns, and getRoot gives back the root of the tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.view.SwitchButton;

/**
 * Typed references to the views of the activity_personal_setting layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityPersonalSettingBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which narrows the View return type of ViewBinding
     * to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class found at R.id.status_bar_view passes bind without a
     * cast failure.
     */
    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final SwitchButton sbAdShake;

    private ActivityPersonalSettingBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull SwitchButton sbAdShake) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.sbAdShake = sbAdShake;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPersonalSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPersonalSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false, so the inflater builds layout params from it
        // while addView below does the attaching. attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_personal_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityPersonalSettingBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so a break leaves it holding the missing view's ID.
        // If iv_back is absent, status_bar_view has been found, id is R.id.iv_back, and
        // sb_ad_shake is never looked up.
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

            id = R.id.sb_ad_shake;
            SwitchButton sbAdShake = rootView.findViewById(id);
            if (sbAdShake == null) {
                break missingId;
            }

            return new ActivityPersonalSettingBinding((LinearLayout) rootView, statusBarView, ivBack, sbAdShake);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
