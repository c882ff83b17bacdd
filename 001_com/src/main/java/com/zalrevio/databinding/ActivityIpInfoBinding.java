/*
 * Wraps the activity_ip_info layout, where an EditText, a Button, an ImageView and a RecyclerView
 * sit under a LinearLayout root along with title bar views. inflate() and bind() share one path:
 * bind() looks up seven ids in field order and either returns a fully built binding or throws a
 * NullPointerException for the first id it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;

/**
 * Typed references to the views of the activity_ip_info layout, whose root is a
 * LinearLayout. Every field is guaranteed non-null by bind().
 */
public final class ActivityIpInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etImageUrl;

    @NonNull
    public final Button btnLoadImage;

    @NonNull
    public final ImageView ivImage;

    /**
     * The RecyclerView is only looked up; this binding does not configure it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private ActivityIpInfoBinding(@NonNull LinearLayout rootView, @NonNull View statusBarView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull EditText etImageUrl, @NonNull Button btnLoadImage, @NonNull ImageView ivImage, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.etImageUrl = etImageUrl;
        this.btnLoadImage = btnLoadImage;
        this.ivImage = ivImage;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIpInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout attributes wait until it is added to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIpInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps attachment in this method, with the parent only shaping layout
        // params. A true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_ip_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ActivityIpInfoBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned just before each lookup, which is how the code after the block knows
        // which view was missing.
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

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.et_image_url;
            EditText etImageUrl = rootView.findViewById(id);
            if (etImageUrl == null) {
                break missingId;
            }

            id = R.id.btn_load_image;
            // Button is cast at this assignment, so a non-Button view under btn_load_image throws
            // ClassCastException.
            Button btnLoadImage = rootView.findViewById(id);
            if (btnLoadImage == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root cast throws ClassCastException
            // unless rootView is a LinearLayout.
            return new ActivityIpInfoBinding((LinearLayout) rootView, statusBarView, ivBack, tvTitle, etImageUrl, btnLoadImage, ivImage, recyclerView);
        }
        // Example: if recycler_view is absent, all six earlier lookups pass and the message names
        // recycler_view in package:id/recycler_view form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
