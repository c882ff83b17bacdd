/*
 * Binds the views of the activity_new_main layout to typed final fields so callers can reach them
 * without repeated lookups. Either inflate method inflates the layout and hands its root to bind.
 * bind looks up each required view by id in a fixed order, casts the root to DrawerLayout, and
 * builds the binding only when every lookup succeeds. A failed lookup ends bind with a
 * NullPointerException naming the missing id, so any binding it returns holds only non-null views.
 * The same DrawerLayout object is exposed through both getRoot and the mDrawerLayout field.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;

public final class ActivityNewMainBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind requires it to be a DrawerLayout, and getRoot returns it.
     */
    @NonNull
    private final DrawerLayout root;

    @NonNull
    public final TextureVideoView cvSplashBgVideo;

    @NonNull
    public final FrameLayout flInnerTabContainer;

    @NonNull
    public final FrameLayout flLocateGuide;

    @NonNull
    public final FrameLayout flMainContentContainer;

    @NonNull
    public final FrameLayout flTabGuide;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView ivSplashLogo;

    @NonNull
    public final View line;

    /**
     * Same object as root: bind fills it by casting rootView, not by an id lookup.
     */
    @NonNull
    public final DrawerLayout mDrawerLayout;

    @NonNull
    public final FrameLayout mSlidingContainer;

    @NonNull
    public final RelativeLayout rlMainContainer;

    @NonNull
    public final ImageView tvLocateGuideClose;

    @NonNull
    public final TextView tvLocateGuideConfirm;

    @NonNull
    public final TextView tvLocateGuideDesc;

    @NonNull
    public final View vCoverBg;

    @NonNull
    public final StatusLabelView vStatusLabel;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private ActivityNewMainBinding(@NonNull DrawerLayout rootView,
                                   @NonNull TextureVideoView cvSplashBgVideo,
                                   @NonNull FrameLayout flInnerTabContainer,
                                   @NonNull FrameLayout flLocateGuide,
                                   @NonNull FrameLayout flMainContentContainer,
                                   @NonNull FrameLayout flTabGuide,
                                   @NonNull FrameLayout fragmentContainer,
                                   @NonNull ImageView ivSplashLogo,
                                   @NonNull View line,
                                   @NonNull DrawerLayout mDrawerLayout,
                                   @NonNull FrameLayout mSlidingContainer,
                                   @NonNull RelativeLayout rlMainContainer,
                                   @NonNull ImageView tvLocateGuideClose,
                                   @NonNull TextView tvLocateGuideConfirm,
                                   @NonNull TextView tvLocateGuideDesc,
                                   @NonNull View vCoverBg,
                                   @NonNull StatusLabelView vStatusLabel) {
        this.root = rootView;
        this.cvSplashBgVideo = cvSplashBgVideo;
        this.flInnerTabContainer = flInnerTabContainer;
        this.flLocateGuide = flLocateGuide;
        this.flMainContentContainer = flMainContentContainer;
        this.flTabGuide = flTabGuide;
        this.fragmentContainer = fragmentContainer;
        this.ivSplashLogo = ivSplashLogo;
        this.line = line;
        this.mDrawerLayout = mDrawerLayout;
        this.mSlidingContainer = mSlidingContainer;
        this.rlMainContainer = rlMainContainer;
        this.tvLocateGuideClose = tvLocateGuideClose;
        this.tvLocateGuideConfirm = tvLocateGuideConfirm;
        this.tvLocateGuideDesc = tvLocateGuideDesc;
        this.vCoverBg = vCoverBg;
        this.vStatusLabel = vStatusLabel;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for the root from parent
        // but leaves the add to the next step, so bind receives the layout's own root rather than
        // parent.
        View root = inflater.inflate(R.layout.activity_new_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewMainBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // The labelled block lets any failed lookup jump straight to the error path while id still
        // holds the id being looked up. For example, if fl_locate_guide is absent, id is set three
        // times, the third lookup returns null, and the message names fl_locate_guide.
        missingId: {
            id = R.id.cv_splash_bg_video;
            // findViewById checks rootView itself and all its descendants, so each view may sit at
            // any depth of the layout.
            TextureVideoView cvSplashBgVideo = rootView.findViewById(id);
            if (cvSplashBgVideo == null) {
                break missingId;
            }

            id = R.id.fl_inner_tab_container;
            FrameLayout flInnerTabContainer = rootView.findViewById(id);
            if (flInnerTabContainer == null) {
                break missingId;
            }

            id = R.id.fl_locate_guide;
            FrameLayout flLocateGuide = rootView.findViewById(id);
            if (flLocateGuide == null) {
                break missingId;
            }

            id = R.id.fl_main_content_container;
            FrameLayout flMainContentContainer = rootView.findViewById(id);
            if (flMainContentContainer == null) {
                break missingId;
            }

            id = R.id.fl_tab_guide;
            FrameLayout flTabGuide = rootView.findViewById(id);
            if (flTabGuide == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.iv_splash_logo;
            ImageView ivSplashLogo = rootView.findViewById(id);
            if (ivSplashLogo == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a DrawerLayout throws
            // ClassCastException here, after the first eight views have been found.
            DrawerLayout mDrawerLayout = (DrawerLayout) rootView;

            id = R.id.mSlidingContainer;
            FrameLayout mSlidingContainer = rootView.findViewById(id);
            if (mSlidingContainer == null) {
                break missingId;
            }

            id = R.id.rl_main_container;
            RelativeLayout rlMainContainer = rootView.findViewById(id);
            if (rlMainContainer == null) {
                break missingId;
            }

            id = R.id.tv_locate_guide_close;
            ImageView tvLocateGuideClose = rootView.findViewById(id);
            if (tvLocateGuideClose == null) {
                break missingId;
            }

            id = R.id.tv_locate_guide_confirm;
            TextView tvLocateGuideConfirm = rootView.findViewById(id);
            if (tvLocateGuideConfirm == null) {
                break missingId;
            }

            id = R.id.tv_locate_guide_desc;
            TextView tvLocateGuideDesc = rootView.findViewById(id);
            if (tvLocateGuideDesc == null) {
                break missingId;
            }

            id = R.id.v_cover_bg;
            View vCoverBg = rootView.findViewById(id);
            if (vCoverBg == null) {
                break missingId;
            }

            id = R.id.v_status_label;
            StatusLabelView vStatusLabel = rootView.findViewById(id);
            if (vStatusLabel == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups have returned non-null views.
            return new ActivityNewMainBinding((DrawerLayout) rootView, cvSplashBgVideo,
                    flInnerTabContainer, flLocateGuide, flMainContentContainer, flTabGuide,
                    fragmentContainer, ivSplashLogo, line, mDrawerLayout, mSlidingContainer,
                    rlMainContainer, tvLocateGuideClose, tvLocateGuideConfirm, tvLocateGuideDesc,
                    vCoverBg, vStatusLabel);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows the layout id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
