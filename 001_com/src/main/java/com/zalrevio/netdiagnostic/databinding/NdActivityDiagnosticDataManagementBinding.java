/*
 * Binds the diagnostic data management layout to typed fields. inflate builds the layout and bind
 * looks up each required child by id, stopping at the first one absent and throwing with that id's
 * resource name. A layout change that drops a view therefore fails at bind time rather than on
 * later use. The fields are final and set once in the constructor.
 */
package com.zalrevio.netdiagnostic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.netdiagnostic.R;

/**
 * 诊断数据管理页
 */
public final class NdActivityDiagnosticDataManagementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView clearAllButton;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final TextView uploadButton;

    private NdActivityDiagnosticDataManagementBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backButton, @NonNull TextView clearAllButton, @NonNull TextView emptyView,
            @NonNull ProgressBar loadingView, @NonNull RecyclerView recyclerView,
            @NonNull View statusBarView, @NonNull TextView uploadButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.clearAllButton = clearAllButton;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.statusBarView = statusBarView;
        this.uploadButton = uploadButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout type rather than View, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static NdActivityDiagnosticDataManagementBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent for the root to be measured against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NdActivityDiagnosticDataManagementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached and then added by hand when asked, so bind receives the layout
        // root itself rather than the parent.
        View root = inflater.inflate(R.layout.nd_activity_diagnostic_data_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NdActivityDiagnosticDataManagementBinding bind(@NonNull View rootView) {
        // id holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Each lookup breaks out of this labeled block on null, skipping the constructor and
        // falling through to the throw.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.clear_all_button;
            TextView clearAllButton = rootView.findViewById(id);
            if (clearAllButton == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ProgressBar loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.status_bar_view;
            View statusBarView = rootView.findViewById(id);
            if (statusBarView == null) {
                break missingId;
            }

            id = R.id.upload_button;
            TextView uploadButton = rootView.findViewById(id);
            if (uploadButton == null) {
                break missingId;
            }

            // The cast takes the layout root to be a LinearLayout, which getRoot's return type
            // relies on.
            return new NdActivityDiagnosticDataManagementBinding((LinearLayout) rootView, backButton,
                    clearAllButton, emptyView, loadingView, recyclerView, statusBarView, uploadButton);
        }
        // Example: with no empty_view in the layout, the lookups stop there and the message ends
        // with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
