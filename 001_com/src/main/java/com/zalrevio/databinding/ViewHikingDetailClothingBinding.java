/*
 * Binds the view_hiking_detail_clothing layout to ten typed child references: three image icons
 * followed by seven text views. inflate builds the tree and delegates to bind. bind checks each id
 * in that order and, when all are found, hands them with the root cast to LinearLayout to the
 * private constructor. A missing child stops the lookups and throws, naming its id, so callers
 * never receive a binding with null fields.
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

public final class ViewHikingDetailClothingBinding implements ViewBinding {
    /**
     * The root given to bind, returned through getRoot.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * The three icons hold iv_inside, iv_middle and iv_outside. The matching text fields further
     * down hold tv_inside, tv_middle and tv_outside.
     */
    @NonNull
    public final ImageView insideIcon;

    @NonNull
    public final ImageView middleIcon;

    @NonNull
    public final ImageView outsideIcon;

    /**
     * clothingTip and the three feel fields hold tv_clothing_tip, tv_feel_desc, tv_feel_temp and
     * tv_feel_title respectively.
     */
    @NonNull
    public final TextView clothingTip;

    @NonNull
    public final TextView feelDesc;

    @NonNull
    public final TextView feelTemp;

    @NonNull
    public final TextView feelTitle;

    @NonNull
    public final TextView insideText;

    @NonNull
    public final TextView middleText;

    @NonNull
    public final TextView outsideText;

    /**
     * Takes arguments in the same order bind looks them up, icons first, then texts. It is
     * private, so only bind creates instances.
     */
    private ViewHikingDetailClothingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivInside, @NonNull ImageView ivMiddle, @NonNull ImageView ivOutside,
            @NonNull TextView tvClothingTip, @NonNull TextView tvFeelDesc,
            @NonNull TextView tvFeelTemp, @NonNull TextView tvFeelTitle,
            @NonNull TextView tvInside, @NonNull TextView tvMiddle, @NonNull TextView tvOutside) {
        this.root = rootView;
        this.insideIcon = ivInside;
        this.middleIcon = ivMiddle;
        this.outsideIcon = ivOutside;
        this.clothingTip = tvClothingTip;
        this.feelDesc = tvFeelDesc;
        this.feelTemp = tvFeelTemp;
        this.feelTitle = tvFeelTitle;
        this.insideText = tvInside;
        this.middleText = tvMiddle;
        this.outsideText = tvOutside;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewHikingDetailClothingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root keeps no container-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHikingDetailClothingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout's root. That root is added to the
        // parent only when attachToParent is true, before bind runs.
        View root = inflater.inflate(R.layout.view_hiking_detail_clothing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHikingDetailClothingBinding bind(@NonNull View rootView) {
        // Tracks the id being searched. If, for example, tv_feel_temp were missing, the six
        // lookups before it would succeed and the exception would name tv_feel_temp.
        int id;
        id = R.id.iv_inside;
        // Each assignment casts findViewById's result, so a view of the wrong class throws
        // ClassCastException rather than being treated as missing.
        ImageView ivInside = rootView.findViewById(id);
        if (ivInside != null) {
            id = R.id.iv_middle;
            ImageView ivMiddle = rootView.findViewById(id);
            if (ivMiddle != null) {
                id = R.id.iv_outside;
                ImageView ivOutside = rootView.findViewById(id);
                if (ivOutside != null) {
                    id = R.id.tv_clothing_tip;
                    TextView tvClothingTip = rootView.findViewById(id);
                    if (tvClothingTip != null) {
                        id = R.id.tv_feel_desc;
                        TextView tvFeelDesc = rootView.findViewById(id);
                        if (tvFeelDesc != null) {
                            id = R.id.tv_feel_temp;
                            TextView tvFeelTemp = rootView.findViewById(id);
                            if (tvFeelTemp != null) {
                                id = R.id.tv_feel_title;
                                TextView tvFeelTitle = rootView.findViewById(id);
                                if (tvFeelTitle != null) {
                                    id = R.id.tv_inside;
                                    TextView tvInside = rootView.findViewById(id);
                                    if (tvInside != null) {
                                        id = R.id.tv_middle;
                                        TextView tvMiddle = rootView.findViewById(id);
                                        if (tvMiddle != null) {
                                            id = R.id.tv_outside;
                                            TextView tvOutside = rootView.findViewById(id);
                                            if (tvOutside != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null. The cast fails if the layout's root is
                                                // not a LinearLayout.
                                                return new ViewHikingDetailClothingBinding((LinearLayout) rootView,
                                                        ivInside, ivMiddle, ivOutside, tvClothingTip, tvFeelDesc, tvFeelTemp, tvFeelTitle,
                                                        tvInside, tvMiddle, tvOutside);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. The message uses the resource name of the last id
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }
}
