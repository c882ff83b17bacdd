/*
 * Gives typed access to the card, four text views and the Universal4x2WidgetPreviewView inside the
 * item_universal_widget_style layout, whose root must be a FrameLayout. The inflate overloads
 * produce the root view and hand it to bind, which resolves the six children by ID in a fixed
 * order and passes them to the private constructor. Each public reference is therefore non-null
 * and fixed for the life of the binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.widget.universal.widget4x2.view.Universal4x2WidgetPreviewView;

/**
 * A view binding class for the element {@code res/layout/item_universal_widget_style.xml}.
 */
public final class ItemUniversalWidgetStyleBinding implements ViewBinding {

    /**
     * The layout root, which is the view bind was given; the cast in bind means a non-FrameLayout
     * root fails with a ClassCastException before construction.
     */
    @NonNull
    private final FrameLayout root;

    /** The resource {@code R.id.ll_style_card}. */
    @NonNull
    public final LinearLayout card;
    /** The resource {@code R.id.tv_style_action}. */
    @NonNull
    public final TextView action;
    /** The resource {@code R.id.tv_style_name}. */
    @NonNull
    public final TextView name;
    /** The resource {@code R.id.tv_style_sub_title}. */
    @NonNull
    public final TextView subTitle;
    /** The resource {@code R.id.tv_style_using}. */
    @NonNull
    public final TextView using;
    /** The resource {@code R.id.widget_preview}. */
    @NonNull
    public final Universal4x2WidgetPreviewView widgetPreview;

    private ItemUniversalWidgetStyleBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llStyleCard, @NonNull TextView tvStyleAction,
            @NonNull TextView tvStyleName, @NonNull TextView tvStyleSubTitle,
            @NonNull TextView tvStyleUsing,
            @NonNull Universal4x2WidgetPreviewView widgetPreview) {
        this.root = rootView;
        this.card = llStyleCard;
        this.action = tvStyleAction;
        this.name = tvStyleName;
        this.subTitle = tvStyleSubTitle;
        this.using = tvStyleUsing;
        this.widgetPreview = widgetPreview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Binds the views of an inflated layout; throws if a required view is missing.
     */
    @NonNull
    public static ItemUniversalWidgetStyleBinding bind(@NonNull View rootView) {
        // Holds the latest ID tried so the exception below can name the missing view; lookups stop
        // at the first failure, so with both tv_style_name and tv_style_using absent only
        // tv_style_name is reported.
        @IdRes int id;
        missingId: {
            // findViewById searches the root and its descendants; a view found under an ID but of
            // a different class fails the typed assignment with a ClassCastException instead of
            // reaching the null check.
            id = R.id.ll_style_card;
            LinearLayout card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = R.id.tv_style_action;
            TextView action = rootView.findViewById(id);
            if (action == null) {
                break missingId;
            }

            id = R.id.tv_style_name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tv_style_sub_title;
            TextView subTitle = rootView.findViewById(id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.tv_style_using;
            TextView using = rootView.findViewById(id);
            if (using == null) {
                break missingId;
            }

            id = R.id.widget_preview;
            Universal4x2WidgetPreviewView widgetPreview = rootView.findViewById(id);
            if (widgetPreview == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the root is cast here rather than looked
            // up, since it is the view passed in.
            return new ItemUniversalWidgetStyleBinding((FrameLayout) rootView, card, action, name,
                    subTitle, using, widgetPreview);
        }
        // Runs only via a break, so id is the failing lookup; getResourceName turns it into the
        // package:type/entry form for the message.
        throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflate view binding object from inflater.
     */
    @NonNull
    public static ItemUniversalWidgetStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the caller must add the returned root
        // itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding object from inflater and parent view.
     */
    @NonNull
    public static ItemUniversalWidgetStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is passed only so the inflater can build layout parameters for
        // the root; attachment happens on the next lines, and a null parent with attachToParent
        // true fails at addView.
        View rootView = inflater.inflate(R.layout.item_universal_widget_style, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
