/*
 * Binds the views of the fragment_cover layout to typed final fields. inflate produces the layout
 * root and passes it to bind. bind finds eight required views by id in a fixed order, casts the
 * root to FrameLayout, and constructs the binding only when all eight are present. The first
 * missing view ends bind with a NullPointerException that names its id. rootContainer and the
 * private root field refer to the same FrameLayout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class FragmentCoverBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final TextView adCountDown;

    @NonNull
    public final View adCountDownDivider;

    @NonNull
    public final TextView adCountDownText;

    @NonNull
    public final LinearLayout adSkip;

    @NonNull
    public final FrameLayout adSkipContainer;

    /**
     * Filled from the view with id iv_bottome_logo; the field name differs from that id.
     */
    @NonNull
    public final ImageView bottomLogo;

    /**
     * Filled from the view with id ll_skip_bg.
     */
    @NonNull
    public final LinearLayout skipBg;

    /**
     * Same object as root, taken by casting the root rather than by an id lookup.
     */
    @NonNull
    public final FrameLayout rootContainer;

    /**
     * Only bind calls this, after it has checked every argument for null.
     */
    private FragmentCoverBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
                                 @NonNull TextView adCountDown, @NonNull View adCountDownDivider,
                                 @NonNull TextView adCountDownText, @NonNull LinearLayout adSkip,
                                 @NonNull FrameLayout adSkipContainer,
                                 @NonNull ImageView ivBottomeLogo, @NonNull LinearLayout llSkipBg,
                                 @NonNull FrameLayout rootContainer) {
        this.root = rootView;
        this.adContainer = adContainer;
        this.adCountDown = adCountDown;
        this.adCountDownDivider = adCountDownDivider;
        this.adCountDownText = adCountDownText;
        this.adSkip = adSkip;
        this.adSkipContainer = adSkipContainer;
        this.bottomLogo = ivBottomeLogo;
        this.skipBg = llSkipBg;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCoverBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root layout params built from parent but attaches
        // nothing, so bind gets the layout's root and not parent.
        View root = inflater.inflate(R.layout.fragment_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCoverBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // On a failed lookup, the break leaves id holding that lookup's id. For example, if
        // ad_count_down_text is missing, id is still R.id.ad_count_down_text when control jumps
        // out, so that name reaches the message.
        missingId: {
            id = R.id.ad_container;
            FrameLayout adContainer = rootView.findViewById(id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.ad_count_down;
            TextView adCountDown = rootView.findViewById(id);
            if (adCountDown == null) {
                break missingId;
            }

            id = R.id.ad_count_down_divider;
            View adCountDownDivider = rootView.findViewById(id);
            if (adCountDownDivider == null) {
                break missingId;
            }

            id = R.id.ad_count_down_text;
            TextView adCountDownText = rootView.findViewById(id);
            if (adCountDownText == null) {
                break missingId;
            }

            id = R.id.ad_skip;
            LinearLayout adSkip = rootView.findViewById(id);
            if (adSkip == null) {
                break missingId;
            }

            id = R.id.ad_skip_container;
            FrameLayout adSkipContainer = rootView.findViewById(id);
            if (adSkipContainer == null) {
                break missingId;
            }

            id = R.id.iv_bottome_logo;
            ImageView ivBottomeLogo = rootView.findViewById(id);
            if (ivBottomeLogo == null) {
                break missingId;
            }

            id = R.id.ll_skip_bg;
            LinearLayout llSkipBg = rootView.findViewById(id);
            if (llSkipBg == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, and only after all
            // eight lookups have succeeded.
            FrameLayout rootContainer = (FrameLayout) rootView;

            return new FragmentCoverBinding((FrameLayout) rootView, adContainer, adCountDown,
                    adCountDownDivider, adCountDownText, adSkip, adSkipContainer, ivBottomeLogo,
                    llSkipBg, rootContainer);
        }
        // Resolves the numeric id to its readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
