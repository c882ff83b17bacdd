/*
 * Gives typed access to the voice-broadcast guide shown over the weather tab (view_tab_trumpet_guide):
 * the trumpet icon, its tip, and the guide video with its hint in a container. bind throws a
 * NullPointerException naming the first missing ID.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. All five child
 * references are final and are set once in the private constructor.
 */
public final class ViewTabTrumpetGuideBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView trumpetIcon;

    @NonNull
    public final ImageView tipImage;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextureVideoView videoView;

    @NonNull
    public final ImageView hintView;

    private ViewTabTrumpetGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView trumpetIcon, @NonNull ImageView tipImage, @NonNull FrameLayout container, @NonNull TextureVideoView videoView, @NonNull ImageView hintView) {
        this.rootView = rootView;
        this.trumpetIcon = trumpetIcon;
        this.tipImage = tipImage;
        this.container = container;
        this.videoView = videoView;
        this.hintView = hintView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTabTrumpetGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTabTrumpetGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToRoot false, so it only supplies layout params. addView
        // below does the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_tab_trumpet_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTabTrumpetGuideBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run as trumpet_icon, tip_image, container, video_view, hint_view, and id is
        // reassigned before each, so a break leaves it on the missing view. For example, with
        // video_view absent the first three pass and the message names video_view.
        missingId: {
            id = R.id.trumpet_icon;
            ImageView trumpetIcon = rootView.findViewById(id);
            if (trumpetIcon == null) {
                break missingId;
            }

            id = R.id.tip_image;
            ImageView tipImage = rootView.findViewById(id);
            if (tipImage == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.video_view;
            // A view under video_view that is not a TextureVideoView throws ClassCastException at
            // this assignment rather than the NullPointerException below.
            TextureVideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.hint_view;
            ImageView hintView = rootView.findViewById(id);
            if (hintView == null) {
                break missingId;
            }

            // The root must itself be a FrameLayout; any other type fails this cast after all five
            // lookups.
            return new ViewTabTrumpetGuideBinding((FrameLayout) rootView, trumpetIcon, tipImage, container, videoView, hintView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
