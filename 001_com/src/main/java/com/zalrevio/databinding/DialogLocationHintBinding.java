/*
 * Holds typed references to the dialog_location_hint layout's four TextViews, used as cancel
 * button, description, exact-location button and guide, under a LinearLayout root. inflate creates
 * the tree and delegates to bind, which can also take a tree inflated elsewhere. bind checks the
 * four ids in a fixed order and builds the holder only if all exist, otherwise it throws. The
 * fields are final and set once.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * 定位权限提示弹窗
 */
public final class DialogLocationHintBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView exactLocationButton;

    @NonNull
    public final TextView guideView;

    /**
     * Private, so bind is the only way to obtain an instance.
     */
    private DialogLocationHintBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton, @NonNull TextView descriptionView, @NonNull TextView exactLocationButton, @NonNull TextView guideView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.descriptionView = descriptionView;
        this.exactLocationButton = exactLocationButton;
        this.guideView = guideView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLocationHintBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is built without a container's layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLocationHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps attaching separate: the parent shapes the root's
        // layout params, and addView runs only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_location_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLocationHintBinding bind(@NonNull View rootView) {
        // Each step sets id before findViewById so a break leaves id on the missing view. For
        // example, if exact_location_button is absent, cancel_button and description_view are
        // found, id stays on exact_location_button, and guide_view is not looked up.
        int id;
        missingId: {
            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.description_view;
            TextView descriptionView = rootView.findViewById(id);
            if (descriptionView == null) {
                break missingId;
            }

            id = R.id.exact_location_button;
            TextView exactLocationButton = rootView.findViewById(id);
            if (exactLocationButton == null) {
                break missingId;
            }

            id = R.id.guide_view;
            TextView guideView = rootView.findViewById(id);
            if (guideView == null) {
                break missingId;
            }

            return new DialogLocationHintBinding((LinearLayout) rootView, cancelButton, descriptionView, exactLocationButton, guideView);
        }
        // The integer id is resolved to its resource name, so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

