/*
 * Holds typed references to the activity_web_view_test layout's status bar view, back image, URL
 * EditText, open text and info text. inflate produces the view tree and always ends in bind, which
 * is also usable on a tree inflated elsewhere. bind requires all five ids to resolve under the
 * given root. It then builds the holder through the private constructor, so every public field is
 * non-null and fixed from then on.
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
 * Typed references to the views of the activity_web_view_test layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityWebViewTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final EditText etUrl;

    @NonNull
    public final TextView tvOpen;

    @NonNull
    public final TextView tvWebInfo;

    /**
     * Private, so instances exist only through bind, after every lookup has succeeded.
     */
    private ActivityWebViewTestBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull EditText etUrl, @NonNull TextView tvOpen, @NonNull TextView tvWebInfo) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.etUrl = etUrl;
        this.tvOpen = tvOpen;
        this.tvWebInfo = tvWebInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewTestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller adds getRoot to a container or
        // sets it as content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebViewTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation. Attaching, when requested, is a
        // separate addView call, so a null parent is allowed only with attachToParent false.
        View root = inflater.inflate(R.layout.activity_web_view_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityWebViewTestBinding bind(@NonNull View rootView) {
        // Setting id ahead of each findViewById keeps the failing id available after the break.
        // For example, if et_url is missing, status_bar_view and iv_back are found, id stays on
        // et_url, and tv_open and tv_web_info are not looked up.
        int id;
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

            id = R.id.et_url;
            // findViewById's generic result is cast to EditText on assignment; a view of another
            // class under et_url throws ClassCastException instead of breaking out.
            EditText etUrl = rootView.findViewById(id);
            if (etUrl == null) {
                break missingId;
            }

            id = R.id.tv_open;
            TextView tvOpen = rootView.findViewById(id);
            if (tvOpen == null) {
                break missingId;
            }

            id = R.id.tv_web_info;
            TextView tvWebInfo = rootView.findViewById(id);
            if (tvWebInfo == null) {
                break missingId;
            }

            // The root cast to LinearLayout is done after the lookups, so a wrong root type fails
            // only when all five views exist.
            return new ActivityWebViewTestBinding((LinearLayout) rootView, statusBarView, ivBack, etUrl, tvOpen, tvWebInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
