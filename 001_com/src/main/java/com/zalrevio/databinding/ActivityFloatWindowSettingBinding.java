/*
 * Wraps the activity_float_window_setting layout, holding a SwitchButton and two RelativeLayout
 * fields, each followed in lookup order by a TextView, under a LinearLayout root. Inflation always
 * ends in bind(), which checks the seven ids in field order and builds the instance only if all
 * are present. The first absent id is reported through a NullPointerException.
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
import com.zalrevio.view.SwitchButton;

/**
 * Typed references to the views of the activity_float_window_setting layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityFloatWindowSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final SwitchButton sbFloatWindow;

    @NonNull
    public final RelativeLayout rlOverlayPermission;

    @NonNull
    public final TextView tvOverlayStatus;

    @NonNull
    public final RelativeLayout rlBackgroundPermission;

    @NonNull
    public final TextView tvBackgroundStatus;

    private ActivityFloatWindowSettingBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull SwitchButton sbFloatWindow, @NonNull RelativeLayout rlOverlayPermission, @NonNull TextView tvOverlayStatus, @NonNull RelativeLayout rlBackgroundPermission, @NonNull TextView tvBackgroundStatus) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.sbFloatWindow = sbFloatWindow;
        this.rlOverlayPermission = rlOverlayPermission;
        this.tvOverlayStatus = tvOverlayStatus;
        this.rlBackgroundPermission = rlBackgroundPermission;
        this.tvBackgroundStatus = tvBackgroundStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFloatWindowSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller decides where the root goes. Its
        // layout attributes only take effect once a container gives it layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFloatWindowSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attachToRoot false, so layout params come from it while adding
        // stays under this method's control. A true attachToParent with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_float_window_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityFloatWindowSettingBinding bind(@NonNull View rootView) {
        int id;
        // In this labelled block, any lookup that returns null breaks out with id still set to
        // that view's id, which skips the constructor.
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

            id = R.id.sb_float_window;
            // SwitchButton is cast at this assignment, so a view of another class under
            // sb_float_window throws ClassCastException rather than breaking out.
            SwitchButton sbFloatWindow = rootView.findViewById(id);
            if (sbFloatWindow == null) {
                break missingId;
            }

            id = R.id.rl_overlay_permission;
            RelativeLayout rlOverlayPermission = rootView.findViewById(id);
            if (rlOverlayPermission == null) {
                break missingId;
            }

            id = R.id.tv_overlay_status;
            TextView tvOverlayStatus = rootView.findViewById(id);
            if (tvOverlayStatus == null) {
                break missingId;
            }

            id = R.id.rl_background_permission;
            RelativeLayout rlBackgroundPermission = rootView.findViewById(id);
            if (rlBackgroundPermission == null) {
                break missingId;
            }

            id = R.id.tv_background_status;
            TextView tvBackgroundStatus = rootView.findViewById(id);
            if (tvBackgroundStatus == null) {
                break missingId;
            }

            // Reached only when none of the seven lookups broke out; the root cast needs rootView
            // to be a LinearLayout.
            return new ActivityFloatWindowSettingBinding((LinearLayout) rootView, statusBarView, ivBack, sbFloatWindow, rlOverlayPermission, tvOverlayStatus, rlBackgroundPermission, tvBackgroundStatus);
        }
        // Example: if rl_background_permission is missing, the five earlier lookups succeed, the
        // sixth breaks out, and the message ends with the package-qualified name of
        // rl_background_permission.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
