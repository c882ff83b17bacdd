/*
 * Binds the view_share_bottom layout: a LinearLayout root with a LinearLayout, a RecyclerView and
 * two TextViews named tvCancel and tvDes. Both inflate methods create the tree and end in bind,
 * which looks up llShareTitle, rvShare, tvCancel and tvDes in that order. bind stops at the first
 * one not found and throws with its resource name; otherwise it stores all four in final fields.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * 分享面板
 */
public final class ViewShareBottomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llShareTitle;

    @NonNull
    public final RecyclerView rvShare;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDes;

    private ViewShareBottomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llShareTitle, @NonNull RecyclerView rvShare, @NonNull TextView tvCancel, @NonNull TextView tvDes) {
        this.rootView = rootView;
        this.llShareTitle = llShareTitle;
        this.rvShare = rvShare;
        this.tvCancel = tvCancel;
        this.tvDes = tvDes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewShareBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewShareBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the parent generate layout params for
        // the root without adding it. addView below attaches the root only when asked, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.view_share_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewShareBottomBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block and skips the constructor. For
        // example, a layout without tv_cancel leaves id at R.id.tv_cancel and the exception names
        // it, even if tv_des is missing too.
        missingId: {
            id = R.id.ll_share_title;
            LinearLayout llShareTitle = rootView.findViewById(id);
            if (llShareTitle == null) {
                break missingId;
            }

            id = R.id.rv_share;
            RecyclerView rvShare = rootView.findViewById(id);
            if (rvShare == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = rootView.findViewById(id);
            if (tvDes == null) {
                break missingId;
            }

            return new ViewShareBottomBinding((LinearLayout) rootView, llShareTitle, rvShare, tvCancel, tvDes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

