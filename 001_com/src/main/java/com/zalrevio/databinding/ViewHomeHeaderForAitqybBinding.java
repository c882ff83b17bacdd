/*
 * Holds typed references to the views of the view_home_header_for_aitqyb layout, built either by
 * inflate, which always ends in bind, or by bind on a root that is already inflated. bind looks up
 * seventeen child views by id and stops at the first one it cannot find. The eighteenth public
 * field, vRoot, is not looked up, because it is the root itself. Compared with the other binding
 * in the document, the root here is a LinearLayout, commonHeaderInfoContainer is a
 * ConstraintLayout, and the set of views differs; for example, tvAirQuality appears only here.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.view.FocusedTextView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * As a ViewBinding, this class returns its LinearLayout root from getRoot, narrowed from View.
 */
public final class ViewHomeHeaderForAitqybBinding implements ViewBinding {
  /**
   * Refers to the same object as vRoot, since bind sets both from the root it is given.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its id with the other binding but is declared as ConstraintLayout, so this layout's
   * view with that id must be a ConstraintLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout commonHeaderInfoContainer;

  @NonNull
  public final TextureVideoView cvTrumpetGuide;

  @NonNull
  public final DisasterRecyclerBannerView disasterRecyclerBannerView;

  @NonNull
  public final FrameLayout flMinusSymbol;

  @NonNull
  public final SafeShadowLayout flTrumpetGuide;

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
  public final TextView tvAiPhotoFeedback;

  @NonNull
  public final TextView tvAirQuality;

  @NonNull
  public final TextView tvCurrentWeatherTemp;

  @NonNull
  public final FocusedTextView tvCurrentWeatherText;

  @NonNull
  public final TextView tvMinusSymbol;

  /**
   * bind fills this field by casting the root rather than by looking up an id, so it can never be
   * reported missing and is the same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout vRoot;

  @NonNull
  public final StatusLabelView vStatusLabel;

  @NonNull
  public final WarningInfoLayout warningInfoLayout;

  /**
   * Stores references only and performs no checks. Because only bind can call it, each field stays
   * non-null.
   */
  private ViewHomeHeaderForAitqybBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout commonHeaderInfoContainer, @NonNull TextureVideoView cvTrumpetGuide,
      @NonNull DisasterRecyclerBannerView disasterRecyclerBannerView,
      @NonNull FrameLayout flMinusSymbol, @NonNull SafeShadowLayout flTrumpetGuide,
      @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivTrumpet,
      @NonNull ImageView ivTrumpetGuide, @NonNull ImageView ivTrumpetGuideDot,
      @NonNull ImageView ivTrumpetGuideHand, @NonNull TextView tvAiPhotoFeedback,
      @NonNull TextView tvAirQuality, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull FocusedTextView tvCurrentWeatherText, @NonNull TextView tvMinusSymbol,
      @NonNull LinearLayout vRoot, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.commonHeaderInfoContainer = commonHeaderInfoContainer;
    this.cvTrumpetGuide = cvTrumpetGuide;
    this.disasterRecyclerBannerView = disasterRecyclerBannerView;
    this.flMinusSymbol = flMinusSymbol;
    this.flTrumpetGuide = flTrumpetGuide;
    this.ivCurrentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.ivTrumpet = ivTrumpet;
    this.ivTrumpetGuide = ivTrumpetGuide;
    this.ivTrumpetGuideDot = ivTrumpetGuideDot;
    this.ivTrumpetGuideHand = ivTrumpetGuideHand;
    this.tvAiPhotoFeedback = tvAiPhotoFeedback;
    this.tvAirQuality = tvAirQuality;
    this.tvCurrentWeatherTemp = tvCurrentWeatherTemp;
    this.tvCurrentWeatherText = tvCurrentWeatherText;
    this.tvMinusSymbol = tvMinusSymbol;
    this.vRoot = vRoot;
    this.vStatusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, so its descendants are the views held in the fields.
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderForAitqybBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached with no parent layout params, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForAitqybBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding by hand keeps root as the layout's top view
    // rather than the parent, which is what bind's LinearLayout cast expects.
    View root = inflater.inflate(R.layout.view_home_header_for_aitqyb, parent, false);
    if (attachToParent) {
      // If bind throws afterwards, the root stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForAitqybBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name below.
    int id;
    // id tracks the lookup in progress, so the first missing view in this order is the one named
    // after the block.
    missingId: {
      id = R.id.common_header_info_container;
      ConstraintLayout commonHeaderInfoContainer = rootView.findViewById(id);
      if (commonHeaderInfoContainer == null) {
        break missingId;
      }

      id = R.id.cv_trumpet_guide;
      // findViewById searches the whole subtree under rootView. A view with this id but of another
      // class makes the implicit cast throw ClassCastException.
      TextureVideoView cvTrumpetGuide = rootView.findViewById(id);
      if (cvTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.disaster_recycler_banner_view;
      DisasterRecyclerBannerView disasterRecyclerBannerView = rootView.findViewById(id);
      if (disasterRecyclerBannerView == null) {
        break missingId;
      }

      id = R.id.fl_minus_symbol;
      FrameLayout flMinusSymbol = rootView.findViewById(id);
      if (flMinusSymbol == null) {
        break missingId;
      }

      id = R.id.fl_trumpet_guide;
      SafeShadowLayout flTrumpetGuide = rootView.findViewById(id);
      if (flTrumpetGuide == null) {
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

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_air_quality;
      TextView tvAirQuality = rootView.findViewById(id);
      if (tvAirQuality == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_temp;
      TextView tvCurrentWeatherTemp = rootView.findViewById(id);
      if (tvCurrentWeatherTemp == null) {
        break missingId;
      }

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

      // This cast runs partway through the lookups: a root that is not a LinearLayout throws
      // ClassCastException here once the earlier views are found, before v_status_label and
      // warning_info_layout are checked.
      LinearLayout vRoot = (LinearLayout) rootView;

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

      // Reached only when every lookup has succeeded. The root is cast again for rootView, which
      // gives the same object as vRoot.
      return new ViewHomeHeaderForAitqybBinding((LinearLayout) rootView, commonHeaderInfoContainer,
          cvTrumpetGuide, disasterRecyclerBannerView, flMinusSymbol, flTrumpetGuide,
          ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetGuide, ivTrumpetGuideDot, ivTrumpetGuideHand,
          tvAiPhotoFeedback, tvAirQuality, tvCurrentWeatherTemp, tvCurrentWeatherText, tvMinusSymbol,
          vRoot, vStatusLabel, warningInfoLayout);
    }
    // Names the missing view in package:type/entry form; for example, the message ends in
    // ":id/tv_air_quality" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
