/*
 * Gives typed, non-null access to the twenty-six child views of the home header layout, whose root
 * is a RelativeLayout. Either inflate overload inflates the layout without attaching it,
 * optionally adds it to the given parent and passes the root to bind; callers that already hold an
 * inflated view call bind directly. bind looks up each child by ID in a fixed order and, only if
 * all are found, passes them to the private constructor, which stores them in final fields. If any
 * lookup returns null, bind stops there and throws a NullPointerException naming that view's
 * resource entry, so no partly filled binding is ever returned.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.view.FocusedTextView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewHomeHeaderForAitqBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. Its type means bind accepts only a root that
     * is a RelativeLayout, because the final cast in bind throws ClassCastException for any other
     * root.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout commonHeaderInfoContainer;

    @NonNull
    public final HomeTitleAdView cvHomeSelfRenderAd;

    @NonNull
    public final TextureVideoView cvTrumpetGuide;

    @NonNull
    public final DisasterRecyclerBannerView disasterRecyclerBannerView;

    @NonNull
    public final FrameLayout flMinusSymbol;

    @NonNull
    public final SafeShadowLayout flTrumpetGuide;

    @NonNull
    public final FocusedTextView ftvTodayWeather;

    @NonNull
    public final ImageView ivAqiItemIcon;

    @NonNull
    public final ImageView ivCurrentWeatherTempLimit;

    @NonNull
    public final ImageView ivTrumpet;

    @NonNull
    public final ImageView ivTrumpetGuide;

    @NonNull
    public final ImageView ivTrumpetGuideDot;

    @NonNull
    public final ImageView ivTrumpetGuideHand;

    @NonNull
    public final LinearLayout llAqiItem;

    @NonNull
    public final LinearLayout llRight;

    @NonNull
    public final LinearLayout llWeatherFeedback;

    @NonNull
    public final FrameLayout rlHeaderViewsContainer;

    @NonNull
    public final TextView tvAiPhotoFeedback;

    @NonNull
    public final TextView tvAqiItemLevel;

    @NonNull
    public final TextView tvAqiItemValue;

    @NonNull
    public final TextView tvCurrentWeatherTemp;

    @NonNull
    public final FocusedTextView tvCurrentWeatherText;

    @NonNull
    public final TextView tvMinusSymbol;

    @NonNull
    public final StatusLabelView vStatusLabel;

    @NonNull
    public final WarningInfoLayout warningInfoLayout;

    /**
     * Only bind calls this, after every lookup has succeeded, so each field is non-null from the
     * moment the object exists. The argument order must match the call in bind exactly: many
     * parameters share a type (six ImageViews, five TextViews, three LinearLayouts), so swapping
     * two of them would still compile but would wire the wrong view into a field.
     */
    private ViewHomeHeaderForAitqBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout commonHeaderInfoContainer, @NonNull HomeTitleAdView cvHomeSelfRenderAd,
            @NonNull TextureVideoView cvTrumpetGuide, @NonNull DisasterRecyclerBannerView disasterRecyclerBannerView,
            @NonNull FrameLayout flMinusSymbol, @NonNull SafeShadowLayout flTrumpetGuide,
            @NonNull FocusedTextView ftvTodayWeather, @NonNull ImageView ivAqiItemIcon,
            @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivTrumpet,
            @NonNull ImageView ivTrumpetGuide, @NonNull ImageView ivTrumpetGuideDot,
            @NonNull ImageView ivTrumpetGuideHand, @NonNull LinearLayout llAqiItem, @NonNull LinearLayout llRight,
            @NonNull LinearLayout llWeatherFeedback, @NonNull FrameLayout rlHeaderViewsContainer,
            @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAqiItemLevel, @NonNull TextView tvAqiItemValue,
            @NonNull TextView tvCurrentWeatherTemp, @NonNull FocusedTextView tvCurrentWeatherText,
            @NonNull TextView tvMinusSymbol, @NonNull StatusLabelView vStatusLabel,
            @NonNull WarningInfoLayout warningInfoLayout) {
        this.rootView = rootView;
        this.commonHeaderInfoContainer = commonHeaderInfoContainer;
        this.cvHomeSelfRenderAd = cvHomeSelfRenderAd;
        this.cvTrumpetGuide = cvTrumpetGuide;
        this.disasterRecyclerBannerView = disasterRecyclerBannerView;
        this.flMinusSymbol = flMinusSymbol;
        this.flTrumpetGuide = flTrumpetGuide;
        this.ftvTodayWeather = ftvTodayWeather;
        this.ivAqiItemIcon = ivAqiItemIcon;
        this.ivCurrentWeatherTempLimit = ivCurrentWeatherTempLimit;
        this.ivTrumpet = ivTrumpet;
        this.ivTrumpetGuide = ivTrumpetGuide;
        this.ivTrumpetGuideDot = ivTrumpetGuideDot;
        this.ivTrumpetGuideHand = ivTrumpetGuideHand;
        this.llAqiItem = llAqiItem;
        this.llRight = llRight;
        this.llWeatherFeedback = llWeatherFeedback;
        this.rlHeaderViewsContainer = rlHeaderViewsContainer;
        this.tvAiPhotoFeedback = tvAiPhotoFeedback;
        this.tvAqiItemLevel = tvAqiItemLevel;
        this.tvAqiItemValue = tvAqiItemValue;
        this.tvCurrentWeatherTemp = tvCurrentWeatherTemp;
        this.tvCurrentWeatherText = tvCurrentWeatherText;
        this.tvMinusSymbol = tvMinusSymbol;
        this.vStatusLabel = vStatusLabel;
        this.warningInfoLayout = warningInfoLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind received. When inflate was called without
        // attaching, this is the view the caller must add to a hierarchy.
        return rootView;
    }

    @NonNull
    public static ViewHomeHeaderForAitqBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the root gets no layout params from a parent
        // and stays detached. The caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomeHeaderForAitqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build layout params suited to
        // the parent's type while leaving the view detached, and the explicit addView below then
        // attaches it once. With attachToParent true the parent must be non-null, since addView is
        // called on it directly.
        View root = inflater.inflate(R.layout.view_home_header_for_aitq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing child still throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ViewHomeHeaderForAitqBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so when a break leaves the labeled
        // block, the code after it knows which view was missing. Lookups run in the fixed order
        // below, so if several views are absent only the first one in that order is reported.
        int id;
        missingId: {
            // findViewById searches the whole subtree under rootView. Views nested inside
            // containers such as this one are therefore found directly, without going through
            // their parents.
            id = R.id.common_header_info_container;
            ConstraintLayout commonHeaderInfoContainer =
                    rootView.findViewById(id);
            if (commonHeaderInfoContainer == null) {
                break missingId;
            }

            id = R.id.cv_home_self_render_ad;
            HomeTitleAdView cvHomeSelfRenderAd = rootView.findViewById(id);
            if (cvHomeSelfRenderAd == null) {
                break missingId;
            }

            id = R.id.cv_trumpet_guide;
            TextureVideoView cvTrumpetGuide = rootView.findViewById(id);
            if (cvTrumpetGuide == null) {
                break missingId;
            }

            id = R.id.disaster_recycler_banner_view;
            DisasterRecyclerBannerView disasterRecyclerBannerView =
                    rootView.findViewById(id);
            if (disasterRecyclerBannerView == null) {
                break missingId;
            }

            id = R.id.fl_minus_symbol;
            FrameLayout flMinusSymbol = rootView.findViewById(id);
            if (flMinusSymbol == null) {
                break missingId;
            }

            // This lookup casts to SafeShadowLayout whatever the fl prefix suggests, and the one
            // for rlHeaderViewsContainer below casts to FrameLayout. These casts, not the names,
            // fix what a caller receives.
            id = R.id.fl_trumpet_guide;
            SafeShadowLayout flTrumpetGuide = rootView.findViewById(id);
            if (flTrumpetGuide == null) {
                break missingId;
            }

            id = R.id.ftv_today_weather;
            FocusedTextView ftvTodayWeather = rootView.findViewById(id);
            if (ftvTodayWeather == null) {
                break missingId;
            }

            id = R.id.iv_aqi_item_icon;
            ImageView ivAqiItemIcon = rootView.findViewById(id);
            if (ivAqiItemIcon == null) {
                break missingId;
            }

            id = R.id.iv_current_weather_temp_limit;
            ImageView ivCurrentWeatherTempLimit = rootView.findViewById(id);
            if (ivCurrentWeatherTempLimit == null) {
                break missingId;
            }

            id = R.id.iv_trumpet;
            ImageView ivTrumpet = rootView.findViewById(id);
            if (ivTrumpet == null) {
                break missingId;
            }

            id = R.id.iv_trumpet_guide;
            ImageView ivTrumpetGuide = rootView.findViewById(id);
            if (ivTrumpetGuide == null) {
                break missingId;
            }

            id = R.id.iv_trumpet_guide_dot;
            ImageView ivTrumpetGuideDot = rootView.findViewById(id);
            if (ivTrumpetGuideDot == null) {
                break missingId;
            }

            id = R.id.iv_trumpet_guide_hand;
            ImageView ivTrumpetGuideHand = rootView.findViewById(id);
            if (ivTrumpetGuideHand == null) {
                break missingId;
            }

            id = R.id.ll_aqi_item;
            LinearLayout llAqiItem = rootView.findViewById(id);
            if (llAqiItem == null) {
                break missingId;
            }

            id = R.id.ll_right;
            LinearLayout llRight = rootView.findViewById(id);
            if (llRight == null) {
                break missingId;
            }

            id = R.id.ll_weather_feedback;
            LinearLayout llWeatherFeedback = rootView.findViewById(id);
            if (llWeatherFeedback == null) {
                break missingId;
            }

            id = R.id.rl_header_views_container;
            FrameLayout rlHeaderViewsContainer = rootView.findViewById(id);
            if (rlHeaderViewsContainer == null) {
                break missingId;
            }

            id = R.id.tv_ai_photo_feedback;
            TextView tvAiPhotoFeedback = rootView.findViewById(id);
            if (tvAiPhotoFeedback == null) {
                break missingId;
            }

            id = R.id.tv_aqi_item_level;
            TextView tvAqiItemLevel = rootView.findViewById(id);
            if (tvAqiItemLevel == null) {
                break missingId;
            }

            id = R.id.tv_aqi_item_value;
            TextView tvAqiItemValue = rootView.findViewById(id);
            if (tvAqiItemValue == null) {
                break missingId;
            }

            id = R.id.tv_current_weather_temp;
            TextView tvCurrentWeatherTemp = rootView.findViewById(id);
            if (tvCurrentWeatherTemp == null) {
                break missingId;
            }

            // This lookup and the one for ftvTodayWeather cast to FocusedTextView, while the
            // neighbouring text lookups use TextView. The layout must therefore declare that
            // subclass at both IDs; a plain TextView there makes the cast throw ClassCastException
            // instead of the missing-view NullPointerException.
            id = R.id.tv_current_weather_text;
            FocusedTextView tvCurrentWeatherText = rootView.findViewById(id);
            if (tvCurrentWeatherText == null) {
                break missingId;
            }

            id = R.id.tv_minus_symbol;
            TextView tvMinusSymbol = rootView.findViewById(id);
            if (tvMinusSymbol == null) {
                break missingId;
            }

            id = R.id.v_status_label;
            StatusLabelView vStatusLabel = rootView.findViewById(id);
            if (vStatusLabel == null) {
                break missingId;
            }

            id = R.id.warning_info_layout;
            WarningInfoLayout warningInfoLayout = rootView.findViewById(id);
            if (warningInfoLayout == null) {
                break missingId;
            }

            // Reached only when all twenty-six lookups returned a view. The root cast requires the
            // layout's top element to be a RelativeLayout; otherwise this throws
            // ClassCastException rather than the missing-view error.
            return new ViewHomeHeaderForAitqBinding((RelativeLayout) rootView, commonHeaderInfoContainer,
                    cvHomeSelfRenderAd, cvTrumpetGuide, disasterRecyclerBannerView, flMinusSymbol, flTrumpetGuide,
                    ftvTodayWeather, ivAqiItemIcon, ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetGuide,
                    ivTrumpetGuideDot, ivTrumpetGuideHand, llAqiItem, llRight, llWeatherFeedback, rlHeaderViewsContainer,
                    tvAiPhotoFeedback, tvAqiItemLevel, tvAqiItemValue, tvCurrentWeatherTemp, tvCurrentWeatherText,
                    tvMinusSymbol, vStatusLabel, warningInfoLayout);
        }
        // Converts the numeric ID into its full resource name, in package:type/entry form, for the
        // message. An ID absent from the resources would make getResourceName throw
        // Resources.NotFoundException before this NullPointerException is reached.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
