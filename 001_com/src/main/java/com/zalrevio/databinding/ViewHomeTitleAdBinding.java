/*
 * Binds the view_home_title_ad layout. inflate() builds the view tree and hands its root to
 * bind(). bind() looks up the fl_ad_container FrameLayout and the iv_self_ad ChangeColorImageView
 * by id and stores them next to the FrameLayout root. A binding exists only when both lookups
 * succeed.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zalrevio.R;
import com.zalrevio.view.ChangeColorImageView;

/**
 * 首页标题栏广告位
 */
public final class ViewHomeTitleAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flAdContainer;

    @NonNull
    public final ChangeColorImageView ivSelfAd;

    private ViewHomeTitleAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAdContainer, @NonNull ChangeColorImageView ivSelfAd) {
        this.rootView = rootView;
        this.flAdContainer = flAdContainer;
        this.ivSelfAd = ivSelfAd;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHomeTitleAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomeTitleAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the parent supply the root's layout
        // params without attaching it. attachToParent alone decides the addView that follows, and
        // a true value with a null parent fails there with a NullPointerException.
        View root = inflater.inflate(R.layout.view_home_title_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomeTitleAdBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order, fl_ad_container first. If both views were missing, the
        // first null breaks out, so the message would name fl_ad_container and iv_self_ad would
        // never be searched.
        missingId: {
            id = R.id.fl_ad_container;
            FrameLayout flAdContainer = rootView.findViewById(id);
            if (flAdContainer == null) {
                break missingId;
            }

            id = R.id.iv_self_ad;
            ChangeColorImageView ivSelfAd = rootView.findViewById(id);
            if (ivSelfAd == null) {
                break missingId;
            }

            return new ViewHomeTitleAdBinding((FrameLayout) rootView, flAdContainer, ivSelfAd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

