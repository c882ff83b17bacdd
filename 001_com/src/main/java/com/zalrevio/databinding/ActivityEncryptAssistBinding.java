/*
 * Wraps the activity_encrypt_assist layout and looks up its five id'd views once, so callers use
 * typed fields instead of repeated findViewById calls. Both inflate overloads end in bind(), the
 * only place an instance is built, and a layout lacking any of the ids fails there with a
 * NullPointerException.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the activity_encrypt_assist layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityEncryptAssistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final TextView tvEncrypt;

    @NonNull
    public final TextView tvResult;

    private ActivityEncryptAssistBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull EditText etContent, @NonNull TextView tvEncrypt, @NonNull TextView tvResult) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.etContent = etContent;
        this.tvEncrypt = tvEncrypt;
        this.tvResult = tvResult;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEncryptAssistBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater builds no layout params from the root's own layout
        // attributes until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEncryptAssistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so the inflater only uses parent to build layout params
        // and the add is done by hand below. When attachToParent is true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.activity_encrypt_assist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityEncryptAssistBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the view that was missing.
        // Lookups run in field order and only the first missing one is reported.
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

            id = R.id.et_content;
            EditText etContent = rootView.findViewById(id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.tv_encrypt;
            TextView tvEncrypt = rootView.findViewById(id);
            if (tvEncrypt == null) {
                break missingId;
            }

            id = R.id.tv_result;
            TextView tvResult = rootView.findViewById(id);
            if (tvResult == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityEncryptAssistBinding((LinearLayout) rootView, statusBarView, ivBack, etContent, tvEncrypt, tvResult);
        }
        // Example: with et_content absent, id is R.id.et_content and the message ends with its
        // package-qualified name, of the form package:id/et_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
