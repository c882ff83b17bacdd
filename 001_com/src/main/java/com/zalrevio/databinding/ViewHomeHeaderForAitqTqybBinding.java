/*
 * Holds typed references to the views of the view_home_header_for_aitq_tqyb layout so callers can
 * reach them without their own lookups. An instance comes either from inflate, which inflates the
 * layout, may attach it to a parent and always ends in bind, or from bind on a root that is
 * already inflated. bind looks up twenty-four child views by id and hands them to the private
 * constructor, which only stores them, so a built instance holds a non-null reference in each
 * field. Every field is final and is set once, and the object has no other state.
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
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.view.FocusedTextView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * The constructor is private, so an instance can only come from bind. Implementing ViewBinding
 * lets shared code ask this binding for its root through getRoot.
 */
public final class ViewHomeHeaderForAitqTqybBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, cast to RelativeLayout in bind. It is private and exposed
   * only through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as RelativeLayout, so the layout's view with this id must be one, or bind fails with
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final RelativeLayout commonHeaderInfoContainer;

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
   * Only stores references and does no checks, so the non-null promise of each field rests on bind
   * having found every view first. The parameter order matches the argument list in bind, so
   * adding or removing a view means changing the field, this constructor and bind together.
   */
  private ViewHomeHeaderForAitqTqybBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commonHeaderInfoContainer, @NonNull HomeTitleAdView cvHomeSelfRenderAd,
      @NonNull TextureVideoView cvTrumpetGuide,
      @NonNull DisasterRecyclerBannerView disasterRecyclerBannerView,
      @NonNull FrameLayout flMinusSymbol, @NonNull SafeShadowLayout flTrumpetGuide,
      @NonNull FocusedTextView ftvTodayWeather, @NonNull ImageView ivAqiItemIcon,
      @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivTrumpet,
      @NonNull ImageView ivTrumpetGuide, @NonNull ImageView ivTrumpetGuideDot,
      @NonNull ImageView ivTrumpetGuideHand, @NonNull LinearLayout llAqiItem,
      @NonNull LinearLayout llRight, @NonNull FrameLayout rlHeaderViewsContainer,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAqiItemLevel,
      @NonNull TextView tvAqiItemValue, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull FocusedTextView tvCurrentWeatherText, @NonNull TextView tvMinusSymbol,
      @NonNull StatusLabelView vStatusLabel, @NonNull WarningInfoLayout warningInfoLayout) {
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
    // Returns the same view that was passed to bind, not a copy, so its descendants are the views
    // held in the other fields.
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root gets no layout params from a container, and
   * the caller must add it to one itself.
   */
  @NonNull
  public static ViewHomeHeaderForAitqTqybBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * on it.
   */
  @NonNull
  public static ViewHomeHeaderForAitqTqybBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params for the
    // root. Attaching by hand below keeps root as the layout's own top view, whereas an attaching
    // inflate would return the parent and break bind's cast.
    View root = inflater.inflate(R.layout.view_home_header_for_aitq_tqyb, parent, false);
    if (attachToParent) {
      // Runs before bind, so if a view turns out to be missing, the exception comes after the root
      // has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated instance of this layout. The root must be a RelativeLayout containing
   * every listed id, or an exception is thrown and no binding is returned.
   */
  @NonNull
  public static ViewHomeHeaderForAitqTqybBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name below.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found. The lookups run in a fixed order and only the first missing view is reported;
    // for example, if both ll_aqi_item and ll_right are absent, the message names ll_aqi_item.
    missingId: {
      id = R.id.common_header_info_container;
      // findViewById searches rootView and all its descendants, so a view may sit at any depth.
      // The result is cast to the type of the local variable, which throws ClassCastException if
      // the view with this id is of another class.
      RelativeLayout commonHeaderInfoContainer = rootView.findViewById(id);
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

      // Reached only when all twenty-four lookups have found a view. rootView is cast only here,
      // after the lookups, so a root of the wrong class surfaces as ClassCastException rather than
      // as a missing id.
      return new ViewHomeHeaderForAitqTqybBinding((RelativeLayout) rootView,
          commonHeaderInfoContainer, cvHomeSelfRenderAd, cvTrumpetGuide,
          disasterRecyclerBannerView, flMinusSymbol, flTrumpetGuide, ftvTodayWeather, ivAqiItemIcon,
          ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetGuide, ivTrumpetGuideDot,
          ivTrumpetGuideHand, llAqiItem, llRight, rlHeaderViewsContainer, tvAiPhotoFeedback,
          tvAqiItemLevel, tvAqiItemValue, tvCurrentWeatherTemp, tvCurrentWeatherText,
          tvMinusSymbol, vStatusLabel, warningInfoLayout);
    }
    // getResourceName gives the package:type/entry form of the id, so the message ends with
    // something like ":id/tv_minus_symbol" for a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with unset fields.
    // The exception also propagates out of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
