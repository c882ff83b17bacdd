/*
 * Gives typed access to the image view and progress bar inside the
 * item_universal_widget_image_preview layout, whose root must be a FrameLayout. Both inflate
 * overloads inflate that layout and pass its root to bind, which finds each child by ID and builds
 * the instance through the private constructor, so an instance only exists once both children were
 * found.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * A view binding class for the element {@code res/layout/item_universal_widget_image_preview.xml}.
 */
public final class ItemUniversalWidgetImagePreviewBinding implements ViewBinding {

    /**
     * Root of the bound layout; bind casts the given view to FrameLayout, so binding any other
     * root type ends in a ClassCastException.
     */
    @NonNull
    private final FrameLayout root;

    /** The resource {@code R.id.iv_image}. */
    @NonNull
    public final ImageView image;
    /** The resource {@code R.id.pb_loading}. */
    @NonNull
    public final ProgressBar loading;

    private ItemUniversalWidgetImagePreviewBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivImage, @NonNull ProgressBar pbLoading) {
        this.root = rootView;
        this.image = ivImage;
        this.loading = pbLoading;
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
    public static ItemUniversalWidgetImagePreviewBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up; a null result breaks out of the labeled block with that
        // ID still set, so the exception names the missing view, e.g. a layout lacking iv_image
        // reports that name and never checks pb_loading.
        @IdRes int id;
        missingId: {
            id = R.id.iv_image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar loading = rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }

            return new ItemUniversalWidgetImagePreviewBinding((FrameLayout) rootView, image, loading);
        }
        throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflate view binding object from inflater.
     */
    @NonNull
    public static ItemUniversalWidgetImagePreviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the returned root stands alone until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate view binding object from inflater and parent view.
     */
    @NonNull
    public static ItemUniversalWidgetImagePreviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only shapes the root's layout parameters,
        // then adds it by hand; this needs a non-null parent whenever attachToParent is true.
        View rootView = inflater.inflate(R.layout.item_universal_widget_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
