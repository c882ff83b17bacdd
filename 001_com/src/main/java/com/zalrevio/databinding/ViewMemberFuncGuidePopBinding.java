/*
 * Binds the view_member_func_guide_pop layout. inflate() creates the tree from XML and calls
 * bind(). bind() looks up seventeen child views by id and passes them, with the FrameLayout root,
 * to the private constructor. The ids fall into names such as member_func_layout, title_view and
 * primary_button, a set starting with renewal_, and close_area, container and confirm_button. An
 * instance exists only when all seventeen were found.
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
import com.zalrevio.module.user.member.view.ExcludedClickAreaView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Typed references to the views of the view_member_func_guide_pop layout, whose root is a
 * FrameLayout. Every field is guaranteed non-null by bind().
 */
public final class ViewMemberFuncGuidePopBinding implements ViewBinding {
    /**
     * The inflated tree's root, handed out by getRoot(). Every other field is a view found by
     * searching from it.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * bind() requires the view with id close_area to be an ExcludedClickAreaView. Otherwise the
     * assignment from the generic findViewById fails with ClassCastException.
     */
    @NonNull
    public final ExcludedClickAreaView closeArea;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout memberFuncLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView dismissButton;

    @NonNull
    public final TextView contentText;

    /**
     * primary_button is looked up as a SafeShadowLayout, while secondary_button is a LinearLayout
     * and confirm_button a TextView. Code that sets listeners on them works with these types.
     */
    @NonNull
    public final SafeShadowLayout primaryButton;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final LinearLayout secondaryButton;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final LinearLayout renewalLayout;

    @NonNull
    public final LinearLayout renewalContainer;

    @NonNull
    public final TextView renewalTitle;

    @NonNull
    public final ImageView renewalCloseButton;

    @NonNull
    public final TextView renewalContent;

    @NonNull
    public final TextView confirmButton;

    /**
     * Only bind() calls this, after all seventeen lookups returned non-null views.
     */
    private ViewMemberFuncGuidePopBinding(@NonNull FrameLayout rootView, @NonNull ExcludedClickAreaView closeArea, @NonNull LinearLayout container, @NonNull LinearLayout memberFuncLayout, @NonNull LinearLayout contentLayout, @NonNull TextView titleView, @NonNull ImageView dismissButton, @NonNull TextView contentText, @NonNull SafeShadowLayout primaryButton, @NonNull TextView primaryText, @NonNull LinearLayout secondaryButton, @NonNull TextView secondaryText, @NonNull LinearLayout renewalLayout, @NonNull LinearLayout renewalContainer, @NonNull TextView renewalTitle, @NonNull ImageView renewalCloseButton, @NonNull TextView renewalContent, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.closeArea = closeArea;
        this.container = container;
        this.memberFuncLayout = memberFuncLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.dismissButton = dismissButton;
        this.contentText = contentText;
        this.primaryButton = primaryButton;
        this.primaryText = primaryText;
        this.secondaryButton = secondaryButton;
        this.secondaryText = secondaryText;
        this.renewalLayout = renewalLayout;
        this.renewalContainer = renewalContainer;
        this.renewalTitle = renewalTitle;
        this.renewalCloseButton = renewalCloseButton;
        this.renewalContent = renewalContent;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false). The root comes back detached and without
     * container layout params.
     */
    @NonNull
    public static ViewMemberFuncGuidePopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMemberFuncGuidePopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the layout's FrameLayout
        // root. With true it would be the parent, and the cast in bind() would then depend on the
        // parent's class.
        View root = inflater.inflate(R.layout.view_member_func_guide_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's FrameLayout root. A missing view makes this throw.
     */
    @NonNull
    public static ViewMemberFuncGuidePopBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every search, so after a break it holds the first id whose view
        // was absent. For instance, if renewal_title were missing, the thirteen earlier finds
        // would succeed and the message would name renewal_title.
        missingId: {
            id = R.id.close_area;
            ExcludedClickAreaView closeArea = rootView.findViewById(id);
            if (closeArea == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.member_func_layout;
            LinearLayout memberFuncLayout = rootView.findViewById(id);
            if (memberFuncLayout == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.dismiss_button;
            ImageView dismissButton = rootView.findViewById(id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.content_text;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.primary_button;
            SafeShadowLayout primaryButton = rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.primary_text;
            TextView primaryText = rootView.findViewById(id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            LinearLayout secondaryButton = rootView.findViewById(id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.renewal_layout;
            LinearLayout renewalLayout = rootView.findViewById(id);
            if (renewalLayout == null) {
                break missingId;
            }

            id = R.id.renewal_container;
            LinearLayout renewalContainer = rootView.findViewById(id);
            if (renewalContainer == null) {
                break missingId;
            }

            id = R.id.renewal_title;
            TextView renewalTitle = rootView.findViewById(id);
            if (renewalTitle == null) {
                break missingId;
            }

            id = R.id.renewal_close_button;
            ImageView renewalCloseButton = rootView.findViewById(id);
            if (renewalCloseButton == null) {
                break missingId;
            }

            id = R.id.renewal_content;
            TextView renewalContent = rootView.findViewById(id);
            if (renewalContent == null) {
                break missingId;
            }

            // confirm_button is the last of the seventeen lookups, so a binding is built only when
            // this one also succeeds.
            id = R.id.confirm_button;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            // The FrameLayout cast is the root-type check. A root of another class throws
            // ClassCastException here rather than the missing-view NullPointerException.
            return new ViewMemberFuncGuidePopBinding((FrameLayout) rootView, closeArea, container, memberFuncLayout, contentLayout, titleView, dismissButton, contentText, primaryButton, primaryText, secondaryButton, secondaryText, renewalLayout, renewalContainer, renewalTitle, renewalCloseButton, renewalContent, confirmButton);
        }
        // The String shares the block label's name, which Java permits since labels are a separate
        // namespace. getResourceName gives the package:id/entry form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
