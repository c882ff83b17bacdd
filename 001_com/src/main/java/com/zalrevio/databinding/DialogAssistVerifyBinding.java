/*
 * Gives typed access to the dialog_assist_verify layout's code EditText, tip text, and cancel and
 * confirm texts under a LinearLayout root. inflate creates the tree and always finishes in bind,
 * which callers may also use on a tree they inflated. bind looks up the four ids in order and
 * builds the holder only when all are found, otherwise it throws. getRoot returns the root to use
 * as the dialog's content.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the dialog_assist_verify layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class DialogAssistVerifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Private; bind calls it only once all four views have been found.
     */
    private DialogAssistVerifyBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode, @NonNull TextView tvTip, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.etCode = etCode;
        this.tvTip = tvTip;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAssistVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAssistVerifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. The optional addView
        // below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_assist_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static DialogAssistVerifyBinding bind(@NonNull View rootView) {
        // id is assigned before every lookup so the break leaves it on the missing view. For
        // example, if tv_cancel is absent, et_code and tv_tip are found, id stays on tv_cancel,
        // and tv_confirm is never searched even if it is also missing.
        int id;
        missingId: {
            id = R.id.et_code;
            EditText etCode = rootView.findViewById(id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = rootView.findViewById(id);
            if (tvConfirm == null) {
                break missingId;
            }

            return new DialogAssistVerifyBinding((LinearLayout) rootView, etCode, tvTip, tvCancel, tvConfirm);
        }
        // getResourceName maps the integer id to its full resource name, so the
        // NullPointerException message identifies the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
