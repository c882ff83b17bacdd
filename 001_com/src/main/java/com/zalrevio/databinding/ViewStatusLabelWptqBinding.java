/*
 * Binds the views of the view_status_label_wptq layout to typed fields so callers can reach them
 * without repeated lookups. Both inflate forms build the view tree and pass its root to bind,
 * which looks up each required child by id and fails fast if any is absent. The root view serves
 * both as the value of getRoot and as the flStatusLabel field.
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
import com.zalrevio.view.SafeShadowLayout;

public final class ViewStatusLabelWptqBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SafeShadowLayout cvContainer;

    @NonNull
    public final RelativeLayout flStatusLabel;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout llLabelContent;

    @NonNull
    public final TextView tvLabel;

    private ViewStatusLabelWptqBinding(@NonNull RelativeLayout rootView, @NonNull SafeShadowLayout cvContainer,
                                       @NonNull RelativeLayout flStatusLabel, @NonNull ImageView ivIcon,
                                       @NonNull LinearLayout llLabelContent, @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.cvContainer = cvContainer;
        this.flStatusLabel = flStatusLabel;
        this.ivIcon = ivIcon;
        this.llLabelContent = llLabelContent;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStatusLabelWptqBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so no parent layout params are applied to
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStatusLabelWptqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, because attaching here would
        // make inflate return the parent instead of the layout root that bind needs.
        View root = inflater.inflate(R.layout.view_status_label_wptq, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStatusLabelWptqBinding bind(@NonNull View rootView) {

        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // was not found, so the code after the block can name it.
        missingId: {
            id = R.id.cv_container;
            SafeShadowLayout cvContainer = rootView.findViewById(id);
            if (cvContainer == null) {
                break missingId;
            }

            // The root is reused as flStatusLabel without a lookup; a root that is not a
            // RelativeLayout throws ClassCastException.
            RelativeLayout flStatusLabel = (RelativeLayout) rootView;

            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ll_label_content;
            LinearLayout llLabelContent = rootView.findViewById(id);
            if (llLabelContent == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TextView tvLabel = rootView.findViewById(id);
            if (tvLabel == null) {
                break missingId;
            }

            return new ViewStatusLabelWptqBinding((RelativeLayout) rootView, cvContainer, flStatusLabel, ivIcon,
                    llLabelContent, tvLabel);
        }
        // For example, if iv_icon is absent, id still equals R.id.iv_icon, and its full resource
        // name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
