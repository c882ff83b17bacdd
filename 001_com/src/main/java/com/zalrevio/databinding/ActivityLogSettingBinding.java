/*
 * Wraps the activity_log_setting layout, holding two SwitchButton views and three TextViews beside
 * the status bar view and back image, under a LinearLayout root. The binding is built only in
 * bind(), which both inflate overloads call. It checks seven ids in field order and throws a
 * NullPointerException with the first absent id's resource name.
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
import com.zalrevio.view.SwitchButton;

/**
 * Typed references to the views of the activity_log_setting layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityLogSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    /**
     * This field and switchLogFile each map to their own id, so swapping those ids in the layout
     * would swap which switch each field points at.
     */
    @NonNull
    public final SwitchButton switchLogOutput;

    @NonNull
    public final SwitchButton switchLogFile;

    @NonNull
    public final TextView tvLogDirPath;

    @NonNull
    public final TextView tvLogFilePath;

    @NonNull
    public final TextView tvLogInfo;

    private ActivityLogSettingBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull SwitchButton switchLogOutput, @NonNull SwitchButton switchLogFile, @NonNull TextView tvLogDirPath, @NonNull TextView tvLogFilePath, @NonNull TextView tvLogInfo) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.switchLogOutput = switchLogOutput;
        this.switchLogFile = switchLogFile;
        this.tvLogDirPath = tvLogDirPath;
        this.tvLogFilePath = tvLogFilePath;
        this.tvLogInfo = tvLogInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, so the root gets no layout params until a
        // container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only supplies layout params. The attaching
        // happens below and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_log_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityLogSettingBinding bind(@NonNull View rootView) {
        int id;
        // In this labelled block, a break skips the constructor and leaves id on the view whose
        // lookup returned null.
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

            id = R.id.switch_log_output;
            // The SwitchButton cast happens at this assignment, so a view of another class here
            // throws ClassCastException.
            SwitchButton switchLogOutput = rootView.findViewById(id);
            if (switchLogOutput == null) {
                break missingId;
            }

            id = R.id.switch_log_file;
            SwitchButton switchLogFile = rootView.findViewById(id);
            if (switchLogFile == null) {
                break missingId;
            }

            id = R.id.tv_log_dir_path;
            TextView tvLogDirPath = rootView.findViewById(id);
            if (tvLogDirPath == null) {
                break missingId;
            }

            id = R.id.tv_log_file_path;
            TextView tvLogFilePath = rootView.findViewById(id);
            if (tvLogFilePath == null) {
                break missingId;
            }

            id = R.id.tv_log_info;
            TextView tvLogInfo = rootView.findViewById(id);
            if (tvLogInfo == null) {
                break missingId;
            }

            // Reached only with all seven views in hand; the cast needs a LinearLayout root.
            return new ActivityLogSettingBinding((LinearLayout) rootView, statusBarView, ivBack, switchLogOutput, switchLogFile, tvLogDirPath, tvLogFilePath, tvLogInfo);
        }
        // Example: if tv_log_file_path is missing, the first five lookups pass, id holds
        // R.id.tv_log_file_path, and its package-qualified name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
