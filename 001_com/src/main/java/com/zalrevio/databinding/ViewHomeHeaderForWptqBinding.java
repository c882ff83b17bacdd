/*
 * Binds the header layout view_home_header_for_wptq to typed fields, one for each of its twenty
 * required child views. Both inflate overloads end in bind. bind looks up every child id under the
 * given root and builds an instance only when all of them are found. The first missing id stops
 * the work with a NullPointerException that names that id. Nothing is cached: each bind call
 * repeats every lookup and returns a new object holding the root and each child as final fields.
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

import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.banner.DisasterRecyclerBannerView;
import com.zalrevio.homepage.header.operate.MultiOperateView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.homepage.minutetrend.AnnouncementLayout;

public final class ViewHomeHeaderForWptqBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot, typed as the LinearLayout
   * that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each child field is public and final and is assigned once in the constructor from a lookup
   * already checked against null, so callers can use it without a null check for the life of the
   * binding.
   */
  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final AnnouncementLayout bulletBoard;

  @NonNull
  public final MultiOperateView cvMultiOperate;

  @NonNull
  public final DisasterRecyclerBannerView disasterRecyclerBannerView;

  @NonNull
  public final ImageView ivCurrentWeatherTempLimit;

  @NonNull
  public final ImageView ivMapEntrance;

  @NonNull
  public final ImageView ivTrumpet;

  @NonNull
  public final LinearLayout llAir;

  @NonNull
  public final LinearLayout llAirContainers;

  @NonNull
  public final LinearLayout llWeatherAir;

  @NonNull
  public final LinearLayout llWeatherDetail;

  @NonNull
  public final ConstraintLayout rlHeader;

  @NonNull
  public final RelativeLayout rlLeftCurrentTempHeader;

  @NonNull
  public final TextView tvAiPhotoFeedback;

  @NonNull
  public final TextView tvAirDesc;

  @NonNull
  public final TextView tvCurrentWeatherTemp;

  @NonNull
  public final TextView tvCurrentWeatherText;

  @NonNull
  public final TextView tvMinusSymbol;

  @NonNull
  public final StatusLabelView vStatusLabel;

  @NonNull
  public final WarningInfoLayout warningInfoLayout;

  /**
   * Private, so instances come only from bind, which has rejected any null view before calling
   * here; the constructor itself only stores its arguments.
   */
  private ViewHomeHeaderForWptqBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull AnnouncementLayout bulletBoard,
      @NonNull MultiOperateView cvMultiOperate,
      @NonNull DisasterRecyclerBannerView disasterRecyclerBannerView,
      @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivMapEntrance,
      @NonNull ImageView ivTrumpet, @NonNull LinearLayout llAir,
      @NonNull LinearLayout llAirContainers, @NonNull LinearLayout llWeatherAir,
      @NonNull LinearLayout llWeatherDetail, @NonNull ConstraintLayout rlHeader,
      @NonNull RelativeLayout rlLeftCurrentTempHeader, @NonNull TextView tvAiPhotoFeedback,
      @NonNull TextView tvAirDesc, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull TextView tvCurrentWeatherText, @NonNull TextView tvMinusSymbol,
      @NonNull StatusLabelView vStatusLabel, @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bulletBoard = bulletBoard;
    this.cvMultiOperate = cvMultiOperate;
    this.disasterRecyclerBannerView = disasterRecyclerBannerView;
    this.ivCurrentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.ivMapEntrance = ivMapEntrance;
    this.ivTrumpet = ivTrumpet;
    this.llAir = llAir;
    this.llAirContainers = llAirContainers;
    this.llWeatherAir = llWeatherAir;
    this.llWeatherDetail = llWeatherDetail;
    this.rlHeader = rlHeader;
    this.rlLeftCurrentTempHeader = rlLeftCurrentTempHeader;
    this.tvAiPhotoFeedback = tvAiPhotoFeedback;
    this.tvAirDesc = tvAirDesc;
    this.tvCurrentWeatherTemp = tvCurrentWeatherTemp;
    this.tvCurrentWeatherText = tvCurrentWeatherText;
    this.tvMinusSymbol = tvMinusSymbol;
    this.vStatusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was passed to bind, not a copy or a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderForWptqBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is built detached and attachToParent must stay false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForWptqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it never adds the root itself; a non-null
    // parent still supplies layout parameters for the root. Any attaching is done by hand below,
    // after inflation and before bind runs.
    View root = inflater.inflate(R.layout.view_home_header_for_wptq, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws a
      // NullPointerException before any view is bound.
      parent.addView(root);
    }
    // Binding right after inflation checks the whole tree at once, so a layout without a required
    // id fails here rather than at the first use of a field.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForWptqBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup below breaks out of this labelled block on its first null result, which skips
    // the return and falls through to the throw with id still holding the failing view. For
    // example, if bullet_board is absent, id equals R.id.bullet_board at the break, and only that
    // name is reported even when later views are also missing.
    missingId: {
      id = R.id.banner_container;
      // findViewById searches rootView and all of its descendants, so these views may sit at any
      // depth of the header layout, and the root's own id would also match.
      FrameLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bullet_board;
      AnnouncementLayout bulletBoard = rootView.findViewById(id);
      if (bulletBoard == null) {
        break missingId;
      }

      id = R.id.cv_multi_operate;
      MultiOperateView cvMultiOperate = rootView.findViewById(id);
      if (cvMultiOperate == null) {
        break missingId;
      }

      id = R.id.disaster_recycler_banner_view;
      DisasterRecyclerBannerView disasterRecyclerBannerView = rootView.findViewById(id);
      if (disasterRecyclerBannerView == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_temp_limit;
      ImageView ivCurrentWeatherTempLimit = rootView.findViewById(id);
      if (ivCurrentWeatherTempLimit == null) {
        break missingId;
      }

      id = R.id.iv_map_entrance;
      ImageView ivMapEntrance = rootView.findViewById(id);
      if (ivMapEntrance == null) {
        break missingId;
      }

      id = R.id.iv_trumpet;
      ImageView ivTrumpet = rootView.findViewById(id);
      if (ivTrumpet == null) {
        break missingId;
      }

      id = R.id.ll_air;
      LinearLayout llAir = rootView.findViewById(id);
      if (llAir == null) {
        break missingId;
      }

      id = R.id.ll_air_containers;
      LinearLayout llAirContainers = rootView.findViewById(id);
      if (llAirContainers == null) {
        break missingId;
      }

      id = R.id.ll_weather_air;
      LinearLayout llWeatherAir = rootView.findViewById(id);
      if (llWeatherAir == null) {
        break missingId;
      }

      id = R.id.ll_weather_detail;
      LinearLayout llWeatherDetail = rootView.findViewById(id);
      if (llWeatherDetail == null) {
        break missingId;
      }

      id = R.id.rl_header;
      ConstraintLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_left_current_temp_header;
      RelativeLayout rlLeftCurrentTempHeader = rootView.findViewById(id);
      if (rlLeftCurrentTempHeader == null) {
        break missingId;
      }

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_air_desc;
      TextView tvAirDesc = rootView.findViewById(id);
      if (tvAirDesc == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_temp;
      TextView tvCurrentWeatherTemp = rootView.findViewById(id);
      if (tvCurrentWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_text;
      TextView tvCurrentWeatherText = rootView.findViewById(id);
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

      // Reached only when all twenty lookups returned non-null. The cast requires the layout's
      // root to be a LinearLayout; binding any other kind of view throws ClassCastException here,
      // after every child was found.
      return new ViewHomeHeaderForWptqBinding((LinearLayout) rootView, bannerContainer, bulletBoard,
          cvMultiOperate, disasterRecyclerBannerView, ivCurrentWeatherTempLimit, ivMapEntrance,
          ivTrumpet, llAir, llAirContainers, llWeatherAir, llWeatherDetail, rlHeader,
          rlLeftCurrentTempHeader, tvAiPhotoFeedback, tvAirDesc, tvCurrentWeatherTemp,
          tvCurrentWeatherText, tvMinusSymbol, vStatusLabel, warningInfoLayout);
    }
    // getResourceName turns the numeric id into its full package:type/name form, which is appended
    // to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
