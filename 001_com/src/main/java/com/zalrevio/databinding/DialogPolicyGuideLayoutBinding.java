/*
 * Collects the views of the dialog_policy_guide_layout tree, rooted at a FrameLayout, into six
 * final fields. inflate inflates that layout and hands the root to bind. bind resolves each child
 * by ID in a fixed order and builds the binding only if all six exist; otherwise it throws, naming
 * the first ID not found. The fields and getRoot all point into that one tree.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Holds typed references to the views of dialog_policy_guide_layout, the privacy consent dialog.
 * It is built only by bind, which throws if any required view is absent.
 */
public final class DialogPolicyGuideLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView agreeButton;

    @NonNull
    public final TextView agreementText;

    /**
     * Typed only as View, so bind accepts any view class under bottom_mask and no cast can fail
     * for it.
     */
    @NonNull
    public final View bottomMask;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView disagreeButton;

    /**
     * Its parent is a FrameLayout: the dialog casts its layout params to FrameLayout's.
     */
    @NonNull
    public final ScrollView scrollView;

    private DialogPolicyGuideLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView agreeButton,
                                           @NonNull TextView agreementText, @NonNull View bottomMask,
                                           @NonNull TextView contentText, @NonNull TextView disagreeButton,
                                           @NonNull ScrollView scrollView) {
        this.root = rootView;
        this.agreeButton = agreeButton;
        this.agreementText = agreementText;
        this.bottomMask = bottomMask;
        this.contentText = contentText;
        this.disagreeButton = disagreeButton;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogPolicyGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPolicyGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root comes back even when attachToParent is true, since inflate is told not
        // to attach and the add happens below.
        View root = inflater.inflate(R.layout.dialog_policy_guide_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPolicyGuideLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.agree_button;
            TextView agreeButton = rootView.findViewById(id);
            if (agreeButton == null) {
                break missingId;
            }

            id = R.id.agreement_text;
            TextView agreementText = rootView.findViewById(id);
            if (agreementText == null) {
                break missingId;
            }

            id = R.id.bottom_mask;
            View bottomMask = rootView.findViewById(id);
            if (bottomMask == null) {
                break missingId;
            }

            id = R.id.content_text;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.disagree_button;
            TextView disagreeButton = rootView.findViewById(id);
            if (disagreeButton == null) {
                break missingId;
            }

            // scroll_view resolves to one ID constant wherever the name appears, and the fish
            // index binding reads it as a NestedScrollView; here it must be a ScrollView or the
            // assignment throws ClassCastException.
            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // All six views were found; the cast requires the root of dialog_policy_guide_layout
            // to be a FrameLayout, matching the return type of getRoot.
            return new DialogPolicyGuideLayoutBinding((FrameLayout) rootView, agreeButton, agreementText,
                    bottomMask, contentText, disagreeButton, scrollView);
        }
        // Reached only through a break, with id naming the failed lookup; for example, a layout
        // without bottom_mask fails after agree_button and agreement_text were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
