/*
 * Wraps an inflated activity_system_permission_setting tree in an object with a typed field for
 * the status bar view, back button, permission item row and revoke button. inflate builds the tree
 * from the layout resource and always finishes through bind. bind is also the entry point for a
 * tree inflated by other code. Lookups run in field order, and the first one that fails ends bind
 * with an exception naming that id instead of returning.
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
 * Typed references to the views of the activity_system_permission_setting layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivitySystemPermissionSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RelativeLayout systemPermissionItem;

    @NonNull
    public final TextView revokeButton;

    /**
     * Only bind calls this, and only after every argument has been checked for null.
     */
    private ActivitySystemPermissionSettingBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView backButton, @NonNull RelativeLayout systemPermissionItem, @NonNull TextView revokeButton) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.backButton = backButton;
        this.systemPermissionItem = systemPermissionItem;
        this.revokeButton = revokeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflater has no container to build the root's layout params
        // from, and the root stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemPermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView keeps the parent's layout
        // params for the root while this method decides whether to attach. parent may be null only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.activity_system_permission_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivitySystemPermissionSettingBinding bind(@NonNull View rootView) {
        // Each id assignment comes before its lookup, so a break leaves id on the view that was
        // not found. For example, if system_permission_item is absent, the first two lookups
        // succeed, id ends on system_permission_item, and revoke_button is never looked up.
        int id;
        missingId: {
            id = R.id.status_bar_view;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.system_permission_item;
            RelativeLayout systemPermissionItem = rootView.findViewById(id);
            if (systemPermissionItem == null) {
                break missingId;
            }

            id = R.id.revoke_button;
            TextView revokeButton = rootView.findViewById(id);
            if (revokeButton == null) {
                break missingId;
            }

            return new ActivitySystemPermissionSettingBinding((LinearLayout) rootView, statusBarView, backButton, systemPermissionItem, revokeButton);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
